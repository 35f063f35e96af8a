package es.fenravel.entities.medical;

import com.google.gson.annotations.SerializedName;

/**
 * A treatment as the server returns it: the BaseTreatment fields plus the server id that the
 * symptoms, medications, allergies and conditions are attached to.
 */
public class Treatment extends BaseTreatment {

    /**
     * Primitive, so a missing "id" reads as 0, which callers treat as "not created yet".
     */
    @SerializedName("id")
    protected int id;

    public int getId() {
        return id;
    }
}
