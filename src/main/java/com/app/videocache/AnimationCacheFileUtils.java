/*
 * Maps video URLs and download directories to local cache file locations, grouped by width, in an
 * anim_videos folder under the app's private files directory. One lazily built instance is shared,
 * and the base path is resolved once from the first Context and then reused. URL-based paths keep
 * only the last segment of the URL as the file name. Temp files sit beside their final file with a
 * temp_ prefix.
 */
package com.app.videocache;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

public class AnimationCacheFileUtils {

    private static volatile AnimationCacheFileUtils instanceAnimationCacheFileUtils;

    /**
     * Double-checked locking: the volatile field lets the unlocked fast path see a fully built
     * instance, and the second null check inside the lock stops two threads from each creating
     * one.
     */
    public static AnimationCacheFileUtils get() {
        AnimationCacheFileUtils localInstance = instanceAnimationCacheFileUtils;
        if (localInstance == null) {
            synchronized (AnimationCacheFileUtils.class) {
                localInstance = instanceAnimationCacheFileUtils;
                if (localInstance == null) {
                    instanceAnimationCacheFileUtils = localInstance = new AnimationCacheFileUtils();
                }
            }
        }
        return localInstance;
    }

    private String basePath;

    private AnimationCacheFileUtils() {
    }

    /**
     * The path is cached after the first call, so the Context passed on later calls is ignored.
     */
    private String getBasePath(Context context) {
        if (basePath == null) {
            basePath = context.getFilesDir().getPath() + File.separator + "anim_videos";
        }
        return basePath;
    }

    public synchronized String getFilePathByUrlInternal(Context context, String url, int width) {
        if (!TextUtils.isEmpty(url)) {
            int schemeSeparator = url.indexOf("//");
            if (schemeSeparator >= 0) {
                url = url.substring(schemeSeparator + 2, url.length());
            }
            if (!"/".equals(File.separator)) {
                url = url.replaceAll("/", File.separator);
            }
            String basePath = getBasePath(context);

            boolean requiredPrefix = !basePath.endsWith(File.separator) && !url.startsWith(File.separator);
            return requiredPrefix ? basePath + File.separator + width + File.separator + url :
                    (!basePath.endsWith(File.separator) ? basePath + File.separator + width : basePath + width) +
                            (!url.startsWith(File.separator) ? File.separator + url : url);
        }
        return url;
    }

    /**
     * Keeps only the last name from the internal path, so the example above becomes
     * base/320/b.mp4. Two URLs that share a final segment and a width therefore map to the same
     * file.
     */
    public synchronized String getFilePathByUrl(Context context, String url, int width) {
        String filePathByUrlInternal = getFilePathByUrlInternal(context, url, width);
        File file = new File(filePathByUrlInternal);
        return getBasePath(context) + File.separator + width + File.separator + file.getName();
    }

    public File getTempCachedFile(Context context, String url, int width) {
        File file = new File(getFilePathByUrl(context, url, width));
        return new File(file.getParent(), "temp_" + file.getName());
    }

    public File getCachedFile(Context context, String url, int width) {
        File file = new File(getFilePathByUrl(context, url, width));
        return new File(file.getParent(), file.getName());
    }

    public File getTempCachedFile(String downloadPath, String fileName) {
        return new File(downloadPath, "temp_" + fileName);
    }

    public File getCachedFile(String downloadPath, String fileName) {
        return new File(downloadPath, fileName);
    }

    /**
     * Zero-length files count as missing, so an empty leftover file leads to a reload.
     */
    public static boolean isCachedVideoFileExists(File photo) {
        return photo.isFile() && photo.exists() && photo.length() > 0;
    }

}
