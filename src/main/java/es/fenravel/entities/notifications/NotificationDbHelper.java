package es.fenravel.entities.notifications;

import android.util.SparseArray;

import androidx.lifecycle.LiveData;

import es.fenravel.FenraVelApplication;
import es.fenravel.entities.notifications.dao.NotificationDao;
import es.fenravel.utils.AppDatabase;

import java.util.List;

/**
 * Stores the notifications of each user. The save and read methods run on the calling thread;
 * callers that must not block call them from a background thread.
 */
public class NotificationDbHelper extends AppDatabase.BaseDbHelper {
    private static NotificationDbHelper sInstance;

    private final NotificationDao mNotificationDao;

    /**
     * One LiveData per user, so an observer added through getNotifications can be removed through
     * a later call with the same user id.
     */
    private final SparseArray<LiveData<List<Notification>>> mNotificationsLiveData = new SparseArray<>();

    public static NotificationDbHelper getInstance() {
        if (sInstance == null) {
            synchronized (NotificationDbHelper.class) {
                if (sInstance == null) {
                    sInstance = new NotificationDbHelper();
                }
            }
        }
        return sInstance;
    }

    private NotificationDbHelper() {
        mNotificationDao = AppDatabase.getAppDatabase(FenraVelApplication.getApp()).notificationDao();
    }

    /**
     * Stores the notifications under the user's id. A notification already stored under the same id
     * is replaced, so a refreshed list updates the stored rows.
     */
    public void saveNotifications(List<Notification> notifications, int userId) {
        for (Notification notification : notifications) {
            notification.setUserId(userId);
        }
        mNotificationDao.insert(notifications);
    }

    public void saveNotification(Notification notification, int userId) {
        notification.setUserId(userId);
        mNotificationDao.insert(notification);
    }

    /**
     * Returns null when the user has no stored notification with this id.
     */
    public Notification getNotification(int id, int userId) {
        return mNotificationDao.get(id, userId);
    }

    public synchronized LiveData<List<Notification>> getNotifications(int userId) {
        LiveData<List<Notification>> notifications = mNotificationsLiveData.get(userId);
        if (notifications == null) {
            notifications = mNotificationDao.getAll(userId);
            mNotificationsLiveData.put(userId, notifications);
        }
        return notifications;
    }

    public LiveData<Integer> getCountUnreadNotifications(int userId) {
        return mNotificationDao.getCountUnread(userId);
    }

    /**
     * Writes the changed notification on the database executor.
     */
    public void updateNotification(final Notification notification, final int userId) {
        run(new Runnable() {
            @Override
            public void run() {
                notification.setUserId(userId);
                mNotificationDao.update(notification);
            }
        });
    }
}
