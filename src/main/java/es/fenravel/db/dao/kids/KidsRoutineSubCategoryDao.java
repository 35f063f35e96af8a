/*
 * Declares Room access to kids_routine_subcategory: a bulk save that replaces on conflict, a
 * lookup of one subcategory by id, and the removal of all rows.
 */
package es.fenravel.db.dao.kids;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import es.fenravel.entities.kids.KidsRoutineSubCategory;

import java.util.List;

@Dao
public interface KidsRoutineSubCategoryDao {
    /**
     * An incoming subcategory replaces any stored row that clashes with it on a key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void save(List<KidsRoutineSubCategory> subCategories);

    /**
     * Returns null when no subcategory has this id.
     */
    @Query("SELECT * FROM kids_routine_subcategory WHERE id=:id")
    KidsRoutineSubCategory get(int id);

    @Query("DELETE FROM kids_routine_subcategory")
    void deleteAll();
}
