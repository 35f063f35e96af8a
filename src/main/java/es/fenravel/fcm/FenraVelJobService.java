/*
 * Runs the job that FenraVelFirebaseMessagingService schedules for a data-only notification push.
 * It parses the JSON stored under DATA, and when the JSON has an id and a user profile exists, it
 * fetches that notification through NotificationApi. The server callback marks the job finished
 * without a reschedule, whether the request succeeds or fails.
 */
package es.fenravel.fcm;

import android.os.Bundle;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

import es.fenravel.entities.notifications.Notification;
import es.fenravel.models.User;
import es.fenravel.network.ServerCallback;
import es.fenravel.network.api.NotificationApi;
import es.fenravel.utils.UserSessionInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class FenraVelJobService extends JobService {
	public static final String TAG = FenraVelJobService.class.getSimpleName();
	/**
	 * Bundle key shared with the messaging service for the raw notification JSON.
	 */
	public static final String DATA = "data";

	@Override
	public boolean onStartJob(final JobParameters job) {
		Bundle data = job.getExtras();
		if (data != null) {
			try {
				JSONObject jsonObject = new JSONObject(data.getString(DATA));
				if (jsonObject.has("id")) {
					int id = jsonObject.getInt("id");
					NotificationApi notificationApi = new NotificationApi();
					User user = UserSessionInfo.getUserProfile();
					if (user != null) {
						notificationApi.getNotification(user, id, new ServerCallback<Notification>() {
							@Override
							public void onSuccess(Notification result) {
								// The fetched notification is not used here; reaching this
								// callback only ends the job.
								jobFinished(job, false);
							}

							@Override
							public void onError(String errorMessage, int errorCode) {
								jobFinished(job, false);
							}
						});
					}
				}
			} catch (JSONException e) {
				return true;
			}
		}
		// Returning true tells the dispatcher that work is still pending until jobFinished is
		// called.
		return true;
	}

	@Override
	public boolean onStopJob(JobParameters params) {
		// Returning false asks the dispatcher not to retry a job that was stopped.
		return false;
	}
}
