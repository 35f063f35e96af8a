/*
 * Extends SimplePatient with an int id and a nested PatientTreatment object, which Gson reads from
 * or writes to the last_treatment JSON key.
 */
package es.fenravel.entities.medical;

import com.google.gson.annotations.SerializedName;

public class Patient extends SimplePatient {

    @SerializedName("id")
    private int id;
    @SerializedName("last_treatment")
    private PatientTreatment lastTreatment;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public PatientTreatment getLastTreatment() {
        return lastTreatment;
    }

    public void setLastTreatment(PatientTreatment lastTreatment) {
        this.lastTreatment = lastTreatment;
    }
}
