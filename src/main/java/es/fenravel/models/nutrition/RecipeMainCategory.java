package es.fenravel.models.nutrition;

import android.content.Context;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

import es.fenravel.R;
import es.fenravel.utils.TextManager;

/**
 * A main category as listed inside a recipe. It has the layout of MainCategory but its own table;
 * saving a recipe stores these and links the recipe to each of them through RecipeCategoryJoin.
 */
@Entity(tableName = "RecipeMainCategory")
public class RecipeMainCategory {

    /**
     * Id of the synthetic "all recipes" tab built by buildAllRecipeMainCategory.
     */
    public static final int ALL_CATEGORY_ID = -1;

    /**
     * Builds the "all recipes" tab: id -1 with a localized title in the given language.
     */
    public static MainCategory buildAllRecipeMainCategory(Context context, int langId) {
        MainCategory category = new MainCategory();
        category.setId(ALL_CATEGORY_ID);
        category.setTitle(TextManager.getText(context, R.string.nutrition_recipes_main_category));
        category.setLangId(langId);
        return category;
    }

    @SerializedName("id")
    @PrimaryKey
    private int id;

    @SerializedName("title")
    private String title;

    @SerializedName("lang_id")
    @ColumnInfo(name = "lang_id")
    private int langId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getLangId() {
        return langId;
    }

    public void setLangId(int langId) {
        this.langId = langId;
    }
}
