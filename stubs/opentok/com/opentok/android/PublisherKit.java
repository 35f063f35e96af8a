// Stand-in for OpenTok's PublisherKit (video call, no media): the local side of the call. Its view is a plain
// View; Session.publish reports the stream created to its listener.
package com.opentok.android;

import android.content.Context;
import android.view.View;

public class PublisherKit {

    public interface PublisherListener {

        void onStreamCreated(PublisherKit publisher, Stream stream);

        void onStreamDestroyed(PublisherKit publisher, Stream stream);

        void onError(PublisherKit publisher, OpentokError exception);
    }

    private final BaseVideoRenderer renderer;
    private PublisherListener publisherListener;
    private boolean publishAudio = true;
    private boolean publishVideo = true;
    private boolean destroyed;
    Stream stream;

    PublisherKit(Context context) {
        renderer = new BaseVideoRenderer(context);
    }

    public void setPublisherListener(PublisherListener listener) {
        publisherListener = listener;
    }

    PublisherListener getPublisherListener() {
        return publisherListener;
    }

    /**
     * Only stored here; in the library it starts or stops sending the publisher's audio.
     */
    public void setPublishAudio(boolean publishAudio) {
        this.publishAudio = publishAudio;
    }

    public boolean getPublishAudio() {
        return publishAudio;
    }

    /**
     * Likewise only stored.
     */
    public void setPublishVideo(boolean publishVideo) {
        this.publishVideo = publishVideo;
    }

    public BaseVideoRenderer getRenderer() {
        return renderer;
    }

    public View getView() {
        return renderer.getView();
    }

    public void destroy() {
        destroyed = true;
        stream = null;
    }

    boolean isDestroyed() {
        return destroyed;
    }
}
