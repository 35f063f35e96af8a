package es.fenravel.entities.medical.symptom;

import com.google.gson.annotations.SerializedName;

/**
 * Request body that attaches a symptom, by name, to a treatment. Both values come only from the
 * constructor.
 */
public class PostSymptom {

    @SerializedName("name")
    private final String name;

    @SerializedName("treatment_id")
    private final int treatmentId;

    public PostSymptom(final String name, final int treatmentId) {
        this.name = name;
        this.treatmentId = treatmentId;
    }
}
