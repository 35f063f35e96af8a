/*
 * Hosts the child photo fragment, passing it the path from the "data_key" extra; once a photo is
 * created, it swaps in the photo edit fragment for that path.
 */
package es.fenravel.ui.measurement.thermometer;

import androidx.fragment.app.Fragment;

import es.fenravel.R;
import es.fenravel.ui.base.activity.SinglePaneActivity;
import es.fenravel.ui.base.fragment.BaseManagePhotoFragment;

public class CreateBabyPhotoActivity extends SinglePaneActivity
        implements BaseManagePhotoFragment.IPhotoResultFragmentListener {
    @Override
    protected Fragment createFragment() {
        String path = getIntent().getStringExtra("data_key");
        return CreateBabyPhotoFragment.newInstance(path);
    }

    @Override
    public void finish() {
        super.finish();
        // The exit slides down toward the bottom; the zero means no enter animation is set for the
        // screen underneath.
        overridePendingTransition(0, R.anim.vertical_slide_out_bottom);
    }

    @Override
    public void onCreatedPhoto(String path) {
        Fragment fragment = ChildEditPhotoFragment.newInstance(path);
        replaceFragment(fragment, true);
    }
}
