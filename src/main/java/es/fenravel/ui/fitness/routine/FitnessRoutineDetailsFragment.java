/*
 * Shows one fitness routine: its header fields, then its circuits as a sectioned list of exercise
 * rows, and a button that starts circuit training. onViewCreated wires the views and then observes
 * the local database. A stored routine is rendered directly; when none is stored, a server request
 * renders the same way, or closes the host activity on error. When a stored routine comes without
 * circuits, circuits and exercises are read from the database on a background thread and drawn
 * back through a UI handler. Each draw also passes the exercises' video URLs to a caching service.
 */
package es.fenravel.ui.fitness.routine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.videocache.CacheVideoService;
import com.bumptech.glide.Glide;

import es.fenravel.FenraVelApplication;
import es.fenravel.R;
import es.fenravel.entities.routines.ExtFitnessExercise;
import es.fenravel.entities.routines.FitnessCircuit;
import es.fenravel.entities.routines.FitnessExercise;
import es.fenravel.entities.routines.FitnessRoutine;
import es.fenravel.entities.routines.FitnessRoutinesDbHelper;
import es.fenravel.network.ServerCallback;
import es.fenravel.network.api.FitnessRoutineApi;
import es.fenravel.skins.AppSkins;
import es.fenravel.ui.base.fragment.SkinFragment;
import es.fenravel.ui.fitness.FitnessExercisesAdapter;
import es.fenravel.ui.fitness.circuit.CircuitTrainingActivity;
import es.fenravel.ui.views.LocalizedButton;
import es.fenravel.ui.views.image.PercentageImageView;
import es.fenravel.utils.TextManager;
import es.fenravel.utils.Utils;

import io.fabric.sdk.android.services.concurrency.AsyncTask;

import java.util.ArrayList;
import java.util.List;

public class FitnessRoutineDetailsFragment extends SkinFragment implements FitnessExercisesAdapter.FitnessExercisesAdapterListener {

    private PercentageImageView ivThumbnail;
    private TextView tvTitle;
    private TextView tvSubtitle;
    private TextView tvDescription;
    private TextView tvCalories;
    private LocalizedButton btnStartWorkout;
    private FitnessExercisesAdapter mFitnessExercisesAdapter;

    private FitnessRoutine fitnessRoutine;
    /**
     * A no-argument Handler binds to the looper of the thread that constructs the fragment.
     * Background database results are posted through it so that the views and the adapter are
     * touched on that thread.
     */
    private Handler mUiHandler = new Handler();
    /**
     * Holds -1 when the arguments lack the key, the same sentinel the host activity uses.
     */
    private int mFitnessRoutineId;

    /**
     * Captured once when the fragment is constructed and used for every database query it makes.
     */
    private int langId = TextManager.getPossibleLanguageId();

