// Stand-in for Smaato's VAST video ad: no ad ever loads; each load reports onFailedToLoadAd on the main Looper.
package com.smaato.soma.video;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.smaato.soma.AdSettings;
import com.smaato.soma.internal.requests.settings.UserSettings;

public class Video {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final AdSettings adSettings = new AdSettings();
    private final UserSettings userSettings = new UserSettings();
    private VASTAdListener vastAdListener;

    public Video(Context context) {
    }

    public void setVastAdListener(VASTAdListener listener) {
        vastAdListener = listener;
    }

    public AdSettings getAdSettings() {
        return adSettings;
    }

    public UserSettings getUserSettings() {
        return userSettings;
    }

    public void asyncLoadNewBanner() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                VASTAdListener listener = vastAdListener;
                if (listener != null) {
                    listener.onFailedToLoadAd();
                }
            }
        });
    }

    /** Nothing was loaded, so there is nothing to show. */
    public void show() {
    }

    public void destroy() {
        mainHandler.removeCallbacksAndMessages(null);
        vastAdListener = null;
    }
}
