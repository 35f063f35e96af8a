/*
 * Opens the details screen for one fitness routine, whose id travels as an int extra, and hosts a
 * single details fragment built from that id. The id is read before the base class is created, the
 * screen closes itself when no id arrives, and every close uses a slide-out-to-bottom animation.
 */
package es.fenravel.ui.fitness.routine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import es.fenravel.R;
import es.fenravel.ui.base.activity.SinglePaneActivity;

public class FitnessRoutineDetailsActivity extends SinglePaneActivity {

    private int mFitnessRoutineId;

    public static Intent buildIntent(Context context, int fitnessRoutineId) {
        Intent intent = new Intent(context, FitnessRoutineDetailsActivity.class);
        intent.putExtra("data_key", fitnessRoutineId);
        return intent;
    }

    /**
     * Returns -1 when there is no intent or no extra. onCreate treats -1 as the sign of a missing
     * id.
     */
    private static int getRecordId(Intent intent) {
        if (intent == null) {
            return -1;
        }
        return intent.getIntExtra("data_key", -1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so that createFragment already sees the id if the base class
        // builds the fragment during its own onCreate.
        mFitnessRoutineId = getRecordId(getIntent());

        super.onCreate(savedInstanceState);

        if (mFitnessRoutineId == -1) {
            finish();
        }
    }

    @Override
    protected Fragment createFragment() {
        return FitnessRoutineDetailsFragment.newInstance(mFitnessRoutineId);
    }

    @Override
    public void finish() {
        super.finish();
        // No enter animation; the leaving screen slides out to the bottom, including when it
        // closes for a missing id.
        overridePendingTransition(0,R.anim.vertical_slide_out_bottom);
    }
}
