/*
 * Abstract base for temperature note screens: it keeps the AddNoteFragment behaviour but inflates
 * the thermometer note layout instead of the base layout.
 */
package es.fenravel.ui.measurement.temperature;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import es.fenravel.R;
import es.fenravel.ui.measurement.fragment.AddNoteFragment;

public abstract class BaseTemperatureAddNoteFragment extends AddNoteFragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Not attached to the container here; the fragment manager adds the returned view itself.
        return inflater.inflate(R.layout.add_note_thermometer_layout, container, false);
    }
}
