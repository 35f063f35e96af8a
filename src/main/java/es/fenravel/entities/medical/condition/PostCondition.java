/*
 * Holds a treatment id and a condition id as a mutable pair. Gson reads and writes the pair under
 * the treatment_id and condition_id keys. Unlike the classes in the history package, it is not a
 * Realm object and nothing here stores it.
 */
package es.fenravel.entities.medical.condition;

import com.google.gson.annotations.SerializedName;

public class PostCondition {

    @SerializedName("treatment_id")
    protected int treatmentId;

    @SerializedName("condition_id")
    protected int conditionId;

    public PostCondition(final int treatmentId, final int conditionId) {
        this.treatmentId = treatmentId;
        this.conditionId = conditionId;
    }

    public int getTreatmentId() {
        return treatmentId;
    }

    public void setTreatmentId(int treatmentId) {
        this.treatmentId = treatmentId;
    }

    public int getConditionId() {
        return conditionId;
    }

    public void setConditionId(int conditionId) {
        this.conditionId = conditionId;
    }

}
