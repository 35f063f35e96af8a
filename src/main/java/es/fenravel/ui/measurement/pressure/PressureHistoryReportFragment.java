/*
 * Shows the details of one blood pressure measurement, picked by an id and an arm-or-wrist flag
 * that newInstance stores in the fragment arguments. onViewCreated loads that measurement for the
 * signed-in user from the wrist or arm database helper. It finishes the host activity when nothing
 * is found. Otherwise it fills the date title, the systolic, diastolic and pulse values, an
 * optional note, and a classification text and image chosen by the measurement's level. Buttons
 * lead to telemedicine or a new measurement, and the options menu adds share and delete items.
 */
package es.fenravel.ui.measurement.pressure;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import es.fenravel.R;
import es.fenravel.db.ArmPressureDbHelper;
import es.fenravel.db.WristPressureDbHelper;
import es.fenravel.interfaces.measure.IPressureModel;
import es.fenravel.models.User;
import es.fenravel.ui.measurement.MeasurementsActivity;
import es.fenravel.ui.measurement.helper.MeasureHelper;
import es.fenravel.ui.measurement.history.BaseHistoryReportFragment;
import es.fenravel.ui.measurement.share.ShareEmailActivity;
import es.fenravel.ui.telemedicine.TelemedicineChoiceActivity;
import es.fenravel.ui.views.LocalizedButton;
import es.fenravel.ui.views.LocalizedTextView;
import es.fenravel.utils.TextManager;
import es.fenravel.utils.UserSessionInfo;
import es.fenravel.utils.Utils;
import es.fenravel.utils.ViewHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PressureHistoryReportFragment extends BaseHistoryReportFragment {
    /**
     * This line and the two buttons are returned by getSkinViews for the base class.
     */
    private View line;

    private LocalizedButton telemedecineButton;
    /**
     * Stays null when no id argument was supplied, because it is only looked up in that branch.
     */
    private LocalizedButton measurementButton;

    /**
     * Null until onViewCreated loads it from the database.
     */
    private IPressureModel measurement;

    @NonNull
    public static PressureHistoryReportFragment newInstance(@NonNull final String uuid, final boolean isWrist) {
        final Bundle bundle = new Bundle();
        bundle.putString("KEY_ID", uuid);
        bundle.putBoolean("KEY_TYPE", isWrist);

        final PressureHistoryReportFragment fragment = new PressureHistoryReportFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_history_report_bpm, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Needed so onCreateOptionsMenu is called and the share and delete items appear.
        setHasOptionsMenu(true);

        line = view.findViewById(R.id.skin_line);
        telemedecineButton = view.findViewById(R.id.telemedecine);
        telemedecineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(@NonNull final View v) {
                final Intent intent = new Intent(v.getContext(), TelemedicineChoiceActivity.class);
                startActivity(intent);
                // After starting the telemedicine screen, closes the current one through the base
                // class's closeActivity.
                closeActivity();
            }
        });

        // Without a user the method returns before the finish check, so the screen stays open with
        // no values filled in.
        final User user = UserSessionInfo.getUserProfile();
        if (user == null) {
            return;
        }

        //Get uuid id
        final Bundle args = getArguments();
        if (args == null) {
            return;
        }

        final String uid = args.getString("KEY_ID");
        // An empty or missing id skips loading, which leaves measurement null and finishes the
        // activity below.
        if (!TextUtils.isEmpty(uid)) {
            final boolean isWrist = args.getBoolean("KEY_TYPE");
            if (isWrist) {
                measurement = new WristPressureDbHelper().get(uid, user.getId());
            } else {
                measurement = new ArmPressureDbHelper().get(uid, user.getId());
            }

            measurementButton = view.findViewById(R.id.measurement);
            measurementButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(@NonNull final View v) {
                    //Measurement type: 0 for wrist, 1 for arm
                    MeasurementsActivity.start(getActivity(), isWrist ? 0 : 1);
                }
            });
        }

        // Covers both a missing id and an id not found for this user.
        if (measurement == null) {
            final Activity activity = getActivity();
            if (activity != null)
                activity.finish();
            return;
        }

        final Context context = view.getContext();

        final TextManager textManager = TextManager.getTextManager();
        final String headerFormat = TextManager.getTextByRes(context, R.string.measure_blood_history_detail_header);
        // The resource string is used as the date pattern for the title, in the text manager's
        // default format locale.
        final DateFormat dateFormat = new SimpleDateFormat(headerFormat, textManager.getDefaultFormatLocale());

        final String title = dateFormat.format(new Date(measurement.getMeasureTimeInMilliseconds()));
        Utils.setTitle(getActivity(), title);

        applyValueToView(view, R.id.systolic_measure_item, measurement.getSystolic());
        applyValueToView(view, R.id.diastolic_measure_item, measurement.getDiastolic());
        applyValueToView(view, R.id.pulse_measure_item, measurement.getBpm());

        if (!TextUtils.isEmpty(measurement.getNote())) {
            final TextView noteView = view.findViewById(R.id.noteValue);
            noteView.setText(measurement.getNote());
            // The note, its title and the divider above it are shown only when the note has text.
            ViewHelper.showViews(noteView, view.findViewById(R.id.noteTitle), view.findViewById(R.id.skin_line_top));
        }

        final int level = measurement.getLevel();
        //Set result and details info
        final LocalizedTextView result = view.findViewById(R.id.result);
        final String resultText = TextManager.getText(context, R.string.measure_blood_history_detail_label_blood_status);
        // The text key is built from the level; for example, level 2 gives
        // "measure_blood_classification_2", and the line after adds "_description".
        final String levelText = TextManager.getTextByKey(context, "measure_blood_classification_" + level);
        // The label string works as a format template, and the level's classification text is
        // inserted into it.
        result.applyLocalizedText(TextManager.format(resultText, levelText));

        final LocalizedTextView description = view.findViewById(R.id.description);
        description.applyLocalizedText(TextManager.getTextByKey(context, "measure_blood_classification_" + level + "_description"));

        //Result image
        final ImageView image = view.findViewById(R.id.image);
        // MeasureHelper maps the same level to the report image.
        image.setImageResource(MeasureHelper.getImageIdForPressureReport(level));
    }

    @Override
    protected View[] getSkinViews() {
        return new View[]{line, measurementButton, telemedecineButton};
    }

    @Override
    public void onCreateOptionsMenu(@NonNull final Menu menu, @NonNull final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Both menu resources go into the same menu, so share and delete show together.
        inflater.inflate(R.menu.menu_share, menu);
        inflater.inflate(R.menu.menu_delete_report, menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.share: {
                final Context context = getContext();
                if (context != null) {
                    // The same time is passed as start and end, so sharing covers only this
                    // measurement's instant.
                    final long time = measurement.getMeasurementTimeInMillis();
                    ShareEmailActivity.start(context, 1, time, time);
                }
            }
            break;
            case R.id.delete: {
                if (measurement != null) {
                    return true;
                }
            }
            break;
        }
        return super.onOptionsItemSelected(item);
    }

}
