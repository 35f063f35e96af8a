package es.fenravel.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import es.fenravel.entities.reminders.RoutineReminder;

import java.util.List;

/**
 * Saves routine reminders and reads those whose date lies between from and to (Unix seconds, both
 * included).
 */
@Dao
public interface RoutinesReminderDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void save(List<RoutineReminder> reminder);

    @Query("SELECT * FROM routines_reminders WHERE date_expiry>=:from AND date_expiry<=:to")
    List<RoutineReminder> getRoutineReminders(long from, long to);

    @Query("DELETE FROM routines_reminders")
    void clear();
}
