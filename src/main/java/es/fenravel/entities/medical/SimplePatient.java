package es.fenravel.entities.medical;

import com.google.gson.annotations.SerializedName;

/**
 * Patient details sent to register a patient for calls. Patient adds the server id and the last
 * treatment to these fields.
 */
public class SimplePatient {

    @SerializedName("name")
    protected String name;
    @SerializedName("patient_service_id")
    protected String patientServiceId;
    @SerializedName("date")
    protected String date;
    /**
     * Dates are sent as the caller gives them (yyyy-MM-dd); nothing is parsed here.
     */
    @SerializedName("date_birth")
    protected String dateBirth;
    @SerializedName("gender")
    protected String gender;
    @SerializedName("language")
    protected String language;
    @SerializedName("main_address")
    protected String mainAddress;
    @SerializedName("work_phone")
    protected String workPhone;
    @SerializedName("email")
    protected String email;

    public void setName(String name) {
        this.name = name;
    }

    public void setPatientServiceId(String patientServiceId) {
        this.patientServiceId = patientServiceId;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDateBirth(String dateBirth) {
        this.dateBirth = dateBirth;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setMainAddress(String mainAddress) {
        this.mainAddress = mainAddress;
    }

    public void setWorkPhone(String workPhone) {
        this.workPhone = workPhone;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
