/*
 * Handles the note screen after a scale measure by reading the measure from the local store by
 * measureId and the session user. A stored measure gets the note written inside a Realm
 * transaction and is uploaded again. Otherwise the note goes through saveMeasure, and both cancel
 * and save end on the scale history screen.
 */
package es.fenravel.ui.measurement.scale;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import es.fenravel.R;
import es.fenravel.db.ScaleDbHelper;
import es.fenravel.entities.measurements.ScaleMeasure;
import es.fenravel.enums.MeasureType;
import es.fenravel.ui.measurement.fragment.AddNoteFragment;
import es.fenravel.utils.UserSessionInfo;

import io.realm.Realm;

public class ScaleAddNoteFragment extends AddNoteFragment {

    /**
     * title is stored under "data_key" and id under "KEY_ID"; onViewCreated uses id as an image
     * resource for the header image.
     */
    public static ScaleAddNoteFragment create(String title, int id) {
        ScaleAddNoteFragment fragment = new ScaleAddNoteFragment();
        Bundle args = new Bundle();
        args.putString("data_key", title);
        args.putInt("KEY_ID", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        // Without arguments there is no image resource to show, so the header image is left as
        // inflated.
        if (arguments == null) {
            return;
        }
        ImageView titleImage = view.findViewById(R.id.image);
        titleImage.setImageResource(arguments.getInt("KEY_ID"));
    }

    @Override
    public void onCancelButtonClicked() {
        // Cancel still goes through saveMeasure, with no note and false as its flag.
        saveMeasure(null, false);
        launchHistoryScreen(MeasureType.SCALE);
    }

    @Override
    public void onSaveButtonClicked(String noteText) {
        // A measure not stored yet (one from the scale) is still held by the host, which takes
        // the note and saves it.
        ScaleMeasure scaleMeasure = new ScaleDbHelper().get(measureId, UserSessionInfo.getId());
        if (scaleMeasure == null) {
            saveMeasure(noteText, true);
            launchHistoryScreen(MeasureType.SCALE);
            return;
        }
        Realm realm = scaleMeasure.getRealm();
        // A Realm-managed object can only be changed inside a write transaction on its own Realm.
        realm.beginTransaction();
        scaleMeasure.setNote(noteText);
        realm.commitTransaction();
        UserSessionInfo.uploadUserScaleMeasure(scaleMeasure);
        launchHistoryScreen(MeasureType.SCALE);
    }

}
