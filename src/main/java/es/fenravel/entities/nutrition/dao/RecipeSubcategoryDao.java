/*
 * Room DAO for recipe sub-categories, with one query that reads the recipe_subcategory_join link
 * table and one that deletes from it.
 */
package es.fenravel.entities.nutrition.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import es.fenravel.models.nutrition.RecipeSubcategory;

import java.util.List;

@Dao
public interface RecipeSubcategoryDao {
    /**
     * REPLACE overwrites a sub-category whose key already exists.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(RecipeSubcategory... subcategories);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<RecipeSubcategory> subcategories);

    @Delete
    void delete(RecipeSubcategory... subcategories);

    @Update
    void update(RecipeSubcategory... subcategories);

    @Query("SELECT * FROM recipe_subcategory WHERE  category_id=:categoryId")
    List<RecipeSubcategory> getSubCategoriesByCategoryId(int categoryId);

    /**
     * Returns only the sub-categories linked to the recipe through the join table.
     */
    @Query("SELECT * FROM recipe_subcategory INNER JOIN recipe_subcategory_join On recipe_subcategory.id =recipe_subcategory_join.sub_category_id " +
            "WHERE recipe_subcategory_join.recipe_id=:recipeId")
    List<RecipeSubcategory> getSubCategoriesByRecipe(int recipeId);

    /**
     * Deletes link rows only; the sub-category rows stay.
     */
    @Query("DELETE FROM recipe_subcategory_join WHERE recipe_id=:recipeId")
    void deleteRecipeSubcategoriesByRecipeId(int recipeId);

    /**
     * Clears the sub-categories but leaves their join rows in place.
     */
    @Query("DELETE FROM recipe_subcategory")
    void deleteAll();

    @Query("SELECT * FROM recipe_subcategory")
    List<RecipeSubcategory> getAllRecipeSubcategories();
}
