// Stand-in for Smaato's native ad: no ad ever loads; each load reports onError(NO_AD_AVAILABLE) on the main Looper.
package com.smaato.soma.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.smaato.soma.AdSettings;
import com.smaato.soma.ErrorCode;
import com.smaato.soma.internal.requests.settings.UserSettings;

public class NativeAd {

    public enum NativeType {
        CONTENT_STREAM
    }

    public interface NativeAdTypeListener {

        void onError(ErrorCode errorCode, String message);

        void onAdResponse(ViewGroup generatedContentStream);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final AdSettings adSettings = new AdSettings();
    private final UserSettings userSettings = new UserSettings();
    private RelativeLayout mainLayout;

    public NativeAd(Context context) {
    }

    public void setMainLayout(RelativeLayout mainLayout) {
        this.mainLayout = mainLayout;
    }

    public AdSettings getAdSettings() {
        return adSettings;
    }

    public UserSettings getUserSettings() {
        return userSettings;
    }

    public void asyncLoadNativeType(NativeType type, final NativeAdTypeListener listener) {
        final long publisherId = adSettings.getPublisherId();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(ErrorCode.NO_AD_AVAILABLE, "No ad available for publisher " + publisherId);
            }
        });
    }

    /** Puts an ad response into the main layout in place of what it held. */
    public void bindAdResponse(ViewGroup adResponse) {
        if (mainLayout != null) {
            mainLayout.removeAllViews();
            mainLayout.addView(adResponse);
        }
    }

    /** Drops pending loads and the ad shown in the main layout. */
    public void clear() {
        mainHandler.removeCallbacksAndMessages(null);
        if (mainLayout != null) {
            mainLayout.removeAllViews();
        }
    }

    public void destroy() {
        clear();
        mainLayout = null;
    }
}
