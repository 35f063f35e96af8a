/*
 * Note screen shown after a thermometer measurement: create stores the measurement string under
 * "data_key", and both buttons save through the base class and then open the thermometer history,
 * cancel with a null note and false, save with the typed note and true.
 */
package es.fenravel.ui.measurement.temperature;

import android.os.Bundle;

import es.fenravel.enums.MeasureType;

public class TemperatureAddNoteFragment extends BaseTemperatureAddNoteFragment {

    public static TemperatureAddNoteFragment create(String measurement) {
        TemperatureAddNoteFragment fragment = new TemperatureAddNoteFragment();

        Bundle bundle = new Bundle();
        bundle.putString("data_key", measurement);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCancelButtonClicked() {
        saveMeasure(null, false);
        launchHistoryScreen(MeasureType.THERMOMETER);
    }

    @Override
    public void onSaveButtonClicked(String note) {
        saveMeasure(note, true);
        launchHistoryScreen(MeasureType.THERMOMETER);
    }
}
