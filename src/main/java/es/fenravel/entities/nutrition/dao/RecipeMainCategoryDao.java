/*
 * Declares data access for RecipeMainCategory rows: insert from a list or varargs, update, delete,
 * remove all rows, and read every row back as one list.
 */
package es.fenravel.entities.nutrition.dao;

import es.fenravel.models.nutrition.RecipeMainCategory;

import java.util.List;

public interface RecipeMainCategoryDao {
    void insert(List<RecipeMainCategory> recipeMainCategories);

    void insert(RecipeMainCategory... recipeMainCategory);

    void update(RecipeMainCategory... recipeMainCategory);

    void delete(RecipeMainCategory... recipeMainCategory);

    void deleteAll();

    List<RecipeMainCategory> getAllRecipes();
}
