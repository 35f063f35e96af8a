/*
 * Plays one video from a URL passed in the launch Intent, using a player built by MediaUtils.
 * onCreate finishes at once when no URL is given. Otherwise it prepares the source and attaches a
 * PlayerNoSleepListener that receives this activity's window. On a playback error that listener
 * shows a toast and closes the screen. onPause pauses playback and onDestroy stops and releases
 * the player.
 */
package es.fenravel.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;

import es.fenravel.FenraVelApplication;
import es.fenravel.R;
import es.fenravel.ui.base.activity.BaseActivity;
import es.fenravel.utils.MediaUtils;
import es.fenravel.utils.PlayerNoSleepListener;
import es.fenravel.utils.Utils;

public class VideoPlayerActivity extends BaseActivity {

    /**
     * Null when no URL was supplied or after onDestroy; both lifecycle callbacks check for this.
     */
    private SimpleExoPlayer player;


    public static void start(Activity activity, String videoUrl) {
        Intent intent = new Intent(activity, VideoPlayerActivity.class);
        intent.putExtra("KEY_ID", videoUrl);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);

        final PlayerView playerView = findViewById(R.id.player);

        final String videoUrl = getIntent().getStringExtra("KEY_ID");
        // A missing or empty URL closes the activity without building a player.
        if (!TextUtils.isEmpty(videoUrl)) {
            player = MediaUtils.buildPlayer(this);
            // Setting play-when-ready before prepare makes playback start as soon as the source is
            // ready.
            player.setPlayWhenReady(true);
            playerView.setPlayer(player);

            ProgressiveMediaSource.Factory mediaFactory = MediaUtils.buildFactory(this);
            final ProgressiveMediaSource mediaSource = mediaFactory.createMediaSource(Uri.parse(videoUrl));

            player.prepare(mediaSource);

            player.addListener(new PlayerNoSleepListener() {
                @Override
                protected Window getActivityWindow() {
                    return getWindow();
                }

                @Override
                public void onPlayerError(ExoPlaybackException error) {
                    // The error may arrive while the activity is going away; the check avoids
                    // toasting and finishing a dead activity. The toast includes the failing URL.
                    if (Utils.isAliveActivity(VideoPlayerActivity.this)) {
                        FenraVelApplication.showToast(getString(R.string.cannot_play_video_toast) + "\n" + videoUrl);
                        finish();
                    }
                }
            });

        } else {
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only pauses; the player and its prepared source are kept while the activity lives.
        if (player != null && player.getPlayWhenReady()) {
            player.setPlayWhenReady(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.stop();
            player.release();
            // Nulling the field makes later onPause and onDestroy calls skip the released player.
            player = null;
        }
    }

    @Override
    protected View[] getSkinViews() {
        // This screen gives the skinning base class no views.
        return null;
    }
}
