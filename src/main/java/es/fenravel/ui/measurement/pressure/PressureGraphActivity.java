/*
 * Shows blood-pressure history as swipeable graphs: one page for the month up to the given date,
 * or pages for up to three weeks that have measurements. onCreate reads the date and period flag
 * from the intent. loadMeasurements merges arm and wrist readings from both database helpers,
 * groups them into pages and hands a pager adapter to the view pager through post. The dates list
 * holds one start/end range per page in page order, and the share item reads the current page's
 * range from it. GraphAdapter builds one GraphView per page, and its two subclasses supply each
 * page's readings and x-axis setup.
 */
package es.fenravel.ui.measurement.pressure;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.graphview.GraphView;
import com.graphview.GridLabelRenderer;
import com.graphview.LabelFormatter;
import com.graphview.Viewport;
import com.graphview.series.DataPoint;
import com.graphview.series.LineGraphSeries;
import com.graphview.series.PointGraphSeries;

import es.fenravel.R;
import es.fenravel.db.ArmPressureDbHelper;
import es.fenravel.db.WristPressureDbHelper;
import es.fenravel.entities.Pair;
import es.fenravel.interfaces.measure.IPressureModel;
import es.fenravel.skins.AppSkins;
import es.fenravel.ui.base.activity.ToolbarActivity;
import es.fenravel.ui.measurement.share.ShareEmailActivity;
import es.fenravel.ui.views.LocalizedTextView;
import es.fenravel.ui.views.SwipeViewPager;
import es.fenravel.utils.CCalendar;
import es.fenravel.utils.TextManager;
import es.fenravel.utils.Throws;
import es.fenravel.utils.UiUtil;
import es.fenravel.utils.UserSessionInfo;
import es.fenravel.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class PressureGraphActivity extends ToolbarActivity {

    private SwipeViewPager pager;
    private TabLayout tabs;
    /**
     * Reference time in milliseconds from the DATE extra; it ends the loaded range and anchors the
     * month or the first week examined.
     */
    private long date;
    /**
     * True shows a single monthly page, false the weekly pages; the period menu item flips it by
     * relaunching the activity.
     */
    private boolean monthly;
    /**
     * Start/end ranges, one per pager page and kept in page order, so a pager position indexes
     * straight into this list when sharing.
     */
    private final List<Pair<Long, Long>> dates = new ArrayList<>();

    /**
     * Launches the graph screen for the period ending at date; onCreate checks for DATE, while a
     * missing MONTHLY extra falls back to the monthly view.
     */
    public static void start(Context ctx, long date, final boolean monthly) {
        ctx.startActivity(new Intent(ctx, PressureGraphActivity.class)
                .putExtra("DATE", date)
                .putExtra("MONTHLY", monthly));
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        Throws.requiredKeys(intent, "DATE");
        date = intent.getLongExtra("DATE", 0);
        monthly = intent.getBooleanExtra("MONTHLY", true);

        setContentView(R.layout.pressure_graph_activity);
        Utils.setTitle(this, monthly ? R.string.history_temp_monthly : R.string.history_temp_weekly);

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        tabs = findViewById(R.id.tabs);
        pager = findViewById(R.id.pager);
        // The tabs take their titles from the adapter's getPageTitle once loadMeasurements sets
        // that adapter on the pager.
        tabs.setupWithViewPager(pager);

        // Called on the UI thread here, so both database queries finish before the legend icons
        // are drawn; the adapter itself is only applied later through pager.post.
        loadMeasurements();

        // Each legend icon is a 24dp square bitmap with its shape drawn around the centre (w, h),
        // in the same colour and shape as the matching point series: rhombs for systolic and
        // diastolic, a rectangle for pulse.
        final int ICON_W = Utils.dpToPx(24);
        final int ICON_H = Utils.dpToPx(24);
        final int w = ICON_W / 2;
        final int h = ICON_H / 2;
        final PointGraphSeries.Styles styles = new PointGraphSeries.Styles();

        final Resources resources = getResources();
        Bitmap iconBitmap;
        Canvas canvas;
        BitmapDrawable iconDrawable;
        // One Paint is reused and only its colour changes, while each icon gets its own bitmap and
        // canvas so the three drawables keep separate pixels.
        Paint paint = new Paint();
        paint.setColor(ContextCompat.getColor(this, R.color.graph_pressure_systolic));
        iconBitmap = Bitmap.createBitmap(ICON_W, ICON_H, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(iconBitmap);
        PointGraphSeries.drawRhomb(canvas, paint, styles, w, h);
        iconDrawable = new BitmapDrawable(resources, iconBitmap);
        ((LocalizedTextView) findViewById(R.id.systolic)).setCompoundDrawablesWithIntrinsicBounds(iconDrawable, null, null, null);

        paint.setColor(ContextCompat.getColor(this, R.color.graph_pressure_diastolic));
        iconBitmap = Bitmap.createBitmap(ICON_W, ICON_H, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(iconBitmap);
        PointGraphSeries.drawRhomb(canvas, paint, styles, w, h);
        iconDrawable = new BitmapDrawable(resources, iconBitmap);
        ((LocalizedTextView) findViewById(R.id.diastolic)).setCompoundDrawablesWithIntrinsicBounds(iconDrawable, null, null, null);

        paint.setColor(ContextCompat.getColor(this, R.color.graph_pressure_pulse));
        iconBitmap = Bitmap.createBitmap(ICON_W, ICON_H, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(iconBitmap);
        PointGraphSeries.drawRectangle(canvas, paint, styles, w, h);
        iconDrawable = new BitmapDrawable(resources, iconBitmap);
        ((LocalizedTextView) findViewById(R.id.pulse)).setCompoundDrawablesWithIntrinsicBounds(iconDrawable, null, null, null);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        final MenuInflater inflater = getMenuInflater();
        // Both menu resources go into the same options menu, which supplies the share and period
        // items handled below.
        inflater.inflate(R.menu.menu_share, menu);
        inflater.inflate(R.menu.menu_period, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int itemId = item.getItemId();
        if (itemId == R.id.period) {
            // Switching period relaunches this activity with the same date and the flag flipped,
            // then finishes this instance so only one graph screen stays on the back stack.
            start(this, date, !monthly);
            finish();
        } else if (itemId == R.id.share) {
            final int current = pager.getCurrentItem();
            // The bounds check skips sharing when no page range exists, for example before the
            // posted adapter is set or when the weekly view found no measurements and dates is
            // empty.
            if (current >= 0 && current < dates.size()) {
                final Pair<Long, Long> range = dates.get(current);
                // The current page's start and end times are the range handed to the share screen.
                ShareEmailActivity.start(this, 1, range.first, range.second);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void applySkin(final String skinID) {
        // tabs is null until onCreate finds it, so a skin applied before that point is skipped.
        if (tabs != null) {
            tabs.setSelectedTabIndicatorColor(AppSkins.getInstance().getSkinAccentColor(skinID));
        }
    }

    @Override
    protected View[] getSkinViews() {
        return new View[]{tabs};
    }

    private void loadMeasurementsAsync() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadMeasurements();
            }
        }).start();
    }

    /**
     * Builds the page data for the current period and installs a fresh adapter. It appends to the
     * dates field instead of clearing it, so ranges match pages only when it runs once per
     * activity.
     */
    private void loadMeasurements() {
        final List<IPressureModel> pressureList = new ArrayList<>();
        final int userId = UserSessionInfo.getId();
        // Calendar cursor that starts at date; the weekly branch moves it back one week per loop
        // pass.
        final CCalendar cal = new CCalendar(date);

        if (monthly) {
            // The monthly range runs from the start of date's month up to date itself, not to the
            // end of the month.
            final long start = cal.getStartOfMonth();
            pressureList.addAll(new ArmPressureDbHelper().getMeasures(userId, start, date));
            pressureList.addAll(new WristPressureDbHelper().getMeasures(userId, start, date));

            // The arm and wrist results are appended one after the other, so the merged list is
            // sorted by time to interleave them. The adapter relies on this order for the first
            // and last day and for the one-per-day line.
            Collections.sort(pressureList, new Comparator<IPressureModel>() {
                @Override
                public int compare(IPressureModel o1, IPressureModel o2) {
                    return Long.compare(o1.getMeasurementTime(), o2.getMeasurementTime());
                }
            });

            // A single range for the single monthly page.
            dates.add(new Pair<>(start, date));

            final PagerAdapter adapter = new MonthlyAdapter(pressureList);
            // Posting makes setAdapter run on the pager's UI thread even when this method runs on
            // another thread, as loadMeasurementsAsync does.
            pager.post(new Runnable() {
                @Override
                public void run() {
                    pager.setAdapter(adapter);
                }
            });
        } else {
            final List<List<IPressureModel>> weeksList = new ArrayList<>();
            final List<String> weeksTitleList = new ArrayList<>();
            // The weekly view reads every measurement from time 0 up to date and then picks weeks
            // out of that list.
            pressureList.addAll(new ArmPressureDbHelper().getMeasures(userId, 0, date));
            pressureList.addAll(new WristPressureDbHelper().getMeasures(userId, 0, date));

            // up to the last 3 weeks that have measurements
            while (weeksList.size() < 3 && !pressureList.isEmpty()) {
                // Each pass covers the week containing the cursor. Empty weeks are skipped rather
                // than shown, and the loop stops after three filled weeks or once every reading is
                // assigned. All readings lie at or before date, so stepping back eventually
                // reaches each one. Example: readings in weeks W, W-2 and W-5 produce pages for
                // exactly those three weeks.
                final long start = cal.getStartOfWeek();
                final long end = cal.getEndOfWeek();
                final List<IPressureModel> weekList = new ArrayList<>();
                for (IPressureModel measurement : pressureList) {
                    // This local shadows the date field; it holds the reading's own time and is
                    // tested inclusively against both week bounds.
                    final long date = measurement.getMeasureTimeInMilliseconds();
                    if (start <= date && date <= end) {
                        weekList.add(measurement);
                    }
                }
                if (!weekList.isEmpty()) {
                    // Removing the assigned readings shrinks the list, which is what lets the loop
                    // end once none remain.
                    pressureList.removeAll(weekList);
                    Collections.sort(weekList, new Comparator<IPressureModel>() {
                        @Override
                        public int compare(IPressureModel o1, IPressureModel o2) {
                            return Long.compare(o1.getMeasurementTime(), o2.getMeasurementTime());
                        }
                    });
                    weeksList.add(weekList);
                    // The title shows the start day number, a dash, then the end day with the
                    // month name, formatted in the app locale.
                    weeksTitleList.add(TextManager.dateFormat("dd").format(new Date(start)) + "-" + TextManager.dateFormat("dd MMMM").format(new Date(end)));
                    dates.add(new Pair<>(start, end));
                }
                cal.add(Calendar.WEEK_OF_YEAR, -1);
            }
            // The loop collected the newest week first. Reversing all three lists together puts
            // the oldest week first while keeping pages, titles and share ranges at matching
            // indices.
            Collections.reverse(weeksList);
            Collections.reverse(weeksTitleList);
            Collections.reverse(dates);
            final GraphAdapter adapter = new WeeklyAdapter(weeksList, weeksTitleList.toArray(new String[0]));
            // Index of the newest week, which is shown first. As the offscreen limit it also keeps
            // every other week's page alive. With no measurements this is -1.
            final int last = weeksTitleList.size() - 1;
            pager.post(new Runnable() {
                @Override
                public void run() {
                    pager.setAdapter(adapter);
                    pager.setOffscreenPageLimit(last);
                    pager.setCurrentItem(last);
                }
            });
        }
    }

    /**
     * One page for the whole month. Its only title is the month name of the earliest reading, and
     * it stays null when there are no readings.
     */
    private static class MonthlyAdapter extends GraphAdapter {

        private final List<IPressureModel> pressureModels;
        /**
         * Days of month of the earliest and latest reading, used only to pick how many x labels to
         * show.
         */
        private final int firstDay;
        private final int lastDay;

        private MonthlyAdapter(List<IPressureModel> pressureModels) {
            super(new String[1]);
            this.pressureModels = pressureModels;
            final int size = pressureModels.size();
            if (size > 0) {
                final Calendar cal = Calendar.getInstance();
                final long start = pressureModels.get(0).getMeasureTimeInMilliseconds();
                cal.setTimeInMillis(start);
                firstDay = cal.get(Calendar.DAY_OF_MONTH);
                final long end = pressureModels.get(size - 1).getMeasureTimeInMilliseconds();
                cal.setTimeInMillis(end);
                lastDay = cal.get(Calendar.DAY_OF_MONTH);
                titles[0] = new SimpleDateFormat("MMMM", TextManager.getLocale()).format(new Date(start));
            } else {
                // Without readings, the label count spans day 1 through today's day of month.
                firstDay = 1;
                lastDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            }
        }

        @Override
        protected List<IPressureModel> getPressureModels(final int position) {
            return pressureModels;
        }

        @Override
        protected void initRenderer(final GridLabelRenderer renderer, final int position) {
            // One label per day covered, capped at 7. Days 3 to 20 give 18, so 7 labels are used;
            // days 5 to 8 give 4 labels.
            final int numLabels = lastDay - firstDay + 1;
            renderer.setNumHorizontalLabels(numLabels >= 7 ? 7 : numLabels);
        }

        @Override
        protected void initViewport(final Viewport viewport, final int position) {
            viewport.setScrollable(true); // enables horizontal scrolling
            viewport.setScalable(true); // enables horizontal zooming and scrolling
        }

    }

    /**
     * One page per week. Each list is already sorted by time and is titled by the entry of titles
     * at the same index.
     */
    private static class WeeklyAdapter extends GraphAdapter {

        private final List<List<IPressureModel>> pressureModels;

        private WeeklyAdapter(List<List<IPressureModel>> pressureModels, String[] titles) {
            super(titles);
            this.pressureModels = pressureModels;
        }

        @Override
        protected List<IPressureModel> getPressureModels(final int position) {
            return pressureModels.get(position);
        }

        @Override
        protected void initRenderer(final GridLabelRenderer renderer, final int position) {
            // Seven labels, one per day of the week that initViewport fixes on the x axis.
            renderer.setNumHorizontalLabels(7);
        }

        @Override
        protected void initViewport(final Viewport viewport, final int position) {
            // The x axis is pinned to the whole week of the page's first reading, so a week with a
            // single reading still spans seven days. An empty list leaves the bounds unset.
            viewport.setXAxisBoundsManual(true);

            final List<IPressureModel> pressureModels = this.pressureModels.get(position);
            if (pressureModels.size() > 0) {
                final CCalendar cal = new CCalendar(pressureModels.get(0).getMeasureTimeInMilliseconds());
                viewport.setMinX(cal.getStartOfWeek());
                viewport.setMaxX(cal.getEndOfWeek());
            }
        }

    }

    /**
     * Base pager adapter with one page per title. Each page is a GraphView built from
     * getPressureModels(position) and then finished by the subclass's viewport and renderer hooks.
     */
    private static abstract class GraphAdapter extends PagerAdapter {

        protected final String[] titles;

        protected GraphAdapter(String[] titles) {
            this.titles = titles;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the GraphView itself as the page key, so identity comparison
            // matches a view to its page.
            return view == o;
        }

        @Override
        public CharSequence getPageTitle(final int position) {
            return titles[position];
        }

        /**
         * For every reading it plots systolic, diastolic and pulse as points on the second scale.
         * It also draws line series on the main scale that join only the last reading of each day.
         * The models are expected to be sorted by time.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final Context context = container.getContext();
            final GraphView graphView = new GraphView(context);

            final List<IPressureModel> pressureModels = getPressureModels(position);
            final int size = pressureModels.size();
            final DataPoint[] dataPointSystolic = new DataPoint[size];
            final DataPoint[] dataPointDiastolic = new DataPoint[size];
            final DataPoint[] dataPointPressure = new DataPoint[size];

            // line series keep only the last measurement of each day
            final ArrayList<DataPoint> dataPointSystolicConnect = new ArrayList<>();
            final ArrayList<DataPoint> dataPointDiastolicConnect = new ArrayList<>();
            final ArrayList<DataPoint> dataPointPressureConnect = new ArrayList<>();

            // A single y range covers all three values: it runs from the lowest to the highest of
            // systolic, diastolic and pulse together.
            int maxValue = Integer.MIN_VALUE;
            int minValue = Integer.MAX_VALUE;
            for (int i = 0; i < size; i++) {
                final IPressureModel pressureModel = pressureModels.get(i);
                final long date = pressureModel.getMeasureTimeInMilliseconds();

                final int systolic = pressureModel.getSystolic();
                if (minValue > systolic) {
                    minValue = systolic;
                }
                if (maxValue < systolic) {
                    maxValue = systolic;
                }

                final int diastolic = pressureModel.getDiastolic();
                if (minValue > diastolic) {
                    minValue = diastolic;
                }
                if (maxValue < diastolic) {
                    maxValue = diastolic;
                }

                final int pulse = pressureModel.getBpm();
                if (minValue > pulse) {
                    minValue = pulse;
                }
                if (maxValue < pulse) {
                    maxValue = pulse;
                }

                dataPointSystolic[i] = new DataPoint(date, systolic);
                dataPointDiastolic[i] = new DataPoint(date, diastolic);
                dataPointPressure[i] = new DataPoint(date, pulse);

                dataPointSystolicConnect.add(dataPointSystolic[i]);
                dataPointDiastolicConnect.add(dataPointDiastolic[i]);
                dataPointPressureConnect.add(dataPointPressure[i]);

                // After appending point i, the last two connect entries are compared. If they
                // share a day of month, the earlier one is dropped, so each day keeps only its
                // latest reading. Example: readings at 08:00 and 20:00 on day 5 and one on day 6
                // leave the 20:00 and day-6 points. Only the day number is compared, not the
                // month.
                int connectSize = dataPointSystolicConnect.size();
                if (connectSize > 1) {
                    // connectSize becomes the index of the newest entry, and next the index of the
                    // entry just before it.
                    final int next = --connectSize - 1;
                    final Calendar cal = Calendar.getInstance();
                    cal.setTimeInMillis((long) dataPointSystolicConnect.get(connectSize).getX());
                    final int nextDay = cal.get(Calendar.DAY_OF_MONTH);
                    cal.setTimeInMillis((long) dataPointSystolicConnect.get(next).getX());
                    final int currentDay = cal.get(Calendar.DAY_OF_MONTH);
                    if (nextDay == currentDay) {
                        // The same index is removed from all three lists because they are appended
                        // in step and always have the same length.
                        dataPointSystolicConnect.remove(next);
                        dataPointDiastolicConnect.remove(next);
                        dataPointPressureConnect.remove(next);
                    }
                }
            }

            // All three connect lists share this size, so it serves every toArray call below.
            final int connectSize = dataPointSystolicConnect.size();

            int color;

            color = ContextCompat.getColor(context, R.color.graph_pressure_systolic);
            graphView.addSeries(createLineSeries(dataPointSystolicConnect.toArray(new DataPoint[connectSize]), color, "Systolic"));

            // Every reading appears here as a rhomb point, including readings dropped from the
            // daily line.
            graphView.addSeriesToSecondScale(createSeries(dataPointSystolic, color, PointGraphSeries.PointType.Rhomb));

            //diastolic:
            color = ContextCompat.getColor(context, R.color.graph_pressure_diastolic);
            graphView.addSeries(createLineSeries(dataPointDiastolicConnect.toArray(new DataPoint[connectSize]), color, "Diastolic"));
            graphView.addSeriesToSecondScale(createSeries(dataPointDiastolic, color, PointGraphSeries.PointType.Rhomb));

            //pulse:
            color = ContextCompat.getColor(context, R.color.graph_pressure_pulse);
            graphView.addSeries(createLineSeries(dataPointPressureConnect.toArray(new DataPoint[connectSize]), color, "Pressure"));
            graphView.addSeriesToSecondScale(createSeries(dataPointPressure, color, PointGraphSeries.PointType.Rectangle));

            final Viewport viewport = graphView.getViewport();
            viewport.setYAxisBoundsManual(true);
            // With no data the extremes still hold their sentinel values. Resetting them to 0
            // gives a y range of 0 to 40.
            if (size == 0) {
                minValue = 0;
                maxValue = 0;
            }
            final int minY;
            // The lower bound is the multiple of 20 at or below the minimum, less 20: a minimum of
            // 65 gives 60 - 20 = 40. A minimum under 20 starts the axis at 0.
            if (minValue >= 20) {
                minY = minValue / 20 * 20 - 20;
            } else {
                minY = 0;
            }
            viewport.setMinY(minY);
            // The upper bound is the smallest multiple of 20 at or above the maximum, plus 20. A
            // maximum of 140 gives 20 * (6 + 2) = 160, and 145 gives 20 * (7 + 2) = 180.
            final int maxY = 20 * ((maxValue - 1) / 20 + 2);
            viewport.setMaxY(maxY);

            // The subclass hook runs after the y bounds are set, so it only has to add x-axis
            // settings.
            initViewport(viewport, position);

            final GridLabelRenderer renderer = graphView.getGridLabelRenderer();
            renderer.setGridType(GridLabelRenderer.GridType.Horizontal);
            renderer.setGridStyle(GridLabelRenderer.GridStyle.Dash);
            renderer.setGridColor(0xFFAAAAAA);
            renderer.getPadding().right = 0;
            renderer.setHumanRounding(false);
            // Both bounds are multiples of 20, so this places one horizontal label every 20 units:
            // 40 to 160 gives 7 labels. Human rounding is off so the labels stay on those exact
            // steps.
            renderer.setNumVerticalLabels((maxY - minY) / 20 + 1);
            // This runs after the vertical label count, so the subclass only sets the horizontal
            // count.
            initRenderer(renderer, position);
            renderer.setTextSize(UiUtil.dpToPx(context, 10));
            renderer.setLabelFormatter(new LabelFormatter() {
                // In SimpleDateFormat two single quotes give a literal quote, so x labels read
                // month abbreviation, a quote, then the day. Y labels are truncated to whole
                // numbers.
                private final SimpleDateFormat format = new SimpleDateFormat("MMM''dd", TextManager.getLocale());

                @Override
                public String formatLabel(double value, boolean isXAxis) {
                    return isXAxis ? format.format(new Date((long) value)) : String.valueOf((int) value);
                }
            });

            // The page must be added to the container here and is removed again in destroyItem.
            container.addView(graphView);
            return graphView;
        }

        @Override
        public void destroyItem(final ViewGroup container, final int position, final Object object) {
            container.removeView((View) object);
        }

        private static PointGraphSeries createSeries(final DataPoint[] dataPoint, final int color, final PointGraphSeries.PointType pointType) {
            final PointGraphSeries<DataPoint> series = new PointGraphSeries<>(dataPoint, pointType);
            series.setColor(color);
            series.setDrawDataPoints(true);
            return series;
        }

        private static LineGraphSeries createLineSeries(DataPoint[] dataPoint, final int color, final String title) {
            final LineGraphSeries<DataPoint> series = new LineGraphSeries<>(dataPoint);
            series.setColor(color);
            series.setTitle(title);
            return series;
        }

        protected abstract List<IPressureModel> getPressureModels(int position);

        protected abstract void initRenderer(GridLabelRenderer renderer, int position);

        protected abstract void initViewport(Viewport viewport, int position);
    }

}
