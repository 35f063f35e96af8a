/*
 * Shows the details of one Fitness item passed as a parcelable intent extra, and slides in from
 * the bottom using activity transitions. onCreate finishes at once when no item is found.
 * Otherwise it places a FitnessDetailsViewController inside the scroll view, draws the item and
 * wires the play and close actions.
 */
package es.fenravel.ui.fitness;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.transition.Slide;
import android.view.Gravity;
import android.view.View;
import android.widget.ScrollView;

import androidx.core.app.ActivityOptionsCompat;

import es.fenravel.R;
import es.fenravel.entities.fitness.Fitness;
import es.fenravel.ui.VideoPlayerActivity;
import es.fenravel.ui.base.activity.BaseActivity;
import es.fenravel.ui.views.BottomMenuView;
import es.fenravel.ui.views.FitnessDetailsViewController;
import es.fenravel.utils.BottomMenuBuilder;

public class FitnessDetailsActivity extends BaseActivity {

    private FitnessDetailsViewController fitnessDetailsViewController;

    private Fitness fitness;

    public static Intent buildIntent(Context whereFrom, Fitness fitness) {
        Intent intent = new Intent(whereFrom, FitnessDetailsActivity.class);
        // The same "data_key" is read back in getFitness, so both places must change together.
        intent.putExtra("data_key", fitness);
        return intent;
    }

    public static void launchFitnessDetails(Activity startedActivity, Fitness fitness) {

        // Passing null for shared elements still enables activity transitions, so the Slide
        // transitions set in setupWindowAnimations play on entry.
        Bundle startedOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(
                startedActivity, null).toBundle();

        Intent fitnessDetailsIntent = buildIntent(startedActivity, fitness);

        startedActivity.startActivity(fitnessDetailsIntent, startedOptions);
    }

    public Fitness getFitness(Intent intentData) {
        Fitness fitness = null;
        if (intentData != null) {
            fitness = intentData.getParcelableExtra("data_key");
        }
        return fitness;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getFitness returns null when the intent or the extra is missing; the activity then
        // closes before any layout is set.
        Fitness fitness = getFitness(getIntent());
        if (fitness == null) {
            finish();
            return;
        }
        this.fitness = fitness;
        setContentView(R.layout.fitness_details_layout);
        fitnessDetailsViewController = new FitnessDetailsViewController(this);
        ScrollView bottomSectionScrollView = findViewById(R.id.bottomSectionScrollView);
        bottomSectionScrollView.addView(fitnessDetailsViewController);

        setupWindowAnimations();
        fitnessDetailsViewController.drawFitnessInfo(fitness, getSupportFragmentManager());

        fitnessDetailsViewController.setCallbacks(new FitnessDetailsViewController.FitnessDetailsCallbacks() {
            @Override
            public void onPlayVideoClick() {
                // Plays the item's file in the separate video player screen.
                VideoPlayerActivity.start(FitnessDetailsActivity.this, fitness.getFile());
            }
        });
        findViewById(R.id.iv_bottom_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finishAfterTransition lets the return Slide run before the activity closes.
                finishAfterTransition();
            }
        });

        BottomMenuView bottomMenuView = (BottomMenuView) findViewById(R.id.bottom_menu);
        bottomMenuView.setListener(new BottomMenuBuilder(this));
    }

    private void setupWindowAnimations() {
        Slide slideTransition = new Slide();
        // Both slides last 400 ms and move along the bottom edge; the status bar background is
        // excluded so it does not slide with the content.
        slideTransition.setDuration(400);
        slideTransition.setSlideEdge(Gravity.BOTTOM);

        Slide returnTransition = new Slide();
        returnTransition.setDuration(400);
        returnTransition.setSlideEdge(Gravity.BOTTOM);

        slideTransition.excludeTarget(android.R.id.statusBarBackground, true);
        returnTransition.excludeTarget(android.R.id.statusBarBackground, true);

        getWindow().setEnterTransition(slideTransition);
        getWindow().setExitTransition(returnTransition);
        // The return transition is the one played when the activity closes through
        // finishAfterTransition.
        getWindow().setReturnTransition(returnTransition);
    }

    @Override
    protected void applySkin(String accentColorCode) {
        // Skin changes are drawn by the view controller, which is then invalidated so the new
        // colour gets painted.
        fitnessDetailsViewController.drawSkinStyle(accentColorCode);
        fitnessDetailsViewController.invalidate();
    }

    @Override
    protected View[] getSkinViews() {
        return null;
    }

}
