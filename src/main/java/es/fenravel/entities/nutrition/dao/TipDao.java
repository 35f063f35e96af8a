/*
 * Declares the Room queries for recipe tips: a batch insert that replaces conflicting rows, a read
 * of one recipe's tips sorted by tipNumber, and deletes for one recipe or for all recipes.
 */
package es.fenravel.entities.nutrition.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import es.fenravel.models.nutrition.Tip;

import java.util.List;

/**
 * Tips of recipes. Each inserted tip gets a new uid.
 */
@Dao
public interface TipDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<Tip> tips);

    /**
     * Only tips of the given recipe are returned, lowest tipNumber first.
     */
    @Query("SELECT * FROM tip WHERE recipeId=:recipeId ORDER BY tipNumber")
    List<Tip> getRecipeTips(int recipeId);

    @Query("DELETE FROM tip WHERE recipeId=:recipeId")
    void deleteTipsByRecipeId(int recipeId);

    @Query("DELETE FROM tip")
    void deleteAll();
}
