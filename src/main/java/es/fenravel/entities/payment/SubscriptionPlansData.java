/*
 * Wraps the list of plans that Gson reads from the JSON key "data".
 */
package es.fenravel.entities.payment;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SubscriptionPlansData {

    @SerializedName("data")
    List<SubscriptionPlan> plans;

    public List<SubscriptionPlan> getPlans() {
        return plans;
    }

}
