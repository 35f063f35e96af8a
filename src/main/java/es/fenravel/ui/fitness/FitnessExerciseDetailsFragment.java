/*
 * Shows one exercise received through the fragment arguments: its title, thumbnail, description
 * (HTML when non-empty) and a play button for its video URL. The calorie count comes from the
 * routine that owns the exercise's circuit. The circuit is looked up locally by language and
 * circuit id; if it is found, the routine is observed from local storage and drawn, with a server
 * fetch whenever the observed value is null. If the circuit is not found, the circuit and then its
 * routine are fetched from the server. Any server error finishes the hosting activity, and
 * onCreate must read the exercise before onViewCreated uses it.
 */
package es.fenravel.ui.fitness;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.bumptech.glide.Glide;

import es.fenravel.R;
import es.fenravel.entities.routines.ExtFitnessExercise;
import es.fenravel.entities.routines.FitnessCircuit;
import es.fenravel.entities.routines.FitnessRoutine;
import es.fenravel.entities.routines.FitnessRoutinesDbHelper;
import es.fenravel.network.ServerCallback;
import es.fenravel.network.api.FitnessRoutineApi;
import es.fenravel.ui.VideoPlayerActivity;
import es.fenravel.ui.base.fragment.SkinFragment;
import es.fenravel.utils.HtmlConverter;
import es.fenravel.utils.TextManager;
import es.fenravel.utils.Utils;

public class FitnessExerciseDetailsFragment extends SkinFragment {

    /**
     * Read from the arguments under "data_key" in onCreate; onViewCreated dereferences it without
     * a null check.
     */
    private ExtFitnessExercise fitnessExercise;

    /**
     * Kept as a field because the calorie text is filled later and asynchronously, from either the
     * local observer or a server callback.
     */
    private TextView tvCalories;

    /**
     * Captured from the exercise's file in onViewCreated; a play click does nothing while this is
     * null or empty.
     */
    private String mVideoUrl;

    /**
     * Stores the exercise as a Parcelable under "data_key", the same key onCreate reads back.
     */
    public static FitnessExerciseDetailsFragment newInstance(final ExtFitnessExercise fitnessExercise) {
        FitnessExerciseDetailsFragment fragment = new FitnessExerciseDetailsFragment();
        Bundle args = new Bundle();
        args.putParcelable("data_key", fitnessExercise);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            fitnessExercise = getArguments().getParcelable("data_key");
        }

        // With no exercise there is nothing to display, so the host activity is closed;
        // getActivity is null when the fragment is not attached, in which case nothing is
        // finished.
        if (fitnessExercise == null && getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fitness_exercise_details, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ImageView ivThumbnail = view.findViewById(R.id.iv_thumbnail);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvDescription = view.findViewById(R.id.tv_description);
        tvCalories = view.findViewById(R.id.tv_calories);

        view.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickBack();
            }
        });

        view.findViewById(R.id.btn_play_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickPlayVideo();
            }
        });

        // Exercise title
        tvTitle.setText(fitnessExercise.getTitle());

        // Exercise description
        tvDescription.setMovementMethod(new ScrollingMovementMethod());
        // Glide loads the thumbnail from the exercise's full image URL asynchronously and sets it
        // on the view when ready.
        Glide.with(ivThumbnail)
                .load(fitnessExercise.getFullImageUrl())
                .into(ivThumbnail);

        // Fill description
        String description = fitnessExercise.getDescription();
        // A null or empty description is set as is, leaving the view blank; only non-empty text is
        // parsed as HTML.
        if (TextUtils.isEmpty(description)) {
            tvDescription.setText(description);
        } else {
            HtmlConverter.setTextFromHtml(tvDescription, description);
        }

        // Video url
        mVideoUrl = fitnessExercise.getFile();

        // Fill Calories
        int languageId = TextManager.getPossibleLanguageId();
        // A null circuit means it is not stored locally for this language, which sends the flow
        // down the two-step server fetch instead.
        FitnessCircuit circuit = FitnessRoutinesDbHelper.getInstance().getCircuit(languageId, fitnessExercise.getCircuitId());
        if (circuit != null) {
            final int routineId = circuit.getRoutineId();
            // Observed with the view's lifecycle owner so updates stop once the view is destroyed;
            // onChanged can fire more than once, and every null value starts another server
            // request.
            FitnessRoutinesDbHelper.getInstance().getFitnessRoutine(languageId, routineId)
                    .observe(getViewLifecycleOwner(), new Observer<FitnessRoutine>() {
                @Override
                public void onChanged(FitnessRoutine fitnessRoutine) {
                    if (fitnessRoutine != null) {
                        drawFitnessRoutineData(fitnessRoutine);
                    } else {
                        loadFitnessRoutineFromServer(routineId);
                    }
                }
            });
        } else {
            loadFitnessCircuitFromServer(fitnessExercise.getCircuitId());
        }
    }

    /**
     * On success the calories are drawn only if the activity is still alive; on error the screen
     * is closed.
     */
    private void loadFitnessRoutineFromServer(final int routineId) {
        FitnessRoutineApi.loadFitnessRoutine(routineId, new ServerCallback<FitnessRoutine>() {
            @Override
            public void onSuccess(FitnessRoutine result) {
                if (Utils.isAliveActivity(getActivity())) {
                    drawFitnessRoutineData(result);
                }
            }

            @Override
            public void onError(String error, int code) {
                closeScreen();
            }
        });
    }

    /**
     * The first step of a two-step fetch: the returned circuit supplies the routine id for
     * loadFitnessRoutineFromServer, and the chain continues only while the activity is alive.
     */
    private void loadFitnessCircuitFromServer(final int circuitId) {
        FitnessRoutineApi.loadFitnessCircuit(circuitId, new ServerCallback<FitnessCircuit>() {
            @Override
            public void onSuccess(FitnessCircuit result) {
                if (Utils.isAliveActivity(getActivity())) {
                    loadFitnessRoutineFromServer(result.getRoutineId());
                }
            }

            @Override
            public void onError(String error, int code) {
                closeScreen();
            }
        });
    }

    /**
     * Finishing is skipped when the activity is gone, so a callback that arrives after the user
     * has left changes nothing.
     */
    private void closeScreen() {
        final Activity activity = getActivity();
        if (Utils.isAliveActivity(activity)) {
            activity.finish();
        }
    }

    /**
     * Formats the routine's calories into the placeholder string resource; with the placeholder
     * "%d kcal" and 250 calories the view shows "250 kcal".
     */
    private void drawFitnessRoutineData(FitnessRoutine fitnessRoutine) {
        // Fill Calories
        tvCalories.setText(TextManager.getTextByRes(tvCalories.getContext(),
                R.string.fitness_routines_calories_item_placeholder, fitnessRoutine.getCalories()));
    }

    /**
     * The fragment's root view is the only view handed to the skin.
     */
    @Override
    protected View[] getSkinViews() {
        return new View[]{getView()};
    }

    private void onClickBack() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Opens the video player only when a URL is present.
     */
    private void onClickPlayVideo() {
        if (!TextUtils.isEmpty(mVideoUrl))
            VideoPlayerActivity.start(getActivity(), mVideoUrl);
    }
}
