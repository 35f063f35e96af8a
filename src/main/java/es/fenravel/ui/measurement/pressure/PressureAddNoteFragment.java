/*
 * Lets the user attach a note to a wrist or arm pressure measurement. The factory methods put the
 * measurement id, a wrist flag and an image resource into the arguments, and onViewCreated turns
 * the flag into a MeasureType and shows the image. Cancel saves the measure without a note and
 * Save saves it with one; both then open the history screen for that type.
 */
package es.fenravel.ui.measurement.pressure;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import es.fenravel.R;
import es.fenravel.enums.MeasureType;
import es.fenravel.ui.measurement.fragment.AddNoteFragment;

/**
 * @brief Pressure add note screen
 */
public class PressureAddNoteFragment extends AddNoteFragment {

    public static PressureAddNoteFragment createWristAddNote(String measurementId, @DrawableRes int imageRes) {
        return create(measurementId, true, imageRes);
    }

    public static PressureAddNoteFragment createArmAddNote(String measurementId, @DrawableRes int imageRes) {
        return create(measurementId, false, imageRes);
    }

    private static PressureAddNoteFragment create(String measurementId, boolean isWrist, @DrawableRes int imageRes) {
        PressureAddNoteFragment fragment = new PressureAddNoteFragment();
        Bundle args = new Bundle();
        args.putString("data_key", measurementId);
        args.putBoolean(PRESSURE_TYPE_INTENT_KEY, isWrist);
        args.putInt("KEY_ID", imageRes);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Private key for the wrist flag. The other two arguments reuse the shared keys "data_key" and
     * "KEY_ID", which here hold the measurement id and the drawable resource.
     */
    private static final String PRESSURE_TYPE_INTENT_KEY = "pr_t_in_k";

    /**
     * Stays null when the fragment has no arguments, and in that case both buttons pass null to
     * launchHistoryScreen.
     */
    private MeasureType measureType;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            // A missing flag reads as false, so the type defaults to arm pressure.
            boolean isWristMeasurement = args.getBoolean(PRESSURE_TYPE_INTENT_KEY);
            measureType = isWristMeasurement ? MeasureType.WRIST_PRESSURE : MeasureType.ARM_PRESSURE;

            int drawableId = args.getInt("KEY_ID");
            ImageView imageView = view.findViewById(R.id.image);
            imageView.setImageResource(drawableId);
        }
    }

    @Override
    public void onCancelButtonClicked() {
        saveMeasure(null, false);
        launchHistoryScreen(measureType);
    }

    @Override
    public void onSaveButtonClicked(String note) {
        saveMeasure(note, true);
        launchHistoryScreen(measureType);
    }
}
