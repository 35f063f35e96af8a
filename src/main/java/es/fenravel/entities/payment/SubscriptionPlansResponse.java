/*
 * Maps a plans response from Gson into three read-only values: an "error" flag, a "message" text
 * and the "data" list of plans. No setters exist.
 */
package es.fenravel.entities.payment;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SubscriptionPlansResponse {

    @SerializedName("error")
    private boolean isError;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private List<SubscriptionPlan> plans;

    public boolean isError() {
        return isError;
    }

    public String getMessage() {
        return message;
    }

    public List<SubscriptionPlan> getSubscriptionPlans() {
        return plans;
    }

}
