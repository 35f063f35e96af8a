/*
 * Runs a guided circuit workout for the routine id carried in the launch intent. The routine is
 * loaded once from the local database, or from the server if it is missing there. Its exercises
 * that have a video are then handed to a scrolling video adapter. From then on the adapter's
 * callbacks drive the screen: the first exercise start begins a per-second countdown shown as
 * mm:ss, playback events move a progress bar that gives each video 100 units, and the end of the
 * last video marks the training completed. Back and home open a rate popup after completion, and a
 * close confirmation otherwise.
 */
package es.fenravel.ui.fitness.circuit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import es.fenravel.FenraVelApplication;
import es.fenravel.R;
import es.fenravel.entities.routines.FitnessCircuit;
import es.fenravel.entities.routines.FitnessExercise;
import es.fenravel.entities.routines.FitnessRoutine;
import es.fenravel.entities.routines.FitnessRoutinesDbHelper;
import es.fenravel.enums.TrainingState;
import es.fenravel.interfaces.IStartExerciseCallback;
import es.fenravel.interfaces.ResultCallback;
import es.fenravel.interfaces.VideoPlaybackListener;
import es.fenravel.network.ServerCallback;
import es.fenravel.network.api.FitnessRoutineApi;
import es.fenravel.skins.AppSkins;
import es.fenravel.ui.base.activity.BackToolBarActivity;
import es.fenravel.ui.views.scale.ScaleRecyclerView;
import es.fenravel.utils.TextManager;
import es.fenravel.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class CircuitTrainingActivity extends BackToolBarActivity {
    /**
     * Countdown tick in milliseconds; the remaining time drops by this much on each tick.
     */
    private static final int SECOND_VALUE = 1000;
    private static final int TRANSPARENCY_ICON_ALPHA = 71;
    private static final int OPAQUE_ICON_ALPHA = 255;
    /**
     * Progress units given to each video, so the bar's maximum is the video count times this
     * value.
     */
    private static final int PROGRESS_VALUE_MULTIPLYER = 100;

    /**
     * Goes from PENDING to STARTED on the first exercise start, then to COMPLETED when all videos
     * finish; close() picks its popup from this value.
     */
    private TrainingState trainingState;
    private Handler stopWatchHandler;
    /**
     * Total workout length in milliseconds: the routine's own duration, or the sum of its video
     * durations when the routine reports zero.
     */
    private long trainingDuration;
    /**
     * Remaining countdown time in milliseconds, lowered by one second on each scheduled tick.
     */
    private long startStopWatchTime;
    private Calendar calendar;
    private TextView timerTv;
    private DialogFragment pendingDialogFragment;
    private String fragmentTag;
    private SimpleDateFormat timeFormat;
    private ScaleRecyclerView recyclerView;
    private CircuitVideoAdapter customAdapter;
    private ProgressBar progressBar;
    private LiveData<FitnessRoutine> fitnessRoutineLiveData;
    private int routineId;
    private int langId;

    /**
     * The id is stored under "data_key", which getRoutineId reads back; without it, onCreate
     * finishes at once.
     */
    public static Intent buildLaunchIntent(int circuitId, Context c) {
        Intent i = new Intent(c, CircuitTrainingActivity.class);
        i.putExtra("data_key", circuitId);
        return i;
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish path, including the error callback and closeScreen, leaves with no enter
        // animation and the screen sliding out to the bottom.
        overridePendingTransition(0, R.anim.vertical_slide_out_bottom);
    }

    public int getRoutineId() {
        return getIntent().getIntExtra("data_key", -1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        calendar = Calendar.getInstance();
        // Milliseconds are formatted as a clock reading in UTC so no zone offset is added, e.g.
        // 90000 ms shows "01:30"; hours are not shown, so 3690000 ms also shows "01:30".
        timeFormat = new SimpleDateFormat("mm:ss", Locale.UK);
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Created on the main thread, so the countdown ticks posted here run on the UI thread.
        stopWatchHandler = new Handler();
        trainingState = TrainingState.PENDING;

        routineId = getRoutineId();
        // -1 means the intent carried no id, so nothing is loaded.
        if (routineId == -1) {
            finish();
            return;
        }

        langId = TextManager.getPossibleLanguageId();
        fitnessRoutineLiveData = FitnessRoutinesDbHelper.getInstance().getFitnessRoutine(langId, routineId);
        // LiveData delivers values only once the activity is at least started, so the views found
        // below are set before the observer runs.
        fitnessRoutineLiveData.observe(this, fitnessRoutineObserver);

        applyMainBgStyle();
        getToolbar().setBackgroundColor(Color.TRANSPARENT);

        setContentView(R.layout.circuit_training_layout);

        timerTv = findViewById(R.id.timer_tv);
        recyclerView = findViewById(R.id.recycler_view);
        progressBar = findViewById(R.id.progress_bar);
    }

    @Override
    public void onBackPressed() {
        // Back is never passed to super: with an empty fragment back stack it opens the rate or
        // close popup, and otherwise it does nothing.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            close();
        }
    }

    private Observer<FitnessRoutine> fitnessRoutineObserver = new Observer<FitnessRoutine>() {
        @Override
        public void onChanged(FitnessRoutine fitnessRoutine) {
            // The observer detaches on its first value, so later database changes never rebuild
            // the screen; a null routine falls back to the server.
            fitnessRoutineLiveData.removeObserver(this);
            if (null == fitnessRoutine) {
                loadFitnessRoutineFromServer(getRoutineId());
            } else {
                processInitScreen(fitnessRoutine, false);
            }
        }
    };

    @Override
    protected void applySkin(String skinKey) {
        super.applySkin(skinKey);
        updateProgressView();
    }

    /**
     * Skips when the view is not yet bound, since applySkin can run before setContentView.
     */
    private void updateProgressView() {
        if (progressBar == null) return;
        if (progressBar.getProgressDrawable() instanceof LayerDrawable) {
            LayerDrawable layerDrawable = (LayerDrawable) progressBar.getProgressDrawable();
            // Recolors only a three-layer progress drawable: layer 0 is the secondary track, layer
            // 1 the played progress and layer 2 the finish layer. SRC mode makes the skin color
            // replace the drawable's pixels.
            if (layerDrawable.getNumberOfLayers() == 3) {
                Drawable secondaryProgress = layerDrawable.getDrawable(0);
                Drawable primaryProgress = layerDrawable.getDrawable(1);
                Drawable finishProgress = layerDrawable.getDrawable(2);

                AppSkins appSkins = AppSkins.getInstance();
                secondaryProgress.setColorFilter(appSkins.getColor("circuit_progress_rear"), PorterDuff.Mode.SRC);
                primaryProgress.setColorFilter(appSkins.getColor("circuit_progress_middle"), PorterDuff.Mode.SRC);
                finishProgress.setColorFilter(appSkins.getColor("circuit_progress_top"), PorterDuff.Mode.SRC);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // A dialog queued here is shown once the activity is started, and the slot is then cleared
        // so it shows only once.
        if (null != pendingDialogFragment) {
            pendingDialogFragment.show(getSupportFragmentManager(), fragmentTag);
            pendingDialogFragment = null;
            fragmentTag = null;
        }
    }

    private void loadFitnessRoutineFromServer(int routineId) {
        FitnessRoutineApi.loadFitnessRoutine(routineId, new ServerCallback<FitnessRoutine>() {
            @Override
            public void onSuccess(FitnessRoutine result) {
                // The response may arrive after the activity is gone, so the screen is built only
                // while it is alive.
                if (Utils.isAliveActivity(CircuitTrainingActivity.this)){
                    processInitScreen(result, true);
                }
            }

            @Override
            public void onError(String message, int code) {
                closeScreen();
            }
        });
    }

    /**
     * Builds the adapter and wires its callbacks before content is prepared. fromServer tells
     * processPrepareContent not to fall back to the database when the routine has no circuits.
     */
    private void processInitScreen(FitnessRoutine fitnessRoutine, boolean fromServer) {
        calculateExercisesTime(fitnessRoutine);
        customAdapter = new CircuitVideoAdapter(this, recyclerView);
        customAdapter.setIntroTitleText(fitnessRoutine.getIntroTitle());
        customAdapter.setIntroSubTitleText(fitnessRoutine.getIntroSubTitle());
        customAdapter.setIntroImageUrl(fitnessRoutine.getIntroImageUrl());
        recyclerView.setAdapter(customAdapter);
        recyclerView.setIScrollCallback(customAdapter);
        customAdapter.setStartExerciseCallback(new IStartExerciseCallback() {
            @Override
            public void onStart() {
                //Activamos el cronometro si es la primera vez que lanzamos un audio
                if (trainingState == TrainingState.PENDING) {
                    trainingState = TrainingState.STARTED;
                    startCountDown();
                }
            }
        });

        // Child i is drawn at step childCount - i - 1, so with 3 children child 2 is drawn first
        // and child 0 last, which puts earlier items on top.
        recyclerView.setChildDrawingOrderCallback(new RecyclerView.ChildDrawingOrderCallback() {
            @Override
            public int onGetChildDrawingOrder(int childCount, int i) {
                // Draw children in reverse order
                return childCount - i - 1;
            }
        });

        customAdapter.setVideoPlaybackListener(videoPlaybackListener);
        // Shows the error message when there is one, and finishes the screen in every case.
        customAdapter.setErrorCallback(new ResultCallback<Throwable>() {
            @Override
            public void onResult(Throwable result) {
                if (result!=null) {
                    String msgError = result.getMessage();

                    FenraVelApplication.showToast(msgError);
                }
                finish();
            }
        });
        processPrepareContent(fitnessRoutine, fromServer);
        // Shows the routine's duration straight away; if it is zero, onCircuitsLoaded later
        // replaces it with the sum of the video durations.
        initScreenData();
    }

    private void calculateExercisesTime(FitnessRoutine fitnessRoutine) {
        long time = fitnessRoutine.getRoutineDuration();
        applyTrainingTime(time);
    }

    private void applyTrainingTime(long trainingTime) {
        trainingDuration = trainingTime;
    }

    private void startCountDown() {
        // Restarts from the full duration and cancels any ticks still pending before the first one
        // is scheduled.
        startStopWatchTime = trainingDuration;
        setStopWatchHandler();
        manageStopWatch(startStopWatchTime);
    }

    /**
     * While at least one second remains, schedules a tick that subtracts a second and calls back
     * in; below one second it shows 00:00 and stops. Example: 2500 shows 00:02, then 1500 shows
     * 00:01, then 500 shows 00:00 with no further tick.
     */
    private void manageStopWatch(long time) {
        if (time >= SECOND_VALUE) {
            stopWatchHandler.postDelayed(new Runnable() {
                                             @Override
                                             public void run() {
                                                 startStopWatchTime = startStopWatchTime - SECOND_VALUE;
                                                 manageStopWatch(startStopWatchTime);

                                             }
                                         }
                    , SECOND_VALUE);
        } else {
            time = 0;
        }
        applyTime(time);

    }

    private void setStopWatchHandler() {
        // Removes every pending callback, which stops the countdown; it is used to restart, to
        // finish and in onDestroy.
        stopWatchHandler.removeCallbacksAndMessages(null);
    }

    private void initScreenData() {
        applyTime(trainingDuration);
    }

    /**
     * Runs after the adapter has its exercises, so the maximum counts the loaded videos; setMin
     * exists only from API 26.
     */
    private void initProgressBar() {
        progressBar.setMax(getMaxProgress());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            progressBar.setMin(0);
        }

        progressBar.setProgress(0);
        progressBar.setSecondaryProgress(0);
    }

    private int getVideosCount() {
        return customAdapter.getVideoItemCount();
    }

    private int getMaxProgress() {
        return getVideosCount() * PROGRESS_VALUE_MULTIPLYER;
    }

    /**
     * Fills whole units for earlier videos plus this video's fraction. Example: index 2 with
     * position 10000 of 40000 gives 0.25 × 100 = 25, so progress is 200 + 25 = 225.
     */
    private void paintPlayingVideoProgress(int videoIndex, long duration, long currentPosition) {
        float videoProgressRatio = (float) currentPosition / (float) duration;
        videoProgressRatio *= PROGRESS_VALUE_MULTIPLYER;

        int videoProgressValue = videoIndex * PROGRESS_VALUE_MULTIPLYER;
        videoProgressValue += (int) videoProgressRatio;

        progressBar.setProgress(videoProgressValue);

    }

    private void paintExercisesSectionProgress(int videoIndex) {
        // Secondary progress covers up to the end of the current video, e.g. index 1 sets 200.
        progressBar.setSecondaryProgress((videoIndex+1)*PROGRESS_VALUE_MULTIPLYER);
    }

    private void paintFinishedExercisesProgress() {
        progressBar.setProgress(progressBar.getMax());
    }

    private void applyTime(long time) {
        calendar.setTimeInMillis(time);
        Date date = calendar.getTime();
        timerTv.setText(timeFormat.format(date));
    }

    /**
     * Circuits embedded in the routine are used directly. When they are missing, a server routine
     * goes on with an empty list, which closes the screen, while a local one loads them from the
     * database.
     */
    private void processPrepareContent(FitnessRoutine fitnessRoutine, boolean fromServer) {
        List<FitnessCircuit> fitnessCircuits = fitnessRoutine.getCircuits();
        if (null == fitnessCircuits  || fitnessCircuits.size() <= 0) {
            if (fromServer) {
                onCircuitsLoaded(new ArrayList<>());

            } else {
                loadCircuitsFromDb(fitnessRoutine);
            }
        } else {
            onCircuitsLoaded(fitnessCircuits);
        }
    }

    /**
     * Flattens the exercises of all circuits in order, keeping only those with a video and adding
     * up their durations. With nothing playable the screen closes. Otherwise the exercises go to
     * the adapter, which is set on the list again, and then the progress bar is sized.
     */
    private void onCircuitsLoaded(List<FitnessCircuit> fitnessCircuits) {
        ArrayList<FitnessExercise> fitnessExercises = new ArrayList<>();
        long duration = 0l;
        for (FitnessCircuit fitnessCircuit : fitnessCircuits) {
            List<FitnessExercise> fitnessCircuitExercises = fitnessCircuit.getFitnessExercises();
            if (null != fitnessCircuitExercises) {
                for (FitnessExercise fitnessExercise : fitnessCircuitExercises) {
                    if (null != fitnessExercise.getFitnessVideo()) {
                        fitnessExercises.add(fitnessExercise);
                        duration += fitnessExercise.getFitnessVideo().getDurationTime();

                    }
                }
            }
        }
        if (fitnessExercises.size() == 0) {
            closeScreen();
        } else {
            if (trainingDuration == 0) {
                applyTrainingTime(duration);
                initScreenData();
            }
            customAdapter.applyCircuitTrainingExercises(fitnessExercises);
            recyclerView.setAdapter(customAdapter);
            initProgressBar();
        }
    }
    private void closeScreen(){
        if (Utils.isAliveActivity(this)) {
            finish();
        }
    }
    private void loadCircuitsFromDb(FitnessRoutine fitnessRoutine) {
        // Results arrive through the fitnessCircuitExercises callback, which calls
        // onCircuitsLoaded.
        FitnessRoutinesDbHelper.getInstance()
                .loadCircuitsWithDependencies(langId, fitnessRoutine.getId(), fitnessRoutine.getParentId(), fitnessCircuitExercises);
    }

    private VideoPlaybackListener videoPlaybackListener = new VideoPlaybackListener() {
        @Override
        public void onPlaybackVideoChanged(int adapterIndex, long duration, long currentPosition) {
            // Adapter positions are mapped to data indices before painting, so the progress bar
            // follows exercise order.
            int videoIndex = customAdapter.getDataIndex(adapterIndex);
            paintPlayingVideoProgress(videoIndex, duration, currentPosition);
        }

        @Override
        public void onVideoChanged(int adapterIndex) {
            int videoIndex = customAdapter.getDataIndex(adapterIndex);
            paintExercisesSectionProgress(videoIndex);
        }

        // Fills the bar, stops the countdown and marks the training completed, so close() shows
        // the rate popup.
        @Override
        public void onVideosFinished() {
            paintFinishedExercisesProgress();
            setStopWatchHandler();
            trainingState = TrainingState.COMPLETED;
            close();
        }
    };

    private ResultCallback<List<FitnessCircuit>> fitnessCircuitExercises = new ResultCallback<List<FitnessCircuit>>() {
        @Override
        public void onResult(List<FitnessCircuit> result) {
            // A null result is treated as empty, which makes onCircuitsLoaded close the screen.
            if (null == result) {
                result = new ArrayList<>();
            }
            onCircuitsLoaded(result);
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Home does not finish directly; it opens the same popup that back does.
            case android.R.id.home:
                close();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Releases the adapter, stops the countdown so no tick runs against destroyed views, and
        // detaches the adapter from the list.
        if (customAdapter != null) {
            customAdapter.release();
            customAdapter = null;
        }
        setStopWatchHandler();
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
        }
        super.onDestroy();
    }

    private void close() {
        if (trainingState == TrainingState.COMPLETED) {
            // The rate popup receives the routine id, which it sends with the rating.
            CircuitTrainingRatePopup.get(routineId).show(this);
        } else {
            new CircuitTrainingClosePopup().show(this);
        }
    }

    @Override
    protected View[] getSkinViews() {
        return getRootContainer()!=null? new View[]{getRootContainer()} : null;
    }

}
