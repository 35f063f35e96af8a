/*
 * Builds the ExoPlayer instance and the progressive media source factory used for playback. The
 * player takes its buffering rules from LoadControlPolicyManager at build time, so a speed probe
 * has to finish before buildPlayer for the measured tier to apply; otherwise the Normal tier is
 * used.
 */
package es.fenravel.utils;

import android.content.Context;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;

public class MediaUtils {

    private static final String USER_AGENT = "Android app";

    /**
     * Initialize ExoPlayer
     *
     * @param context - to build ExoPlayer
     */
    public static SimpleExoPlayer buildPlayer(Context context) {
        // Everything is built on the application context, so the player does not hold the
        // passed-in Activity or any other short-lived context.
        Context appContext = context.getApplicationContext();
        RenderersFactory renderersFactory = new DefaultRenderersFactory(appContext);
        ExoTrackSelection.Factory factory = new AdaptiveTrackSelection.Factory();
        TrackSelector trackSelector = new DefaultTrackSelector(factory);
        // Read once here; later changes to the measured tier do not affect a player that is
        // already built.
        LoadControl loadControl = LoadControlPolicyManager.getNetworkBufferingPolicy();
        BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter.Builder(appContext).build();
        return new SimpleExoPlayer.Builder(appContext, renderersFactory).setTrackSelector(trackSelector)
                .setLoadControl(loadControl).setBandwidthMeter(bandwidthMeter).build();
    }

    /**
     * Initialize {@link ProgressiveMediaSource.Factory}
     */
    public static ProgressiveMediaSource.Factory buildFactory(Context context) {
        DefaultDataSourceFactory dataSourceFactory = createDataSourceFactory(context);
        return new ProgressiveMediaSource.Factory(dataSourceFactory);
    }

    private static DefaultDataSourceFactory createDataSourceFactory(Context context) {
        // No transfer listener, the library's default connect and read timeouts, and true so
        // redirects between http and https are followed.
        DefaultHttpDataSourceFactory httpDataSourceFactory = new DefaultHttpDataSourceFactory(USER_AGENT,
                null, DefaultHttpDataSource.DEFAULT_CONNECT_TIMEOUT_MILLIS,
                DefaultHttpDataSource.DEFAULT_READ_TIMEOUT_MILLIS,
                true);

        // Wraps the HTTP factory so that http and https URIs use it, while file, asset and content
        // URIs go to the default sources.
        return new DefaultDataSourceFactory(context, null, httpDataSourceFactory);
    }
}
