/*
 * Declares the Room operations on the maincategory table; both inserts overwrite a row whose id
 * already exists, and reads return one language's categories.
 */
package es.fenravel.entities.nutrition.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import es.fenravel.models.nutrition.MainCategory;

import java.util.List;

@Dao
public interface MainCategoryDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(MainCategory... maincategory);
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<MainCategory> categoryList);
    @Delete
    void delete(MainCategory... maincategory);
    @Update
    void update(MainCategory... maincategory);
    @Query("DELETE FROM maincategory")
    void deleteAll();
    /**
     * langId is bound to the :langId placeholder by name.
     */
    @Query("SELECT * FROM maincategory WHERE lang_id=:langId")
    List<MainCategory> getAllMainCategories(final int langId);
}
