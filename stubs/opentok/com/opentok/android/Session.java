// Stand-in for OpenTok's Session (video call, no media; no server is reached): connect() reports onConnected
// and then a remote stream (onStreamReceived); publish() reports the publisher's stream created; disconnect()
// reports the publisher's stream destroyed and onDisconnected. Callbacks run on the main Looper.
package com.opentok.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Session {

    public interface SessionListener {

        void onConnected(Session session);

        void onDisconnected(Session session);

        void onStreamReceived(Session session, Stream stream);

        void onStreamDropped(Session session, Stream stream);

        void onError(Session session, OpentokError exception);
    }

    public interface ReconnectionListener {

        void onReconnecting(Session session);

        void onReconnected(Session session);
    }

    /** Told of other parties' connections; none joins or leaves apart from the remote stream here. */
    public interface ConnectionListener {
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String apiKey;
    private final String sessionId;
    private SessionListener sessionListener;
    private ReconnectionListener reconnectionListener;
    private ConnectionListener connectionListener;
    private boolean connected;
    private PublisherKit publisher;
    private SubscriberKit subscriber;

    /**
     * The API key and session id are kept but never sent anywhere; the context is ignored.
     */
    private Session(Context context, String apiKey, String sessionId) {
        this.apiKey = apiKey;
        this.sessionId = sessionId;
    }

    public void setSessionListener(SessionListener listener) {
        sessionListener = listener;
    }

    /**
     * Stored only; with no network, reconnection is never reported.
     */
    public void setReconnectionListener(ReconnectionListener listener) {
        reconnectionListener = listener;
    }

    public void setConnectionListener(ConnectionListener listener) {
        connectionListener = listener;
    }

    /**
     * The token is ignored and no server is reached; the library authenticates with it and reports
     * failures to onError.
     */
    public void connect(String token) {
        if (connected) {
            return;
        }
        connected = true;
        final Stream remoteStream = new Stream();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (connected && sessionListener != null) {
                    sessionListener.onConnected(Session.this);
                }
            }
        });
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (connected && sessionListener != null) {
                    sessionListener.onStreamReceived(Session.this, remoteStream);
                }
            }
        });
    }

    public void publish(final PublisherKit publisher) {
        if (!connected) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    PublisherKit.PublisherListener listener = publisher.getPublisherListener();
                    if (listener != null) {
                        listener.onError(publisher, new OpentokError("The session is not connected"));
                    }
                }
            });
            return;
        }
        this.publisher = publisher;
        final Stream stream = new Stream();
        publisher.stream = stream;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                PublisherKit.PublisherListener listener = publisher.getPublisherListener();
                if (connected && !publisher.isDestroyed() && listener != null) {
                    listener.onStreamCreated(publisher, stream);
                }
            }
        });
    }

    /**
     * Only stores the subscriber; nothing is received and no subscriber callbacks follow.
     */
    public void subscribe(SubscriberKit subscriber) {
        this.subscriber = subscriber;
    }

    /** Nothing is captured or played, so there is nothing to pause. */
    public void onPause() {
    }

    public void onResume() {
    }

    public void disconnect() {
        if (!connected) {
            return;
        }
        connected = false;
        final PublisherKit published = publisher;
        final Stream publishedStream = published != null ? published.stream : null;
        publisher = null;
        subscriber = null;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (publishedStream != null) {
                    PublisherKit.PublisherListener listener = published.getPublisherListener();
                    if (listener != null) {
                        listener.onStreamDestroyed(published, publishedStream);
                    }
                }
                if (sessionListener != null) {
                    sessionListener.onDisconnected(Session.this);
                }
            }
        });
    }

    public static class Builder {

        private final Context context;
        private final String apiKey;
        private final String sessionId;

        public Builder(Context context, String apiKey, String sessionId) {
            this.context = context;
            this.apiKey = apiKey;
            this.sessionId = sessionId;
        }

        public Session build() {
            return new Session(context, apiKey, sessionId);
        }
    }
}
