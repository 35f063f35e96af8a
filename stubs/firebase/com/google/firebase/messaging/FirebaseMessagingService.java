// Stand-in for Firebase Cloud Messaging's service base class (push): no push server reaches this machine;
// messages and new tokens come only from whoever calls onMessageReceived / onNewToken (e.g. a test).
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
