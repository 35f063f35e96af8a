/*
 * Declares the Room contract for screen_titles: a bulk insert that replaces conflicting rows, a
 * delete of every row, and a lookup by item id and language id together.
 */
package es.fenravel.entities.screens.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import es.fenravel.entities.screens.ScreenTitle;

import java.util.List;

@Dao
public interface ScreenTitleDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<ScreenTitle> intakesReminder);

    @Query("DELETE FROM screen_titles")
    void clear();

    @Query("SELECT * from screen_titles where item_id=:itemId and lang_id=:langId")
    List<ScreenTitle> getByScreenId(int itemId, int langId);
}
