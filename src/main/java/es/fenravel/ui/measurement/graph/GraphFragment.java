/*
 * Abstract base for history charts. It inflates a layout holding a LineChart, then configures the
 * borders, axes, legend, a custom left-axis renderer and date labels on the x-axis. It also gives
 * subclasses a helper that builds styled data sets. X values are read as epoch milliseconds. The
 * label formatter reads chartInterval every time labels are drawn, so changing the period only
 * needs the field updated and the chart redrawn.
 */
package es.fenravel.ui.measurement.graph;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;

import es.fenravel.R;
import es.fenravel.enums.HistoryInterval;
import es.fenravel.ui.base.fragment.BaseFragment;
import es.fenravel.utils.GraphYAxisRenderer;
import es.fenravel.utils.TextManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public abstract class GraphFragment extends BaseFragment {
	private LineChart mGraph;
	/**
	 * Read by chartValueFormatter whenever the x-axis labels are formatted.
	 */
	private HistoryInterval chartInterval = HistoryInterval.getDefault();
	private SimpleDateFormat xAxisMonthlyFormat;
	private SimpleDateFormat xAxisWeeklyFormat;
	/**
	 * Casts the value to milliseconds and formats it as a date. The Monthly interval uses the
	 * month pattern; every other interval uses the period-date pattern. If the chosen format is
	 * still null, the library's default text is used.
	 */
	private ValueFormatter chartValueFormatter = new ValueFormatter() {
		@Override
		public String getFormattedValue(float value) {
			switch (chartInterval) {
				case Monthly:
					if (xAxisMonthlyFormat != null) {
						return xAxisMonthlyFormat.format(new Date((long) value));
					}
					// Without this break, Monthly with no month format would fall into the weekly
					// branch instead of the default.
					break;

				default:
					if (xAxisWeeklyFormat != null) {
						return xAxisWeeklyFormat.format(new Date((long) value));
					}
			}
			return super.getFormattedValue(value);
		}
	};

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_history_graph, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mGraph = (LineChart) view.findViewById(R.id.graph);
		setupGraph();
	}

	private void setupGraph() {
		// getGraph returns the chart found in onViewCreated, so this must run after that lookup.
		LineChart mChart = getGraph();

		mChart.setDrawBorders(false);
		Description desc = new Description();
		// An empty text keeps the chart from drawing a description label.
		desc.setText("");
		mChart.setDescription(desc);
		mChart.getAxisRight().setEnabled(false);
		mChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
		mChart.getAxisLeft().setTextColor(Color.parseColor("#8e8ea6"));
		mChart.getAxisLeft().setTextSize(18.0f);
		// Replaces the left-axis renderer with one built from the chart's own viewport, left axis
		// and left transformer, so it draws in the same coordinates.
		mChart.setRendererLeftYAxis(new GraphYAxisRenderer(
				mChart.getViewPortHandler(), mChart.getAxisLeft(), mChart.getTransformer(YAxis.AxisDependency.LEFT)));

		mChart.enableScroll();

		Locale mFormatLocale = TextManager.getTextManager().getDefaultFormatLocale();
		// The formats exist only after this point; labels formatted earlier fall back to the
		// default text.
		xAxisWeeklyFormat = new SimpleDateFormat(getContent(R.string.chart_period_date_format), mFormatLocale);
		xAxisMonthlyFormat = new SimpleDateFormat(getContent(R.string.chart_period_month_format), mFormatLocale);
		mChart.getXAxis().setValueFormatter(chartValueFormatter);

		Legend l = mChart.getLegend();
		l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
		l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
		l.setFormSize(20.0f);
		l.setTextSize(18.0f);
	}

	public LineChart getGraph() {
		return mGraph;
	}

	/**
	 * Needs the view to exist, because getGraph is null before onViewCreated.
	 */
	public void applyFormatPeriod(HistoryInterval interval) {
		this.chartInterval = interval;
		getGraph().invalidate();
	}

	protected
	@NonNull
	LineDataSet buildDataSet(List<Entry> dataList, String label, float lineWidth, int lineColor, Drawable drawable) {
		// The label must be non-null and is shown upper-cased. Lines are smoothed horizontally,
		// circles take the line colour without a hole, and the area below is filled with the
		// drawable.
		LineDataSet dataSet = new LineDataSet(dataList, label.toUpperCase());
		dataSet.setLineWidth(lineWidth);
		dataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
		dataSet.setColor(lineColor);
		dataSet.setCircleColor(lineColor);
		dataSet.setDrawCircleHole(false);
		dataSet.setDrawFilled(true);
		dataSet.setFillDrawable(drawable);

		return dataSet;
	}

}
