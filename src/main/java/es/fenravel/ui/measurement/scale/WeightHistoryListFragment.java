/*
 * Lists the signed-in user's scale measurements grouped into weekly or monthly sections, newest
 * first. onViewCreated loads every stored measurement for the user, sorts them newest first and
 * keeps them in scaleMeasures. draw then rebuilds all sections from that list for the current
 * interval. setInterval only stores the interval, so a change appears after the next draw, such as
 * the one notifyContent runs.
 */
package es.fenravel.ui.measurement.scale;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import es.fenravel.db.ScaleDbHelper;
import es.fenravel.entities.Pair;
import es.fenravel.entities.measurements.ScaleMeasure;
import es.fenravel.enums.HistoryInterval;
import es.fenravel.interfaces.IViewInterval;
import es.fenravel.interfaces.listener.Listener;
import es.fenravel.models.User;
import es.fenravel.ui.base.fragment.RecyclerViewFragment;
import es.fenravel.ui.measurement.share.ShareEmailActivity;
import es.fenravel.utils.CCalendar;
import es.fenravel.utils.UserSessionInfo;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class WeightHistoryListFragment extends RecyclerViewFragment implements IViewInterval {
    /**
     * Grouping period used by draw; only Weekly and Monthly produce sections, and any other value
     * leaves the list without sections.
     */
    private HistoryInterval interval = HistoryInterval.getDefault();

    private SectionedRecyclerViewAdapter adapter = new SectionedRecyclerViewAdapter();
    /**
     * Measurements sorted newest first; draw works on a copy, so this list keeps every measurement
     * across redraws.
     */
    private List<ScaleMeasure> scaleMeasures = new ArrayList<>();

    public static WeightHistoryListFragment newInstance() {
        return new WeightHistoryListFragment();
    }

    @Override
    public void setInterval(HistoryInterval interval) {
        this.interval = interval;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RecyclerView recyclerView = getRecyclerView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);

        User user = UserSessionInfo.getUserProfile();
        // With no signed-in user, or below with no stored measurements, the method returns before
        // the adapter is attached, so nothing is listed.
        if (user == null) return;

        scaleMeasures.clear();
        ScaleDbHelper scaleDbHelper = new ScaleDbHelper();
        RealmResults<ScaleMeasure> all = scaleDbHelper.getAll(user.getId());
        if (all.isEmpty()) return;

        scaleMeasures.addAll(all);

        // Sorting newest first makes the first element the latest measurement, which draw uses as
        // its starting period before stepping back in time.
        Collections.sort(scaleMeasures, new Comparator<ScaleMeasure>() {
            @Override
            public int compare(ScaleMeasure measure, ScaleMeasure t1) {
                return (int) (t1.getMeasurementTime() - measure.getMeasurementTime());
            }
        });

        adapter.removeAllSections();

        recyclerView.setAdapter(adapter);

        draw(view.getContext());
    }

    @Override
    public void notifyContent() {
        Context context = getContext();
        if (context == null) return;

        draw(context);
    }

    /**
     * Clears the sections and rebuilds them by stepping back one period at a time from the newest
     * measurement until the copy is empty. Example for weekly: with two measurements in the
     * current week and one from two weeks earlier, the first pass adds a section of two. The
     * second pass finds nothing and adds no section. The third pass adds a section of one, which
     * empties the copy and ends the loop.
     */
    private void draw(Context context) {
        adapter.removeAllSections();

        ArrayList<ScaleMeasure> scaleMeasures = new ArrayList<>(this.scaleMeasures);
        int size = scaleMeasures.size();
        if (size > 0) {
            CCalendar cal = new CCalendar(scaleMeasures.get(0).getMeasureTimeInMilliseconds());
            switch (interval) {
                case Weekly:
                    while (scaleMeasures.size() > 0) { // we don't know exactly how many weeks must be added
                        long startOfWeek = cal.getStartOfWeek();
                        long endOfWeek = cal.getEndOfWeek();

                        addSections(context, scaleMeasures, startOfWeek, endOfWeek, false);

                        cal.add(Calendar.WEEK_OF_YEAR, -1);
                    }
                    break;
                case Monthly:
                    while (scaleMeasures.size() > 0) { // we don't know exactly how many months must be added
                        long startOfMonth = cal.getStartOfMonth();
                        long endOfMonth = cal.getEndOfMonth();

                        addSections(context, scaleMeasures, startOfMonth, endOfMonth, true);

                        cal.add(Calendar.MONTH, -1);
                    }
                    break;
                default:
                    break;
            }
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Collects the measurements whose time lies in the closed range from startTime to endTime into
     * one section with a share action for that range. It then removes them from measures so that
     * the caller's loop can end; a period with no measurements adds nothing.
     */
    private void addSections(Context context, ArrayList<ScaleMeasure> measures, long startTime, long endTime, boolean isMonthly) {
        List<ScaleMeasure> scaleMeasures = new ArrayList<>();

        for (ScaleMeasure measure : measures) {
            long currentTime = measure.getMeasureTimeInMilliseconds();
            if (startTime <= currentTime && currentTime <= endTime) {
                scaleMeasures.add(measure);
            }
        }

        if (scaleMeasures.size() > 0) {
            adapter.addSection(
                    new WeightHistorySection(
                            context,
                            new ArrayList<>(scaleMeasures),
                            new Pair<>(startTime, endTime),
                            new Listener() {
                                @Override
                                public void onAction() {
                                    ShareEmailActivity.start(context, 0, startTime, endTime);
                                }
                            }
                    )
            );
            measures.removeAll(scaleMeasures);
        }
    }
}
