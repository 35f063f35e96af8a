/*
 * Temperature history chart: it takes the measurements held by its parent HistoryGraphFragment and
 * plots them as one line of temperature against measurement time. When there are none, it clears
 * the chart instead. Drawing happens once, when the view is created. GraphFragment supplies the
 * chart and the data set styling.
 */
package es.fenravel.ui.measurement.temperature;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.EntryXComparator;

import es.fenravel.R;
import es.fenravel.entities.measurements.TemperatureMeasure;
import es.fenravel.skins.AppSkins;
import es.fenravel.ui.measurement.graph.GraphFragment;
import es.fenravel.ui.measurement.graph.HistoryGraphFragment;
import es.fenravel.utils.TextManager;
import es.fenravel.utils.UiUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TempGraphFragment extends GraphFragment {

    public static TempGraphFragment newInstance() {
        return new TempGraphFragment();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Relies on the parent being a HistoryGraphFragment whose items are TemperatureMeasure
        // objects; the raw List cast holds only under that condition.
        drawGraph((List) ((HistoryGraphFragment) getParentFragment()).getItems());
    }

    private void drawGraph(List<TemperatureMeasure> items) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        String xAxisTemp = TextManager.getTextByRes(context, R.string.temperature_chart_chart_temperature);
        int size = items.size();
        if (size > 0) {
            // Each point uses the measurement time in milliseconds as x and the temperature,
            // narrowed to float, as y.
            List<Entry> entryList = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                entryList.add(new Entry(items.get(i).getMeasureTimeInMilliseconds(), (float) items.get(i).getTemperature()));
            }
            List<ILineDataSet> listSets = new ArrayList<>();
            // Sorted by x because the chart library's line data expects ascending x values,
            // whatever order the parent's list had.
            Collections.sort(entryList, new EntryXComparator());

            // A single data set built from the temperature label, a 1dp line width converted to
            // pixels, the default accent colour and a gradient drawable.
            listSets.add(buildDataSet(entryList, xAxisTemp,
                    UiUtil.dpToPx(context, 1),
                    AppSkins.DEFAULT_ACCENT_COLOR,
                    getResources().getDrawable(R.drawable.background_gradient_history_1)));
            getGraph().setData(new LineData(listSets));
        } else {
            // With no measurements the chart is cleared, so it shows its empty state instead of
            // data.
            getGraph().clear();
        }
    }
}
