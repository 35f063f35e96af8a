/*
 * Draws a line chart of pressure readings taken from the parent fragment, showing either pulse
 * alone or systolic and diastolic together. The KEY_TYPE argument set in newInstance picks the
 * chart. onViewCreated fetches the items, and one of the two draw methods turns each item into
 * chart entries keyed by measurement time. It then builds styled data sets through buildDataSet
 * and replaces the chart's data before redrawing.
 */
package es.fenravel.ui.measurement.pressure;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.EntryXComparator;

import es.fenravel.R;
import es.fenravel.interfaces.measure.IPressureModel;
import es.fenravel.skins.AppSkins;
import es.fenravel.ui.measurement.graph.GraphFragment;
import es.fenravel.ui.measurement.graph.HistoryGraphFragment;
import es.fenravel.utils.TextManager;
import es.fenravel.utils.UiUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PressureGraphFragment extends GraphFragment {

    public static final String TAG = PressureGraphFragment.class.getSimpleName();

    /**
     * Values for the KEY_TYPE argument; any other value leaves the chart without data from this
     * fragment.
     */
    public static final int KEY_PRESSURE = 0;
    public static final int KEY_PULSE = 1;

    public static PressureGraphFragment newInstance(final int type) {
        PressureGraphFragment fragment = new PressureGraphFragment();
        final Bundle args = new Bundle();
        args.putInt("KEY_TYPE", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The parent must be a HistoryGraphFragment. Its item list is cast without a check, so
        // every item has to implement IPressureModel.
        final List<IPressureModel> items = (List) ((HistoryGraphFragment) getParentFragment()).getItems();

        final Bundle args = getArguments();
        // Without arguments there is no chart type, so nothing is drawn.
        if (args == null) {
            return;
        }
        switch (args.getInt("KEY_TYPE")) {
            case KEY_PULSE:
                drawPulseGraph(items);
                break;
            case KEY_PRESSURE:
                drawPressureGraph(items);
                break;
        }
    }

    private void drawPulseGraph(final List<IPressureModel> itemList) {
        final Context context = getContext();
        // A detached fragment has no context, so nothing is drawn.
        if (context == null) {
            return;
        }
        final int itemListSize = itemList.size();

        final List<Entry> temps = new ArrayList<>(itemListSize);

        for (int i = 0; i < itemListSize; i++) {
            final IPressureModel temperatureHistoryItem = itemList.get(i);
            temps.add(new Entry(temperatureHistoryItem.getMeasureTimeInMilliseconds(), temperatureHistoryItem.getBpm()));
        }
        // Entries are sorted by x because MPAndroidChart line data expects x values in ascending
        // order.
        Collections.sort(temps, new EntryXComparator());

        final LineDataSet temperatureSet = buildDataSet(temps, TextManager.getText(context, R.string.blood_pressure_chart_pulse), UiUtil.dpToPx(getContext(), 1), AppSkins.DEFAULT_ACCENT_COLOR, getResources().getDrawable(R.drawable.background_gradient_history_1));

        final LineData data = new LineData(temperatureSet);
        getGraph().setData(data);
        getGraph().invalidate();
    }

    private void drawPressureGraph(final List<IPressureModel> itemList) {
        final Context context = getContext();
        if (context == null) {
            return;
        }
        final int itemListSize = itemList.size();

        final List<Entry> sys = new ArrayList<>(itemListSize);
        final List<Entry> dia = new ArrayList<>(itemListSize);

        for (int i = 0; i < itemListSize; i++) {
            final IPressureModel pressureHistoryItem = itemList.get(i);
            // Both lists use the reading's time as x, so each systolic value lines up vertically
            // with its diastolic value.
            sys.add(new Entry(pressureHistoryItem.getMeasureTimeInMilliseconds(), pressureHistoryItem.getSystolic()));
            dia.add(new Entry(pressureHistoryItem.getMeasureTimeInMilliseconds(), pressureHistoryItem.getDiastolic()));
        }

        final List<ILineDataSet> dataSets = new ArrayList<>();

        final float graphLineWidth = UiUtil.dpToPx(getContext(), 1);

        final LineDataSet systanSet = buildDataSet(sys, TextManager.getText(context, R.string.blood_pressure_chart_chart_systola),
                graphLineWidth, AppSkins.DEFAULT_ACCENT_COLOR, getResources().getDrawable(R.drawable.background_gradient_history_1));
        dataSets.add(systanSet);

        Collections.sort(sys, new EntryXComparator());
        Collections.sort(dia, new EntryXComparator());

        // Diastolic gets a fixed colour and the second gradient, which sets it apart from the
        // systolic line drawn in the default accent colour.
        final LineDataSet diastanSet = buildDataSet(dia, TextManager.getText(context, R.string.blood_pressure_chart_chart_diastola),
                graphLineWidth, Color.parseColor("#8884ec"), getResources().getDrawable(R.drawable.background_gradient_history_2));
        dataSets.add(diastanSet);

        final LineData data = new LineData(dataSets);
        getGraph().setData(data);
        getGraph().invalidate();
    }
}
