/*
 * Final step of a child temperature reading: it shows an image picked from the reading's
 * temperature and lets the user attach a note or skip. Both buttons lead to openNextScreen, which
 * saves the reading locally, starts its upload, opens the child's history list and finishes the
 * host activity.
 */
package es.fenravel.ui.measurement.thermometer;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;

import es.fenravel.R;
import es.fenravel.db.ChildTemperatureDbHelper;
import es.fenravel.entities.measurements.ChildTemperature;
import es.fenravel.models.User;
import es.fenravel.ui.measurement.helper.MeasureHelper;
import es.fenravel.ui.measurement.temperature.BaseTemperatureAddNoteFragment;
import es.fenravel.utils.Throws;
import es.fenravel.utils.UserSessionInfo;
import es.fenravel.utils.Utils;

public class ChildTempAddNoteFragment extends BaseTemperatureAddNoteFragment {

    private ChildTemperature measure;

    /**
     * The reading travels as a Parcelable under "RESULT" and is read back in onViewCreated.
     */
    public static ChildTempAddNoteFragment create(Parcelable result) {
        Bundle bundle = new Bundle(1);
        bundle.putParcelable("RESULT", result);

        final ChildTempAddNoteFragment fragment = new ChildTempAddNoteFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final Bundle args = getArguments();
        if (args == null)
            throw Throws.bundleIsNull();

        // A missing bundle or reading throws at once rather than leaving measure null for the save
        // path.
        measure = args.getParcelable("RESULT");
        if (measure == null)
            throw Throws.bundleIsNull();

        ImageView image = view.findViewById(R.id.image);
        image.setImageResource(MeasureHelper.getImageIdForChildReport(measure.getTemperature()));
    }

    @Override
    public void onCancelButtonClicked() {
        // Cancel passes null so any note already on the reading is kept unchanged.
        openNextScreen(null);
    }

    @Override
    public void onSaveButtonClicked(String note) {
        openNextScreen(note);
    }

    private void openNextScreen(String note) {
        // With no user profile there is no id to save under, so the activity closes and nothing is
        // stored.
        User profile = UserSessionInfo.getUserProfile();
        if (profile == null) {
            closeActivity();
            return;
        }
        if (note != null) {
            measure.setNote(note);
        }
        // Saved locally under the profile id before the upload is started.
        new ChildTemperatureDbHelper().save(measure, profile.getId());
        UserSessionInfo.uploadChildTemperature(measure);
        Activity activity = getActivity();
        // Navigation happens only while the activity is alive; the history list opens for the
        // reading's child before this activity finishes.
        if (Utils.isAliveActivity(activity)) {
            if (getArguments() != null) {
                ChildTempHistoryListActivity.start(activity, measure.getChildId());
            }
            activity.finish();
        }
    }
}
