/*
 * Hosts LoginFragment alone and, on finish, slides in from the left while sliding out to the
 * right.
 */
package es.fenravel.ui.auth;

import androidx.fragment.app.Fragment;

import es.fenravel.R;
import es.fenravel.ui.base.activity.SinglePaneActivity;

public class LoginActivity extends SinglePaneActivity {

    @Override
    protected Fragment createFragment() {
        return LoginFragment.newInstance();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.horizontal_slide_in_left, R.anim.horizontal_slide_out_right);
    }
}
