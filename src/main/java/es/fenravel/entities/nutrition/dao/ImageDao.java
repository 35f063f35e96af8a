/*
 * Declares the Room queries for recipe images: a batch insert, lookup and removal keyed on
 * recipeId, and a wipe of the whole table.
 */
package es.fenravel.entities.nutrition.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import es.fenravel.models.nutrition.Image;

import java.util.List;

/**
 * Recipe images, stored flat and read back by recipe id.
 */
@Dao
public interface ImageDao {
    /**
     * A stored row whose key matches an incoming image is replaced, not kept beside it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<Image> images);

    @Query("SELECT * FROM image WHERE recipeId=:recipeId")
    List<Image> getImagesByRecipeId(int recipeId);

    @Query("DELETE FROM image WHERE recipeId=:recipeId")
    void deleteImagesByRecipeId(int recipeId);

    @Query("DELETE FROM image")
    void deleteAll();
}
