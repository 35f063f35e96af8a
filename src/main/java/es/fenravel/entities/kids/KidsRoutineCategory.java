package es.fenravel.entities.kids;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A kids routine category of one language. Its subcategories come inside it from the server; they
 * are stored in their own table and linked through category_subcategory_join.
 */
@Entity(tableName = "kids_routine_category")
public class KidsRoutineCategory {

    @SerializedName("id")
    @PrimaryKey
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("lang_id")
    @ColumnInfo(name = "lang_id")
    private int langId;

    @SerializedName("subcategories")
    @Ignore
    private List<KidsRoutineSubCategory> subcategories;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public List<KidsRoutineSubCategory> getSubcategories() {
        return subcategories;
    }

    public void setSubcategories(List<KidsRoutineSubCategory> subcategories) {
        this.subcategories = subcategories;
    }
}
