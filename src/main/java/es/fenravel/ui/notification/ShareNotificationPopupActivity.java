/*
 * Hosts the share popup. It reads optional share text from its launch intent and shows the popup
 * fragment first. When that fragment reports it is done, the activity swaps in the share buttons
 * and passes them the text. Finishing plays a horizontal slide animation.
 */
package es.fenravel.ui.notification;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import es.fenravel.R;
import es.fenravel.ui.base.activity.SinglePaneActivity;

public class ShareNotificationPopupActivity extends SinglePaneActivity implements ShareNotificationPopupFragment.ShareNotificationPopupFragmentListener {

    public static final String EXTRA_PARAM_SHARE_TEXT = "share_text";

    private String mShareText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            mShareText = intent.getStringExtra(EXTRA_PARAM_SHARE_TEXT);
        }
    }

    @Override
    protected Fragment createFragment() {
        return ShareNotificationPopupFragment.newInstance();
    }

    /**
     * The transition is overridden right after super.finish() so that it applies to this
     * activity's exit.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.horizontal_slide_in_left,R.anim.horizontal_slide_out_right);
    }

    @Override
    public void onShowNextScreen() {
        replaceFragment(ShareButtonsFragment.newInstance(mShareText), true);
    }
}
