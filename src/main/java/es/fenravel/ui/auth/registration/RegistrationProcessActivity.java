/*
 * Hosts the registration process fragment, passes it the credentials it was launched with, and
 * asks for confirmation before the user abandons registration. getLaunchIntent and getData share
 * the "data_key" extra. onCreate stores the model before calling super.onCreate, so it is already
 * set if createFragment runs during the base setup. Back press toggles a yes/no dialog, and yes
 * opens the welcome screen.
 */
package es.fenravel.ui.auth.registration;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import es.fenravel.R;
import es.fenravel.models.CredentialsModel;
import es.fenravel.ui.auth.WelcomeActivity;
import es.fenravel.ui.base.activity.SinglePaneActivity;
import es.fenravel.ui.views.AppDialogBuilder;

public class RegistrationProcessActivity extends SinglePaneActivity {
    private CredentialsModel credentialsModel;
    private AlertDialog alertDialog;

    public static Intent getLaunchIntent(Context context, CredentialsModel credentialsModel) {
        Intent intent = new Intent(context, RegistrationProcessActivity.class);
        intent.putExtra("data_key", credentialsModel);
        return intent;
    }

    private static CredentialsModel getData(Intent intent) {
        return intent != null ? intent.getParcelableExtra("data_key") : null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CredentialsModel data = getData(getIntent());
        // Without credentials, the base onCreate still runs before finish, because Android
        // requires super.onCreate to be called. credentialsModel stays null in this case.
        if (data == null) {
            super.onCreate(savedInstanceState);
            finish();
            return;
        }
        credentialsModel = data;

        super.onCreate(savedInstanceState);
    }

    @Override
    protected Fragment createFragment() {
        Fragment fragment = RegistrationProcessFragment.newInstance();
        Bundle args = new Bundle();
        // The model travels under the same "data_key" key that the intent extra uses.
        args.putParcelable("data_key", credentialsModel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.horizontal_slide_in_left, R.anim.horizontal_slide_out_right);
    }

    @Override
    public void onBackPressed() {
        // Back with no dialog showing opens the dialog. Back while it is showing dismisses it.
        // super.onBackPressed is never called, so back alone never closes this activity.
        if (!(alertDialog != null && alertDialog.isShowing())) {
            alertDialog = new AppDialogBuilder().showChooseDialogWithDivider(this, getString(R.string.title_close_registration), getString(R.string.yes), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Yes dismisses the dialog and hands off to the welcome screen. This activity
                    // is not finished here.
                    closeDialog();
                    WelcomeActivity.launchWelcomeScreen(RegistrationProcessActivity.this);
                }
            }, getString(R.string.no), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    closeDialog();
                }
            });
        } else {
            closeDialog();
        }
    }

    /**
     * Dismisses the dialog and clears the reference, so the next back press builds a fresh dialog.
     * Does nothing when no dialog exists.
     */
    private void closeDialog() {
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
    }
}
