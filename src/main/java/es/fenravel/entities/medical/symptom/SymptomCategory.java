package es.fenravel.entities.medical.symptom;

import com.google.gson.annotations.SerializedName;

import es.fenravel.interfaces.ISection;

/**
 * A symptom category, shown as a section header whose section id is the category id.
 */
public class SymptomCategory implements ISection {

    @SerializedName("id")
    protected int id;

    @SerializedName("name")
    protected String name;

    public int getId() {
        return id;
    }

    @Override
    public String getTitle() {
        return name;
    }

    @Override
    public int getSectionId() {
        return id;
    }
}
