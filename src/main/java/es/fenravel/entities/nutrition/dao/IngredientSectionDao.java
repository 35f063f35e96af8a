/*
 * Declares the Room operations on ingredient sections: inserts in two conflict modes, delete and
 * update by entity, removal by recipe or of everything, and reads of all rows or of one recipe's
 * sections in one language.
 */
package es.fenravel.entities.nutrition.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import es.fenravel.models.nutrition.IngredientSection;

import java.util.List;

/**
 * Ingredient sections of recipes, read back per recipe and language.
 */
@Dao
public interface IngredientSectionDao {
    /**
     * The default conflict strategy aborts, so a section with a stored id throws.
     */
    @Insert
    void insert(IngredientSection... sections);

    /**
     * Unlike the varargs insert, the list form replaces a row whose key already exists.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<IngredientSection> sections);

    /**
     * Room matches rows for delete and update by primary key only.
     */
    @Delete
    void delete(IngredientSection... sections);

    @Update
    void update(IngredientSection... sections);

    @Query("DELETE FROM ingredientsection WHERE recipeId=:recipeId")
    void deleteIngredientSectionsByRecipeId(int recipeId);

    @Query("DELETE FROM ingredientsection")
    void deleteAll();

    @Query("SELECT * FROM ingredientsection")
    List<IngredientSection> getAllIngredients();

    @Query("SELECT * FROM ingredientsection WHERE recipeId=:RecipeId AND lang_id=:langId")
    List<IngredientSection> getIngridientSectionsByRecipeId(int RecipeId, int langId);
}
