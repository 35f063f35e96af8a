/*
 * Shows SignUpFragment as the activity's single pane, and when finishing replaces the exit
 * transition with a slide that moves the screen out to the right.
 */
package es.fenravel.ui.auth.registration;

import androidx.fragment.app.Fragment;

import es.fenravel.R;
import es.fenravel.ui.base.activity.SinglePaneActivity;

public class SignUpActivity extends SinglePaneActivity {

    @Override
    protected Fragment createFragment() {
        return SignUpFragment.newInstance();
    }

    @Override
    public void finish() {
        super.finish();

        overridePendingTransition(R.anim.horizontal_slide_in_left, R.anim.horizontal_slide_out_right);
    }
}
