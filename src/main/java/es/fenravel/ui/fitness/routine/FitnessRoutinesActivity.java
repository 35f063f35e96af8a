/*
 * Hosts either a list of fitness routines or a list of challenges, chosen by a type extra, in one
 * container above a bottom menu. On first creation it builds the matching fragment, sets the title
 * and adds the fragment to the container. When recreated with a fragment already in place, it only
 * sets the title again, choosing it by the restored fragment's class. Back presses go to the
 * fragment first when it implements IBackHolder, and applying a skin restyles the bottom menu.
 */
package es.fenravel.ui.fitness.routine;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import es.fenravel.R;
import es.fenravel.interfaces.IBackHolder;
import es.fenravel.network.api.FitnessRoutineApi;
import es.fenravel.skins.AppSkins;
import es.fenravel.ui.base.activity.BackToolBarActivity;
import es.fenravel.ui.fitness.challenge.FitnessChallengesFragment;
import es.fenravel.ui.views.BottomMenuView;
import es.fenravel.utils.BottomMenuBuilder;
import es.fenravel.utils.TextManager;
import es.fenravel.utils.Throws;
import es.fenravel.utils.Utils;

public class FitnessRoutinesActivity extends BackToolBarActivity {

    public static final String KEY_TYPE = "KEY_TYPE";
    public static final String TAG = "FitnessRoutinesActivity";
    private BottomMenuView bottomMenuView;

    /**
     * The type goes in as a Serializable extra and is read back with getSerializableExtra. The
     * screen enters by sliding in from the bottom while the caller fades out.
     */
    public static void start(Context context, FitnessRoutineApi.Type type) {
        Intent intent = new Intent(context, FitnessRoutinesActivity.class);
        intent.putExtra(KEY_TYPE, type);
        context.startActivity(intent, ActivityOptions.makeCustomAnimation(context, R.anim.vertical_slide_in_bottom,
                R.anim.alpha_out).toBundle());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fitness_routines);

        bottomMenuView = (BottomMenuView)findViewById(R.id.bottom_menu);
        bottomMenuView.setListener(new BottomMenuBuilder(this));

        // Non-null after recreation, when the fragment manager has already restored the earlier
        // fragment. Only the null case adds a new one, which avoids stacking a second fragment in
        // the container.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_container);

        if (fragment == null) {
            Intent intent = getIntent();
            Throws.requiredKeys(intent, KEY_TYPE);
            final FitnessRoutineApi.Type type = (FitnessRoutineApi.Type)intent.getSerializableExtra(KEY_TYPE);
            switch (type) {
                case REGULAR:
                    fragment = FitnessRoutinesFragment.newInstance(FitnessRoutineApi.Type.REGULAR);
                    Utils.setTitle(FitnessRoutinesActivity.this, TextManager.getTextByRes(FitnessRoutinesActivity.this, R.string.fitness_videos_header));
                    break;
                case CHALLENGE:
                    fragment = new FitnessChallengesFragment();
                    Utils.setTitle(FitnessRoutinesActivity.this, TextManager.getTextByRes(FitnessRoutinesActivity.this, R.string.challenge_list_header));
                    break;
                // Any other type closes the screen and returns before anything is added.
                default:
                    finish();
                    return;
            }
            if (fragment != null) {
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.fl_container, fragment)
                        .commit();
            }
        } else if (fragment instanceof FitnessChallengesFragment) {
            Utils.setTitle(FitnessRoutinesActivity.this, TextManager.getTextByRes(FitnessRoutinesActivity.this, R.string.challenge_list_header));
        } else {
            Utils.setTitle(FitnessRoutinesActivity.this, TextManager.getTextByRes(FitnessRoutinesActivity.this, R.string.fitness_videos_header));
        }
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_container);
        // The fragment gets the first chance at a back press. The default back action runs only
        // when the fragment is not an IBackHolder or returns false.
        if (!(fragment instanceof IBackHolder) || !((IBackHolder) fragment).onBackPressed()){
            super.onBackPressed();
        }
    }

    @Override
    protected View[] getSkinViews() {
        // Returns no views; this screen restyles its bottom menu in applySkin instead.
        return null;
    }


    @Override
    protected void applySkin(String s) {
        // The skin name argument is not used; the bottom menu is restyled from the current
        // AppSkins instance.
        bottomMenuView.applySkin(AppSkins.getInstance());
    }
}
