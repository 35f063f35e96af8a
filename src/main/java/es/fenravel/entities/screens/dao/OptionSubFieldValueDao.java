/*
 * Declares the Room access contract for screen_optional_sub_fields_values: replacing inserts of
 * one row or a list, a wipe of the whole table, and a lookup of the rows that match both an item
 * id and a language id.
 */
package es.fenravel.entities.screens.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import es.fenravel.entities.screens.OptionSubFieldValue;

import java.util.List;

@Dao
public interface OptionSubFieldValueDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(OptionSubFieldValue optionSubFieldValue);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<OptionSubFieldValue> optionSubFieldValues);

    @Query("DELETE FROM screen_optional_sub_fields_values")
    void clear();

    @Query("SELECT * FROM screen_optional_sub_fields_values WHERE item_id=:itemId AND lang_id=:langId")
    List<OptionSubFieldValue> get(int itemId, int langId);

}
