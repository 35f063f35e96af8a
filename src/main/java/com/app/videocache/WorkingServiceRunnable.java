package com.app.videocache;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;

import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSink;
import okio.Okio;

/**
 * Abstract runnable for implementing caching files
 */
public abstract class WorkingServiceRunnable<ServiceBinder, Data> implements Runnable {

    //okHttpClient for caching files
    OkHttpClient okHttpClient = new OkHttpClient();

    /**
     * A soft reference, so this runnable does not keep the binder alive. getServiceBinder can
     * return null once the reference is cleared or released.
     */
    private SoftReference<ServiceBinder> binderSoftReference;

    public WorkingServiceRunnable(ServiceBinder serviceBinder) {
        this.binderSoftReference = new SoftReference<>(serviceBinder);
    }

    protected final ServiceBinder getServiceBinder() {
        SoftReference<ServiceBinder> binderSoftReference = this.binderSoftReference;
        if (binderSoftReference != null) {
            return binderSoftReference.get();
        }
        return null;
    }

    /**
     * Clears the client and the binder. Later downloads then see a null client and stop.
     */
    protected synchronized final void releaseRunnable() {
        okHttpClient = null;
        binderSoftReference = null;
    }

    /**
     * Get temp cached file from temp cache directory
     */
    public abstract File getTempCachedFile(Context context, Data data);

    /**
     * Get cached file from cache directory
     */
    public abstract File getCachedFile(Context context, Data data);

    /**
     * Delete the file if it exists and create it again as a new empty file together with its parent folders
     */
    boolean recreateEmptyFile(File file) throws IOException {
        // Returns false for null or for an existing file that cannot be deleted. createNewFile
        // also returns false if the file appears again before it is created.
        if (file != null) {
            if (file.exists()) {
                if (!file.delete()) {
                    return false;
                }
            }
            return CacheFileUtils.createFileParents(file) && file.createNewFile();
        }
        return false;
    }

    /**
     * Process a response associated with a given call to a given data
     * <p/>
     * Write a response from a remote source to a given local tempFile file
     */
    protected File onProcessResponseToFile(Response response, Context context, Data data) throws IOException {
        File tempCachedFile = getTempCachedFile(context, data);
        if (recreateEmptyFile(tempCachedFile)) {
            ResponseBody responseBody = response.body();
            if (responseBody != null) {
                BufferedSink sink = null;
                try {
                    sink = Okio.buffer(Okio.sink(tempCachedFile));
                    sink.writeAll(responseBody.source());
                    return tempCachedFile;
                } catch (Throwable ex) {
                    Log.e(WorkingServiceRunnable.class.getSimpleName(), "Cannot write response body to file:\n" + tempCachedFile.getPath() + "\n for data: " + data);
                } finally {
                    // Closing the sink flushes the buffered bytes, and it happens whether or not
                    // writing succeeded.
                    CacheFileUtils.closeCloseable(sink);
                }
            } else {
                Log.e(WorkingServiceRunnable.class.getSimpleName(), "Invalid response body for data:" + data);
            }
        } else {
            Log.e(WorkingServiceRunnable.class.getSimpleName(), "Invalid temp video file for data:" + data);
        }
        return null;
    }

    /**
     * Delete file if it exist
     */
    protected final void deleteFile(File tempFile) {
        try {
            if (tempFile != null && tempFile.exists()) {
                tempFile.delete();
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }
}
