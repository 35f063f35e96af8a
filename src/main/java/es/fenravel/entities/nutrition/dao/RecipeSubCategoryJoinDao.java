/*
 * Declares the Room data-access contract for RecipeSubCategoryJoin rows, which link recipes to
 * subcategories by recipe_id and subcategory_id. Besides plain writes and reads, it looks links
 * up, or deletes them, from the subcategory side or the recipe side, and joins through to the
 * Recipe table.
 */
package es.fenravel.entities.nutrition.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import es.fenravel.entities.nutrition.RecipeSubCategoryJoin;
import es.fenravel.models.nutrition.Recipe;

import java.util.List;

@Dao
public interface RecipeSubCategoryJoinDao {

    /**
     * REPLACE makes re-inserting an existing link overwrite it instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(RecipeSubCategoryJoin... recipeSubCategoryJoin);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<RecipeSubCategoryJoin> recipeSubCategoryJoins);

    @Delete
    void delete(RecipeSubCategoryJoin... recipeSubCategoryJoin);

    @Update
    void update(RecipeSubCategoryJoin... recipes);

    @Query("DELETE FROM RecipeSubCategoryJoin")
    void deleteAll();

    @Query("SELECT * FROM RecipeSubCategoryJoin")
    List<RecipeSubCategoryJoin> getAll();

    @Query("SELECT * FROM RecipeSubCategoryJoin WHERE subcategory_id = :subcategoryId")
    List<RecipeSubCategoryJoin> getBySubCategoryId(int subcategoryId);

    /**
     * Parameters bind by name, so their order differs from the order of conditions in the SQL
     * without harm.
     */
    @Query("SELECT * FROM RecipeSubCategoryJoin WHERE subcategory_id = :subcategoryId AND " +
            "recipe_id = :recipeId")
    RecipeSubCategoryJoin getByRecipeAndSubCategory(int recipeId, int subcategoryId);

    /**
     * Recipes are returned as LiveData, so observers receive a new list when the queried tables
     * change.
     */
    @Query("SELECT * FROM Recipe LEFT JOIN RecipeSubCategoryJoin ON id = recipe_id WHERE " +
            "subcategory_id = :subcategoryId")
    LiveData<List<Recipe>> getRecipeForSubCategory(int subcategoryId);

    @Query("DELETE FROM RecipeSubCategoryJoin WHERE subcategory_id=:subcategoryId")
    void deleteBySubCategoryId(int subcategoryId);

    /**
     * Removes every subcategory link of one recipe, leaving the recipe row itself untouched.
     */
    @Query("DELETE FROM RecipeSubCategoryJoin WHERE recipe_id=:recipeId")
    void deleteSubcategoriesJoinsByRecipes(int recipeId);
}
