package es.fenravel.entities.medical.symptom;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A symptom category together with its symptoms, as the formatted symptom list returns it.
 */
public class ExtendedSymptomCategory extends SymptomCategory {

    /**
     * Stays null when the JSON has no "symptoms".
     */
    @SerializedName("symptoms")
    private List<Symptom> symptoms;

    public List<Symptom> getSymptoms() {
        return symptoms;
    }

    /**
     * A plain category with the same id and name, without the symptom list.
     */
    public SymptomCategory toSymptomCategory() {
        SymptomCategory category = new SymptomCategory();
        category.id = id;
        category.name = name;
        return category;
    }
}
