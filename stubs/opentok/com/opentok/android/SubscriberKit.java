// Stand-in for OpenTok's SubscriberKit (video call, no media): a subscription to a remote stream; its view
// is a plain View and no video events come, since no video comes.
package com.opentok.android;

import android.content.Context;
import android.view.View;

public class SubscriberKit {

    public interface VideoListener {

        void onVideoDataReceived(SubscriberKit subscriber);

        void onVideoDisabled(SubscriberKit subscriber, String reason);

        void onVideoEnabled(SubscriberKit subscriber, String reason);

        void onVideoDisableWarning(SubscriberKit subscriber);

        void onVideoDisableWarningLifted(SubscriberKit subscriber);
    }

    private final Stream stream;
    private final BaseVideoRenderer renderer;
    private VideoListener videoListener;
    private boolean destroyed;

    SubscriberKit(Context context, Stream stream) {
        this.stream = stream;
        renderer = new BaseVideoRenderer(context);
    }

    public View getView() {
        return renderer.getView();
    }

    public void setVideoListener(VideoListener listener) {
        videoListener = listener;
    }

    public void destroy() {
        destroyed = true;
    }
}
