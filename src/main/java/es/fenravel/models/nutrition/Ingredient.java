/*
 * Room entity for one ingredient row, made of fields with getters and setters; only lang_id has
 * explicit JSON and column names, and the row is tied to its section through the plain sectionId
 * column.
 */
package es.fenravel.models.nutrition;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

/**
 * One ingredient line of an IngredientSection, shown as "quantity unit name". Read back by
 * sectionId and lang_id.
 */
@Entity(tableName = "Ingredient")
public class Ingredient {

    /**
     * The server id is the key as given; it is not generated.
     */
    @PrimaryKey
    private int id;

    private int sectionId;

    private String name;

    private String unit;

    /**
     * Quantity is text, not a number, so it is kept exactly as sent and nothing here parses or
     * scales it.
     */
    private String quantity;

    private String note;

    @SerializedName("lang_id")
    @ColumnInfo(name = "lang_id")
    private int langId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSectionId() {
        return sectionId;
    }

    public void setSectionId(int sectionId) {
        this.sectionId = sectionId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getLangId() {
        return langId;
    }

    public void setLangId(int langId) {
        this.langId = langId;
    }
}
