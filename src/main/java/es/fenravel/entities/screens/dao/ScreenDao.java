/*
 * Declares access to the screens table: an insert that replaces a conflicting row, a lookup by id,
 * and a delete of every row.
 */
package es.fenravel.entities.screens.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import es.fenravel.entities.screens.Screen;

import static androidx.room.OnConflictStrategy.REPLACE;

@Dao
public interface ScreenDao {

    @Insert(onConflict = REPLACE)
    void insertScreen(Screen screen);

    @Query("SELECT * FROM screens WHERE id = :id")
    Screen get(int id);

    @Query("DELETE FROM screens ")
    void clear();

}
