/*
 * Room entity for one subcategory entry of a recipe, with getters and setters; it points at a
 * category through categoryId and at its recipe through recipeId.
 */
package es.fenravel.models.nutrition;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A subcategory a recipe is filed under, as sent inside the recipe.
 */
@Entity(tableName = "RecipeSubcategory")
public class RecipeSubcategory {

    /**
     * The server id is the key as given, so a subcategory id can be stored for only one recipe at
     * a time.
     */
    @PrimaryKey
    private int id;

    private int categoryId;

    private String title;

    private int recipeId;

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getRecipeId() {
        return recipeId;
    }

    public void setRecipeId(int recipeId) {
        this.recipeId = recipeId;
    }
}
