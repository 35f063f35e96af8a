/*
 * Maps a media URL to a path under the app's cache directory and provides the file helpers that
 * the download worker uses around it. getFilePathByUrl does the mapping, and every video, audio
 * and temp getter goes through it; the temp variants append "_temp", and the File getters return
 * null when the path is null or empty. copy, createFileParents and closeCloseable move a finished
 * download into place. The synchronized static methods all lock on the class, so a long copy holds
 * up path lookups on other threads.
 */
package com.app.videocache;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * Utils for caching video files, it generates local path for caching video file
 * by its internet address.
 */
public class CacheFileUtils {

    /**
     * Appended to the final path, so a download in progress sits next to its finished file, e.g.
     * ".../a.mp4_temp".
     */
    public static final String TEMP_FILE_POSTFIX = "_temp";

    public static final String WEB_SEPARATOR = "/";
    public static final String URL_DOMAIN_SEPARATORS = "//";

    public static boolean isCachedVideoFileExists(Context context,String videoUrl){
        File videoFile = getCachedVideoFile(context,videoUrl);
        // True only for an existing regular file; a null path or a directory at that path gives
        // false.
        return !(videoFile == null || !videoFile.isFile() || !videoFile.exists());
    }

    /**
     * Generate cached video file path, processed by its video url
     *
     * @return cached video's file path
     */
    public static String getCachedVideoFilePath(Context context, String videoUrl) {
        return getFilePathByUrl(context, videoUrl);
    }

    /**
     * Get temp cached video's file path, that is the cached file path with the temp postfix
     *
     * @return temp video's cached file path
     */
    public static String getTempCachedVideoFilePath(Context context, String videoUrl) {
        String cachedVideoFilePath = getCachedVideoFilePath(context, videoUrl);
        if (TextUtils.isEmpty(cachedVideoFilePath)) {
            return cachedVideoFilePath;
        }
        return cachedVideoFilePath + TEMP_FILE_POSTFIX;
    }

    public static File getCachedVideoFile(Context context, String url) {
        String cachedFilePath = getCachedVideoFilePath(context, url);
        if (TextUtils.isEmpty(cachedFilePath)) {
            return null;
        }
        return new File(cachedFilePath);
    }

    public static File getTempCachedVideoFile(Context context, String url) {
        String cachedFilePath = getTempCachedVideoFilePath(context, url);
        if (TextUtils.isEmpty(cachedFilePath)) {
            return null;
        }
        return new File(cachedFilePath);
    }

    public synchronized static String getFilePathByUrl(Context context, String videoUrl) {
        if (TextUtils.isEmpty(videoUrl)) {
            return videoUrl;
        }
        int domainEndIndex = videoUrl.indexOf(URL_DOMAIN_SEPARATORS);
        if (domainEndIndex >= 0) {
            domainEndIndex = domainEndIndex + URL_DOMAIN_SEPARATORS.length();
            videoUrl = videoUrl.substring(domainEndIndex, videoUrl.length());
        }
        // Converts URL separators to the platform's; this does nothing where both are "/".
        if (!WEB_SEPARATOR.equals(File.separator)) {
            videoUrl = videoUrl.replaceAll(WEB_SEPARATOR, File.separator);
        }
        //init path
        File cacheDir = context.getCacheDir();
        String localPath = cacheDir.getPath();
        // Puts exactly one separator between the directory and the remainder when neither side
        // already supplies it.
        if (!localPath.endsWith(File.separator) && !videoUrl.startsWith(File.separator)) {
            localPath += (File.separator + videoUrl);
        } else {
            localPath += videoUrl;
        }
        // Rejects a path that resolves outside the cache directory, such as one whose "../"
        // segments climb out; callers then get null.
        if (!isInsideDirectory(cacheDir, localPath)) {
            return null;
        }
        return localPath;
    }

    private static boolean isInsideDirectory(File baseDir, String path) {
        try {
            String basePath = baseDir.getCanonicalPath();
            String targetPath = new File(path).getCanonicalPath();
            // Comparing against the base plus a separator keeps a sibling like "/data/cache2" from
            // passing as inside "/data/cache". Any IOException while resolving counts as outside.
            return targetPath.equals(basePath) || targetPath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
        } catch (IOException ex) {
            return false;
        }
    }

    /**
     * Opening the output stream creates or truncates destFile, and the content goes over in one
     * transferTo call from offset 0. Any Throwable is logged and reported as false, and both
     * streams are closed in every case.
     */
    public synchronized static boolean copy(File sourceFile, File destFile) {
        FileInputStream fi = null;
        FileOutputStream fo = null;
        try {
            fi = new FileInputStream(sourceFile);
            fo = new FileOutputStream(destFile);
            FileChannel in = fi.getChannel();
            FileChannel out = fo.getChannel();
            in.transferTo(0, in.size(), out);
            return true;
        } catch (Throwable ex) {
            Log.e(CacheFileUtils.class.getSimpleName(), "Cannot save data from file:\n" + sourceFile.getPath() + ", to file:\n" + destFile.getPath(), ex);
            return false;
        } finally {
            closeCloseable(fi);
            closeCloseable(fo);
        }
    }

    /**
     * Creates missing parent directories only when destFile does not exist yet; returns true when
     * nothing needed creating.
     */
    public static synchronized boolean createFileParents(File destFile) {
        if (!destFile.exists()) {
            File parentFile = destFile.getParentFile();
            if (!parentFile.exists()) {
                return parentFile.mkdirs();
            }
        }
        return true;
    }

    /**
     * Closes quietly: null is skipped and any failure from close is swallowed.
     */
    public static synchronized void closeCloseable(Closeable file){
        if (file != null){
            try {
                file.close();
            }catch (Throwable ex){
                // ignored
            }
        }
    }

    /**
     * Same result as the video temp path. Audio and video share one layout, so a URL maps to the
     * same file under either name.
     */
    public static String getTempCachedAudioFilePath(Context context, String audioUrl) {
        String cachedVideoFilePath = getCachedVideoFilePath(context, audioUrl);
        if (TextUtils.isEmpty(cachedVideoFilePath)) {
            return cachedVideoFilePath;
        }
        return cachedVideoFilePath + TEMP_FILE_POSTFIX;
    }

    public static File getCachedAudioFile(Context context, String url) {
        String cachedFilePath = getCachedAudioFilePath(context, url);
        if (TextUtils.isEmpty(cachedFilePath)) {
            return null;
        }
        return new File(cachedFilePath);
    }

    public static String getCachedAudioFilePath(Context context, String audioUrl) {
        return getFilePathByUrl(context, audioUrl);
    }

}
