/*
 * Declares Room access to the screen_optional_fields table: single or batch inserts that replace a
 * conflicting row, a wipe of the whole table, and a lookup of every row for one screen id.
 */
package es.fenravel.entities.screens.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import es.fenravel.entities.screens.OptionLocalizedField;

import java.util.List;

import static androidx.room.OnConflictStrategy.REPLACE;

@Dao
public interface OptionsLocalizedFieldDao {
    @Insert(onConflict = REPLACE)
    void insertLocalizedField(OptionLocalizedField optionLocalizedField);

    @Insert(onConflict = REPLACE)
    void insertLocalizedField(List<OptionLocalizedField> optionLocalizedFields);

    @Query("DELETE FROM screen_optional_fields")
    void clear();

    /**
     * Returns an empty list when no row has that screen id.
     */
    @Query("SELECT * FROM screen_optional_fields WHERE screen_id=:screenId")
    List<OptionLocalizedField> get(int screenId);
}
