// Stand-in for Firebase JobDispatcher's JobService: a service that runs one job at a time. The driver attaches
// the application context, calls onCreate and onStartJob on the main Looper; the service ends (onDestroy)
// when onStartJob returns false or when jobFinished is called.
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

public abstract class JobService extends Service {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private GooglePlayDriver driver;
    private boolean running;

    public abstract boolean onStartJob(JobParameters job);

    public abstract boolean onStopJob(JobParameters job);

    public final void jobFinished(final JobParameters job, final boolean needsReschedule) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (running) {
                    end((Job) job, needsReschedule);
                }
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    void start(GooglePlayDriver driver, Context context, Job job) {
        this.driver = driver;
        attachBaseContext(context);
        onCreate();
        running = true;
        if (!onStartJob(job) && running) {
            end(job, false);
        }
    }

    private void end(Job job, boolean needsReschedule) {
        running = false;
        onDestroy();
        driver.finished(job, needsReschedule);
    }
}
