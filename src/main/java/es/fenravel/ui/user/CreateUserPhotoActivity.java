/*
 * Hosts the user-photo creation flow. It starts with a create fragment for the path passed under
 * "data_key", and swaps to the edit fragment once a photo has been created. Closing the screen
 * uses a slide-out-bottom exit animation.
 */
package es.fenravel.ui.user;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import es.fenravel.R;
import es.fenravel.ui.base.activity.SinglePaneActivity;
import es.fenravel.ui.base.fragment.BaseManagePhotoFragment;

public class CreateUserPhotoActivity extends SinglePaneActivity implements BaseManagePhotoFragment.IPhotoResultFragmentListener {

    @Override
    protected Fragment createFragment() {
        Intent intent = getIntent();
        // May be null when the extra is absent; the value is passed to the fragment unchanged.
        String localPath = intent.getStringExtra("data_key");
        return CreateUserPhotoFragment.newInstance(localPath);
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so that this exit animation replaces the default one.
        overridePendingTransition(0, R.anim.vertical_slide_out_bottom);
    }

    @Override
    public void onCreatedPhoto(String localPath) {
        EditUserPhotoFragment fragment = EditUserPhotoFragment.newInstance(localPath);
        // Called by the create fragment with the new photo's path. The second argument true is
        // passed to replaceFragment.
        replaceFragment(fragment, true);
    }
}
