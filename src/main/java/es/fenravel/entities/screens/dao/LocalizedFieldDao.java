/*
 * Declares the Room access contract for screen_common_fields: replacing inserts, a wipe of the
 * whole table, and per-screen lookups of either all rows or only those flagged shown.
 */
package es.fenravel.entities.screens.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import es.fenravel.entities.screens.LocalizedField;

import java.util.List;

@Dao
public interface LocalizedFieldDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertLocalizedField(LocalizedField localizedField);

    @Query("DELETE FROM screen_common_fields")
    void clear();

    @Query("SELECT * FROM screen_common_fields WHERE screen_id=:id")
    List<LocalizedField> get(int id);

    /**
     * Returns only rows whose show is exactly 1.
     */
    @Query("SELECT * FROM screen_common_fields WHERE screen_id=:id AND show=1")
    List<LocalizedField> getShowed(int id);

}
