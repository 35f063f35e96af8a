/*
 * Hosts the password-reset flow as a single-pane activity: it opens on the reset form, swaps in
 * the confirmation screen when the form reports success, and slides down when finished.
 */
package es.fenravel.ui.auth;

import androidx.fragment.app.Fragment;

import es.fenravel.R;
import es.fenravel.ui.base.activity.SinglePaneActivity;

public class ForgotPasswordActivity extends SinglePaneActivity implements ForgotPasswordFragment.ForgotPasswordFragmentListener {

    @Override
    protected Fragment createFragment() {
        return ForgotPasswordFragment.newInstance();
    }

    @Override
    public void finish() {
        super.finish();
        // A zero enter animation means only the outgoing slide to the bottom plays.
        overridePendingTransition(0, R.anim.vertical_slide_out_bottom);
    }

    @Override
    public void onEnteredNewPassword() {
        replaceFragment(ForgotPasswordCongratulationFragment.newInstance(), true);
    }
}
