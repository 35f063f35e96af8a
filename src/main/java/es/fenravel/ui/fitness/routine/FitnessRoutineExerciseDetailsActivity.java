/*
 * Opens the details screen for one exercise, passed as a Parcelable extra, and hosts the shared
 * exercise details fragment for it. The exercise is read before the base class is created, the
 * screen closes when no exercise arrives, and every close slides out to the bottom.
 */
package es.fenravel.ui.fitness.routine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import es.fenravel.R;
import es.fenravel.entities.routines.ExtFitnessExercise;
import es.fenravel.ui.base.activity.SinglePaneActivity;
import es.fenravel.ui.fitness.FitnessExerciseDetailsFragment;

public class FitnessRoutineExerciseDetailsActivity extends SinglePaneActivity {

    private ExtFitnessExercise exercise;

    public static Intent buildIntent(Context context, ExtFitnessExercise exercise) {
        Intent intent = new Intent(context, FitnessRoutineExerciseDetailsActivity.class);
        intent.putExtra("data_key", exercise);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so that createFragment already sees the exercise if the base
        // class builds the fragment during its own onCreate.
        exercise = getIntent().getParcelableExtra("data_key");

        super.onCreate(savedInstanceState);

        if (exercise == null) {
            finish();
        }
    }

    @Override
    protected Fragment createFragment() {
        // Returns null instead of a fragment when no exercise arrived. In that case onCreate also
        // finishes the screen.
        return exercise == null
                ? null : FitnessExerciseDetailsFragment.newInstance(exercise);
    }

    @Override
    public void finish() {
        super.finish();
        // No enter animation; the leaving screen slides out to the bottom on every close,
        // including the missing-exercise case.
        overridePendingTransition(0,R.anim.vertical_slide_out_bottom);
    }
}
