/*
 * Declares the Room access contract for screen_text_field_values: replacing inserts, a wipe of the
 * whole table, a lookup of one field's rows in one language, and a join that pairs each text in a
 * language with the key name of its field.
 */
package es.fenravel.entities.screens.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import es.fenravel.entities.screens.LocalizedFieldValue;
import es.fenravel.entities.screens.SimpleLocalizedFieldValue;

import java.util.List;

@Dao
public interface LocalizedFieldValueDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertLocalizedFieldValue(LocalizedFieldValue localizedFieldValue);

    @Query("DELETE FROM screen_text_field_values")
    void clear();

    /**
     * Each result holds only the text and the key, under the aliases value and key_name.
     */
    @Query("Select screen_text_field_values.value_text as value, screen_common_fields.key_name as key_name From screen_text_field_values, screen_common_fields WHERE lang_id=:langId AND screen_common_fields.id=screen_text_field_values.item_id")
    List<SimpleLocalizedFieldValue> getLocalizedStrings(int langId);

    @Query("SELECT * FROM screen_text_field_values WHERE item_id=:fieldId AND lang_id=:langId")
    List<LocalizedFieldValue> get(int fieldId, int langId);

}
