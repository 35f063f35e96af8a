package es.fenravel.models.nutrition;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A named group of ingredients of a recipe. The ingredients are not a column: they are stored in
 * the Ingredient table under this section's id and attached again when the recipe is loaded.
 */
@Entity(tableName = "IngredientSection")
public class IngredientSection {

    @PrimaryKey
    private int id;

    private int recipeId;

    private String name;

    @SerializedName("lang_id")
    @ColumnInfo(name = "lang_id")
    private int langId;

    @Ignore
    private List<Ingredient> ingredients;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRecipeId() {
        return recipeId;
    }

    public void setRecipeId(int recipeId) {
        this.recipeId = recipeId;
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

    public List<Ingredient> getIngredients() {
        return ingredients;
    }

    public void setIngredients(List<Ingredient> ingredients) {
        this.ingredients = ingredients;
    }
}
