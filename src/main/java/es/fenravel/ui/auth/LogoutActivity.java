/*
 * Hosts LogoutFragment alone. It is opened through start, which passes its intent to Anim.start,
 * and on finish it plays only a slide-out-to-bottom exit.
 */
package es.fenravel.ui.auth;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import es.fenravel.R;
import es.fenravel.ui.base.activity.SinglePaneActivity;
import es.fenravel.ui.views.Anim;

public class LogoutActivity extends SinglePaneActivity {

    public static void start(Context context) {
        Anim.start(context, new Intent(context, LogoutActivity.class));
    }

    @Override
    protected Fragment createFragment() {
        return LogoutFragment.newInstance();
    }

    @Override
    public void finish() {
        super.finish();
        // Zero for the enter animation leaves only the downward slide of this screen.
        overridePendingTransition(0, R.anim.vertical_slide_out_bottom);
    }
}