    public static FitnessRoutineDetailsFragment newInstance(int fitnessRoutineId) {
        FitnessRoutineDetailsFragment fragment = new FitnessRoutineDetailsFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("data_key", fitnessRoutineId);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on arguments having been set, as newInstance does.
        mFitnessRoutineId = getArguments().getInt("data_key", -1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fitness_routine_details, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ivThumbnail = (PercentageImageView) view.findViewById(R.id.iv_thumbnail);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvSubtitle = (TextView) view.findViewById(R.id.tv_subtitle);
        tvDescription = (TextView) view.findViewById(R.id.tv_description);
        tvCalories = (TextView) view.findViewById(R.id.tv_calories);
        RecyclerView rvList = (RecyclerView) view.findViewById(R.id.rv_list);
        btnStartWorkout = (LocalizedButton) view.findViewById(R.id.btn_start_workout);

        view.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickBack();
            }
        });

        // Uses the same crop offset as the thumbnails in the routines list, so the header image is
        // cropped like a list row.
        ivThumbnail.setCropYCenterOffsetPct(1.f);

        // Read once and captured by the decoration below. Every row gets this inset on its left
        // and right; top and bottom offsets stay zero.
        final int itemLeftRightMargin = view.getResources().getDimensionPixelSize(R.dimen.fitness_item_left_right_margin);

        rvList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.left = outRect.right = itemLeftRightMargin;
            }
        });


        btnStartWorkout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing until a routine has arrived from either the database or the
                // server.
                if (fitnessRoutine == null) {
                    return;
                }
                // Falls back to the button's own context when the fragment is no longer attached
                // to an activity.
                Context context = getActivity();
                if (context == null) {
                    context = v.getContext();
                }
                launchFitnessCircuit(context, fitnessRoutine);
            }
        });


        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mFitnessExercisesAdapter = new FitnessExercisesAdapter(AppSkins.getInstance());
        mFitnessExercisesAdapter.setListener(this);
        rvList.setAdapter(mFitnessExercisesAdapter);

        // Runs last because its callbacks draw into the adapter and the views set up above.
        loadFitnessRoutineFromDb();
    }

    /**
     * On success the routine is rendered with isFromServer true, so a routine without circuits is
     * drawn as an empty list instead of querying the database again. On error a toast is shown and
     * the host activity is closed, but only if it is still alive.
     */
    private ServerCallback<FitnessRoutine> routineServerCallback = new ServerCallback<FitnessRoutine>() {

        @Override
        public void onSuccess(FitnessRoutine object) {
            onRoutineLoaded(object, true);
        }

        @Override
        public void onError(String errorMsg, int errorCode) {
            Activity activity = getActivity();
            if (Utils.isAliveActivity(activity)) {
                FenraVelApplication.showToast("Error load data");
                activity.finish();
            }
        }
    };

    private void loadFitnessRoutineFromDb() {
        // The observer is tied to this fragment's lifecycle and handles every emission. A stored
        // routine is rendered, again on each later change, and a null value starts a server load.
        FitnessRoutinesDbHelper.getInstance().
                getFitnessRoutine(langId, mFitnessRoutineId).
                observe(this, new Observer<FitnessRoutine>() {
                    @Override
                    public void onChanged(FitnessRoutine fitnessRoutine) {
                        if (fitnessRoutine != null) {
                            onRoutineLoaded(fitnessRoutine, false);
                        } else {
                            loadFitnessRoutineFromServer();
                        }
                    }
                });
    }

    /**
     * Skipped when the activity is gone, since callbacks can arrive after the screen has closed.
     * The circuit source is chosen like this: a routine with 2 attached circuits is drawn from
     * them directly; one from the server with no circuits clears the list to empty; one from the
     * database with no circuits triggers loadCircuits with its id and parent id.
     */
    private void onRoutineLoaded(FitnessRoutine fitnessRoutine, boolean isFromServer) {
        if (Utils.isAliveActivity(getActivity())) {
            // Stored before drawing so that the start button can launch training with it.
            this.fitnessRoutine = fitnessRoutine;

            tvTitle.setText(fitnessRoutine.getTitle());
            tvSubtitle.setText(fitnessRoutine.getSubtitle());
            Glide.with(ivThumbnail).load(fitnessRoutine.getThumbnailUrl()).into(ivThumbnail);
            // The duration and calorie values fill the placeholders of two localized string
            // resources.
            tvDescription.setText(TextManager.getTextByRes(tvDescription.getContext(), R.string.fitness_routines_time_item_placeholder, fitnessRoutine.getDuration()));
            tvCalories.setText(TextManager.getTextByRes(tvCalories.getContext(), R.string.fitness_routines_calories_item_placeholder, fitnessRoutine.getCalories()));
            if(fitnessRoutine.getCircuits()!=null && fitnessRoutine.getCircuits().size()>0){
                drawFitnessCircuits(fitnessRoutine.getCircuits());
            }else if(isFromServer){
                drawFitnessCircuits(new ArrayList<FitnessCircuit>());
            }else {
                loadCircuits(langId,fitnessRoutine.getId(),fitnessRoutine.getParentId());
            }

        }
    }

    private void loadFitnessRoutineFromServer() {
        FitnessRoutineApi.loadFitnessRoutine(mFitnessRoutineId, routineServerCallback);
    }


    private void launchFitnessCircuit(Context context, FitnessRoutine fitnessRoutine) {
        // The item count includes header rows, but a header is only added together with at least
        // one exercise. So zero means no circuit produced an exercise row, and the user gets a
        // toast instead of an empty training session.
        if(mFitnessExercisesAdapter.getItemCount()>0) {
            context.startActivity(CircuitTrainingActivity.buildLaunchIntent(fitnessRoutine.getId(), context));
        }else {
            FenraVelApplication.showToast("No circuits for training");
        }
    }

    /**
     * Runs off the UI thread. It reads the circuits, collects each circuit's id and parent id,
     * fetches the exercises for all of them in one query, and posts both lists back to the handler
     * for drawing.
     */
    private void loadCircuits(final int langId, final int fitnessRoutineId, final int fitnessRoutineParentId) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {

                final List<FitnessCircuit> circuits = FitnessRoutinesDbHelper.getInstance().getCircuits(langId, fitnessRoutineId, fitnessRoutineParentId);
                // The two lists are filled in parallel, so position i in each belongs to circuit
                // i.
                List<Integer> ids = new ArrayList<>();
                List<Integer> parents = new ArrayList<>();
                for(FitnessCircuit fitnessCircuit:circuits){
                    ids.add(fitnessCircuit.getId());
                    parents.add(fitnessCircuit.getParentId());
                }

                final List<ExtFitnessExercise> listFitnessExercise= FitnessRoutinesDbHelper.getInstance().getFitnessExercises(langId,ids,parents);
                // Drawing touches views and the adapter, so it is posted to the handler's thread
                // rather than run here.
                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        drawFitnessCircuits(circuits,listFitnessExercise);
                    }
                });
            }
        });
    }

    /**
     * The caching service is started only when the fragment has a context and at least one URL was
     * collected; an empty array does nothing.
     */
    private void checkCachedUrls(String[] videoUrls) {
        Context context = getContext();
        if(context!=null) {
            if (videoUrls.length > 0) {
                Intent intent = CacheVideoService.getServiceIntentForDownloadFile(context, videoUrls);
                context.startService(intent);
            }
        }
    }


    /**
     * Rebuilds the list from circuits that carry their own exercises. Each circuit becomes a
     * header followed by its exercise rows, and a circuit with a null or empty exercise list adds
     * nothing.
     */
    private void drawFitnessCircuits(List<FitnessCircuit> circuitList) {
        mFitnessExercisesAdapter.clear();
        List<String > urlList = new ArrayList<>();
        for (FitnessCircuit fitnessCircuit : circuitList) {
            List<FitnessExercisesAdapter.ListItem> items = new ArrayList<>();
            List<FitnessExercise> fitnessExercises = fitnessCircuit.getFitnessExercises();
            if (fitnessExercises != null) {
                for (FitnessExercise fitnessExercise : fitnessExercises) {
                    // Converted to the extended exercise type, because the adapter items and the
                    // click callback work with that type.
                    items.add(FitnessExercisesAdapter.ListItem.buildItem(fitnessExercise.toExtFitnessExercise()));
                    // Only exercises with a video that has a non-empty file URL contribute a URL;
                    // every exercise still gets a row.
                    if(fitnessExercise.getFitnessVideo()!=null
                            && !TextUtils.isEmpty(fitnessExercise.getFitnessVideo().getPossibleFileUrl())){
                        urlList.add(fitnessExercise.getFitnessVideo().getPossibleFileUrl());
                    }
                }
                if (items.size() > 0) {
                    mFitnessExercisesAdapter.add(FitnessExercisesAdapter.ListItem.buildHeader(fitnessCircuit), items);
                }
            }
        }

        // For example, 3 exercises of which 2 have video URLs give a 2-element array for the
        // caching service.
        String[] urls = urlList.toArray(new String[urlList.size()]);
        checkCachedUrls(urls);

        // One full refresh is made after all sections have been added, since clear and add are
        // followed by no other notification here.
        mFitnessExercisesAdapter.notifyDataSetChanged();
    }

    /**
     * Groups a flat exercise list from the database under its circuits. Every exercise is checked
     * against every circuit, so the work grows as circuits times exercises.
     */
    private void drawFitnessCircuits(List<FitnessCircuit> circuitList, List<ExtFitnessExercise> listFitnessExercise) {
        mFitnessExercisesAdapter.clear();

        List<String > urlList = new ArrayList<>();
        for (FitnessCircuit fitnessCircuit : circuitList) {
            List<FitnessExercisesAdapter.ListItem> items = new ArrayList<>();

            for (ExtFitnessExercise fitnessExercise : listFitnessExercise) {
                // An exercise joins a circuit when its circuit id equals that circuit's id or its
                // parent id, and only if its video id is positive. For example, circuit 7 with
                // parent 3 collects exercises whose circuit id is 7 or 3; an exercise matching two
                // circuits is shown under both.
                if (fitnessExercise.getVideoId() > 0 && (fitnessExercise.getCircuitId() == fitnessCircuit.getId()
                        || fitnessExercise.getCircuitId() == fitnessCircuit.getParentId())) {
                    items.add(FitnessExercisesAdapter.ListItem.buildItem(fitnessExercise));
                    // The row is added even without a URL; only non-empty URLs go to the cache.
                    if(!TextUtils.isEmpty(fitnessExercise.getPossibleFileUrl())){
                        urlList.add(fitnessExercise.getPossibleFileUrl());
                    }
                }
            }
            if (items.size() > 0) {
                mFitnessExercisesAdapter.add(FitnessExercisesAdapter.ListItem.buildHeader(fitnessCircuit), items);
            }
        }

        String[] urls = urlList.toArray(new String[urlList.size()]);
        checkCachedUrls(urls);

        mFitnessExercisesAdapter.notifyDataSetChanged();
    }


    private void onClickBack() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    protected View[] getSkinViews() {
        // Returns the root view and the start button as the views to skin. The root is null before
        // onCreateView has returned.
        return new View[]{this.getView(),this.btnStartWorkout};
    }

    @Override
    public void onSelectFitnessVideo(ExtFitnessExercise fitnessVideo) {
        FragmentActivity activity = getActivity();
        if (activity != null && fitnessVideo != null) {
            startActivity(FitnessRoutineExerciseDetailsActivity.buildIntent(activity, fitnessVideo));
        }
    }
}
