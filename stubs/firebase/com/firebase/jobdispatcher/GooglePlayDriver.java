// Stand-in for Firebase JobDispatcher's GooglePlayDriver: instead of handing jobs to Play services, it runs
// each job in this process: it creates the job's JobService, attaches the application context and calls
// onStartJob on the main Looper.
package com.firebase.jobdispatcher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class GooglePlayDriver implements Driver {

    /** Wait before a job that asked to be rescheduled runs again. */
    private static final long RESCHEDULE_DELAY_MS = 30000L;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public GooglePlayDriver(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public void schedule(final Job job) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                start(job);
            }
        });
    }

    private void start(Job job) {
        final JobService service;
        try {
            service = job.getService().getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create job service " + job.getService().getName(), e);
        }
        service.start(this, context, job);
    }

    /** Called when a job's work has ended; a job that asks for it is run again later. */
    void finished(final Job job, boolean needsReschedule) {
        if (needsReschedule) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    start(job);
                }
            }, RESCHEDULE_DELAY_MS);
        }
    }
}
