/*
 * Extends Treatment with a discharge form, provider notes, a creation time and four lists of
 * nested records for symptoms, taking medications, drug allergies and conditions. Gson fills each
 * field from the JSON key on its annotation. Every getter returns the stored reference and every
 * setter stores the given one without copying, so changing a returned list changes this object.
 */
package es.fenravel.entities.medical;

import com.google.gson.annotations.SerializedName;

import es.fenravel.entities.medical.condition.TreatmentCondition;
import es.fenravel.entities.medical.symptom.TreatmentSymptom;

import java.util.List;

public class PatientTreatment extends Treatment {

    @SerializedName("discharge_form")
    private String discharge_form;

    @SerializedName("provider_notes")
    private String providerNotes;

    public String getProviderNotes() { return providerNotes; }
    public void setProviderNotes(String providerNotes) { this.providerNotes = providerNotes; }

    public String getDischarge_form() {
        return discharge_form;
    }

    public void setDischarge_form(String discharge_form) {
        this.discharge_form = discharge_form;
    }

    /**
     * Kept as the raw string from JSON; nothing here parses it into a date.
     */
    @SerializedName("created_at")
    private String createdAt;

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * Each list stays null when its key is absent or it was never set, so callers must check for
     * null before iterating; an empty JSON array gives an empty list instead.
     */
    @SerializedName("symptoms")
    private List<TreatmentSymptom> symptoms;

    @SerializedName("taking_medications")
    private List<TakingMedication> takingMedications;

    @SerializedName("drug_allergies")
    private List<DrugAllergy> drugAllergies;

    @SerializedName("conditions")
    private List<TreatmentCondition> conditions;

    public List<TreatmentSymptom> getSymptoms() {
        return symptoms;
    }

    public void setSymptoms(List<TreatmentSymptom> symptoms) {
        this.symptoms = symptoms;
    }

    public List<TakingMedication> getTakingMedications() {
        return takingMedications;
    }

    public void setTakingMedications(List<TakingMedication> takingMedications) {
        this.takingMedications = takingMedications;
    }

    public List<DrugAllergy> getDrugAllergies() {
        return drugAllergies;
    }

    public void setDrugAllergies(List<DrugAllergy> drugAllergies) {
        this.drugAllergies = drugAllergies;
    }

    public List<TreatmentCondition> getConditions() {
        return conditions;
    }

    public void setConditions(List<TreatmentCondition> conditions) {
        this.conditions = conditions;
    }
}
