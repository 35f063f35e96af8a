/*
 * Declares the Room queries for recipe steps: a batch insert that replaces conflicting rows, a
 * read of one recipe's steps sorted by stepNumber, and deletes for one recipe or for all recipes.
 */
package es.fenravel.entities.nutrition.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import es.fenravel.models.nutrition.Step;

import java.util.List;

/**
 * Preparation steps of recipes. Each inserted step gets a new uid.
 */
@Dao
public interface StepDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<Step> steps);

    /**
     * Only rows whose recipeId matches come back, lowest stepNumber first.
     */
    @Query("SELECT * FROM step WHERE recipeId=:recipeId ORDER BY stepNumber")
    List<Step> getAllRecipeSteps(int recipeId);

    @Query("DELETE FROM step WHERE recipeId=:recipeId")
    void deleteStepsByRecipeId(int recipeId);

    @Query("DELETE FROM step")
    void deleteAll();
}
