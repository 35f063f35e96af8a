/*
 * Declares recipe data access: varargs and list writes, a full wipe, lookup by recipe and
 * language, limited or paged reads per language, reads by parentId, and a LiveData of all recipes.
 */
package es.fenravel.entities.nutrition.dao;

import androidx.lifecycle.LiveData;

import es.fenravel.models.nutrition.Recipe;

import java.util.List;

public interface RecipeDao {
    String TITLE_COLUMN_NAME = "title";
    /**
     * Expands to "ORDER BY title ASC"; both parts are compile-time constants, so the result is one
     * as well and can go into other constant query strings.
     */
    String PAGE_ORDER = "ORDER BY " + TITLE_COLUMN_NAME + " ASC";

    void insert(Recipe... recipe);

    void update(Recipe... recipe);

    void delete(Recipe... recipe);

    void delete(List<Recipe> recipes);

    void deleteAll();

    Recipe getRecipe(int recipeId, int langId);

    LiveData<List<Recipe>> getAll();

    List<Recipe> getRecipes(int limit, int langId);

    List<Recipe> getRecipes(int limit, int offset, int langId);

    List<Recipe> getRecipes(int parentId);
}
