/*
 * Reads one notification or the user's paged list, and marks a notification as opened by id, each
 * as a single-use Retrofit Call.
 */
package es.fenravel.network.api;

import es.fenravel.entities.notifications.Notification;
import es.fenravel.network.PaginationDataWrapper;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface INotificationApi {
    @GET("/api/notification/{id}")
    Call<Notification> getNotification(@Path("id") int id);

    @GET("/api/notification/user")
    Call<PaginationDataWrapper<List<Notification>>> getNotifications();

    /**
     * The reply is a raw ResponseBody, which the caller must close to free the connection.
     */
    @POST("/api/notification/set_status_open/{id}")
    Call<ResponseBody> markNotificationAsRead(@Path("id") int id);
}
