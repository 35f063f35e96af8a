// Stand-in for FFmpegMediaMetadataRetriever (wseemann.media): hands every call on to android.media.MediaMetadataRetriever.
package wseemann.media;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.IOException;
import java.util.Map;

public class FFmpegMediaMetadataRetriever {

    /** Frame option: the sync frame closest to the given time. */
    public static final int OPTION_CLOSEST_SYNC = MediaMetadataRetriever.OPTION_CLOSEST_SYNC;

    private final MediaMetadataRetriever retriever = new MediaMetadataRetriever();

    /** Network URLs are opened with the headers; anything else is read as a local path. */
    public void setDataSource(String uri, Map<String, String> headers) throws IllegalArgumentException {
        if (uri != null && (uri.startsWith("http://") || uri.startsWith("https://"))) {
            retriever.setDataSource(uri, headers);
        } else {
            retriever.setDataSource(uri);
        }
    }

    /** timeUs is in microseconds. */
    public Bitmap getFrameAtTime(long timeUs, int option) {
        return retriever.getFrameAtTime(timeUs, option);
    }

    public void release() {
        try {
            retriever.release();
        } catch (IOException e) {
            // Releasing twice or after a failed open has nothing left to free.
        }
    }
}
