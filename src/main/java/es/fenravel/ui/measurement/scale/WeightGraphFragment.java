/*
 * Plots one chosen scale metric from the parent's measurement list as a single line chart over
 * time. A factory stores the metric code in the fragment arguments. onViewCreated reads the code
 * back, takes the measurement list from the enclosing HistoryGraphFragment and passes it to
 * drawGraph. drawGraph turns each measurement into a point whose x is the measurement time in
 * milliseconds and whose y is the chosen metric. It then sorts the points by x and installs them
 * on the chart that GraphFragment supplies.
 */
package es.fenravel.ui.measurement.scale;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.EntryXComparator;

import es.fenravel.R;
import es.fenravel.entities.measurements.ScaleMeasure;
import es.fenravel.skins.AppSkins;
import es.fenravel.ui.measurement.graph.GraphFragment;
import es.fenravel.ui.measurement.graph.HistoryGraphFragment;
import es.fenravel.utils.TextManager;
import es.fenravel.utils.UiUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WeightGraphFragment extends GraphFragment {
    public static final String TAG = WeightGraphFragment.class.getSimpleName();

    /**
     * Argument key under which newInstance stores the metric code that onViewCreated later reads
     * into type.
     */
    private static final String KEY_TYPE = "KEY_TYPE";
    /**
     * Metric codes 0 to 7 choose which ScaleMeasure getter drawGraph plots and which chart label
     * it uses; a code outside this set leaves the chart without new data.
     */
    public static final int KEY_WEIGHT = 0;
    public static final int KEY_BMI = 1;
    public static final int KEY_WATER = 2;
    public static final int KEY_BASAL = 3;
    public static final int KEY_FAT = 4;
    public static final int KEY_MUSCLE = 5;
    public static final int KEY_BONES = 6;
    public static final int KEY_VISCERAL = 7;

    /**
     * Metric code for this instance; it is set from the arguments in onViewCreated, which must
     * happen before drawGraph switches on it.
     */
    private int type;

    /**
     * Puts the metric code in the arguments so that it survives the system recreating the
     * fragment; onViewCreated expects these arguments to be present.
     */
    public static WeightGraphFragment newInstance(int type) {
        WeightGraphFragment fragment = new WeightGraphFragment();

        Bundle args = new Bundle();
        args.putInt(KEY_TYPE, type);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        type = getArguments().getInt(KEY_TYPE);

        // The cast requires this fragment to be hosted as a child of a HistoryGraphFragment, and
        // the returned items are treated as ScaleMeasure objects without any per-element check.
        HistoryGraphFragment graphFragment = (HistoryGraphFragment) getParentFragment();
        @SuppressWarnings("unchecked")
        List<ScaleMeasure> scaleMeasures = (List) graphFragment.getItems();

        drawGraph(scaleMeasures);
    }

    /**
     * Builds one entry per measurement and picks the label for the metric, then sorts and plots;
     * with an empty list and a known metric, the chart gets a data set with no entries.
     */
    private void drawGraph(List<ScaleMeasure> scaleMeasures) {
        Context context = getContext();
        // Returns without drawing once the fragment is detached, because the label lookup and the
        // pixel conversion below both need a context.
        if (context == null) return;

        int size = scaleMeasures.size();
        List<Entry> entries = new ArrayList<>(size);

        // Stays null when type matches no case, which skips every chart update below.
        String dataSetName = null;
        switch (type) {
            case KEY_WEIGHT:
                for (int i = 0; i < size; i++) {
                    // Example: a measurement at 1000 ms with weight 72.5 becomes the point (1000,
                    // 72.5); the getter's double is narrowed to float because chart entries hold
                    // floats.
                    entries.add(new Entry(
                            scaleMeasures.get(i).getMeasureTimeInMilliseconds(),
                            (float) scaleMeasures.get(i).getWeight()
                    ));
                }
                dataSetName = TextManager.getTextByRes(context, R.string.weight_chart_chart_weight);
                break;
            case KEY_BMI:
                for (int i = 0; i < size; i++) {
                    entries.add(new Entry(
                            scaleMeasures.get(i).getMeasureTimeInMilliseconds(),
                            (float) scaleMeasures.get(i).getBmi()
                    ));
                }
                dataSetName = TextManager.getTextByRes(context, R.string.weight_chart_chart_bmi);
                break;
            case KEY_WATER:
                for (int i = 0; i < size; i++) {
                    entries.add(new Entry(
                            scaleMeasures.get(i).getMeasureTimeInMilliseconds(),
                            (float) scaleMeasures.get(i).getWater()
                    ));
                }
                dataSetName = TextManager.getTextByRes(context, R.string.weight_chart_chart_water);
                break;
            case KEY_BASAL:
                for (int i = 0; i < size; i++) {
                    entries.add(new Entry(
                            scaleMeasures.get(i).getMeasureTimeInMilliseconds(),
                            (float) scaleMeasures.get(i).getBasal()
                    ));
                }
                dataSetName = TextManager.getTextByRes(context, R.string.weight_chart_chart_bas);
                break;
            case KEY_FAT:
                for (int i = 0; i < size; i++) {
                    entries.add(new Entry(
                            scaleMeasures.get(i).getMeasureTimeInMilliseconds(),
                            (float) scaleMeasures.get(i).getFat()
                    ));
                }
                dataSetName = TextManager.getTextByRes(context, R.string.weight_chart_chart_fat);
                break;
            case KEY_MUSCLE:
                for (int i = 0; i < size; i++) {
                    entries.add(new Entry(
                            scaleMeasures.get(i).getMeasureTimeInMilliseconds(),
                            (float) scaleMeasures.get(i).getMuscle()
                    ));
                }
                dataSetName = TextManager.getTextByRes(context, R.string.weight_chart_chart_muscle);
                break;
            case KEY_BONES:
                for (int i = 0; i < size; i++) {
                    entries.add(new Entry(
                            scaleMeasures.get(i).getMeasureTimeInMilliseconds(),
                            (float) scaleMeasures.get(i).getBones()
                    ));
                }
                dataSetName = TextManager.getTextByRes(context, R.string.weight_chart_chart_bones);
                break;
            case KEY_VISCERAL:
                for (int i = 0; i < size; i++) {
                    entries.add(new Entry(
                            scaleMeasures.get(i).getMeasureTimeInMilliseconds(),
                            (float) scaleMeasures.get(i).getVisceral()
                    ));
                }
                dataSetName = TextManager.getTextByRes(context, R.string.weight_chart_chart_visceral);
                break;
        }

        if (dataSetName != null) {
            // The line chart needs entries in ascending x order, and the code does not rely on the
            // parent's list order, so the points are sorted by time first.
            Collections.sort(entries, new EntryXComparator());

            // One density-independent pixel converted to screen pixels, passed to buildDataSet as
            // the dash length.
            float dashLength = UiUtil.dpToPx(getContext(), 1);

            LineDataSet weightSet = buildDataSet(entries, dataSetName, dashLength, AppSkins.DEFAULT_ACCENT_COLOR, getResources().getDrawable(R.drawable.background_gradient_history_1));
            LineData lineData = new LineData(weightSet);

            // Replaces any earlier data on the chart; invalidate then redraws it with the new
            // points.
            getGraph().setData(lineData);
            getGraph().invalidate();
        }
    }
}
