/*
 * Hosts the registration prompt fragment in a single pane and surrounds it with horizontal slides.
 * startRegisterPopupScreen slides it in from the right, and finish slides it out to the right.
 */
package es.fenravel.ui.auth.registration;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import es.fenravel.R;
import es.fenravel.ui.base.activity.SinglePaneActivity;

public class RegisterNotificationPopupActivity extends SinglePaneActivity {

    @Override
    protected Fragment createFragment() {
        return RegisterNotificationPopupFragment.newInstance();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.horizontal_slide_in_left, R.anim.horizontal_slide_out_right);
    }

    public static void startRegisterPopupScreen(Activity activity) {
        Intent intent = new Intent(activity, RegisterNotificationPopupActivity.class);
        // The entry animation goes in the options bundle, the counterpart of the exit animation
        // set in finish.
        ActivityOptions activityOptions = ActivityOptions.makeCustomAnimation(activity, R.anim.horizontal_slide_in_right, R.anim.horizontal_slide_out_left);
        activity.startActivity(intent, activityOptions.toBundle());
    }
}
