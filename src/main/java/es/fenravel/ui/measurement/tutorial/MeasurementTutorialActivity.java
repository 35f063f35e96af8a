/*
 * Hosts MeasurementTutorialFragment as its single pane; the tutorial type passed to start()
 * travels as an Intent extra and then into the fragment's arguments.
 */
package es.fenravel.ui.measurement.tutorial;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import es.fenravel.ui.base.activity.SinglePaneActivity;

public class MeasurementTutorialActivity extends SinglePaneActivity {

    private static final String KEY_TYPE = "KEY_TYPE";

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, MeasurementTutorialActivity.class);
        intent.putExtra(KEY_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected Fragment createFragment() {
        // A missing extra falls back to 0, which the fragment's switch treats as the wrist
        // tutorial.
        int type = getIntent().getIntExtra(KEY_TYPE, 0);
        return MeasurementTutorialFragment.getInstance(type);
    }
}
