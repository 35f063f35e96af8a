/*
 * Holds a subscription flag and a trial flag read through their Gson names, plus a creation
 * timestamp that marks the object stale after a fixed age.
 */
package es.fenravel.entities.subscriptions;

import com.google.gson.annotations.SerializedName;

import java.util.Calendar;

public class SubscriptionStatus {

    /**
     * Maximum age in milliseconds: 15 × 60 × 1000 = 900000; the field is not final, so other code
     * can change it.
     */
    public static long EXPIRE_CACHE_TIME = 15 * 60 * 1000;
    private transient long cacheTime = Calendar.getInstance().getTimeInMillis();

    @SerializedName(value = "subscription_status")
    private boolean subscriptionStatus;
    @SerializedName(value = "is_trial") private boolean isTrial;

    public boolean isExpired() {
        // Stale when cacheTime is 0 or when strictly more than the limit has passed: created at T,
        // it is fresh at T+900000 and expired at T+900001.
        return cacheTime==0 || (Calendar.getInstance().getTimeInMillis()-cacheTime > EXPIRE_CACHE_TIME);
    }

    public boolean isSubscribed() {
        return subscriptionStatus;
    }

    public boolean isTrial(){
        return isTrial;
    }

    public void setSubscriptionStatus(boolean subscriptionStatus) {
        this.subscriptionStatus = subscriptionStatus;
    }

}
