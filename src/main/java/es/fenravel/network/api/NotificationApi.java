/*
 * Fetches a user's notifications from the server with asynchronous Retrofit calls, stamps every
 * returned notification with that user's id, caches it through NotificationDbHelper and reports
 * the outcome to an optional ServerCallback. getNotifications saves the whole list on a separate
 * PriorityThread and reports success without waiting for that save. getNotification saves inside
 * the response handler before reporting. markNotificationAsRead only reports the outcome and
 * touches no local storage. An unsuccessful HTTP status or an empty body reports the response
 * message and code, and a transport failure reports the throwable's message with code -1.
 */
package es.fenravel.network.api;

import androidx.annotation.NonNull;

import es.fenravel.common.PriorityThread;
import es.fenravel.entities.notifications.Notification;
import es.fenravel.entities.notifications.NotificationDbHelper;
import es.fenravel.models.User;
import es.fenravel.network.PaginationDataWrapper;
import es.fenravel.network.ServerCallback;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationApi {

    /**
     * Only the data list of the pagination wrapper is used, and its page fields are ignored. user
     * is dereferenced inside the response handler, so it must be non-null.
     */
    public void getNotifications(final User user, final ServerCallback<List<Notification>> callback) {
        ApiHelper.getApiHelper().getNotificationApi().getNotifications().enqueue(new Callback<PaginationDataWrapper<List<Notification>>>() {
            @Override
            public void onResponse(@NonNull Call<PaginationDataWrapper<List<Notification>>> call, @NonNull Response<PaginationDataWrapper<List<Notification>>> response) {
                if (response.isSuccessful()) {
                    PaginationDataWrapper<List<Notification>> res = response.body();
                    if (res != null) {

                        // fixUserId iterates this list, so a null data list in an otherwise valid
                        // body would throw here rather than reach the callback.
                        final List<Notification> listNotifications = res.getData();

                        // The id is set before both the save and the callback, so the database
                        // rows and the objects handed to the caller carry the same user id.
                        fixUserId(listNotifications, user.getId());

                        final Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                NotificationDbHelper.getInstance().saveNotifications(listNotifications, user.getId());
                            }
                        };
                        // The save is not awaited, so onSuccess below can run before any row is
                        // written, and a listener that reads the database at once may not see the
                        // new notifications. The same list object is shared by the saving thread
                        // and the callback.
                        new PriorityThread(runnable).start();

                        if (callback != null)
                            callback.onSuccess(listNotifications);

                    } else {
                        // A successful status with no body is still reported as an error, carrying
                        // the success code, for example 200.
                        if (callback != null)
                            callback.onError(response.message(), response.code());
                    }
                } else {
                    //server problem
                    if (callback != null)
                        callback.onError(response.message(), response.code());
                }
            }

            @Override
            public void onFailure(@NonNull Call<PaginationDataWrapper<List<Notification>>> call, @NonNull Throwable t) {
                // -1 stands for "no HTTP response", since a transport failure has no status code.
                if (callback != null)
                    callback.onError(t.getMessage(), -1);
            }
        });

    }

    /**
     * The response body is ignored. On success the callback receives the same notificationId that
     * was passed in, so the caller can tell which item was confirmed.
     */
    public void markNotificationAsRead(int notificationId, final ServerCallback<Integer> callback) {
        ApiHelper.getApiHelper().getNotificationApi().markNotificationAsRead(notificationId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    if (callback != null)
                        callback.onSuccess(notificationId);
                } else {
                    if (callback != null)
                        callback.onError(response.message(), response.code());
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                if (callback != null)
                    callback.onError(t.getMessage(), -1);
            }
        });
    }

    public void getNotification(final User user, int id, final ServerCallback<Notification> callback) {
        ApiHelper.getApiHelper().getNotificationApi().getNotification(id).enqueue(new Callback<Notification>() {
            @Override
            public void onResponse(@NonNull Call<Notification> call, @NonNull Response<Notification> response) {
                if (response.isSuccessful()) {
                    final Notification not = response.body();
                    if (not != null) {

                        fixUserId(not, user.getId());

                        // This save runs on the thread that delivers the response and finishes
                        // before onSuccess, so the cached copy already exists when the callback
                        // runs.
                        NotificationDbHelper.getInstance().saveNotification(not, user.getId());
                        if (callback != null)
                            callback.onSuccess(not);
                    } else {
                        if (callback != null)
                            callback.onError(response.message(), response.code());
                    }
                } else {
                    if (callback != null)
                        callback.onError(response.message(), response.code());
                }
            }

            @Override
            public void onFailure(@NonNull Call<Notification> call, @NonNull Throwable t) {
                if (callback != null)
                    callback.onError(t.getMessage(), -1);
            }
        });
    }

    /**
     * Sets the given userId on every notification in the list.
     */
    private void fixUserId(List<Notification> list, int userId) {
        // Overwrites whatever userId the server sent, so records saved under one user keep that
        // id.
        for (Notification not : list) {
            not.setUserId(userId);
        }
    }

    /**
     * Single-item form, used by getNotification.
     */
    private void fixUserId(Notification not, int userId) {
        not.setUserId(userId);
    }
}
