/*
 * Hosts JoinLaterFragment alone and, on finish, plays only a slide-out-to-bottom exit.
 */
package es.fenravel.ui.auth;

import androidx.fragment.app.Fragment;

import es.fenravel.R;
import es.fenravel.ui.base.activity.SinglePaneActivity;

public class JoinLaterActivity extends SinglePaneActivity {

    @Override
    protected Fragment createFragment() {
        return JoinLaterFragment.newInstance();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.vertical_slide_out_bottom);
    }
}
