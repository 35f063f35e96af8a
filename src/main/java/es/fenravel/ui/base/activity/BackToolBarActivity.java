package es.fenravel.ui.base.activity;

import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;

import es.fenravel.ui.MainActivity;
import es.fenravel.ui.views.AppDialogBuilder;

/**
 * Toolbar activity whose Up arrow goes back. A screen that opened a task of its own, for example
 * from a notification, can send Up to the main screen instead (isAllowUpRootTaskToMainNavigation).
 */
public abstract class BackToolBarActivity extends BaseToolbarActivity {

    private AlertDialog progressDialog;

    /**
     * Shows the Up arrow. Screens that need no arrow override this.
     */
    @Override
    protected void configureActionBar(ActionBar actionBar) {
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Going back from the root of a task would leave the app, so allowed screens open the
        // main screen there.
        if (item.getItemId() == android.R.id.home && isTaskRoot() && isAllowUpRootTaskToMainNavigation()) {
            MainActivity.openMainScreen(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected boolean isAllowUpRootTaskToMainNavigation() {
        return false;
    }

    /**
     * A progress dialog that the user cannot close; dismissProgressDialog closes it. While one is
     * showing, another call does nothing.
     */
    public void showProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }
        progressDialog = new AppDialogBuilder().showProgressDialogWithOutButton(this);
    }

    public void dismissProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }
}
