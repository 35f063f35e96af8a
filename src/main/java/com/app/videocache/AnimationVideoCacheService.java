/*
 * Runs a started Android service that downloads animation videos into local files, one at a time,
 * on a background thread. Callers build an Intent with getServiceIntent that carries a list of
 * AnimationCacheData. onStartCommand may enter the foreground, then queues the items without
 * duplicates and calls processTasks, which starts a worker only if no live worker is tracked. The
 * worker reads the head of the queue, skips it or downloads it through OkHttp into a temp file,
 * copies that into the final file, broadcasts the item's key on success and removes the item. When
 * the queue drains, the worker stops the service, or starts a new worker if new items arrived.
 */
package com.app.videocache;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class AnimationVideoCacheService extends Service {

    private ServiceBinder serviceBinder = new ServiceBinder();
    /**
     * Ordered list shared between start commands and the worker. Every access goes through
     * synchronized methods or a block locked on the service.
     */
    private final List<AnimationCacheData> loadQueue = new ArrayList<>();
    /**
     * The live worker, or null when there is none. It is volatile so that processTasks, which is
     * not synchronized, reads the latest value.
     */
    private volatile Thread workingThread;

    /**
     * This is the same string as DATA_ANIMATION_KEY, so the extra that getServiceIntent writes
     * under the action key is found when onStartCommand reads it under this name. It also names
     * the key extra in success broadcasts.
     */
    public static final String LOADED_ANIMATION_KEY = "l_anim_key";
    private static final String DATA_ANIMATION_KEY = "l_anim_key";
    public static final String LOADED_ANIMATION_ACTION = "l_anim_a";
    public static final String FOREGROUND_MODE_KEY = "f_mode_key";
    private static final int FOREGROUND_SERVICE_NOTIFICATION_ID = 112;
    private static final String FOREGROUND_SERVICE_NOTIFICATION_CHANNEL_ID = "download_animations_id";

    /**
     * Drops any item whose file name and server link equal those of an item already queued. The
     * worker removes an item only after processing it, so a request that arrives while that item
     * is loading is also dropped.
     */
    public synchronized void addToQueue(AnimationCacheData animationCacheData) {
        boolean skipLoad = false;
        for (AnimationCacheData data : loadQueue) {
            if (data.getFileName().equals(animationCacheData.getFileName()) && data.getServerLink().equals(animationCacheData.getServerLink())) {
                skipLoad = true;
                break;
            }
        }
        if (!skipLoad) {
            this.loadQueue.add(animationCacheData);
        }
    }

    synchronized boolean isStackHasTasks() {
        return !loadQueue.isEmpty();
    }

    synchronized boolean isTaskRunning() {
        // A thread that has been interrupted or has ended counts as not running, so processTasks
        // may start a replacement.
        return workingThread != null && !workingThread.isInterrupted() && workingThread.isAlive();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getAction();
            // A null action maps to the empty string so that the switch does not throw. Any action
            // other than the data action stops the service.
            switch (action != null ? action : "") {
                case DATA_ANIMATION_KEY:
                    ArrayList<AnimationCacheData> arrayList = intent.getParcelableArrayListExtra(LOADED_ANIMATION_KEY);
                    if (arrayList != null) {
                        boolean foregroundSupport = intent.getBooleanExtra(FOREGROUND_MODE_KEY, false);

                        // If foreground mode is requested but no NotificationManager is available,
                        // the service stops instead of running in the background.
                        if (foregroundSupport) {
                            Notification notification = buildNotification("Loading internal files", "Alex M");
                            if (notification != null) {
                                startForeground(FOREGROUND_SERVICE_NOTIFICATION_ID, notification);
                            } else {
                                stopSelf();
                                return START_NOT_STICKY;
                            }
                        }

                        for (AnimationCacheData data : arrayList) {
                            addToQueue(data);
                        }
                        processTasks();
                        // Returns the default value of Service instead of START_NOT_STICKY, which
                        // every other return in this method uses.
                        return super.onStartCommand(intent, flags, startId);
                    }
                    stopSelf();
                    return START_NOT_STICKY;
            }
        }
        stopSelf();
        return START_NOT_STICKY;
    }

    private Notification buildNotification(CharSequence messageText, String textTitle) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return null;
        }
        Notification notification = new NotificationCompat.Builder(this, FOREGROUND_SERVICE_NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setContentTitle(textTitle)
                .setContentText(messageText)
                .setDefaults(-1)
                .setAutoCancel(true).build();
        // On Android O and later the channel is created before the notification is returned, so it
        // exists when startForeground posts the notification under the same channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(FOREGROUND_SERVICE_NOTIFICATION_CHANNEL_ID, "Channel for cache animations", NotificationManager.IMPORTANCE_DEFAULT);
            channel.setSound(null, null);
            channel.enableLights(false);
            channel.enableVibration(false);
            notificationManager.createNotificationChannel(channel);
        }
        return notification;
    }

    public static Intent getServiceIntent(Context context,
                                          ArrayList<AnimationCacheData> data) {
        final Intent intent = new Intent(context, AnimationVideoCacheService.class);
        intent.setAction(DATA_ANIMATION_KEY);
        intent.putParcelableArrayListExtra(DATA_ANIMATION_KEY, data);
        return intent;
    }

    protected synchronized void removeTask(AnimationCacheData data) {
        // First tries to remove the item by instance. AnimationCacheData does not override equals,
        // so this matches only the same object. Otherwise it falls back to the first queued item
        // with an equal file name and server link, because a request rebuilt from a Parcel is a
        // different object.
        if (isStackHasTasks() && !loadQueue.remove(data)) {
            AnimationCacheData dataForRemove = null;
            for (AnimationCacheData animationCacheData : loadQueue) {
                if (animationCacheData.getFileName().equals(data.getFileName()) && animationCacheData.getServerLink().equals(data.getServerLink())) {
                    dataForRemove = animationCacheData;
                    break;
                }
            }
            if (dataForRemove != null) {
                loadQueue.remove(dataForRemove);
            }
        }
    }

    /**
     * Returns the head without removing it. The item is removed only after the worker has finished
     * with it.
     */
    private synchronized AnimationCacheData getNext() {
        return loadQueue.size() > 0 ? loadQueue.get(0) : null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return serviceBinder;
    }

    /**
     * workingThread is set only after start succeeds. On any failure, the tracked worker and the
     * new thread are both interrupted and the error is logged.
     */
    void processTasks() {
        if (isStackHasTasks() && !isTaskRunning()) {
            if (getNext() != null) {
                Thread thread = null;
                try {
                    thread = new Thread(getWorkingRunnable(getBinder()));
                    applyPriority(thread);
                    thread.start();
                    workingThread = thread;
                } catch (Throwable e) {
                    cancelWorkingThread();
                    cancelThread(thread);
                    Log.e(AnimationVideoCacheService.class.getSimpleName(), "processTasks", e);
                }
            }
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

    /**
     * Clears the field before interrupting, so isTaskRunning reports false at once.
     */
    synchronized void cancelWorkingThread() {
        Thread localInstance = workingThread;
        workingThread = null;
        cancelThread(localInstance);
    }

    void applyPriority(Thread thread) {
        try {
            thread.setPriority(Thread.MAX_PRIORITY);
        } catch (Throwable e) {
            Log.e(AnimationVideoCacheService.class.getSimpleName(), "applyPriority", e);
        }
    }

    protected WorkingServiceRunnable getWorkingRunnable(ServiceBinder binder) {
        return new AnimationVideoServiceRunnable(binder);
    }

    protected ServiceBinder getBinder() {
        return serviceBinder;
    }

    /**
     * Worker body. It reaches the service through the binder instead of holding the service
     * directly.
     */
    private static class AnimationVideoServiceRunnable extends WorkingServiceRunnable<
            AnimationVideoCacheService.ServiceBinder,
            AnimationCacheData> {

        /**
         * One comparator per worker, so its MediaMetadataRetriever is reused across queue items
         * and released when the loop ends.
         */
        private CacheFileComparator cacheFileComparator = new CacheFileComparator();

        public AnimationVideoServiceRunnable(ServiceBinder serviceBinder) {
            super(serviceBinder);
        }

        @Override
        public void run() {
            AnimationVideoCacheService.ServiceBinder serviceBinder = getServiceBinder();
            if (serviceBinder != null) {
                AnimationVideoCacheService service = serviceBinder.getService();
                // Thread.interrupted clears the interrupt flag as it checks it. An interrupted
                // worker leaves the loop after it finishes its current item.
                while (service.isStackHasTasks() && !Thread.interrupted()) {
                    AnimationCacheData next = service.getNext();
                    if (next != null) {
                        try {
                            File finalCacheFile = AnimationCacheFileUtils.get().getCachedFile(next.getFilePath(), next.getFileName());
                            // A missing or empty final file is always downloaded. An existing file
                            // is downloaded again only when the comparator finds that it differs
                            // from the remote file.
                            if (!AnimationCacheFileUtils.isCachedVideoFileExists(finalCacheFile)) {
                                if (startCacheVideoFileBehavior(service, next, next.getServerLink())) {
                                    service.sendSuccessLoadedFileBroadcast(service, next.getAnimationKey());
                                }
                            } else {
                                if (cacheFileComparator.isEquals(finalCacheFile, next.getServerLink())) {
                                    Log.e(AnimationVideoServiceRunnable.class.getSimpleName(), "skipped load same animation data");
                                } else if (startCacheVideoFileBehavior(service, next, next.getServerLink())) {
                                    service.sendSuccessLoadedFileBroadcast(service, next.getAnimationKey());
                                }
                            }
                        } catch (Throwable e) {
                            Log.e(WorkingServiceRunnable.class.getSimpleName(), "run", e);
                        } finally {
                            // This runs whether the item succeeded, was skipped or threw. The temp
                            // file is deleted and the item leaves the queue, so a failing item is
                            // not retried and the loop cannot spin on it.
                            deleteFile(getTempCachedFile(service, next));
                            service.removeTask(next);
                        }
                    } else {
                        // The queue emptied between the loop check and getNext.
                        break;
                    }
                }
                // Reached once the queue is empty or the thread is interrupted. Frees the
                // retriever and the runnable's resources before stopping the service, or
                // before starting a new worker if items were queued in the meantime.
                cacheFileComparator.release();
                releaseRunnable();
                boolean restart;
                synchronized (service) {
                    // Restarts only if this thread is still the registered worker; if it was
                    // replaced or cancelled, its successor owns the queue. Clearing workingThread
                    // before calling processTasks is what lets processTasks see no running task
                    // and start a new thread.
                    restart = service.workingThread == Thread.currentThread() && service.isStackHasTasks();
                    if (service.workingThread == Thread.currentThread()) {
                        service.workingThread = null;
                    }
                    if (!restart) {
                        // Deciding to stop while holding the service lock means no synchronized
                        // addToQueue can slip in between the emptiness check and stopSelf.
                        service.stopSelf();
                    }
                }
                if (restart) {
                    service.processTasks();
                }
            }
        }


        @Override
        public File getTempCachedFile(Context context, AnimationCacheData photoInfo) {
            return AnimationCacheFileUtils.get().getTempCachedFile(photoInfo.getFilePath(), photoInfo.getFileName());
        }

        @Override
        public File getCachedFile(Context context, AnimationCacheData photoInfo) {
            return AnimationCacheFileUtils.get().getCachedFile(photoInfo.getFilePath(), photoInfo.getFileName());
        }

        /**
         * Returns true only when the response was written to a temp file and then copied into a
         * freshly emptied final file. A network failure from execute propagates to run. Failures
         * after that are logged and give false, and once the temp file exists it is deleted in
         * every case.
         */
        private boolean startCacheVideoFileBehavior(Context context,
                                                    AnimationCacheData fileInfo,
                                                    String fileUrl) throws IOException {
            boolean isCorrectSaved = false;
            Request request = new Request.Builder()
                    .url(fileUrl)
                    .build();
            // Copied to a local so that the null check and the use see the same value. A null
            // client makes the item count as failed.
            OkHttpClient okHttpClient = this.okHttpClient;
            if (okHttpClient == null) {
                Log.e(AnimationVideoCacheService.class.getSimpleName(), "Recycled okHttpClient for url:" + fileUrl);
                return false;
            }
            Call call = okHttpClient.newCall(request);
            Response response = call.execute();
            File tempFile = onProcessResponseToFile(response, context, fileInfo);
            try {
                if (tempFile != null) {
                    File file = getCachedFile(context, fileInfo);
                    if (file != null) {
                        try {
                            // If the final file cannot be recreated, nothing is copied and the
                            // method returns false. The finally block still deletes the temp file.
                            isCorrectSaved = recreateEmptyFile(file);
                            if (!isCorrectSaved) {
                                Log.e(AnimationVideoCacheService.class.getSimpleName(), "Invalid video file for url:" + fileUrl);
                                return false;
                            }
                            boolean copySuccess = CacheFileUtils.copy(tempFile, file);
                            if (copySuccess) {
                                isCorrectSaved = true;
                                Log.e(AnimationVideoCacheService.class.getSimpleName(), "Successfully saved video file for url:" + fileUrl);
                            } else {
                                isCorrectSaved = false;
                                // After a failed copy the final file is deleted, so a later check
                                // does not find leftover content and treat it as cached.
                                file.delete();
                                Log.e(AnimationVideoCacheService.class.getSimpleName(), "Error when copied video file:"
                                        + "\n" + tempFile.getPath() + "\n" +
                                        " to file:" + "\n" + file.getPath());
                            }
                        } catch (Throwable e) {
                            isCorrectSaved = false;
                            file.delete();
                            Log.e(AnimationVideoCacheService.class.getSimpleName(),
                                    "Error occurred when copied video files:" + "\n" + tempFile.getPath()
                                            + "\n" + "to" + "\n" +
                                            file.getPath());
                        }
                    } else {
                        Log.e(AnimationVideoCacheService.class.getSimpleName(), "Cannot init correctly video file by url:" + fileUrl);
                    }
                } else {
                    Log.e(AnimationVideoCacheService.class.getSimpleName(), "Video not saved properly to temp file by url:" + fileUrl);
                }
            } catch (Throwable e) {
                isCorrectSaved = false;
                Log.e(AnimationVideoCacheService.class.getSimpleName(), "Crash when loaded url:" + fileUrl + "\n", e);
            } finally {
                if (tempFile != null) {
                    tempFile.delete();
                }
            }
            return isCorrectSaved;
        }

    }

    /**
     * Sent under LOADED_ANIMATION_ACTION with the item's animation key as the extra. Receivers
     * match on the action string.
     */
    protected void sendSuccessLoadedFileBroadcast(Context context, String key) {
        Intent intent = new Intent(LOADED_ANIMATION_ACTION);
        intent.putExtra(LOADED_ANIMATION_KEY, key);
        context.sendBroadcast(intent);
    }

    /**
     * Returned from onBind. The worker uses it to reach the service instance.
     */
    class ServiceBinder extends Binder {

        public AnimationVideoCacheService getService() {
            return AnimationVideoCacheService.this;
        }

    }

}
