/*
 * Hosts TelemedicineNotificationPopupFragment in a single pane and, on every finish, swaps the
 * exit transition for a horizontal slide.
 */
package es.fenravel.ui.telemedicine;

import androidx.fragment.app.Fragment;

import es.fenravel.R;
import es.fenravel.ui.base.activity.SinglePaneActivity;

public class TelemedicineNotificationPopupActivity extends SinglePaneActivity {

    @Override
    protected Fragment createFragment() {
        return TelemedicineNotificationPopupFragment.newInstance();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.horizontal_slide_in_left, R.anim.horizontal_slide_out_right);
    }
}
