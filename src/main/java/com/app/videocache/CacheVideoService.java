/*
 * Accepts download requests through start intents, caches the video for each requested URL under
 * the app cache directory, and announces each completed file with a broadcast. onStartCommand adds
 * URLs to the inherited task store and calls processTasks. getWorkingRunnable supplies a fresh
 * VideoServiceRunnable, which pulls URLs until none remain. For each missing or mismatching file
 * it downloads with OkHttp into a temp file, copies that into place and calls
 * sendSuccessLoadedFileBroadcast. After the loop the runnable drops its client, binder and
 * comparator and calls finishWorker, so it serves one pass only.
 */
package com.app.videocache;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * CacheVideoService, that implemented as subclass of BaseCacheService, that process
 * only video URLs and specific video cache behavior.
 * <p>
 * For using write next:
 * <p/>
 * startService(CacheVideoService.getServiceIntentForDownloadFile(this, new String[]{file1Url, file2Url}));
 * <p/>
 */
public class CacheVideoService extends BaseCacheService {

    /**
     * Action for intents that carry a URL array under CACHE_FILES_URL_INTENT_KEY, as built by
     * getServiceIntentForDownloadFile. The single-URL action below reads CACHE_FILE_URL_INTENT_KEY
     * instead.
     */
    private static final String DOWNLOAD_FILES_BY_URL_INTENT_ACTION = "download_files";
    private static final String DOWNLOAD_FILE_BY_URL_INTENT_ACTION = "download_file";

    private static final String CACHE_FILES_URL_INTENT_KEY = "c_fs_u_intent";
    private static final String CACHE_FILE_URL_INTENT_KEY = "c_f_u_intent";
    /**
     * The success broadcast uses this same string both as its action and as the extra key holding
     * the URL.
     */
    public static final String DOWNLOADED_FILE_BY_URL_INTENT_KEY = "downloaded_file";
    public static final String DOWNLOADED_FILE_BY_URL_BROADCAST_ACTION = "downloaded_file";

    private static class VideoServiceRunnable extends WorkingServiceRunnable<ServiceBinder, String> {

        /**
         * Decides, for a file already on disk, whether it still matches its URL; it is released
         * once the loop ends.
         */
        private CacheFileComparator cacheFileComparator = new CacheFileComparator();

        public VideoServiceRunnable(ServiceBinder serviceBinder) {
            super(serviceBinder);
        }

        @Override
        public void run() {
            ServiceBinder serviceBinder = getServiceBinder();
            // The binder is held through a soft reference and may already be gone; then the
            // runnable ends without touching the service.
            if (serviceBinder == null) {
                return;
            }
            BaseCacheService cacheService = serviceBinder.getService();
            // Thread.interrupted also clears the interrupt flag, so an interrupt stops this loop
            // once and is not seen by later code.
            while (cacheService.isStackHasTasks() && !Thread.interrupted()) {
                String audioFileUrl = cacheService.getFileUrlForDownload();
                // An empty URL from the service is taken as no more work and ends the loop.
                if (!TextUtils.isEmpty(audioFileUrl)) {
                    try {
                        //cache video for file from url
                        if (!CacheFileUtils.isCachedVideoFileExists(cacheService, audioFileUrl)) {
                            //video file with this url was not loaded yet
                            if (startCacheVideoFileBehavior(cacheService, audioFileUrl)) {
                                cacheService.sendSuccessLoadedFileBroadcast(cacheService, audioFileUrl);
                            }
                        } else {
                            //for this video url, video already downloaded earlier
                            File cachedFile = CacheFileUtils.getCachedVideoFile(serviceBinder.getService(), audioFileUrl);
                            // An existing file is downloaded again only when the comparator
                            // reports that it differs from the URL; a matching file gets no
                            // broadcast.
                            if (!cacheFileComparator.isEquals(cachedFile, audioFileUrl)) {
                                if (startCacheVideoFileBehavior(cacheService, audioFileUrl)) {
                                    cacheService.sendSuccessLoadedFileBroadcast(cacheService, audioFileUrl);
                                }
                            }
                        }
                    } catch (Throwable ex) {
                        Log.e(WorkingServiceRunnable.class.getSimpleName(), "run", ex);
                    }finally {
                        // Runs after success, failure or exception alike. The URL leaves the task
                        // store and its temp file is removed, so each dequeued URL is tried once
                        // per pass.
                        cacheService.removeTask(audioFileUrl);
                        deleteFile(getTempCachedFile(cacheService, audioFileUrl));
                    }
                } else {
                    //we don't have files for download
                    break;
                }
            }
            // Called only once the loop has finished. After this the client is null and the binder
            // is gone, so the runnable cannot be reused; a restart uses a new one.
            releaseRunnable();
            cacheFileComparator.release();
            cacheService.finishWorker();
        }

