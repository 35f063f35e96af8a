/*
 * Loads the signed-in user's arm and wrist pressure measurements, merges them into one list sorted
 * newest first, and shows them as weekly or monthly sections of a sectioned RecyclerView adapter.
 * onViewCreated fills the shared pressureModels list once per view. draw rebuilds every section
 * from a copy of that list, stepping back one period at a time from the newest measurement.
 * addSections turns the measurements inside one period into a section with graph and share
 * actions, then removes them from the copy so the loop can end. setInterval only stores the
 * interval, and notifyContent redraws with it.
 */
package es.fenravel.ui.measurement.pressure;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import es.fenravel.db.ArmPressureDbHelper;
import es.fenravel.db.WristPressureDbHelper;
import es.fenravel.entities.Pair;
import es.fenravel.enums.HistoryInterval;
import es.fenravel.interfaces.IViewInterval;
import es.fenravel.interfaces.listener.Listener;
import es.fenravel.interfaces.measure.IPressureModel;
import es.fenravel.models.User;
import es.fenravel.ui.base.fragment.RecyclerViewFragment;
import es.fenravel.ui.measurement.share.ShareEmailActivity;
import es.fenravel.utils.CCalendar;
import es.fenravel.utils.UserSessionInfo;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PressureHistoryListFragment extends RecyclerViewFragment implements IViewInterval {
    private SectionedRecyclerViewAdapter adapter = new SectionedRecyclerViewAdapter();
    /**
     * Changing this through setInterval has no visible effect until notifyContent or a new view
     * triggers draw.
     */
    private HistoryInterval interval = HistoryInterval.getDefault();
    /**
     * Master list, filled only in onViewCreated; draw works on a copy so this stays complete for
     * later redraws.
     */
    private final List<IPressureModel> pressureModels = new ArrayList<>();

    public static PressureHistoryListFragment newInstance() {
        return new PressureHistoryListFragment();
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final RecyclerView recyclerView = getRecyclerView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);

        //Get user info
        final User user = UserSessionInfo.getUserProfile();

        // Clearing first keeps a recreated view from adding the same measurements twice.
        pressureModels.clear();

        if (user != null) {
            final int userId = user.getId();

            //Add data from pressure models to list
            final List<? extends IPressureModel> armPressureModels = new ArmPressureDbHelper().getAll(userId);
            final List<? extends IPressureModel> wristPressureModels = new WristPressureDbHelper().getAll(userId);

            pressureModels.addAll(armPressureModels);
            pressureModels.addAll(wristPressureModels);

            // The adapter is only attached when there is at least one measurement.
            if (pressureModels.size() > 0) {
                //Sort the measurements, newest first
                Collections.sort(pressureModels, new Comparator<IPressureModel>() {
                    @Override
                    public int compare(final IPressureModel o1, final IPressureModel o2) {
                        // A larger time sorts earlier. For example, o1 = 1000 and o2 = 2000 gives
                        // 1000, so o1 goes after o2.
                        return (int) (o2.getMeasurementTime() - o1.getMeasurementTime());
                    }
                });

                // Drops sections from any earlier view before the adapter is attached again.
                adapter.removeAllSections();
                recyclerView.setAdapter(adapter);

                draw(view.getContext());
            }
        }
    }

    @Override
    public void setInterval(@NonNull final HistoryInterval data) {
        interval = data;
    }

    @Override
    public void notifyContent() {
        final Context context = getContext();
        if (context != null)
            draw(context);
    }

    private void draw(@NonNull final Context context) {
        // Sections are rebuilt from scratch on every call, so repeated calls don't stack.
        adapter.removeAllSections();

        //Create local copy of pressureModels for time managing
        final ArrayList<IPressureModel> models = new ArrayList<>(pressureModels);

        if (models.size() > 0) {
            //Get start date for calendar
            CCalendar startDateCal = new CCalendar(models.get(0).getMeasureTimeInMilliseconds());
            switch (interval) {
                case Weekly:
                    // A week with no measurements adds no section, and the loop just moves on to
                    // the previous week until every measurement is placed.
                    while (models.size() > 0) {
                        // The false flag is passed on to the graph action, so it opens for a week
                        // rather than a month.
                        addSections(context, models, startDateCal.getStartOfWeek(), startDateCal.getEndOfWeek(), false);

                        //Move to the week before
                        startDateCal.add(Calendar.WEEK_OF_YEAR, -1);
                    }
                    break;
                case Monthly:
                    while (models.size() > 0) {
                        addSections(context, models, startDateCal.getStartOfMonth(), startDateCal.getEndOfMonth(), true);

                        //Move to the previous month
                        startDateCal.add(Calendar.MONTH, -1);
                    }
                    break;
                // Any other interval leaves the list without sections.
                default:
                    break;
            }
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Collects the measurements of models that fall within startDate..endDate and adds one section
     * for them when there are any.
     */
    private void addSections(@NonNull final Context context, @NonNull final ArrayList<IPressureModel> models, final long startDate, final long endDate, final boolean monthly) {
        List<IPressureModel> dailyMeasures = new ArrayList<>();

        //Collect the measures within the range
        for (final IPressureModel measureModel : models) {
            final long time = measureModel.getMeasureTimeInMilliseconds();
            // Both ends are inclusive, so a measurement exactly at the period's start or end is
            // kept.
            if ((startDate <= time) && (time <= endDate)) {
                dailyMeasures.add(measureModel);
            }
        }

        if (dailyMeasures.size() > 0) {
            // The section gets its own copy of the matches, so removing them from models below
            // does not empty it.
            adapter.addSection(new PressureHistorySection(context, new ArrayList<IPressureModel>(dailyMeasures), new Pair<>(startDate, endDate), new Listener() {
                @Override
                public void onAction() {
                    // The graph opens anchored at the period end, with the weekly or monthly flag
                    // passed in.
                    PressureGraphActivity.start(context, endDate, monthly);
                }
            }, new Listener() {
                @Override
                public void onAction() {
                    ShareEmailActivity.start(context, 1, startDate, endDate);
                }
            }));

            // Removing the placed measurements is what shrinks models and lets draw's loop stop.
            models.removeAll(dailyMeasures);
        }
    }
}
