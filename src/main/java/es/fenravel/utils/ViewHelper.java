package es.fenravel.utils;

import android.transition.TransitionManager;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Visibility helpers for groups of views. Null views are skipped.
 */
public class ViewHelper {

    public static void showViews(View... views) {
        for (View view : views) {
            if (view != null) {
                UiUtil.setViewVisible(view);
            }
        }
    }

    public static void goneViews(View... views) {
        for (View view : views) {
            if (view != null) {
                UiUtil.setViewGone(view);
            }
        }
    }

    /**
     * Animates the next layout change of the layout, such as views shown or hidden right after
     * this call.
     */
    public static void animate(ConstraintLayout layout) {
        if (layout != null) {
            TransitionManager.beginDelayedTransition(layout);
        }
    }
}
