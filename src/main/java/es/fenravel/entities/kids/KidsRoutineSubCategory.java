/*
 * Holds one subcategory row, filled from server JSON through its Gson keys and stored by Room in
 * kids_routine_subcategory. category_id ties it to its parent category's id, and lang_id ties it
 * to a language.
 */
package es.fenravel.entities.kids;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

/**
 * A kids routine subcategory, shown as a tab of a category.
 */
@Entity(tableName = "kids_routine_subcategory")
public class KidsRoutineSubCategory {

    @SerializedName("id")
    @PrimaryKey
    private int id;

    /**
     * Holds the id of the owning KidsRoutineCategory. No foreign key is declared, so Room does not
     * check that the category row exists.
     */
    @SerializedName("category_id")
    @ColumnInfo(name = "category_id")
    private int categoryId;

    @SerializedName("name")
    private String name;

    @SerializedName("lang_id")
    @ColumnInfo(name = "lang_id")
    private int langId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLangId() {
        return langId;
    }

    public void setLangId(int langId) {
        this.langId = langId;
    }
}
