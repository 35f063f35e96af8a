/*
 * Declares the Room queries for ingredients: a batch insert that replaces rows on a key conflict,
 * a lookup that needs both a section id and a language id, and removal of every row.
 */
package es.fenravel.entities.nutrition.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import es.fenravel.models.nutrition.Ingredient;

import java.util.List;

/**
 * Ingredients, read back per ingredient section and language.
 */
@Dao
public interface IngredientDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<Ingredient> ingredients);

    @Query("SELECT * FROM ingredient WHERE sectionId=:sectionId AND lang_id=:langId")
    List<Ingredient> getBySection(int sectionId, int langId);

    @Query("DELETE FROM ingredient")
    void deleteAll();
}
