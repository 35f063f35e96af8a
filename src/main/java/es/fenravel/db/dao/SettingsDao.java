package es.fenravel.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import es.fenravel.entities.profile.Settings;

import java.util.List;

/**
 * Remote settings; a setting saved again under the same id replaces the stored one.
 */
@Dao
public interface SettingsDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void save(List<Settings> settings);

    @Query("SELECT * FROM settings")
    List<Settings> getAll();
}
