/*
 * Provides the shared dialog for writing a text note about a stored measurement. The record id
 * arrives in the arguments under "data_key", and the layout's cancel and save buttons forward to
 * the abstract callbacks that subclasses implement. Two helpers serve those callbacks. saveMeasure
 * routes the note to the host when it implements IMeasurementView; otherwise it edits the
 * Realm-stored arm or wrist pressure record and uploads it. launchHistoryScreen closes the dialog
 * and replaces the host activity with the history screen.
 */
package es.fenravel.ui.measurement.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import es.fenravel.R;
import es.fenravel.db.ArmPressureDbHelper;
import es.fenravel.db.WristPressureDbHelper;
import es.fenravel.entities.measurements.ArmPressureMeasure;
import es.fenravel.entities.measurements.WristPressureMeasure;
import es.fenravel.enums.MeasureType;
import es.fenravel.interfaces.IMeasurementView;
import es.fenravel.models.User;
import es.fenravel.ui.base.fragment.SkinDialogFragment;
import es.fenravel.ui.measurement.history.MeasurementsHistoryActivity;
import es.fenravel.ui.views.AddNoteEditText;
import es.fenravel.utils.UserSessionInfo;

import io.realm.Realm;

/**
 * Base abstract class for notes dialogs
 */
public abstract class AddNoteFragment extends SkinDialogFragment {

    /**
     * Assigned in onViewCreated and null until then, so getSkinViews and the click handling depend
     * on the view having been created.
     */
    private View btnCancel, btnSave;
    private AddNoteEditText editText;

    /**
     * Record id read from the "data_key" argument string; it stays null when no arguments were set
     * or the key holds no string.
     */
    protected String measureId;

    @CallSuper
    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        if (getArguments() != null) {
            measureId = getArguments().getString("data_key");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.add_note_layout, container, false);
    }

    @CallSuper
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        btnCancel = view.findViewById(R.id.btn_cancel);
        btnSave = view.findViewById(R.id.btn_save);
        editText = view.findViewById(R.id.note_edit_text);

        // One listener serves both buttons and dispatches on the clicked view's id; the save path
        // reads the note field's text at the moment of the click.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_cancel:
                        onCancelButtonClicked();
                        break;
                    case R.id.btn_save:
                        onSaveButtonClicked(editText.getText().toString());
                }
            }
        };
        btnCancel.setOnClickListener(clickListener);
        btnSave.setOnClickListener(clickListener);
    }

    /**
     * Gives subclasses and launchHistoryScreen the same value that setArguments stored.
     */
    protected String getRecordId() {
        return measureId;
    }

    @Override
    protected View[] getSkinViews() {
        // Uses getView() and the fields from onViewCreated, so it only works after the view
        // exists; before that editText is null.
        return new View[]{
                getView(),
                btnCancel,
                btnSave,
                editText.getMainLayout()
        };
    }

    /**
     * Callback when the save button is clicked
     */
    public abstract void onSaveButtonClicked(String newNote);

    /**
     * Callback when the cancel button is clicked
     */
    public abstract void onCancelButtonClicked();

    /**
     * Launches the history screen of the corresponding measurement type and closes the current activity
     */
    protected void launchHistoryScreen(MeasureType measureType) {
        // The dialog is dismissed before the host check, so it closes even when no host is
        // attached and no history screen starts.
        dismiss();
        Activity activity = getActivity();
        if (activity != null) {
            // The history activity is started from the host before the host is finished, with the
            // given type and this dialog's record id.
            MeasurementsHistoryActivity.start(activity, measureType, getRecordId());
            activity.finish();
        }
    }

    /**
     * Notifies that the measure note is completed. From {@link IMeasurementView} activities the note
     * is applied to the current measure and the measure is saved; otherwise the note is stored on the
     * matching arm or wrist pressure measure and uploaded.
     *
     * @param shouldSaveMeasure flag to express if the note has to be applied to the measure or not
     * @param newNote           the new note
     */
    protected void saveMeasure(String newNote, boolean shouldSaveMeasure) {
        // With an IMeasurementView host the measure is handed back to that activity; with any
        // other host the note is written to the stored record found by measureId.
        FragmentActivity activity = getActivity();
        if (activity instanceof IMeasurementView) {
            // With shouldSaveMeasure false the host is still told to save, but the note is not
            // applied to the measure.
            if (shouldSaveMeasure) {
                ((IMeasurementView) activity).applyMeasureNote(newNote);
            }
            ((IMeasurementView) activity).notifySaveMeasure();
        } else {
            User user = UserSessionInfo.getUserProfile();
            // With no logged-in profile, -1 is passed as the user id to both lookups.
            int userId = user == null ? -1 : user.getId();

            Realm realm;
            ArmPressureDbHelper armPressureDbHelper = new ArmPressureDbHelper();
            // Arm pressure is tried first, and the wrist table is queried only when no arm record
            // matches. If neither matches, the method returns without saving or uploading.
            ArmPressureMeasure armPressureMeasure = armPressureDbHelper.get(measureId, userId);
            if (armPressureMeasure == null) {
                WristPressureDbHelper wristPressureDbHelper = new WristPressureDbHelper();
                WristPressureMeasure wristPressureMeasure = wristPressureDbHelper.get(measureId, userId);
                if (wristPressureMeasure == null) return;

                // Realm objects can only be changed inside a write transaction on their own Realm,
                // so the setter is wrapped in begin and commit on the object's Realm.
                realm = wristPressureMeasure.getRealm();
                realm.beginTransaction();
                wristPressureMeasure.setNote(newNote);
                realm.commitTransaction();
                // The upload runs after the commit, so the uploaded object already carries the new
                // note.
                UserSessionInfo.uploadUserWristPressure(wristPressureMeasure);
            } else {
                realm = armPressureMeasure.getRealm();
                realm.beginTransaction();
                armPressureMeasure.setNote(newNote);
                realm.commitTransaction();
                UserSessionInfo.uploadUserArmPressure(armPressureMeasure);
            }
        }
    }

}
