/*
 * Shows the fitness routines of one type in a RecyclerView and opens a routine's details when it
 * is tapped. newInstance puts the type into the arguments, and onViewCreated reads it back.
 * onViewCreated then starts a network request and binds the adapter to a LiveData list that the
 * database helper picks by that type. The observer pushes each non-null list into the adapter and
 * is detached again in onDestroyView.
 */
package es.fenravel.ui.fitness.routine;

import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import es.fenravel.R;
import es.fenravel.entities.routines.FitnessRoutine;
import es.fenravel.entities.routines.FitnessRoutinesDbHelper;
import es.fenravel.network.api.FitnessRoutineApi;
import es.fenravel.ui.fitness.routine.FitnessRoutinesAdapter.FitnessRoutinesAdapterListener;
import es.fenravel.utils.TextManager;
import es.fenravel.utils.Throws;

import java.util.List;

public class FitnessRoutinesFragment extends Fragment
		implements FitnessRoutinesAdapterListener {

	private static final String KEY_TYPE = "KEY_TYPE";

	private FitnessRoutinesAdapter mFitnessRoutinesAdapter;
	
	private LiveData<List<FitnessRoutine>> listLiveData;

	/**
	 * The same instance is passed to observe and to removeObserver, so it can be detached later. A
	 * null list is ignored, which leaves the previous items on screen.
	 */
	private Observer<List<FitnessRoutine>> fitnessRoutineObserver
		= new Observer<List<FitnessRoutine>>() {
		@Override
		public void onChanged(final List<FitnessRoutine> listFitnessRoutines) {
			if (listFitnessRoutines != null)
				mFitnessRoutinesAdapter.setListFitnessRoutines(listFitnessRoutines);
		}
	};

	public FitnessRoutinesFragment() {
	}

	/**
	 * The type is stored in the arguments bundle as a Serializable so it survives the fragment
	 * being recreated. onViewCreated requires it.
	 */
	public static FitnessRoutinesFragment newInstance(
		FitnessRoutineApi.Type type) {
		final Bundle args = new Bundle();
		args.putSerializable(KEY_TYPE, type);

		final FitnessRoutinesFragment fragment = new FitnessRoutinesFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
							 final ViewGroup container,
							 final Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_fitness_routines,
			container,
			false);
	}

	@Override
	public void onViewCreated(final View view,
							  final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		final Bundle args = getArguments();
		Throws.requiredKeys(args, KEY_TYPE);

		final FitnessRoutineApi.Type type
			= (FitnessRoutineApi.Type) args.getSerializable(KEY_TYPE);
		// Without a type the list can't be chosen, so the whole host activity is closed.
		if (type == null) {
			if (getActivity() != null)
				getActivity().finish();
			return;
		}

		final int languageId = TextManager.getPossibleLanguageId();
		// The request passes no callback, so its result is not handled here. The adapter is filled
		// only by the LiveData observer below.
		FitnessRoutineApi.getFitnessRoutines(languageId, type, null);

		// The cast relies on the layout's root view being the RecyclerView itself.
		final RecyclerView recyclerView = (RecyclerView) view;
		mFitnessRoutinesAdapter = new FitnessRoutinesAdapter(getActivity());
		mFitnessRoutinesAdapter.setListener(this);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		recyclerView.setAdapter(mFitnessRoutinesAdapter);

		final Resources res = getResources();
		final int itemBottomTopMargin
			= res.getDimensionPixelSize(R.dimen.fitness_item_bottom_top_margin);
		final int itemLeftRightMargin
			= res.getDimensionPixelSize(R.dimen.fitness_item_left_right_margin);
		recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(Rect outRect,
									   View view,
									   RecyclerView parent,
									   RecyclerView.State state) {
				// Every item gets side and bottom margins, but only the first (position 0) also
				// gets a top margin. Neighbouring items are therefore separated by a single bottom
				// margin: with an 8 px margin, the list starts 8 px down and items sit 8 px apart.
				outRect.left = outRect.right = itemLeftRightMargin;
				if (parent.getChildLayoutPosition(view) == 0)
					outRect.top = itemBottomTopMargin;
				outRect.bottom = itemBottomTopMargin;
			}
		});

		// Any type other than these two leaves listLiveData null, so nothing is observed and the
		// list stays empty.
		switch (type) {
			case CHALLENGE:
				listLiveData = FitnessRoutinesDbHelper.getInstance().getChallengesRoutines(languageId);
				break;
			case REGULAR:
				listLiveData = FitnessRoutinesDbHelper.getInstance().getRegularRoutines(languageId);
				break;
		}

		if (listLiveData != null) {
			// The owner is the fragment rather than its view, so the observer would outlive the
			// view. onDestroyView therefore removes it by hand.
			listLiveData.observe(this,
				fitnessRoutineObserver);
		}
	}

	@Override
	public void onDestroyView() {
		if (listLiveData != null)
			listLiveData.removeObserver(fitnessRoutineObserver);
		super.onDestroyView();
	}

	@Override
	public void onClickFitnessRoutines(int position) {
		// The adapter may return null for the position, so the intent is built only when both the
		// item and the activity exist.
		final FitnessRoutine fitnessRoutine = mFitnessRoutinesAdapter.getItem(position);
		final FragmentActivity activity = getActivity();
		if (activity != null && fitnessRoutine != null) {
			startActivity(FitnessRoutineDetailsActivity.buildIntent(activity,
				fitnessRoutine.getId()));
		}
	}
}
