/*
 * Shows the last reading for one device type, picked by the integer KEY_TYPE extra: 0 wrist
 * pressure, 1 arm pressure, 3 scale, 4 thermometer. createFragment sets the title, the measureType
 * used by the history menu item and, except for the thermometer, a help Runnable that hides the
 * action bar and swaps in a tutorial. The options menu shows a help item only when that Runnable
 * exists. Measures arrive through applyMeasure and are stored or uploaded by notifySaveMeasure
 * according to their concrete class.
 */
package es.fenravel.ui.measurement;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import es.fenravel.R;
import es.fenravel.db.ScaleDbHelper;
import es.fenravel.db.WristPressureDbHelper;
import es.fenravel.entities.measurements.ArmPressureMeasure;
import es.fenravel.entities.measurements.ScaleMeasure;
import es.fenravel.entities.measurements.WristPressureMeasure;
import es.fenravel.enums.MeasureType;
import es.fenravel.interfaces.IMeasurementView;
import es.fenravel.interfaces.measure.IMeasureModel;
import es.fenravel.interfaces.measure.IPressureModel;
import es.fenravel.models.User;
import es.fenravel.ui.base.activity.SinglePaneActivity;
import es.fenravel.ui.measurement.history.MeasurementsHistoryActivity;
import es.fenravel.ui.measurement.pressure.PressureLastFragment;
import es.fenravel.ui.measurement.scale.LastMeasureBodyFragment;
import es.fenravel.ui.measurement.temperature.LastMeasureTemperatureFragment;
import es.fenravel.ui.measurement.tutorial.TutorialFragment;
import es.fenravel.utils.UserSessionInfo;
import es.fenravel.utils.Utils;

public class MeasurementsActivity extends SinglePaneActivity implements IMeasurementView<IMeasureModel> {

    private Runnable listener;
    private MeasureType measureType;
    private IMeasureModel measureModel;

    /**
     * Finishes the calling activity after launching, so back from here does not return to the
     * caller.
     */
    public static void start(Activity activity, int type) {
        Intent intent = new Intent(activity, MeasurementsActivity.class);
        intent.putExtra("KEY_TYPE", type);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.show();
        }
    }

    @Override
    public void onBackPressed() {
        // A back-stack entry means the tutorial, which hid the action bar, is on screen, so the
        // bar is restored before popping it.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            showActionBar();
        }
        super.onBackPressed();
    }

    private void applyTitle(int title) {
        Utils.setTitle(this, title);
    }

    @Override
    protected Fragment createFragment() {
        // A missing extra defaults to 0, so the screen opens as wrist pressure.
        int type = this.getIntent().getIntExtra("KEY_TYPE", 0);
        switch (type) {
            // Wrist pressure
            case 0: {
                applyTitle(R.string.blood_measure_wrist_details_header);
                measureType = MeasureType.WRIST_PRESSURE;
                listener = new Runnable() {

                    @Override
                    public void run() {
                        // The action bar is hidden while the tutorial shows; onBackPressed and
                        // onResume show it again.
                        hideActionBar();
                        replaceFragment(TutorialFragment.getInstance(0), true, true, TutorialFragment.class.getSimpleName());
                    }
                };
                return PressureLastFragment.getInstance(type);
            }
            // Arm pressure
            case 1: {
                applyTitle(R.string.blood_measure_arm_details_header);
                measureType = MeasureType.ARM_PRESSURE;
                listener = new Runnable() {

                    @Override
                    public void run() {
                        hideActionBar();
                        replaceFragment(TutorialFragment.getInstance(1), true, true, TutorialFragment.class.getSimpleName());
                    }
                };
                return PressureLastFragment.getInstance(type);
            }
            // Scale
            case 3: {
                applyTitle(R.string.weight_measure_details_header);
                measureType = MeasureType.SCALE;
                listener = new Runnable() {

                    @Override
                    public void run() {
                        hideActionBar();
                        replaceFragment(TutorialFragment.getInstance(3), true, true, TutorialFragment.class.getSimpleName());
                    }
                };
                return LastMeasureBodyFragment.getInstance();
            }
            // Thermometer
            case 4: {
                applyTitle(R.string.thermometer_measure_details_header);
                measureType = MeasureType.THERMOMETER;
                return LastMeasureTemperatureFragment.getInstance();
            }
        }
        // Any other type, including 2, leaves measureType null and yields no fragment.
        return null;
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Help appears only for types whose createFragment branch set listener;
        // onOptionsItemSelected calls it without a null check because the item is absent
        // otherwise.
        if (listener != null) {
            inflater.inflate(R.menu.menu_measurements_help, menu);
        }
        inflater.inflate(R.menu.menu_measurements_history, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                onBackPressed();
                break;
            }
            case R.id.help: {
                listener.run();
                break;
            }
            case R.id.history: {
                // Opens history filtered by the measureType chosen in createFragment.
                MeasurementsHistoryActivity.start(this, measureType, null);
                break;
            }
        }
        // The superclass result is returned even after an item was handled here.
        return super.onOptionsItemSelected(item);
    }

    private void hideActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    private void showActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.show();
        }
    }

    /**
     * Persists the measure last passed to applyMeasure; nothing happens if none was applied or its
     * class matches no branch.
     */
    @Override
    public void notifySaveMeasure() {
        if (measureModel != null) {
            User user = UserSessionInfo.getUserProfile();

            // For pressure models the logged-in user's id is stamped on first; with no session
            // profile the model keeps whatever id it had.
            if (measureModel instanceof IPressureModel) {
                IPressureModel model = (IPressureModel) measureModel;
                if (user != null) {
                    model.setUserId(user.getId());
                }

                if (model instanceof WristPressureMeasure) {
                    WristPressureDbHelper helper = new WristPressureDbHelper();
                    WristPressureMeasure measure = (WristPressureMeasure) model;

                    // Wrist readings are saved locally under the user id, or -1 with no profile,
                    // then uploaded.
                    helper.save(measure, user != null ? user.getId() : -1);
                    UserSessionInfo.uploadUserWristPressure(measure);
                } else if (model instanceof ArmPressureMeasure) {
                    // Arm readings are only uploaded from here, with no local save in this method.
                    UserSessionInfo.uploadUserArmPressure((ArmPressureMeasure) model);
                }
            } else if (measureModel instanceof ScaleMeasure) {
                ScaleMeasure measure = (ScaleMeasure) measureModel;

                if (user != null) {
                    measure.setUserId(user.getId());
                }
                // Saves under the measure's own user id, which is the session user's id when a
                // profile exists and the earlier value otherwise.
                new ScaleDbHelper().save(measure, measure.getUserId());
                UserSessionInfo.uploadUserScaleMeasure(measure);
            }
        }
    }

    @Override
    public void applyMeasureNote(String note) {
        // A note set before any measure is applied is dropped.
        if (measureModel != null) {
            measureModel.setNote(note);
        }
    }

    /**
     * The empty overrides below satisfy IMeasurementView; calls to them have no effect on this
     * screen.
     */
    @Override
    public void showMeasurementSuccessView(String viewTag) {

    }

    @Override
    public void showTemperatureAddNoteScreen(String viewTag, MeasureType measureType) {

    }

    @Override
    public void onWaitClick() {

    }

    @Override
    public void onShowResultClick() {

    }

    @Override
    public void onManualClick() {

    }

    @Override
    public void applyMeasure(IMeasureModel measure) {
        this.measureModel = measure;
    }

    @Override
    public void showDeviceNotFoundDialog() {

    }
}
