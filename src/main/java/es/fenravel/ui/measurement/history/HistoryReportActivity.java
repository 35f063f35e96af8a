/*
 * Opens the report for a single measurement. The start methods pack the measure type, the
 * measurement id and, optionally, an index into the intent, and createFragment reads them back to
 * pick the report fragment for that type. The action bar up arrow behaves like the back button.
 */
package es.fenravel.ui.measurement.history;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import es.fenravel.enums.MeasureType;
import es.fenravel.ui.base.activity.SinglePaneActivity;
import es.fenravel.ui.measurement.pressure.PressureHistoryReportFragment;
import es.fenravel.ui.measurement.scale.WeightHistoryReportFragment;
import es.fenravel.ui.measurement.temperature.TempHistoryReportFragment;
import es.fenravel.ui.measurement.thermometer.ChildTempHistoryReportFragment;

import java.io.Serializable;

/**
 * @brief History report activity
 */
public class HistoryReportActivity extends SinglePaneActivity {

    public static void start(Context context, MeasureType type, String measurementId) {
        Intent intent = new Intent(context, HistoryReportActivity.class);
        intent.putExtra("KEY_TYPE", type);
        intent.putExtra("KEY_ID", measurementId);
        context.startActivity(intent);
    }

    /**
     * The index travels under "data_key" and is read only for CHILD_THERMOMETER reports.
     */
    public static void start(Context context, MeasureType type, String measurementId, int index) {
        Intent intent = new Intent(context, HistoryReportActivity.class);
        intent.putExtra("KEY_TYPE", type);
        intent.putExtra("KEY_ID", measurementId);
        intent.putExtra("data_key", index);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The item is still passed to the superclass after going back, so the superclass result
        // decides whether the event counts as handled.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected Fragment createFragment() {
        // If the extra is absent or is not a MeasureType, the instanceof check fails and the
        // method returns null.
        Serializable serializeType = getIntent().getSerializableExtra("KEY_TYPE");
        if (serializeType instanceof MeasureType) {
            String uid = getIntent().getStringExtra("KEY_ID");
            switch ((MeasureType) serializeType) {
                // Wrist and arm pressure share one report fragment, told apart by the boolean:
                // true for wrist and false for arm.
                case WRIST_PRESSURE: //Wrist pressure
                    return PressureHistoryReportFragment.newInstance(uid, true);
                case ARM_PRESSURE: //Arm pressure
                    return PressureHistoryReportFragment.newInstance(uid, false);
                case SCALE: //Scale
                    return WeightHistoryReportFragment.newInstance(uid);
                case THERMOMETER: //Thermometer
                    return TempHistoryReportFragment.newInstance(uid);
                case CHILD_THERMOMETER:
                    // If the start call passed no index, the fragment receives -1.
                    return ChildTempHistoryReportFragment
                            .newInstance(uid, getIntent().getIntExtra("data_key", -1));
            }
        }
        // Also reached for any MeasureType outside these five cases, so such a type gets no report
        // fragment.
        return null;
    }
}
