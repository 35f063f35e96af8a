/*
 * Shows the pre-registration notice in a single-pane host and, once told to move on, passes the
 * credentials it was launched with to the registration process screen. A caller builds the intent
 * with getLaunchIntent, and onCreate reads the credentials back from the same "data_key" extra.
 * The hosted fragment triggers moveToNextScreen through IScreenNavigation. If no credentials
 * arrived, the activity finishes at once.
 */
package es.fenravel.ui.auth.registration;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import es.fenravel.R;
import es.fenravel.interfaces.IScreenNavigation;
import es.fenravel.models.CredentialsModel;
import es.fenravel.ui.base.activity.SinglePaneActivity;
import es.fenravel.utils.UiUtil;

public class PreRegistrationProcessNotificationPopupActivity extends SinglePaneActivity implements IScreenNavigation {
    private CredentialsModel credentialsModel;

    public static Intent getLaunchIntent(Context context, CredentialsModel credentialsModel) {
        Intent intent = new Intent(context, PreRegistrationProcessNotificationPopupActivity.class);
        intent.putExtra("data_key", credentialsModel);
        return intent;
    }

    private CredentialsModel get(Intent intent) {
        return intent != null ? intent.getParcelableExtra("data_key") : null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        credentialsModel = get(getIntent());
        // A missing intent or extra ends the activity rather than carrying a null model on to the
        // registration screen.
        if (credentialsModel == null) {
            finish();
        }
    }

    @Override
    protected Fragment createFragment() {
        return PreRegistrationProcessNotificationPopupFragment.newInstance();
    }

    @Override
    public void finish() {
        // Overriding finish makes every close of this screen, including the one in
        // moveToNextScreen, play the left/right slide animations.
        super.finish();
        overridePendingTransition(R.anim.horizontal_slide_in_left, R.anim.horizontal_slide_out_right);
    }

    @Override
    public void moveToNextScreen() {
        // Forwards the stored credentials, then finishes this screen so that back from the
        // registration process does not return here.
        startActivity(RegistrationProcessActivity.getLaunchIntent(this, credentialsModel), UiUtil.buildSlideSideAnimation(this));
        finish();
    }
}
