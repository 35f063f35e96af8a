/*
 * Declares the Room access contract for screen_optional_sub_fields: replacing inserts of one row
 * or a list, a wipe of the whole table, and lookups by opt_id of either all rows or only those
 * with show=1.
 */
package es.fenravel.entities.screens.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import es.fenravel.entities.screens.OptionSubField;

import java.util.List;

@Dao
public interface OptionSubFieldDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(OptionSubField optionSubField);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<OptionSubField> optionSubFields);

    @Query("DELETE FROM screen_optional_sub_fields")
    void clear();

    @Query("SELECT * FROM screen_optional_sub_fields WHERE opt_id=:id")
    List<OptionSubField> get(int id);

    @Query("SELECT * FROM screen_optional_sub_fields WHERE opt_id=:id AND show=1")
    List<OptionSubField> getShowed(int id);

}
