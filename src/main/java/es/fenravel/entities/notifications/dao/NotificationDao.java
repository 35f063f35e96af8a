package es.fenravel.entities.notifications.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import es.fenravel.entities.notifications.Notification;

import java.util.List;

/**
 * Notifications are stored per user; every read is filtered by user_id.
 */
@Dao
public interface NotificationDao {

    /**
     * A notification already stored under the same id is replaced.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<Notification> notifications);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Notification notification);

    @Update
    void update(Notification notification);

    /**
     * Returns null when the user has no notification with this id.
     */
    @Query("SELECT * FROM notification WHERE id=:id AND user_id=:userId")
    Notification get(int id, int userId);

    /**
     * Newest first. Re-emits whenever the Notification table changes.
     */
    @Query("SELECT * FROM notification WHERE user_id=:userId ORDER BY date DESC")
    LiveData<List<Notification>> getAll(int userId);

    @Query("SELECT COUNT(*) FROM notification WHERE user_id=:userId AND isRead=0")
    LiveData<Integer> getCountUnread(int userId);
}
