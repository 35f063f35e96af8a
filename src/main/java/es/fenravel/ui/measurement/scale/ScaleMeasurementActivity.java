/*
 * Hosts the live scale measurement screen and routes its outcomes. After a successful reading, a
 * one-time success view is shown first; otherwise the result is requested directly. For a scale
 * reading the result path asks the server for a level index from the body composition values. It
 * turns that index into an age-dependent status text and shows it in the result dialog. Every
 * failure path falls back to the plain result dialog. The measure held by the base class is also
 * saved, uploaded and given its note through the host callbacks.
 */
package es.fenravel.ui.measurement.scale;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import es.fenravel.R;
import es.fenravel.db.ScaleDbHelper;
import es.fenravel.entities.measurements.ScaleMeasure;
import es.fenravel.enums.MeasureType;
import es.fenravel.models.Index;
import es.fenravel.models.User;
import es.fenravel.network.DataResponse;
import es.fenravel.network.ServerCallback;
import es.fenravel.network.api.MeasurementApi;
import es.fenravel.ui.measurement.BaseMeasurementActivity;
import es.fenravel.ui.measurement.fragment.MeasurementResultFragment;
import es.fenravel.ui.measurement.fragment.MeasurementSuccessFragment;
import es.fenravel.utils.TextManager;
import es.fenravel.utils.UserSessionInfo;
import es.fenravel.utils.Utils;
import es.fenravel.utils.settings.MeasureTutorialPrefManager;

public class ScaleMeasurementActivity extends BaseMeasurementActivity<ScaleMeasure> {

    public static void start(Context context) {
        Intent starter = new Intent(context, ScaleMeasurementActivity.class);
        context.startActivity(starter);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setTitle(this, R.string.weight_measure_calculation_header);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected Fragment createFragment() {
        return ScaleMeasurementFragment.newInstance();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showMeasurementSuccessView(String intentEntityId) {
        // The record id is applied before the branch, so both the success view and the result path
        // see the current measure.
        applyMeasuredRecordUid(intentEntityId);
        if (MeasureTutorialPrefManager.isFirstTimeScaleSuccessMeasureTutorial(this)) {
            // 3 selects the scale measurement success view
            MeasurementSuccessFragment
                    .newInstance(3)
                    .show(getSupportFragmentManager(), MeasurementSuccessFragment.TAG);
        } else {
            onShowResultClick();
        }
    }

    @Override
    public void onShowResultClick() {
        final ScaleMeasure scaleMeasure = getMeasure();
        // Manual measures and a missing measure skip the server lookup and show the plain result
        // screen.
        if (scaleMeasure == null || scaleMeasure.isManually()) {
            showResultScreen();
        } else {
            MeasurementApi measurementApi = new MeasurementApi();
            measurementApi.getScaleMeasurementsLevel(scaleMeasure.getWeight(),
                    scaleMeasure.getBmi(), scaleMeasure.getFat(),
                    scaleMeasure.getMuscle(), scaleMeasure.getBones(),
                    scaleMeasure.getWater(), scaleMeasure.getVisceral(),
                    scaleMeasure.getBasal(), scaleMeasure.getResistance(),
                    scaleMeasure.getProtein(),
                    new ServerCallback<DataResponse<Index>>() {
                        @Override
                        public void onSuccess(DataResponse<Index> indexDataResponse) {
                            String title;
                            String wayOfMeasurement;
                            final User user = UserSessionInfo.getUserProfile();
                            String prefix = null;
                            if (user == null) {
                                showResultScreen();
                                return;
                            } else {
                                // Ages below 20 use the child texts; e.g. age 19 with index 2
                                // looks up "measure_weight_classification_child_2", and age 20
                                // with index 2 looks up "measure_weight_classification_adult_2".
                                if (user.getPossibleAgeValue() < 20) {
                                    title = TextManager.getText(ScaleMeasurementActivity.this, R.string.measure_weight_history_detail_label_weight_status_child);
                                    wayOfMeasurement = TextManager.getText(ScaleMeasurementActivity.this, R.string.fragment_measurement_result_according_to_who_parameters);
                                    prefix = "measure_weight_classification_child_";
                                } else {
                                    title = TextManager.getText(ScaleMeasurementActivity.this, R.string.measure_weight_history_detail_label_weight_status_adult);
                                    wayOfMeasurement = TextManager.getText(ScaleMeasurementActivity.this, R.string.fragment_measurement_result_according_to_who_parameters);
                                    prefix = "measure_weight_classification_adult_";
                                }
                            }
                            int index = indexDataResponse.getData().getIndex();
                            // The status text is resolved by key so the server's numeric index
                            // picks the localized label.
                            String status = TextManager.getTextByKey(ScaleMeasurementActivity.this, prefix + index);

                            // The index is kept on the measure so the result dialog receives it
                            // together with the measure.
                            scaleMeasure.setLevel(index);
                            showDialog(MeasurementResultFragment.newInstance(scaleMeasure, TextManager.format(title, status),
                                    wayOfMeasurement, MeasureType.SCALE), "MeasurementResultFragment");
                        }

                        @Override
                        public void onError(String message, int errorCode) {
                            // A failed level request still shows a result, just without the status
                            // title.
                            showResultScreen();
                        }
                    });
        }
    }

    private void showResultScreen() {
        MeasurementResultFragment fragment = MeasurementResultFragment.newInstance(MeasureType.SCALE);
        showDialog(fragment, "MeasurementResultFragment");
    }

    @Override
    public void onWaitClick() {
        // Only the fragment currently in the container can be restarted; anything else there
        // ignores the click.
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.fl_fragment_container);
        if (f instanceof ScaleMeasurementFragment) {
            ((ScaleMeasurementFragment) f).startMeasurement();
        }
    }

    @Override
    public void onManualClick() {
        if (getSupportActionBar() != null) {
            // The title is set before the swap so the manual entry screen appears under its own
            // header.
            getSupportActionBar().setTitle(TextManager.getTextByRes(this, R.string.manual_weight_header));
        }
        replaceFragment(MeasurementScaleManualEnterFragment.newInstance(), true);
    }

    @Override
    public void notifySaveMeasure() {
        ScaleMeasure scaleMeasure = getMeasure();
        if (scaleMeasure != null) {
            User user = UserSessionInfo.getUserProfile();
            if (user != null) {
                scaleMeasure.setUserId(user.getId());
            }
            // Without a session user the measure is still saved and uploaded, under user id -1 and
            // without setting its user id.
            new ScaleDbHelper().save(scaleMeasure, user != null ? user.getId() : -1);
            UserSessionInfo.uploadUserScaleMeasure(scaleMeasure);
        }
    }

    @Override
    public void applyMeasureNote(String noteText) {
        ScaleMeasure scaleMeasure = getMeasure();
        if (scaleMeasure != null) {
            // Only the in-memory measure receives the note here; nothing is stored by this method.
            scaleMeasure.setNote(noteText);
        }
    }

}
