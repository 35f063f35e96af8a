/*
 * Shows a three-button menu: challenges and routines both open FitnessRoutinesActivity, with the
 * CHALLENGE or REGULAR routine type, and videos opens FitnessActivity. It also wires the bottom
 * menu and, once the view is built, hands the three circular-path buttons to a global-layout
 * helper. getSkinViews returns the root view as the only view for SkinFragment's skin handling.
 */
package es.fenravel.ui.fitness;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import es.fenravel.R;
import es.fenravel.network.api.FitnessRoutineApi;
import es.fenravel.ui.base.fragment.SkinFragment;
import es.fenravel.ui.fitness.routine.FitnessRoutinesActivity;
import es.fenravel.ui.views.BottomMenuView;
import es.fenravel.ui.views.ButtonWithCircularPath;
import es.fenravel.utils.BottomMenuBuilder;
import es.fenravel.utils.ButtonsWithCircularPathHelper;

/**
 * Fragment letting the user choose between the type of exercises they want.
 */
public class FitnessSelectionFragment extends SkinFragment
{
    public static FitnessSelectionFragment newInstance()
    {
        return new FitnessSelectionFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_fitness_selection, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        ButtonWithCircularPath buttonChallenges = view.findViewById(R.id.iv_fitness_challenges);
        ButtonWithCircularPath buttonRoutines   = view.findViewById(R.id.iv_fitness_routines);
        ButtonWithCircularPath buttonVideos     = view.findViewById(R.id.iv_fitness_videos);

        BottomMenuView bottomMenu = view.findViewById(R.id.bottom_menu);
        // A BottomMenuBuilder made from the host activity handles the bottom menu's events.
        bottomMenu.setListener(new BottomMenuBuilder(getActivity()));

        // Each button forwards to its own handler, and each handler checks for a context first.
        buttonChallenges.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                onClickFitnessChallenges();
            }
        });
        buttonRoutines.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                onClickFitnessRoutines();
            }
        });
        buttonVideos.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                onClickFitnessVideos();
            }
        });

        // Registered after the click listeners, with the root view and the three buttons given in
        // the order challenges, videos, routines.
        ButtonsWithCircularPathHelper.addOnGlobalLayoutListener(view, buttonChallenges, buttonVideos, buttonRoutines);
    }

    private void onClickFitnessChallenges()
    {
        Context context = getContext();

        // A detached fragment has no context, so the click is dropped.
        if (context == null)
        {
            return;
        }

        FitnessRoutinesActivity.start(context, FitnessRoutineApi.Type.CHALLENGE);
    }

    private void onClickFitnessRoutines()
    {
        Context context = getContext();

        if (context == null)
        {
            return;
        }

        FitnessRoutinesActivity.start(context, FitnessRoutineApi.Type.REGULAR);
    }

    /**
     * Public, unlike the other two handlers, so it can also be called from outside the fragment.
     * It opens the plain video list.
     */
    public void onClickFitnessVideos()
    {
        Context context = getContext();

        if (context == null)
        {
            return;
        }

        FitnessActivity.start(context);
    }

    @Override
    protected View[] getSkinViews() {
        // getView is null before onCreateView and after the view is destroyed, so at those times
        // the array holds a single null.
        return new View[] { getView() };
    }
}
