/*
 * Hosts the thermometer measurement flow. createFragment supplies the calculation fragment, which
 * hands a finished measure to this activity through applyMeasure and showMeasurementSuccessView.
 * From there either a one-time tutorial dialog or the result dialog is shown, and a note can be
 * attached to the measure. notifySaveMeasure then stores the measure locally and uploads it. The
 * child notification settings are requested from the server while the activity is being created.
 */
package es.fenravel.ui.measurement.temperature;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import es.fenravel.R;
import es.fenravel.db.TemperatureDbHelper;
import es.fenravel.entities.measurements.TemperatureMeasure;
import es.fenravel.entities.profile.ChildNotificationSettings;
import es.fenravel.enums.MeasureType;
import es.fenravel.models.User;
import es.fenravel.network.ServerCallback;
import es.fenravel.network.api.ChildApi;
import es.fenravel.ui.measurement.BaseMeasurementActivity;
import es.fenravel.ui.measurement.fragment.MeasurementResultFragment;
import es.fenravel.ui.measurement.fragment.MeasurementSuccessFragment;
import es.fenravel.utils.TextManager;
import es.fenravel.utils.UserSessionInfo;
import es.fenravel.utils.Utils;
import es.fenravel.utils.settings.MeasureTutorialPrefManager;

public class TempMeasurementActivity extends BaseMeasurementActivity<TemperatureMeasure> {

    public static void start(Context context){
        context.startActivity(new Intent(context, TempMeasurementActivity.class));
    }

    /**
     * Stays null until the server call in tryLoadUserSettings succeeds.
     */
    private ChildNotificationSettings childNotificationSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Utils.setTitle(this, R.string.thermometer_measure_details_header);

        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }

        tryLoadUserSettings();
    }

    @Override
    protected Fragment createFragment() {
        return TemperatureCalculationFragment.newInstance();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like back, and the item is still passed to the base class
        // afterwards.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showMeasurementSuccessView(String id) {
        // The uid is applied first, whichever dialog follows.
        applyMeasuredRecordUid(id);

        // The tutorial dialog appears only while the preference reports a first successful
        // temperature measurement; otherwise the result dialog opens directly.
        if (MeasureTutorialPrefManager.isFirstTimeTempSuccessMeasureTutorial(this)) {
            MeasurementSuccessFragment fragment = MeasurementSuccessFragment.newInstance(4);
            tryShowCustomDialogFragment(fragment, MeasurementSuccessFragment.TAG);
        } else {
            onShowResultClick();
        }
    }

    @Override
    public void onShowResultClick() {
        TemperatureMeasure measure = getMeasure();
        // With no measure yet, the result dialog is built from the measure type alone, without a
        // formatted value.
        if (measure == null) {
            showDialog(MeasurementResultFragment.newInstance(MeasureType.THERMOMETER));
        } else {
            int nffResId = R.string.measure_temperature_result_label_temperature_status;

            double temperature;
            String unit;

            // Same unit choice as the history report: the stored value with the C label, or the
            // value converted by Utils.toFahrenheit with the F label.
            if (UserSessionInfo.isCelsiusChildUnit()) {
                temperature = measure.getTemperature();
                unit = TextManager.getTextByRes(this, R.string.thermometer_measure_details_temperature_unit_C);
            } else {
                temperature = Utils.toFahrenheit(measure.getTemperature());
                unit = TextManager.getTextByRes(this, R.string.thermometer_measure_details_temperature_unit_F);
            }
            String result = TextManager.format(TextManager.getTextByRes(this, nffResId),
                    temperature, unit);
            showDialog(MeasurementResultFragment.newInstance(measure, result, MeasureType.THERMOMETER));
        }
    }

    @Override
    public void notifySaveMeasure() {
        TemperatureMeasure measure = getMeasure();
        if (measure != null) {
            // Without a signed-in user, the measure keeps whatever user id it already had and is
            // saved under -1.
            User user = UserSessionInfo.getUserProfile();
            if (user != null) {
                measure.setUserId(user.getId());
            }

            TemperatureDbHelper tempDbHelper = new TemperatureDbHelper();
            tempDbHelper.save(measure, user != null ? user.getId() : -1);

            // The upload runs after the local save and uses the same measure object.
            UserSessionInfo.uploadUserTemperature(measure);
        }
    }

    @Override
    public void onWaitClick() {
        // Restarts only when the container currently holds the calculation fragment; otherwise the
        // click does nothing.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_fragment_container);
        if (fragment instanceof TemperatureCalculationFragment) {
            ((TemperatureCalculationFragment) fragment).startMeasurement();
        }
    }

    @Override
    public void onManualClick() {
// empty now
    }

    @Override
    public void applyMeasureNote(String note) {
        TemperatureMeasure measure = getMeasure();
        // A note that arrives before any measure exists is dropped.
        if (measure != null) {
            measure.setNote(note);
        }
    }

    private void tryLoadUserSettings() {
        // Returns once the settings are loaded or the activity is no longer alive; the second
        // condition is what ends the retry loop in onError.
        if (childNotificationSettings != null || !Utils.isAliveActivity(this)) {
            return;
        }
        ChildApi childApi = new ChildApi();
        childApi.getNotificationSettings(new ServerCallback<ChildNotificationSettings>() {
            @Override
            public void onSuccess(ChildNotificationSettings response) {
                childNotificationSettings = response;
            }
            // Each failure calls straight back in with no delay, so requests repeat until one
            // succeeds or the activity stops being alive.
            @Override
            public void onError(String errorMsg, int code) {
                // try again
                tryLoadUserSettings();
            }
        });
    }
}
