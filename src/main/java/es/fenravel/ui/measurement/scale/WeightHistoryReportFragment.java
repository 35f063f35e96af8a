/*
 * Shows the detail report for one scale measurement, found by the uId in the arguments together
 * with the signed-in user's id. onViewCreated loads the measurement and closes the activity when
 * the arguments, the user or the measurement are missing. Otherwise it fills in the title, a
 * weight-status classification with its description and body image, the optional note and the
 * eight metric values. The options menu adds share and delete items, and getSkinViews hands three
 * views to the base class.
 */
package es.fenravel.ui.measurement.scale;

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

import es.fenravel.R;
import es.fenravel.db.ScaleDbHelper;
import es.fenravel.entities.measurements.ScaleMeasure;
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

import java.text.SimpleDateFormat;
import java.util.Date;

public class WeightHistoryReportFragment extends BaseHistoryReportFragment {
    /**
     * Set in onViewCreated and returned by getSkinViews; they stay null when onViewCreated closes
     * the activity early.
     */
    private View line;
    private LocalizedButton measurementButton;
    private LocalizedButton telemedecineButton;

    private ScaleMeasure measurement;

    /**
     * Stores the uId under KEY_ID, the key onViewCreated reads to find the measurement.
     */
    public static WeightHistoryReportFragment newInstance(String uId) {
        Bundle args = new Bundle();
        args.putString("KEY_ID", uId);

        WeightHistoryReportFragment fragment = new WeightHistoryReportFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_history_report_weight, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle == null) {
            closeActivity();
            return;
        }

        User user = UserSessionInfo.getUserProfile();
        if (user == null) {
            closeActivity();
            return;
        }

        String uId = bundle.getString("KEY_ID");
        if (!TextUtils.isEmpty(uId)) {
            // The lookup passes the user's id along with the uId; an empty uId leaves measurement
            // null, which closes the activity just below.
            measurement = new ScaleDbHelper().get(uId, user.getId());
        }

        if (measurement == null) {
            closeActivity();
            return;
        }

        Context context = view.getContext();

        line = view.findViewById(R.id.skin_line);
        measurementButton = view.findViewById(R.id.measurement);
        measurementButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MeasurementsActivity.start(getActivity(), 3);
            }
        });
        telemedecineButton = view.findViewById(R.id.telemedecine);
        telemedecineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(view.getContext(), TelemedicineChoiceActivity.class));
                closeActivity();
            }
        });

        // Needed for onCreateOptionsMenu to be called, which is where the share and delete items
        // are added.
        setHasOptionsMenu(true);

        // A manually entered measurement shows no classification: the description turns invisible
        // but keeps its space, while the line and result views are removed from the layout.
        if (measurement.isManually()) {
            view.findViewById(R.id.description).setVisibility(View.INVISIBLE);
            ViewHelper.goneViews(
                    line,
                    view.findViewById(R.id.result2),
                    view.findViewById(R.id.result_tv)
            );
        } else {
            int currentAge = user.getPossibleAgeValue();

            int titleId;
            String titleKeyPrefix;
            String descriptionKeyPrefix;
            // Users under 20 get the child texts and everyone else the adult texts. Example: age
            // 15 with level 2 reads measure_weight_classification_child_2 for the classification
            // and measure_weight_classification_child_2_description for the description.
            if (currentAge < 20) {
                titleId = R.string.measure_weight_history_detail_label_weight_status_child;
                titleKeyPrefix = "measure_weight_classification_child_";
                descriptionKeyPrefix = "measure_weight_classification_child_";
            } else {
                titleId = R.string.measure_weight_history_detail_label_weight_status_adult;
                titleKeyPrefix = "measure_weight_classification_adult_";
                descriptionKeyPrefix = "measure_weight_classification_adult_";
            }

            int level = measurement.getLevel();

            String title = TextManager.getText(context, titleId);
            String classification = TextManager.getTextByKey(context, titleKeyPrefix + level);
            // The classification text is formatted into the localized title text to produce the
            // result line.
            String resultText = TextManager.format(title, classification);

            LocalizedTextView resultView = view.findViewById(R.id.result_tv);
            resultView.applyLocalizedText(resultText);

            LocalizedTextView descriptionTv = view.findViewById(R.id.description);
            String descriptionKey = descriptionKeyPrefix + level;
            String descriptionText = TextManager.getTextByKey(context, descriptionKey + "_description");
            descriptionTv.applyLocalizedText(descriptionText);

            ImageView image = view.findViewById(R.id.image);
            // The image is chosen from the user's isChild flag rather than from the age threshold
            // above, so the two choices are made independently.
            boolean isChild = user.isChild();
            int imageResId = isChild ? MeasureHelper.getImageIdForBodyChildReport(level) : MeasureHelper.getImageIdForBodyReport(level);
            image.setImageResource(imageResId);
        }

        // The date pattern is itself a localized string, applied with the app's default format
        // locale, and the formatted date becomes the screen title.
        final SimpleDateFormat sdf = new SimpleDateFormat(
                TextManager.getText(context, R.string.measure_weight_history_detail_header),
                TextManager.getTextManager().getDefaultFormatLocale()
        );
        Utils.setTitle(getActivity(), sdf.format(new Date(measurement.getMeasureTimeInMilliseconds())));

        // The note block is made visible only when a note exists; otherwise it keeps the
        // visibility the layout gives it.
        if (!TextUtils.isEmpty(measurement.getNote())) {
            TextView noteValue = view.findViewById(R.id.noteValue);
            noteValue.setText(measurement.getNote());
            ViewHelper.showViews(
                    noteValue,
                    view.findViewById(R.id.noteTitle),
                    view.findViewById(R.id.skin_line_top)
            );
        }

        // Each of the eight metrics is written into its own item view through applyValueToView.
        applyValueToView(view, R.id.weight_measure_item, measurement.getWeight());
        applyValueToView(view, R.id.bmi_measure_item, measurement.getBmi());
        applyValueToView(view, R.id.fat_measure_item, measurement.getFat());
        applyValueToView(view, R.id.muscle_measure_item, measurement.getMuscle());
        applyValueToView(view, R.id.visceral_measure_item, measurement.getVisceral());
        applyValueToView(view, R.id.water_measure_item, measurement.getWater());
        applyValueToView(view, R.id.bones_measure_item, measurement.getBones());
        applyValueToView(view, R.id.basal_measure_item, measurement.getBasal());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.menu_share, menu);
        inflater.inflate(R.menu.menu_delete_report, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.share:
                Context context = getContext();
                if (context != null) {
                    // Passing the measurement time as both start and end narrows the shared range
                    // to that single instant.
                    long time = measurement.getMeasurementTimeInMillis();
                    ShareEmailActivity.start(context, 0, time, time);
                }
                break;
            case R.id.delete:
                // Returning true marks the delete item as handled, so it is not passed on to
                // super.
                if (measurement != null) {
                    return true;
                }
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected View[] getSkinViews() {
        return new View[]{
                line,
                measurementButton,
                telemedecineButton
        };
    }
}
