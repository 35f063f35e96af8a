/*
 * Drives a blood pressure measurement for the wrist (type 0) or the arm (type 1), chosen by the
 * KEY_TYPE intent extra. After a measurement, the success flow shows either a first-time tutorial
 * dialog or the results. To show results, it asks the server for a classification level, and falls
 * back to a local result dialog when there is no model or the call fails. Saving writes the
 * measure through the matching local database helper and uploads it, tagged with the signed-in
 * user's id when there is one.
 */
package es.fenravel.ui.measurement.pressure;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import es.fenravel.R;
import es.fenravel.db.ArmPressureDbHelper;
import es.fenravel.db.WristPressureDbHelper;
import es.fenravel.entities.measurements.ArmPressureMeasure;
import es.fenravel.entities.measurements.WristPressureMeasure;
import es.fenravel.enums.MeasureType;
import es.fenravel.interfaces.measure.IPressureModel;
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

/**
 * @brief Measurements pressure activity
 */
public class PressureActivity extends BaseMeasurementActivity<IPressureModel> {

    /**
     * @param mType The key value that determines the measurement type
     */
    public static void start(Context context, int mType) {
        // The type is an int, not a MeasureType: 0 means wrist and 1 means arm, as the switches
        // below read it. Other values reach no branch in onShowResultClick or onManualClick.
        Intent intent = new Intent(context, PressureActivity.class);
        intent.putExtra("KEY_TYPE", mType);
        context.startActivity(intent);
    }

    private int mType = 0;//Wrist type value by default
    private String fragmentTag;
    private DialogFragment pendingDialogFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so that mType already holds the intent value if the base class
        // builds its fragment through createFragment during that call. Otherwise the calculation
        // fragment would be created for the default wrist type.
        mType = getIntent().getIntExtra("KEY_TYPE", 0);
        super.onCreate(savedInstanceState);

