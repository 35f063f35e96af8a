/*
 * Shows the details of one stored temperature measurement. The id given to newInstance is read
 * back in onViewCreated, and the record is loaded for the signed-in user. The header, formatted
 * temperature, optional note and value view are then filled from it. The loaded record is kept in
 * mMeasurement, which the options menu also checks, and the doctor button opens the telemedicine
 * screen. When no record can be loaded, the layout is left as inflated.
 */
package es.fenravel.ui.measurement.temperature;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import es.fenravel.R;
import es.fenravel.db.TemperatureDbHelper;
import es.fenravel.entities.measurements.TemperatureMeasure;
import es.fenravel.models.User;
import es.fenravel.ui.measurement.history.BaseHistoryReportFragment;
import es.fenravel.ui.telemedicine.TelemedicineActivity;
import es.fenravel.ui.views.LocalizedButton;
import es.fenravel.ui.views.LocalizedTextView;
import es.fenravel.utils.TextManager;
import es.fenravel.utils.UserSessionInfo;
import es.fenravel.utils.Utils;
import es.fenravel.utils.ViewHelper;

public class TempHistoryReportFragment extends BaseHistoryReportFragment {

    public static final String TAG = TempHistoryReportFragment.class.getSimpleName();

    /**
     * Both views are assigned only after a record has been found, so they stay null otherwise.
     */
    private LocalizedButton callDoctorButton;
    private View line;

    private TemperatureMeasure mMeasurement;

    /**
     * The id is stored in the arguments under "KEY_ID", the same key onViewCreated reads, so it
     * travels with the fragment's arguments when the framework recreates it.
     */
    public static TempHistoryReportFragment newInstance(String measureId) {
        Bundle args = new Bundle();
        args.putString("KEY_ID", measureId);
        TempHistoryReportFragment fragment = new TempHistoryReportFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_temp_report, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getArguments();
        // Without arguments there is no id to load, so the host activity is closed and nothing
        // else runs.
        if (bundle == null) {
            closeActivity();
            return;
        }

        String measureId = bundle.getString("KEY_ID");
        User user = UserSessionInfo.getUserProfile();
        if (measureId != null && user != null) {
            // The lookup needs both the measure id and the current user's id; the enclosing check
            // guarantees that neither is null.
            TemperatureMeasure measure = new TemperatureDbHelper().get(measureId, user.getId());
            if (measure != null) {
                mMeasurement = measure;
                callDoctorButton = view.findViewById(R.id.doctor);
                callDoctorButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FragmentActivity activity = getActivity();
                        if (activity == null) {
                            return;
                        }

                        TelemedicineActivity.startWithAnimation(activity);
                    }
                });
            }

            Context context = getContext();
            // Stops here when no record was found (mMeasurement is still null) or the fragment is
            // detached from a context, leaving every view unfilled.
            if (context == null || mMeasurement == null) {
                return;
            }

            line = view.findViewById(R.id.skin_line);
            callDoctorButton = view.findViewById(R.id.doctor);

            // Turns on onCreateOptionsMenu, which adds the delete menu, but only once a record has
            // been loaded.
            setHasOptionsMenu(true);

            TextManager textManager = TextManager.getTextManager();

            Utils.setTitle(getActivity(), textManager.getFormattedDateTextByKey(context,
                    R.string.measure_temperature_history_detail_header, mMeasurement.getMeasureTimeInMilliseconds()));

            int nffResId = R.string.measure_temperature_result_label_temperature_status;

            double temperature;
            String unit;

            // Depending on the session's unit setting, the stored temperature is shown unchanged
            // with the C label, or passed through Utils.toFahrenheit and shown with the F label.
            if (UserSessionInfo.isCelsiusChildUnit()) {
                temperature = mMeasurement.getTemperature();
                unit = TextManager.getTextByRes(context, R.string.thermometer_measure_details_temperature_unit_C);
            } else {
                temperature = Utils.toFahrenheit(mMeasurement.getTemperature());
                unit = TextManager.getTextByRes(context, R.string.thermometer_measure_details_temperature_unit_F);
            }
            LocalizedTextView temperatureTv = view.findViewById(R.id.result_tv);
            temperatureTv.applyLocalizedText(TextManager.format(TextManager.getTextByRes(context, nffResId),
                    temperature, unit));

            // The note value, its title and the top divider are revealed only for a non-empty
            // note; both null and "" skip this block.
            if (!TextUtils.isEmpty(mMeasurement.getNote())) {
                TextView noteValueTextView = (TextView) view.findViewById(R.id.noteValue);
                noteValueTextView.setText(mMeasurement.getNote());

                ViewHelper.showViews(
                        (noteValueTextView), view.findViewById(R.id.noteTitle),
                        view.findViewById(R.id.skin_line_top));
            }

            // This receives the stored value directly, not the unit-converted value shown in
            // result_tv.
            applyValueToView(view, R.id.temp_measure_item, mMeasurement.getTemperature());
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_delete_report, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The delete item is consumed here only when a record was loaded; any other item, or
        // delete without a record, goes to the base handler.
        if (item.getItemId() != R.id.delete || mMeasurement == null) {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    protected View[] getSkinViews() {
        // Either entry is null when no record was loaded, because both fields are set only on that
        // path.
        return new View[]{line, callDoctorButton};
    }
}
