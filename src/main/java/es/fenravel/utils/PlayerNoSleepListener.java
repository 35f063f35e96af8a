/*
 * Keeps the screen on while an ExoPlayer is actually playing and lets it sleep again when playback
 * pauses, ends or goes idle, using the window that a subclass provides.
 */
package es.fenravel.utils;

import android.view.Window;
import android.view.WindowManager;

import com.google.android.exoplayer2.Player;

/**
 * Disables screen timeout when media is playing
 */
public abstract class PlayerNoSleepListener implements Player.EventListener {

    @Override
    public void onPlayerStateChanged(final boolean playWhenReady, final int playbackState) {
        // Buffering while playWhenReady is true matches neither branch, so the flag keeps its
        // previous state during a rebuffer.
        if (playWhenReady && playbackState == Player.STATE_READY) {
            getActivityWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else if (!playWhenReady || playbackState == Player.STATE_ENDED
                || playbackState == Player.STATE_IDLE) {
            getActivityWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

    }

    protected abstract Window getActivityWindow();
}
