/*
 * Declares Room access to kids_routines: a bulk save that replaces on conflict, a read of every
 * row whatever its language, and a delete of all rows.
 */
package es.fenravel.db.dao.kids;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import es.fenravel.entities.kids.KidsRoutine;

import java.util.List;

@Dao
public interface KidsRoutineDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void save(List<KidsRoutine> routines);

    @Query("SELECT * FROM kids_routines")
    List<KidsRoutine> getAll();

    @Query("DELETE FROM kids_routines")
    void deleteAll();
}
