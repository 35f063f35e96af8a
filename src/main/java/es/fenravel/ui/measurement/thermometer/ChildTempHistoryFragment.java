/*
 * Shows one child's stored temperature readings as a list grouped into week or month sections.
 * updateHistory queries Realm for the child and the active user; draw copies the results, sorts
 * them newest first and cuts them into consecutive calendar periods, walking backwards in time.
 * Each non-empty period becomes one ChildTempHistorySection. While the fragment is resumed, a
 * new-temperature broadcast reloads and redraws the list, and a disconnect broadcast unregisters
 * both receivers for the rest of the fragment's life. The child id is also kept in the arguments,
 * so a recreated page can reload itself in onCreate.
 */
package es.fenravel.ui.measurement.thermometer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.util.Consumer;
import androidx.recyclerview.widget.LinearLayoutManager;

import es.fenravel.db.ChildTemperatureDbHelper;
import es.fenravel.db.RealmHelper;
import es.fenravel.entities.Pair;
import es.fenravel.entities.measurements.ChildTemperature;
import es.fenravel.enums.HistoryInterval;
import es.fenravel.ui.base.fragment.RecyclerViewFragment;
import es.fenravel.utils.Broadcaster;
import es.fenravel.utils.UserSessionInfo;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ChildTempHistoryFragment extends RecyclerViewFragment
{
    private static final String ARG_CHILD_ID = "child_id";

    private int childId;

    /**
     * Grouping period: only Weekly and Monthly produce sections in draw, and any other value
     * leaves the list empty.
     */
    private HistoryInterval interval = HistoryInterval.getDefault();

    /**
     * Live query result; it is null until the first updateHistory and is re-queried on every
     * update.
     */
    private RealmResults<ChildTemperature> temperatures;

    private BroadcastReceiver thermometerTemperatureReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent != null)
            {
                // Waits for the service's active id lookup before reloading, but the id itself is
                // not used, so each broadcast with a non-null intent reloads from the database.
                ChildThermometerService.getActiveId(context, new Consumer<String>()
                {
                    @Override
                    public void accept(String id)
                    {
                        updateHistory();
                        notifyContent();
                    }
                });
            }
        }
    };

    private BroadcastReceiver thermometerDisconnectedReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            notifyContentChanged();

            Broadcaster.unregisterReceiver(this);
            Broadcaster.unregisterReceiver(thermometerTemperatureReceiver);

            // Nulling this field records the disconnect: onResume and onPause both test it, so
            // after a disconnect neither receiver is registered again in this instance.
            thermometerDisconnectedReceiver = null;
        }
    };

    private SectionedRecyclerViewAdapter adapter = new SectionedRecyclerViewAdapter();
    private Comparator<ChildTemperature> comparator = new Comparator<ChildTemperature>()
    {
        @Override
        public int compare(ChildTemperature measure, ChildTemperature other)
        {
            // The reversed operands give descending order, newest reading first, which draw relies
            // on to start from the latest period.
            return (int)(other.getMeasurementTime() - measure.getMeasurementTime());
        }
    };

    public void setInterval(HistoryInterval interval)
    {
        this.interval = interval;
    }

    /**
     * Also stores the id in the arguments so it survives recreation, then queries right away; if
     * the view does not exist yet, drawing waits for onViewCreated.
     */
    public void setChildId(int childId)
    {
        this.childId = childId;
        Bundle args = new Bundle();
        args.putInt(ARG_CHILD_ID, childId);
        setArguments(args);
        updateHistory();
    }

    private void updateHistory()
    {
        ChildTemperatureDbHelper measurementDbHelper = new ChildTemperatureDbHelper();

        // Filters by both the child and the user who is active at this moment, so switching user
        // changes the result on the next update.
        temperatures = measurementDbHelper.get(RealmHelper.get().getRealm(), childId, UserSessionInfo.getActiveUserId());

        notifyContent();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // A page restored by the pager after recreation has only its arguments. It loads here,
        // before its view exists, so onViewCreated draws it once.
        if (temperatures == null && getArguments() != null)
        {
            childId = getArguments().getInt(ARG_CHILD_ID, childId);
            updateHistory();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        getRecyclerView().setLayoutManager(new LinearLayoutManager(getActivity()));
        getRecyclerView().setHasFixedSize(true);
        getRecyclerView().setAdapter(adapter);

        // Without a user profile the list stays empty until a later notifyContent.
        if (UserSessionInfo.getUserProfile() != null)
        {
            draw(view.getContext());
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        notifyContentChanged();

        // Registers only while no disconnect has been reported; onPause removes the receivers
        // under the same condition, so the calls stay paired.
        if (thermometerDisconnectedReceiver != null)
        {
            Broadcaster.registerReceiver(thermometerTemperatureReceiver, "TEMPERATURE_CHANGED");
            Broadcaster.registerReceiver(thermometerDisconnectedReceiver, "THERMOMETER_DISCONNECTED");
        }
    }

    @Override
    public void onPause()
    {
        if (thermometerDisconnectedReceiver != null)
        {
            Broadcaster.unregisterReceiver(thermometerTemperatureReceiver);
            Broadcaster.unregisterReceiver(thermometerDisconnectedReceiver);
        }

        super.onPause();
    }

    /**
     * Redraws only once the view exists; earlier calls do nothing, and onViewCreated draws
     * instead.
     */
    public void notifyContent()
    {
        if (getView() != null)
        {
            draw(getView().getContext());
        }
    }

    private ArrayList<ChildTemperature> getSortedMeasures()
    {
        ArrayList<ChildTemperature> sortedMeasures;

        if (temperatures == null || temperatures.isEmpty())
        {
            sortedMeasures = new ArrayList<>();
        }
        else
        {
            // Copies the results into a plain list, so sorting it and removing grouped readings
            // never touch the Realm results.
            sortedMeasures = new ArrayList<>(this.temperatures);

            if (sortedMeasures.size() > 0)
            {
                Collections.sort(sortedMeasures, comparator);
            }
        }

        return sortedMeasures;
    }

    private void draw(Context context)
    {
        // Clears the previous sections first, so a redraw does not stack duplicates.
        adapter.removeAllSections();

        List<ChildTemperature> sortedMeasures = getSortedMeasures();

        if (sortedMeasures.size() > 0)
        {
            // The calendar starts at the newest reading, so the first period is the one that
            // contains it.
            long currentMeasureTimeInMilliseconds = sortedMeasures.get(0).getMeasureTimeInMilliseconds();

            Calendar calendar = Calendar.getInstance();

            calendar.setTimeInMillis(currentMeasureTimeInMilliseconds);

            switch (interval)
            {
                case Weekly:

                    long firstDay;
                    long lastDay;

                    while (sortedMeasures.size() > 0)
                    {
                        calendar.set(Calendar.HOUR_OF_DAY, 23);
                        calendar.set(Calendar.MINUTE, 59);
                        calendar.set(Calendar.SECOND, 59);
                        // Moves to the last day of the current week at 23:59:59; the next lines
                        // then move to the first day at 00:00:00. For example, a Wednesday 10th in
                        // a Sunday-first week gives a window from Sunday 7th to Saturday 13th.
                        calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek() + 6);

                        lastDay = calendar.getTimeInMillis();

                        calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
                        calendar.set(Calendar.HOUR_OF_DAY, 0);
                        calendar.set(Calendar.MINUTE, 0);
                        calendar.set(Calendar.SECOND, 0);

                        firstDay = calendar.getTimeInMillis();

                        // Stepping back three days from the week's first midnight lands inside the
                        // previous week (Thursday 4th in that example), which becomes the next
                        // window.
                        calendar.add(Calendar.DAY_OF_YEAR, -3);

                        List<ChildTemperature> temperatureMeasures = new ArrayList<>();

                        for (ChildTemperature measure : sortedMeasures)
                        {
                            // Both window bounds are inclusive.
                            if (lastDay >= measure.getMeasureTimeInMilliseconds() && firstDay <= measure.getMeasureTimeInMilliseconds())
                            {
                                temperatureMeasures.add(measure);
                            }
                        }

                        // An empty week adds no section, but the loop keeps stepping back; grouped
                        // readings are removed, so the loop ends once the oldest one has been
                        // placed.
                        if (temperatureMeasures.size() > 0)
                        {
                            adapter.addSection(new ChildTempHistorySection(context, new ArrayList<>(temperatureMeasures), new Pair<>(firstDay, lastDay)));
                            sortedMeasures.removeAll(temperatureMeasures);
                        }
                    }

                    break;

                case Monthly:

                    while (sortedMeasures.size() > 0)
                    {
                        calendar.set(Calendar.HOUR_OF_DAY, 23);
                        calendar.set(Calendar.MINUTE, 59);
                        calendar.set(Calendar.SECOND, 59);
                        // Same pattern by month: getActualMaximum gives the last day at 23:59:59,
                        // so months of 28 to 31 days all fit, and the first day follows at
                        // midnight.
                        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));

                        lastDay = calendar.getTimeInMillis();

                        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
                        calendar.set(Calendar.HOUR_OF_DAY, 0);
                        calendar.set(Calendar.MINUTE, 0);
                        calendar.set(Calendar.SECOND, 0);

                        firstDay = calendar.getTimeInMillis();

                        // Subtracting a month from the first of a month gives the first of the
                        // previous month; for example, 1 March gives 1 February.
                        calendar.add(Calendar.MONTH, -1);

                        List<ChildTemperature> temperatureMeasures = new ArrayList<>();

                        for (ChildTemperature measure : sortedMeasures)
                        {
                            if (lastDay >= measure.getMeasureTimeInMilliseconds() && firstDay <= measure.getMeasureTimeInMilliseconds())
                            {
                                temperatureMeasures.add(measure);
                            }
                        }

                        if (temperatureMeasures.size() > 0)
                        {
                            adapter.addSection(new ChildTempHistorySection(context, new ArrayList<>(temperatureMeasures), new Pair<>(firstDay, lastDay)));
                            sortedMeasures.removeAll(temperatureMeasures);
                        }
                    }
                    break;
            }

        }

        // Called even when no section was added, so an emptied history also clears the rows on
        // screen.
        adapter.notifyDataSetChanged();
    }
}