        /**
         * Start caching video file by internet video URL
         */
        private boolean startCacheVideoFileBehavior(Context context, String videoUrl) throws IOException {
            // A plain GET. The call runs synchronously on this worker thread, and an IOException
            // from it reaches the catch in run.
            Request request = new Request.Builder()
                    .url(videoUrl)
                    .build();
            // Read into a local once, since releaseRunnable sets the field to null; a null client
            // means the runnable was already released.
            OkHttpClient okHttpClient = this.okHttpClient;
            if (okHttpClient == null) {
                Log.e(CacheVideoService.class.getSimpleName(), "Recycled okHttpClient for url:" + videoUrl);
                return false;
            }
            Response response = okHttpClient.newCall(request).execute();
            if (response != null) {
                // Writes the body to the temp file; null means the temp file could not be created
                // or written.
                File tempCachedFile = onProcessResponseToFile(response, context, videoUrl);
                if (tempCachedFile != null) {
                    File cachedVideoFile = getCachedFile(context, videoUrl);
                    if (cachedVideoFile != null) {
                        try {
                            // Deletes any old cached file and creates an empty one with its
                            // parents before copying. A failed copy therefore leaves no cached
                            // file rather than a stale one.
                            if (recreateEmptyFile(cachedVideoFile)) {
                                if (CacheFileUtils.copy(tempCachedFile, cachedVideoFile)) {
                                    Log.e(CacheVideoService.class.getSimpleName(), "Successfully saved video file for url:" + videoUrl);
                                    return true;
                                } else {
                                    cachedVideoFile.delete();
                                    Log.e(CacheVideoService.class.getSimpleName(), "Error when copied video file:\n" + tempCachedFile.getPath() + "\n to file:\n" + cachedVideoFile.getPath());
                                    tempCachedFile.delete();
                                }
                            } else {
                                Log.e(CacheVideoService.class.getSimpleName(), "Invalid video file for url:" + videoUrl);
                            }
                        } catch (Throwable ex) {
                            // Any failure during the copy removes both files, so the next pass
                            // finds nothing cached and downloads again.
                            cachedVideoFile.delete();
                            tempCachedFile.delete();
                            Log.e(CacheVideoService.class.getSimpleName(), "Error occurred when copied video files:\n" + tempCachedFile.getPath() + "\nto\n" + cachedVideoFile.getPath());
                        }
                    } else {
                        Log.e(CacheVideoService.class.getSimpleName(), "Cannot init correctly video file by url:" + videoUrl);
                    }
                } else {
                    Log.e(CacheVideoService.class.getSimpleName(), "Video not saved properly to temp file by url:" + videoUrl);
                }
            } else {
                Log.e(CacheVideoService.class.getSimpleName(), "Cannot get video response by url:" + videoUrl);
            }
            return false;
        }

        /**
         * These two overrides bind the base class's file hooks to the video path layout;
         * onProcessResponseToFile writes to the temp one.
         */
        @Override
        public File getTempCachedFile(Context context, String url) {
            return CacheFileUtils.getTempCachedVideoFile(context, url);
        }

        @Override
        public File getCachedFile(Context context, String url) {
            return CacheFileUtils.getCachedVideoFile(context, url);
        }
    }

    /**
     * Sends an implicit broadcast; receivers filter on DOWNLOADED_FILE_BY_URL_BROADCAST_ACTION and
     * read the URL from the extra.
     */
    @Override
    protected void sendSuccessLoadedFileBroadcast(Context context, String videoURL) {
        Intent responseIntent = new Intent(DOWNLOADED_FILE_BY_URL_BROADCAST_ACTION);
        responseIntent.putExtra(DOWNLOADED_FILE_BY_URL_INTENT_KEY, videoURL);
        context.sendBroadcast(responseIntent);
    }

    /**
     * Returns a new runnable on each call, because a runnable that has finished its pass has
     * dropped its client and binder.
     */
    @Override
    protected WorkingServiceRunnable getWorkingRunnable(ServiceBinder serviceBinder) {
        return new VideoServiceRunnable(serviceBinder);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                switch (action) {
                    // processTasks runs here only when the array holds at least one URL; the
                    // single-URL case below calls it even when no URL was added.
                    case DOWNLOAD_FILES_BY_URL_INTENT_ACTION: {
                        String[] videoUrls = getDownloadFileUrls(intent);
                        if (videoUrls != null && videoUrls.length > 0) {
                            for (String videoUrl : videoUrls) {
                                addFileUrlForDownload(videoUrl);
                            }
                            processTasks();
                        }
                        break;
                    }
                    case DOWNLOAD_FILE_BY_URL_INTENT_ACTION: {
                        String videoURL = getDownloadFileUrl(intent);
                        if (!TextUtils.isEmpty(videoURL)) {
                            addFileUrlForDownload(videoURL);
                        }
                        processTasks();
                        break;
                    }
                }
            }
        }
        // Both actions end with the base class's return value; null intents, empty actions and
        // unknown actions are ignored.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Returns null when the intent has no such extra.
     */
    public static String getDownloadFileUrl(Intent intent) {
        return intent.getStringExtra(CACHE_FILE_URL_INTENT_KEY);
    }

    public static String[] getDownloadFileUrls(Intent intent) {
        return intent.getStringArrayExtra(CACHE_FILES_URL_INTENT_KEY);
    }

    /**
     * Get intent for starting CacheVideoService and load to this service video
     * files by their remote urls.
     * <p>
     * For using write next:
     * <p/>
     * startService(CacheVideoService.getServiceIntentForDownloadFile(this, new String[]{file1Url, file2Url}));
     * <p/>
     */
    public static Intent getServiceIntentForDownloadFile(Context context, String[] fileUrls) {
        // Builds an explicit intent for this service with the multi-URL action, for passing to
        // startService.
        Intent cacheFileIntent = new Intent(context, CacheVideoService.class);
        cacheFileIntent.setAction(DOWNLOAD_FILES_BY_URL_INTENT_ACTION);
        cacheFileIntent.putExtra(CACHE_FILES_URL_INTENT_KEY, fileUrls);
        return cacheFileIntent;
    }
}
