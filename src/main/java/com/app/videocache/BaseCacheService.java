/*
 * Abstract base for a cache service that downloads files by URL on a single background thread.
 * URLs are kept in a set, so duplicates collapse into one entry. processTasks starts a worker only
 * when the set is not empty and no live worker is tracked. finishWorker decides, as the worker
 * ends, whether to stop the service or start again. Subclasses supply the runnable and the success
 * broadcast.
 */
package com.app.videocache;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

abstract class BaseCacheService extends Service {

    /**
     * Shared by start requests and the worker. Every access is synchronized on the service.
     */
    private Set<String> fileUrlsForDownload = new HashSet<>();
    private ServiceBinder serviceBinder = new ServiceBinder();
    /**
     * Volatile so that processTasks, which is not synchronized, sees the latest worker.
     */
    private volatile Thread workingThread;

    // Main INTERFACE

    @Override
    public IBinder onBind(Intent intent) {
        return serviceBinder;
    }

    protected ServiceBinder getBinder() {
        return serviceBinder;
    }

    protected synchronized void addFileUrlForDownload(String url) {
        fileUrlsForDownload.add(url);
    }

    protected synchronized void removeTask(String fileUrl) {
        fileUrlsForDownload.remove(fileUrl);
    }

    protected synchronized boolean isStackHasTasks() {
        return !fileUrlsForDownload.isEmpty();
    }

    /**
     * HashSet iteration order is unspecified, so the URL returned is any queued one, not the
     * oldest. It stays in the set until removeTask is called.
     */
    protected synchronized String getFileUrlForDownload() {
        Iterator<String> iterator = fileUrlsForDownload.iterator();
        if (iterator.hasNext()) {
            return iterator.next();
        }
        return null;
    }


    // Service logics
    void applyPriority(Thread thread) {
        try {
            thread.setPriority(Thread.MAX_PRIORITY);
        } catch (Throwable e) {
            Log.e(BaseCacheService.class.getSimpleName(), "applyPriority", e);
        }
    }

    synchronized void cancelThread(Thread thread) {
        try {
            if (thread != null && !thread.isInterrupted()) {
                thread.interrupt();
            }
        } catch (Throwable ignored) {
        }
    }

    synchronized void cancelWorkingThread() {
        Thread localInstance = workingThread;
        workingThread = null;
        cancelThread(localInstance);
    }

    synchronized boolean isTaskRunning() {
        return workingThread != null && !workingThread.isInterrupted() && workingThread.isAlive();
    }

    /**
     * The picked URL is checked only for emptiness before the worker starts. workingThread is set
     * only after start succeeds. On failure, both the tracked thread and the new thread are
     * interrupted.
     */
    void processTasks() {
        if (isStackHasTasks() && !isTaskRunning()) {
            String fileUrl = getFileUrlForDownload();
            if (!TextUtils.isEmpty(fileUrl)) {
                Thread thread = null;
                try {
                    thread = new Thread(getWorkingRunnable(getBinder()));
                    applyPriority(thread);
                    thread.start();
                    workingThread = thread;
                } catch (Throwable e) {
                    cancelWorkingThread();
                    cancelThread(thread);
                    Log.e(BaseCacheService.class.getSimpleName(), "processTasks", e);
                }
            }
        }
    }

    /**
     * Called by the worker as it ends: stops the service, or starts a new worker when URLs were
     * queued after the worker found the queue empty.
     */
    void finishWorker() {
        boolean restart;
        synchronized (this) {
            // A worker that was replaced or cancelled neither restarts nor clears the field; only
            // the registered worker does either. Clearing the field first makes isTaskRunning
            // return false, so processTasks can start the next thread.
            restart = workingThread == Thread.currentThread() && isStackHasTasks();
            if (workingThread == Thread.currentThread()) {
                workingThread = null;
            }
            if (!restart) {
                stopSelf();
            }
        }
        if (restart) {
            processTasks();
        }
    }

    // Interface
    protected abstract WorkingServiceRunnable getWorkingRunnable(ServiceBinder serviceBinder);

    protected abstract void sendSuccessLoadedFileBroadcast(Context context, String fileUrl);

    class ServiceBinder extends Binder {

        public BaseCacheService getService() {
            return BaseCacheService.this;
        }

    }

}
