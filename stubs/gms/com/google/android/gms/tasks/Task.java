// Stand-in for Play services' Task: an operation that completes with its result; completion listeners run
// on the main Looper.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Task<TResult> {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OnCompleteListener<TResult>> pending = new ArrayList<>();
    private boolean complete;
    private TResult result;

    Task() {
    }

    /**
     * There is no failure or cancellation path in this stub, so any completed task counts as
     * successful; in Play services a task that completed with an exception or was cancelled
     * answers false.
     */
    public synchronized boolean isSuccessful() {
        return complete;
    }

    public synchronized TResult getResult() {
        if (!complete) {
            throw new IllegalStateException("Task is not yet complete");
        }
        return result;
    }

    public synchronized Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        if (complete) {
            notifyLater(listener);
        } else {
            pending.add(listener);
        }
        return this;
    }

    synchronized void setResult(TResult result) {
        if (complete) {
            throw new IllegalStateException("Task is already complete");
        }
        this.result = result;
        complete = true;
        for (OnCompleteListener<TResult> listener : pending) {
            notifyLater(listener);
        }
        pending.clear();
    }

    private void notifyLater(final OnCompleteListener<TResult> listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(Task.this);
            }
        });
    }
}