        Utils.setTitle(this, R.string.blood_measure_calculation_header);
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected Fragment createFragment() {
        return PressureCalculationFragment.newInstance(mType);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showMeasurementSuccessView(String measureId) {
        applyMeasuredRecordUid(measureId);
        boolean displayFollowUpTutorial = false;
        // Each type has its own first-time flag. For any other type the flag stays false, so
        // results show at once.
        if (mType == 0) {
            displayFollowUpTutorial = MeasureTutorialPrefManager.isFirstTimeWristSuccessMeasureTutorial(this);
        } else if (mType == 1) {
            displayFollowUpTutorial = MeasureTutorialPrefManager.isFirstTimeArmSuccessMeasureTutorial(this);
        }

        // When shown, the tutorial dialog takes the place of the result step; otherwise the result
        // flow runs immediately.
        if (displayFollowUpTutorial) {
            showDialog(MeasurementSuccessFragment.newInstance(mType), MeasurementSuccessFragment.TAG);
        } else {
            onShowResultClick();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        if(pendingDialogFragment != null){
            pendingDialogFragment.show(getSupportFragmentManager(),fragmentTag);
            pendingDialogFragment = null;
            fragmentTag = null;
        }
    }

    @Override
    public void onShowResultClick() {
        // When this is null, no server lookup happens and the generic local result dialog is
        // shown.
        IPressureModel model = getMeasure();
        switch (mType){
            case 1:
                if(model == null)
                    showResultScreenArm();
                else {
                    MeasurementApi api = new MeasurementApi();
                    // The server maps systolic, diastolic and bpm to a level. On success the level
                    // is stored on the model and turned into a status text by getResult before the
                    // dialog opens; for example, level 2 uses the text under key
                    // measure_blood_classification_2.
                    api.getArmMeasurementsLevel(model.getSystolic(), model.getDiastolic(), model.getBpm(), new ServerCallback<DataResponse<Index>>() {
                        @Override
                        public void onSuccess(DataResponse<Index> result) {
                            int level = result.getData().getIndex();
                            model.setLevel(level);
                            //Open result dialog
                            showDialog(MeasurementResultFragment.newInstance(model, getResult(level), MeasureType.ARM_PRESSURE));
                        }

                        // Any server failure falls back to the local dialog without a level, so
                        // the user still sees a result.
                        @Override
                        public void onError(String errorMessage, int responseCode) {
                            //Show LOCAL response
                            showResultScreenArm();
                        }
                    });
                }
                break;
            case 0:
                if(model == null)
                    showResultScreenWrist();
                else {
                    MeasurementApi api = new MeasurementApi();
                    // Same flow as the arm branch, but it uses the wrist endpoint and tags the
                    // dialog as WRIST_PRESSURE.
                    api.getWristMeasurementsLevel(model.getSystolic(), model.getDiastolic(), model.getBpm(), new ServerCallback<DataResponse<Index>>() {
                        @Override
                        public void onSuccess(DataResponse<Index> result) {
                            int level = result.getData().getIndex();
                            model.setLevel(level);
                            showDialog(MeasurementResultFragment.newInstance(model, getResult(level), MeasureType.WRIST_PRESSURE));
                        }

                        @Override
                        public void onError(String errorMessage, int responseCode) {
                            //Show LOCAL response
                            showResultScreenWrist();
                        }
                    });
                }
                break;
        }
    }

    /**
     * Provides the most appropriate string of the index
     *
     * @param index The index associated to measure
     * @return the string result of measure
     */
    private String getResult(int index) {
        String textResult = TextManager.getText(this, R.string.measure_blood_history_detail_label_blood_status);
        // The classification key is built by appending the index, so index 3 looks up
        // measure_blood_classification_3; that text is then formatted into the status template.
        return TextManager.format(textResult, TextManager.getTextByKey(this, "measure_blood_classification_" + index));
    }

    /**
     * Displays the result screen for arm measure
     */
    private void showResultScreenArm() {
        DialogFragment dialog = MeasurementResultFragment.newInstance(MeasureType.ARM_PRESSURE);
        showDialog(dialog);
    }

    /**
     * Displays the result screen for wrist measure
     */
    private void showResultScreenWrist() {
        DialogFragment dialog = MeasurementResultFragment.newInstance(MeasureType.WRIST_PRESSURE);
        showDialog(dialog);
    }

    @Override
    public void onWaitClick() {
        // Acts only when the container currently shows the calculation fragment; once the manual
        // screen has replaced it, this click does nothing.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_fragment_container);
        if (fragment instanceof PressureCalculationFragment) {
            ((PressureCalculationFragment) fragment).startMeasurement();
        }
    }

    //Method in charge of open the manual enter screen
    private void openEnterManualScreen(MeasureType type) {
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setTitle(TextManager.getTextByRes(this, R.string.manual_blood_header));
        }
        replaceFragment(PressureManualFragment.newInstance(type), true);
    }

    @Override
    public void onManualClick() {
        // Any mType other than 0 or 1 opens no manual screen.
        switch (mType){
            case 0:
                openEnterManualScreen(MeasureType.WRIST_PRESSURE);
                break;
            case 1:
                openEnterManualScreen(MeasureType.ARM_PRESSURE);
                break;
        }
    }

    @Override
    public void notifySaveMeasure() {
        IPressureModel measure = getMeasure();
        // When there is no measure, nothing is saved or uploaded.
        if(measure == null)return;

        //Apply local user id
        User user =  UserSessionInfo.getUserProfile();
        // With no signed-in user, the measure keeps its existing user id and the local save
        // receives -1 as the user id.
        if(user != null)
            measure.setUserId(user.getId());

        // The concrete class, not mType, picks the database helper and the upload call; a model of
        // any other class is neither saved nor uploaded.
        if(measure instanceof WristPressureMeasure){
            //This is local database save
            WristPressureDbHelper helper = new WristPressureDbHelper();
            helper.save((WristPressureMeasure)measure,(user == null ? -1: user.getId()));
            //This is remote storage
            UserSessionInfo.uploadUserWristPressure((WristPressureMeasure) measure);
        }else if (measure instanceof ArmPressureMeasure){
            //This is local database save
            ArmPressureDbHelper helper = new ArmPressureDbHelper();
            helper.save((ArmPressureMeasure)measure,(user == null ? -1: user.getId()));
            //This is remote storage
            UserSessionInfo.uploadUserArmPressure((ArmPressureMeasure) measure);
        }
    }

    @Override
    public void applyMeasureNote(String note) {
        IPressureModel model = getMeasure();
        // A note applied while no measure exists is dropped.
        if(model != null)model.setNote(note);
    }
}
