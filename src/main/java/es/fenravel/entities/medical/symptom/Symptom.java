package es.fenravel.entities.medical.symptom;

import com.google.gson.annotations.SerializedName;

import es.fenravel.interfaces.ITitle;

/**
 * A symptom from the server's list, shown by its name. parent_id is the id of the category it
 * belongs to; HistorySymptom keeps the same key for the symptoms of a past treatment.
 */
public class Symptom implements ITitle {

    @SerializedName("name")
    private String name;

    @SerializedName("parent_id")
    private int categoryId;

    public String getName() {
        return name;
    }

    public int getCategoryId() {
        return categoryId;
    }

    @Override
    public String getTitle() {
        return name;
    }
}
