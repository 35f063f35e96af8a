/*
 * Shows one day's temperature readings for a child, limited to the hour window chosen by the host
 * activity. The list is fetched from MeasurementApi for childId and time; on success draw rebuilds
 * a single section, and notifyCompareSettingsChanged fills it by asking the activity for its
 * window when the activity implements IComparisonFilter. The host calls
 * notifyCompareSettingsChanged again when the window changes. Items are sorted newest first and
 * kept when their time falls inside the window.
 */
package es.fenravel.ui.measurement.thermometer;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import es.fenravel.FenraVelApplication;
import es.fenravel.entities.Pair;
import es.fenravel.entities.measurements.ChildTemperature;
import es.fenravel.interfaces.IComparisonFilter;
import es.fenravel.network.ServerCallback;
import es.fenravel.network.api.MeasurementApi;
import es.fenravel.ui.base.fragment.RecyclerViewFragment;
import es.fenravel.utils.Utils;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ChildTempDateComparisonFragment extends RecyclerViewFragment {

    /**
     * Full day of readings from the last successful load; filtering always starts again from this
     * list.
     */
    private ArrayList<ChildTemperature> temperatures = new ArrayList<>();
    private ChildTempHistoryCompareSection childTempHistorySection;
    /**
     * Shared by getComparisonLimits, which restores its time before returning.
     */
    private Calendar calendar = Calendar.getInstance();
    private SectionedRecyclerViewAdapter adapter = new SectionedRecyclerViewAdapter();

    private static final String ARG_CHILD_ID = "child_id";
    private static final String ARG_TIME = "time";

    private int childId;
    private long time;

    /**
     * The values go both into fields and into the arguments bundle, so they can be read back in
     * onViewCreated if the fragment is created again from its arguments.
     */
    public static ChildTempDateComparisonFragment build(long time, int childId) {
        ChildTempDateComparisonFragment fragment = new ChildTempDateComparisonFragment();
        fragment.setTime(time);
        fragment.setChildId(childId);
        Bundle args = new Bundle();
        args.putInt(ARG_CHILD_ID, childId);
        args.putLong(ARG_TIME, time);
        fragment.setArguments(args);
        return fragment;
    }

    private void setTime(long time) {
        this.time = time;
    }

    private void setChildId(int childId) {
        this.childId = childId;
    }

    /**
     * Does nothing unless the host activity implements IComparisonFilter, which leaves the section
     * empty.
     */
    public void notifyCompareSettingsChanged() {
        FragmentActivity activity = getActivity();

        if (activity instanceof IComparisonFilter) {
            applyFilteredData(((IComparisonFilter) activity).getComparisonLimits());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The pair holds an hour window (first) and a title suffix (second); with no section, which
     * happens before data loads or when the day is empty, the call is ignored.
     */
    private void applyFilteredData(Pair<Pair<Integer, Integer>, String> filterData) {
        if (childTempHistorySection != null) {
            childTempHistorySection.setTitleEndPart(filterData.second);

            List<ChildTemperature> checkedMeasures = new ArrayList<>(temperatures);
            if (checkedMeasures.size() > 0) {
                Collections.sort(checkedMeasures, comparator);
            }
            ArrayList<ChildTemperature> filteredItems = new ArrayList<>();
            // Both bounds are inclusive; for a time of 14:37 on some day with hours 8 and 20 the
            // window runs from 08:00:00.000 to 20:00:00.000 of that same day.
            Pair<Long, Long> limits = getComparisonLimits(filterData.first.first, filterData.first.second);

            for (ChildTemperature tempMeasure : checkedMeasures) {
                if (tempMeasure.getMeasureTimeInMilliseconds() >= limits.first && tempMeasure.getMeasureTimeInMilliseconds() <= limits.second) {
                    filteredItems.add(tempMeasure);
                }
            }
            childTempHistorySection.setData(filteredItems);
        }
    }

    /**
     * Each bound starts again from this.time, so only the hour changes and minutes, seconds and
     * milliseconds are zeroed; the finally block puts the calendar back to this.time.
     */
    public Pair<Long, Long> getComparisonLimits(int startHour, int finishHour) {
        Calendar calendar = this.calendar;
        calendar.setTimeInMillis(this.time);
        final long prevTime = calendar.getTimeInMillis();
        try {
            calendar.set(Calendar.HOUR_OF_DAY, startHour);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            final long startTime = calendar.getTimeInMillis();

            calendar.setTimeInMillis(prevTime);
            calendar.set(Calendar.HOUR_OF_DAY, finishHour);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            final long endTime = calendar.getTimeInMillis();

            return new Pair<>(startTime, endTime);
        } finally {
            calendar.setTimeInMillis(prevTime);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getRecyclerView().setLayoutManager(new LinearLayoutManager(getActivity()));
        getRecyclerView().setHasFixedSize(true);
        getRecyclerView().setAdapter(adapter);
        Bundle args = getArguments();
        if (args != null) {
            // A time already set by build is kept; the bundle value is used only when the field is
            // still unset (zero or less).
            childId = args.getInt(ARG_CHILD_ID, childId);
            if (time <= 0) {
                time = args.getLong(ARG_TIME, time);
            }
        }
        loadTemperature();
    }

    /**
     * An unset time falls back to the current moment and is kept, so later windows use the same
     * day.
     */
    private long getTime() {
        if (time <= 0) {
            time = Calendar.getInstance().getTimeInMillis();
        }
        return time;
    }

    private void loadTemperature() {
        MeasurementApi measurementApi = new MeasurementApi();
        measurementApi.getChildTempMeasurements(childId, getTime(), this.serverCallback);
    }

    private ServerCallback<List<ChildTemperature>> serverCallback = new ServerCallback<List<ChildTemperature>>() {
        @Override
        public void onSuccess(List<ChildTemperature> result) {
            FragmentActivity activity = getActivity();
            // Results that arrive after the activity has gone are dropped.
            if (Utils.isAliveActivity(activity)) {
                temperatures.clear();
                temperatures.addAll(result);
                draw(activity);
            }
        }

        @Override
        public void onError(String error, int code) {
            FenraVelApplication.showToast(error);
        }
    };

    /**
     * The section is first created empty and then filled through notifyCompareSettingsChanged; an
     * empty result leaves the adapter with no sections.
     */
    private void draw(Context context) {
        childTempHistorySection = null;
        adapter.removeAllSections();

        if (temperatures != null && !temperatures.isEmpty()) {
            childTempHistorySection = new ChildTempHistoryCompareSection(context, new ArrayList<ChildTemperature>());
            adapter.addSection(childTempHistorySection);
            notifyCompareSettingsChanged();
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Orders readings by measurement time, newest first.
     */
    private Comparator<ChildTemperature> comparator = new Comparator<ChildTemperature>() {
        @Override
        public int compare(ChildTemperature o1, ChildTemperature o2) {
            return (int) (o2.getMeasurementTime() - o1.getMeasurementTime());
        }
    };

}
