/*
 * Loads a native content-stream ad into a list row's container, and falls back to a second request
 * when the first one fails or is slow. displayAds creates or reuses the NativeAd, applies user
 * targeting, shows the subclass's progress indicator and starts an async load. The listener binds
 * the returned view, or calls checkForTestAds on error. For publisher 1100039470 a 2-second
 * timeout is armed on the Handler, and any response cancels it. closeAds cancels pending
 * callbacks, empties the container and destroys the ad; GenericAdsAdapter calls it before binding
 * a data row.
 */
package es.fenravel.ui.adapters;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.smaato.soma.ErrorCode;
import com.smaato.soma.internal.requests.settings.UserSettings;
import com.smaato.soma.nativead.NativeAd;

import es.fenravel.common.ClickHolder;
import es.fenravel.models.User;
import es.fenravel.utils.UserSessionInfo;
import es.fenravel.utils.Utils;

public abstract class AdsHolder extends ClickHolder {

    /**
     * Looked up on the first targeting check and then cached; it stays null, and the lookup is
     * retried on each check, while no profile is available.
     */
    private User user;

    /**
     * new Handler() binds to the looper of the thread that builds the holder, so the timeout runs
     * on that thread.
     */
    private Handler adsDelayHandler = new Handler();
    private Runnable adsTimeOutRunnable = new Runnable() {
        @Override
        public void run() {
            checkForTestAds();
        }
    };

    private NativeAd nativeAd;

    public AdsHolder(View itemView) {
        super(itemView);
    }

    private NativeAd.NativeAdTypeListener nativeAdTypeListener = new NativeAd.NativeAdTypeListener() {
        @Override
        public void onError(ErrorCode errorCode, String message) {
            Log.e(AdsHolder.class.getSimpleName(), "Ad onError:" + message);
            checkForTestAds();
        }

        @Override
        public void onAdResponse(ViewGroup generatedContentStream) {
            hideAdsProgressIndicator();
            if (nativeAd != null) {
                nativeAd.bindAdResponse(generatedContentStream);
            }
            // Cancels the pending timeout so that a late timer doesn't trigger the fallback after
            // an ad has arrived.
            adsDelayHandler.removeCallbacksAndMessages(null);
        }
    };

    public void displayAds(long publisherId, long adsId) {
        if (nativeAd == null) {
            nativeAd = new NativeAd(itemView.getContext());
            nativeAd.setMainLayout(getMainAdsLayout());
        } else if (nativeAd.getAdSettings().getPublisherId() != publisherId) {
            nativeAd.clear();
        }
        // If this publisher's ad does not arrive in time, fall back to the test ads
        if (publisherId == 1100039470L) {
            // Removing first keeps a single timeout pending even when displayAds is called again
            // for the same row.
            adsDelayHandler.removeCallbacks(adsTimeOutRunnable);
            adsDelayHandler.postDelayed(adsTimeOutRunnable, 2000L);
        } else {
            // Other publishers get no timeout, and any pending one is dropped.
            adsDelayHandler.removeCallbacksAndMessages(null);
        }
        if (nativeAd.getUserSettings() != null) {
            checkTargeting(nativeAd.getUserSettings());
        }
        showAdsProgressIndicator();
        nativeAd.getAdSettings().setAdspaceId(adsId);
        nativeAd.getAdSettings().setPublisherId(publisherId);
        nativeAd.asyncLoadNativeType(NativeAd.NativeType.CONTENT_STREAM, nativeAdTypeListener);
    }

    private void checkTargeting(UserSettings settings) {
        if (user == null) {
            user = UserSessionInfo.getUserProfile();
        }
        if (user == null) {
            Utils.disableSmaatoTargetSettings(settings);
        } else {
            Utils.applySmaatoTargetSettings(user, settings);
        }
    }

    private void checkForTestAds() {
        // Trace: a timeout or error for publisher 1100039470 calls displayAds(0, 3075), which sets
        // the publisher to 0. If that request also errors, the publisher is already 0, so the
        // indicator is hidden and no further request is made.
        if (nativeAd.getAdSettings().getPublisherId() != 0L) {
            displayAds(0L, 3075L);
        } else {
            hideAdsProgressIndicator();
        }
    }

    public abstract void showAdsProgressIndicator();

    public abstract void hideAdsProgressIndicator();

    /**
     * Can be called when no ad was ever loaded; the null check then skips destroy.
     */
    public void closeAds() {
        adsDelayHandler.removeCallbacksAndMessages(null);
        getMainAdsLayout().removeAllViews();
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }

    public abstract RelativeLayout getMainAdsLayout();
}
