package es.fenravel.ui.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import es.fenravel.utils.UiUtil;

/**
 * Starts screens with the side slide transition.
 */
public class Anim {

    /**
     * A context that is not an activity starts the screen in a new task.
     */
    public static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent, UiUtil.buildSlideSideAnimation(context));
    }
}
