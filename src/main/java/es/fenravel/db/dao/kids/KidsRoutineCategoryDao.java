/*
 * Declares Room access to the kids_routine_category table: a bulk save that replaces on conflict,
 * a read of one language's categories or of one category by id, and a delete of every row.
 */
package es.fenravel.db.dao.kids;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import es.fenravel.entities.kids.KidsRoutineCategory;

import java.util.List;

@Dao
public interface KidsRoutineCategoryDao {
    /**
     * An incoming category replaces any stored row that clashes with it on a key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void save(List<KidsRoutineCategory> categories);

    @Query("SELECT * FROM kids_routine_category WHERE lang_id=:langId")
    List<KidsRoutineCategory> getAll(int langId);

    /**
     * Returns null when no category has this id.
     */
    @Query("SELECT * FROM kids_routine_category WHERE id=:id")
    KidsRoutineCategory get(int id);

    @Query("DELETE FROM kids_routine_category")
    void deleteAll();
}
