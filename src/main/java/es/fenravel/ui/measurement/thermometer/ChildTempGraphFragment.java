/*
 * Plots a temperature history as a single line chart inside a child page of a
 * HistoryGraphFragment. When the view is created, it pulls the parent's (temperature, time) pairs
 * and turns each into a chart point with time on the x axis. It sorts the points by time, hands
 * one styled data set to the inherited chart, and then applies the current skin to the chart.
 */
package es.fenravel.ui.measurement.thermometer;

import android.os.Bundle;
import android.view.View;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.EntryXComparator;

import es.fenravel.R;
import es.fenravel.entities.Pair;
import es.fenravel.skins.AppSkins;
import es.fenravel.ui.measurement.graph.GraphFragment;
import es.fenravel.ui.measurement.graph.HistoryGraphFragment;
import es.fenravel.utils.TextManager;
import es.fenravel.utils.UiUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChildTempGraphFragment extends GraphFragment
{
    public static ChildTempGraphFragment newInstance()
    {
        return new ChildTempGraphFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // The parent must be a HistoryGraphFragment, or this cast throws; each pair holds the
        // temperature first and the measurement time in milliseconds second.
        ArrayList<Pair<Double, Long>> pairs = (ArrayList) ((HistoryGraphFragment)getParentFragment()).getItems();

        drawGraph(pairs);

        AppSkins.getInstance().apply(getGraph());
    }

    private void drawGraph(ArrayList<Pair<Double, Long>> pairs)
    {
        // The text lookup and the dp conversion below both need a context, so without one nothing
        // is drawn.
        if (getContext() == null)
        {
            return;
        }

        String dcTemperature = TextManager.getTextByRes(getContext(), R.string.temperature_chart_chart_temperature);

        int length = pairs.size();

        if (length > 0)
        {
            List<Entry> temperatureEntries = new ArrayList<>(length);

            for (int i = 0; i < length; i++)
            {
                // The measurement time becomes x and the temperature becomes y.
                temperatureEntries.add(new Entry(pairs.get(i).second, pairs.get(i).first.floatValue()));
            }

            List<ILineDataSet> dataSets = new ArrayList<>();

            // The points are sorted by x here because a line chart expects ascending x, so the
            // parent's order is never relied on.
            Collections.sort(temperatureEntries, new EntryXComparator());

            // Passes the localized label, a line width of 1dp converted to pixels, the default
            // accent colour and a drawable resource.
            dataSets.add(buildDataSet(temperatureEntries, dcTemperature, UiUtil.dpToPx(getContext(), 1), AppSkins.DEFAULT_ACCENT_COLOR, getResources().getDrawable(R.drawable.background_gradient_history_1)));

            getGraph().setData(new LineData(dataSets));
        }
        else
        {
            // An empty list clears any earlier data, so no stale line stays on screen.
            getGraph().clear();
        }
    }
}
