/*
 * Base for single-device measurement screens: it keeps the latest measure model pushed in through
 * applyMeasure and a record uid set by subclasses, and shows device-not-found and add-note dialogs
 * through the inherited dialog helper. Subclasses read the measure back with getMeasure.
 */
package es.fenravel.ui.measurement;

import androidx.fragment.app.DialogFragment;

import es.fenravel.enums.MeasureType;
import es.fenravel.interfaces.IMeasurementView;
import es.fenravel.interfaces.measure.IMeasureModel;
import es.fenravel.ui.base.activity.SinglePaneActivity;
import es.fenravel.ui.measurement.fragment.DeviceNotFoundFragment;
import es.fenravel.ui.measurement.temperature.TemperatureAddNoteFragment;

public abstract class BaseMeasurementActivity<Measure extends IMeasureModel> extends SinglePaneActivity implements IMeasurementView<Measure> {

    /**
     * Scan timeout in milliseconds, 8000 = 8 seconds.
     */
    public static final int TIMEOUT_SCAN = 8000;
    private Measure measure;
    private String measureUid;

    @Override
    public void showDeviceNotFoundDialog() {
        DeviceNotFoundFragment deviceNotFoundFragment = DeviceNotFoundFragment.newInstance();
        tryShowCustomDialogFragment(deviceNotFoundFragment, DeviceNotFoundFragment.TAG);
    }

    @Override
    public void showTemperatureAddNoteScreen(final String measurementUid, final MeasureType measureType) {
        // The dialog is built from the measureUid field, which only applyMeasuredRecordUid sets,
        // while the passed measurementUid becomes the dialog tag.
        DialogFragment addNoteDialog = TemperatureAddNoteFragment.create(measureUid);
        showDialog(addNoteDialog, measurementUid);
    }

    protected void showDialog(DialogFragment fragment, String tag) {
        tryShowCustomDialogFragment(fragment, tag);
    }

    @Override
    public void applyMeasure(Measure measure) {
        this.measure = measure;
    }

    protected Measure getMeasure() {
        return measure;
    }

    /**
     * Stores the uid that showTemperatureAddNoteScreen later hands to the note dialog.
     */
    protected void applyMeasuredRecordUid(String measuredRecordUid) {
        this.measureUid = measuredRecordUid;
    }
}
