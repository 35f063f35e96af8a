/*
 * Wraps an ExoPlayer with a pending MediaSource: attachSource stops current playback and stores
 * the source, and run prepares the player with it and starts playback when ready. run does nothing
 * until a source is attached, or after release has nulled both fields.
 */
package es.fenravel.utils;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;

public class AdapterVideoRunnable implements Runnable {
    private ExoPlayer exoPlayer;
    private MediaSource mediaSource;

    public AdapterVideoRunnable(ExoPlayer exoPlayer) {
        this.exoPlayer = exoPlayer;
    }

    @Override
    public void run() {
        if (mediaSource != null && exoPlayer != null) {
            exoPlayer.prepare(mediaSource);
            exoPlayer.setPlayWhenReady(true);
        }
    }

    public void attachSource(MediaSource mediaSource) {
        stopPlay();
        this.mediaSource = mediaSource;
    }

    public final void stopPlay() {
        // Stops only when playback was requested, so a paused or idle player is left alone.
        if (exoPlayer != null && exoPlayer.getPlayWhenReady()) {
            exoPlayer.stop();
        }
    }

    public final void release() {
        if (exoPlayer != null) {
            exoPlayer.stop();
            exoPlayer.release();
            exoPlayer = null;
        }

        if (mediaSource != null) {
            mediaSource = null;
        }
    }
}
