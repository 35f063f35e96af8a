/*
 * Describes one treatment visit for a patient and forms the root of the history model. It holds
 * the visit text fields, doctor details, a creation-time string and four RealmLists: symptoms,
 * medications being taken, drug allergies and conditions. Realm stores it under the class name
 * treatments, and Gson fills it from JSON. Getters and setters go through realmGet$ and realmSet$
 * accessors, so a managed proxy can read and write the database. getCreatedAtTime turns the
 * created_at text into epoch milliseconds, keeps the result in a field Realm ignores, and
 * setCreatedAt clears that field.
 */
package es.fenravel.entities.medical.history;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.annotations.RealmField;
import io.realm.es_fenravel_entities_medical_history_HistoryTreatmentRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The Realm schema uses the name treatments, so renaming the Java class leaves the stored class
 * name unchanged.
 */
@RealmClass(name = "treatments")
public class HistoryTreatment extends RealmObject
        implements es_fenravel_entities_medical_history_HistoryTreatmentRealmProxyInterface {

    /**
     * Primary key, so one Realm holds at most one treatment per id. The child objects refer back
     * to it through their own treatmentId numbers.
     */
    @PrimaryKey
    @RealmField(name = "id")
    @SerializedName("id")
    private int id;

    @RealmField(name = "patientId")
    @SerializedName("patient_id")
    private int patientId;

    @RealmField(name = "providerNotes")
    @SerializedName("provider_notes")
    private String providerNotes;

    @RealmField(name = "proposeOfVisit")
    @SerializedName("propose_of_visit")
    private String proposeOfVisit;

    @RealmField(name = "whenStartFeeling")
    @SerializedName("when_start_feeling")
    private String whenStartFeeling;

    @RealmField(name = "image")
    @SerializedName("image")
    private String image;

    @RealmField(name = "dischargeForm")
    @SerializedName("discharge_form")
    private String dischargeForm;

    /**
     * Kept as raw text. getCreatedAtTime expects the pattern yyyy-MM-dd HH:mm:ss read in GMT.
     */
    @RealmField(name = "createdAt")
    @SerializedName("created_at")
    private String createdAt;

    @RealmField(name = "doctorName")
    @SerializedName("doctor_name")
    private String doctorName;

    @RealmField(name = "doctorLicence")
    @SerializedName("doctor_licence")
    private String doctorLicence;

    /**
     * None of the four lists has an initializer, so a JSON object missing one of these keys leaves
     * that list null. Callers of the getters must handle null as well as empty.
     */
    @RealmField(name = "symptoms")
    @SerializedName("symptoms")
    private RealmList<HistorySymptom> symptoms;

    @RealmField(name = "takingMedications")
    @SerializedName("taking_medications")
    private RealmList<HistoryTakingMedication> takingMedications;

    @RealmField(name = "drugAllergies")
    @SerializedName("drug_allergies")
    private RealmList<HistoryDrugAllergy> drugAllergies;

    @RealmField(name = "conditions")
    @SerializedName("conditions")
    private RealmList<HistoryCondition> conditions;

    @Ignore
    private transient long cachedCreatedAt;

    /**
     * Injects the Realm context only for a managed proxy; plain instances keep data in the fields.
     */
    public HistoryTreatment() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public int getId() {
        return realmGet$id();
    }

    public void setId(int id) {
        realmSet$id(id);
    }

    public int getPatientId() {
        return realmGet$patientId();
    }

    public void setPatientId(int patientId) {
        realmSet$patientId(patientId);
    }

    public String getProviderNotes() {
        return realmGet$providerNotes();
    }

    public void setProviderNotes(String providerNotes) {
        realmSet$providerNotes(providerNotes);
    }

    public String getProposeOfVisit() {
        return realmGet$proposeOfVisit();
    }

    public void setProposeOfVisit(String proposeOfVisit) {
        realmSet$proposeOfVisit(proposeOfVisit);
    }

    public String getWhenStartFeeling() {
        return realmGet$whenStartFeeling();
    }

    public void setWhenStartFeeling(String whenStartFeeling) {
        realmSet$whenStartFeeling(whenStartFeeling);
    }

    public String getImage() {
        return realmGet$image();
    }

    public void setImage(String image) {
        realmSet$image(image);
    }

    public String getDischargeForm() {
        return realmGet$dischargeForm();
    }

    public void setDischargeForm(String dischargeForm) {
        realmSet$dischargeForm(dischargeForm);
    }

    public String getCreatedAt() {
        return realmGet$createdAt();
    }

    /**
     * The cache is cleared before the new text is stored, so the next getCreatedAtTime parses the
     * new value instead of returning the old one.
     */
    public void setCreatedAt(String createdAt) {
        this.cachedCreatedAt = 0;
        realmSet$createdAt(createdAt);
    }

    public String getDoctorName() {
        return realmGet$doctorName();
    }

    public void setDoctorName(String doctorName) {
        realmSet$doctorName(doctorName);
    }

    public String getDoctorLicence() {
        return realmGet$doctorLicence();
    }

    public void setDoctorLicence(String doctorLicence) {
        realmSet$doctorLicence(doctorLicence);
    }

    public RealmList<HistorySymptom> getSymptoms() {
        return realmGet$symptoms();
    }

    public void setSymptoms(RealmList<HistorySymptom> symptoms) {
        realmSet$symptoms(symptoms);
    }

    public RealmList<HistoryTakingMedication> getTakingMedications() {
        return realmGet$takingMedications();
    }

    public void setTakingMedications(RealmList<HistoryTakingMedication> takingMedications) {
        realmSet$takingMedications(takingMedications);
    }

    public RealmList<HistoryDrugAllergy> getDrugAllergies() {
        return realmGet$drugAllergies();
    }

    public void setDrugAllergies(RealmList<HistoryDrugAllergy> drugAllergies) {
        realmSet$drugAllergies(drugAllergies);
    }

    public RealmList<HistoryCondition> getConditions() {
        return realmGet$conditions();
    }

    public void setConditions(RealmList<HistoryCondition> conditions) {
        realmSet$conditions(conditions);
    }

    /**
     * Returns milliseconds since the epoch for created_at. It parses the text on the first call
     * and returns the stored result on later calls. It returns 0 when the text is null, empty or
     * unparseable.
     */
    public long getCreatedAtTime() {
        // Because 0 doubles as "not cached", an empty or unparseable text leaves the value at 0.
        // Every later call then tries again.
        if (this.cachedCreatedAt == 0) { // Caching
            // TextUtils.isEmpty is true for both null and "", so either returns 0 without building
            // a formatter.
            if (!TextUtils.isEmpty(realmGet$createdAt())) {
                try {
                    // A new formatter is built on each parse, so no SimpleDateFormat instance is
                    // shared between callers. Locale.ENGLISH fixes how the pattern is read
                    // whatever the device locale is.
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                    // Reading the text as GMT makes the same string give the same milliseconds on
                    // every device, independent of the device time zone.
                    formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
                    // DateFormat.parse may stop before the end of the string. Text trailing after
                    // the seconds field is therefore ignored rather than causing a failure.
                    this.cachedCreatedAt = formatter.parse(realmGet$createdAt()).getTime();
                } catch (ParseException exception) {
                    // A failed parse stores 0, so the method returns 0 and the next call parses
                    // again.
                    this.cachedCreatedAt = 0;
                }
            }
        }

        return this.cachedCreatedAt;
    }

    /**
     * Returns a raw RealmList; the typed getters above receive it through an unchecked conversion.
     */
    public RealmList realmGet$conditions() {
        return this.conditions;
    }

    public String realmGet$createdAt() {
        return this.createdAt;
    }

    public String realmGet$dischargeForm() {
        return this.dischargeForm;
    }

    public String realmGet$doctorLicence() {
        return this.doctorLicence;
    }

    public String realmGet$doctorName() {
        return this.doctorName;
    }

    public RealmList realmGet$drugAllergies() {
        return this.drugAllergies;
    }

    public int realmGet$id() {
        return this.id;
    }

    public String realmGet$image() {
        return this.image;
    }

    public int realmGet$patientId() {
        return this.patientId;
    }

    public String realmGet$proposeOfVisit() {
        return this.proposeOfVisit;
    }

    public String realmGet$providerNotes() {
        return this.providerNotes;
    }

    public RealmList realmGet$symptoms() {
        return this.symptoms;
    }

    public RealmList realmGet$takingMedications() {
        return this.takingMedications;
    }

    public String realmGet$whenStartFeeling() {
        return this.whenStartFeeling;
    }

    public void realmSet$conditions(RealmList conditions) {
        this.conditions = conditions;
    }

    /**
     * Writes only the text field. cachedCreatedAt is cleared by setCreatedAt, not by this
     * accessor.
     */
    public void realmSet$createdAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void realmSet$dischargeForm(String dischargeForm) {
        this.dischargeForm = dischargeForm;
    }

    public void realmSet$doctorLicence(String doctorLicence) {
        this.doctorLicence = doctorLicence;
    }

    public void realmSet$doctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public void realmSet$drugAllergies(RealmList drugAllergies) {
        this.drugAllergies = drugAllergies;
    }

    public void realmSet$id(int id) {
        this.id = id;
    }

    public void realmSet$image(String image) {
        this.image = image;
    }

    public void realmSet$patientId(int patientId) {
        this.patientId = patientId;
    }

    public void realmSet$proposeOfVisit(String proposeOfVisit) {
        this.proposeOfVisit = proposeOfVisit;
    }

    public void realmSet$providerNotes(String providerNotes) {
        this.providerNotes = providerNotes;
    }

    public void realmSet$symptoms(RealmList symptoms) {
        this.symptoms = symptoms;
    }

    public void realmSet$takingMedications(RealmList takingMedications) {
        this.takingMedications = takingMedications;
    }

    public void realmSet$whenStartFeeling(String whenStartFeeling) {
        this.whenStartFeeling = whenStartFeeling;
    }

}
