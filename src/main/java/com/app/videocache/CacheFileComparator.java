/*
 * Decides whether a cached video file already matches its remote source. It first compares the
 * size the server reports with the file length. It then compares duration, width, height and
 * bitrate, read with MediaMetadataRetriever from the URL and from the file. The retriever and the
 * header map are created lazily, reused across calls and dropped by release, after which they are
 * rebuilt on demand. Any error during a comparison gives false, which the caching worker treats as
 * a reason to download again.
 */
package com.app.videocache;

import android.media.MediaMetadataRetriever;
import android.os.Build;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class CacheFileComparator {

    public static final String HEAD = "HEAD";
    private HashMap<String, String> headers;
    private MediaMetadataRetriever retriever;

    /**
     * This map is sent, empty, with the remote setDataSource call. No headers are added to it
     * here.
     */
    public HashMap<String, String> getHeaders() {
        if (headers == null) {
            headers = new HashMap<>();
        }
        return headers;
    }

    private synchronized MediaMetadataRetriever getRetriever() {
        if (retriever == null) {
            retriever = new MediaMetadataRetriever();
        }
        return retriever;
    }

    /**
     * Errors from release are rethrown unchecked, and the field stays set if release throws.
     */
    private synchronized void closeRetriever() {
        try {
            if (retriever != null) {
                retriever.release();
                retriever = null;
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public void release() {
        closeRetriever();
        headers = null;
    }

    /**
     * Example: the server reports 2048 bytes and the file holds 2048, so the result is true with
     * no metadata read. A failed size request gives -1, which never matches a file that passed the
     * non-empty check, so the metadata path runs. A missing metadata key reads as an empty string
     * on both sides, so two sources that both lack a bitrate still compare equal.
     */
    boolean isEquals(File file, String fileURL) {
        try {
            if (file != null && isFileExists(file)) {
                // Check exists content size
                long contentSize = getContentSize(fileURL);
                if (contentSize == file.length()) {
                    return true;
                }
                MediaMetadataRetriever metadataRetriever = getRetriever();
                // The same retriever is pointed first at the URL and then at the local file. Each
                // set of values is read before the source is switched.
                metadataRetriever.setDataSource(fileURL, getHeaders());
                String durationTFile = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                String widthTFile = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                String heightTFile = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                String bitrateTFile = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
                durationTFile = nullToEmpty(durationTFile);
                widthTFile = nullToEmpty(widthTFile);
                heightTFile = nullToEmpty(heightTFile);
                bitrateTFile = nullToEmpty(bitrateTFile);

                metadataRetriever.setDataSource(file.getAbsolutePath());
                String durationFile = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                String widthFile = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                String heightFile = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                String bitrateFile = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
                durationFile = nullToEmpty(durationFile);
                widthFile = nullToEmpty(widthFile);
                heightFile = nullToEmpty(heightFile);
                bitrateFile = nullToEmpty(bitrateFile);
                return durationTFile.equals(durationFile) &&
                        widthTFile.equals(widthFile) &&
                        heightTFile.equals(heightFile) &&
                        bitrateTFile.equals(bitrateFile);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    private String nullToEmpty(String val) {
        return val == null ? "" : val.trim();
    }

    private static boolean isFileExists(File photo) {
        return photo.isFile() && photo.exists() && photo.length() > 0;
    }

    /**
     * Sends a HEAD request and returns the Content-Length. It returns -1 when the request fails or
     * the length is unknown. The connection is disconnected whenever it was opened.
     */
    private long getContentSize(String fileUrl) {
        HttpURLConnection conn = null;
        try {
            URL url = new URL(fileUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod(HEAD);
            conn.connect();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return conn.getContentLengthLong();
            } else {
                return (long) conn.getContentLength();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return -1L;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
