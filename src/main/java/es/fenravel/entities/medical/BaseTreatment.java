/*
 * Holds a patient id and three strings bound to the snake_case JSON keys propose_of_visit,
 * when_start_feeling and image. With no constructor declared, an instance starts with id 0 and all
 * three strings null, and is filled through setters or by Gson. The fields are protected so
 * subclasses can read and write them directly.
 */
package es.fenravel.entities.medical;

import com.google.gson.annotations.SerializedName;

public class BaseTreatment {

    @SerializedName("patient_id")
    protected int patientId;
    @SerializedName("propose_of_visit")
    protected String proposeOfVisit;
    @SerializedName("when_start_feeling")
    protected String whenStartFeeling;
    @SerializedName("image")
    protected String image;

    public int getPatientId() {
        return patientId;
    }

    public void setPatientId(int patientId) {
        this.patientId = patientId;
    }

    public String getProposeOfVisit() {
        return proposeOfVisit;
    }

    public void setProposeOfVisit(String proposeOfVisit) {
        this.proposeOfVisit = proposeOfVisit;
    }

    public String getWhenStartFeeling() {
        return whenStartFeeling;
    }

    public void setWhenStartFeeling(String whenStartFeeling) {
        this.whenStartFeeling = whenStartFeeling;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
