/*
 * Receives Firebase Cloud Messaging pushes and routes each by the shape of its payload. A
 * data-only message becomes a tappable click-action notification, a delayed video-call
 * notification plus local broadcast built from session info, or a scheduled FenraVelJobService job
 * that fetches a notification by id. A message with a notification part becomes a click-action
 * notification or a plain notification opening MainActivity. Click-action and notification-part
 * messages are dropped while the user's notifications setting is off. A token refresh only starts
 * RegistrationFcmService, which does the upload.
 */
package es.fenravel.fcm;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import es.fenravel.FenraVelApplication;
import es.fenravel.common.ActionClickProcessor;
import es.fenravel.entities.medical.TokBoxSessionInfo;
import es.fenravel.ui.MainActivity;
import es.fenravel.ui.telemedicine.TelemedicineCallActivity;
import es.fenravel.utils.DebugLogger;
import es.fenravel.utils.PreferencesUtil;
import es.fenravel.utils.PushNotificationHelper;
import es.fenravel.utils.UserSessionInfo;
import es.fenravel.utils.Utils;

import java.util.Map;
import java.util.Set;

public class FenraVelFirebaseMessagingService extends FirebaseMessagingService {
	/**
	 * Action string of the local broadcast sent for valid session info; receivers must register
	 * for exactly this value.
	 */
	public static final String RECEIVER_ACTION = "FenraVelFirebaseMessagingService";
	/**
	 * Extra key of that broadcast; the value stored under it is the parsed TokBoxSessionInfo
	 * object.
	 */
	public static final String TOKEN_KEY = "token";

	private static final String TOKBOX_KEY = "tokbox";
	private static final String NOTIFICATION_KEY = "notification";
	/**
	 * Bound to the main looper, so delayed session handling runs on the UI thread whichever thread
	 * delivers the message. processTokBoxSessionInfo clears it before every post.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		DebugLogger.e(FenraVelFirebaseMessagingService.class.getSimpleName(), "onMessageReceived:" + remoteMessage.toString());
		// The data map is read in every branch below, even when a notification part is present.
		Map<String, String> map = remoteMessage.getData();
		if (DebugLogger.ENABLED_LOG) {
			printMap(map);
		}
		// A null notification part means a data-only message, routed by key precedence:
		// click_action first, then tokbox, then notification.
		RemoteMessage.Notification notification = remoteMessage.getNotification();
		if (notification == null) {
			if (map.containsKey("click_action")) {
				if (PreferencesUtil.isSettingGetNotifications()) {
					String actionClickJson = map.get("click_action");
					if (actionClickJson != null) {
						// The title-and-text JSON is taken from the message key, or from the
						// notification key when message is absent.
						String notificationJson = map.get("message");
						if (notificationJson == null) {
							notificationJson = map.get(NOTIFICATION_KEY);
						}
						if (notificationJson != null) {
							NotificationMessage notificationMessage = FenraVelApplication.getParsingGson().fromJson(notificationJson, NotificationMessage.class);
							// A title and a text are required; getMessage falls back from message
							// to body, so either JSON field can supply the text.
							if (notificationMessage != null && notificationMessage.getMessage() != null && notificationMessage.title != null) {
								processActionClickNotification(actionClickJson, notificationMessage.title, notificationMessage.getMessage());
							}
						}
					}
				}
			} else {
				if (map.containsKey(TOKBOX_KEY)) {
					String tokBoxData = map.get(TOKBOX_KEY);
					DebugLogger.e(FenraVelFirebaseMessagingService.class.getSimpleName(), "tokBoxData: " + tokBoxData);
					// Parsed with a plain Gson instance rather than the application's shared
					// parsing Gson used above.
					TokBoxSessionInfo tokBoxSessionInfo = new Gson().fromJson(tokBoxData, TokBoxSessionInfo.class);
					processTokBoxSessionInfo(tokBoxSessionInfo);
				} else {
					// The raw JSON goes to FenraVelJobService under DATA, and the job reads it
					// back as a JSON object.
					if (map.containsKey(NOTIFICATION_KEY)) {
						Bundle bundle = new Bundle();
						bundle.putString(FenraVelJobService.DATA, map.get(NOTIFICATION_KEY));
						// GooglePlayDriver runs the job through Google Play services;
						// FenraVelJobService gets the bundle back through JobParameters.getExtras.
						FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(this));
						Job myJob = dispatcher.newJobBuilder()
								.setService(FenraVelJobService.class)
								.setExtras(bundle)
								.setTag(FenraVelJobService.TAG)
								.build();
						dispatcher.schedule(myJob);
					}
				}
			}
		} else {
			// With a notification part present, nothing is shown unless the notifications setting
			// is enabled.
			if (PreferencesUtil.isSettingGetNotifications()) {
				boolean isActionClickNotification = map.containsKey("click_action");
				if (isActionClickNotification) {
					String actionClickJson = map.get("click_action");
					if (actionClickJson != null) {
						String title = notification.getTitle();
						String body = notification.getBody();
						// Both title and body must be present; if either is missing, the message
						// is dropped without showing anything.
						if (title != null && body != null) {
							processActionClickNotification(actionClickJson, title, body);
						}
					}
				} else {
					// Plain notifications always open MainActivity and are shown through the
					// video-call info helper, with the body converted from HTML; the title is
					// passed on as received, even if null.
					PendingIntent pintent = buildPendingIntent(this, MainActivity.class);
					String body = notification.getBody();
					if (body != null) {
						PushNotificationHelper.showVideoCallInfo(this, notification.getTitle(), Utils.fromHtml(body), pintent);
					}
				}
			}
		}
	}

	/**
	 * Request code 0 means intents for the same activity class resolve to one PendingIntent, which
	 * FLAG_UPDATE_CURRENT updates in place. CLEAR_TOP with SINGLE_TOP brings back an existing
	 * instance of that activity instead of stacking a new one.
	 */
	private static PendingIntent buildPendingIntent(Context context, Class cls) {
		Intent intent = new Intent(context, cls);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	@Override
	public void onNewToken(String s) {
		// The new token argument is ignored; RegistrationFcmService reads the current token itself
		// and compares it with the one saved for the user.
		Intent intent = new Intent(this, RegistrationFcmService.class);
		startService(intent);
	}

	/**
	 * Logs every key and value of the data map; onMessageReceived calls it only when
	 * DebugLogger.ENABLED_LOG is set.
	 */
	private void printMap(Map<String, String> map) {
		Set<String> keys = map.keySet();
		for (String key : keys) {
			DebugLogger.e(FenraVelFirebaseMessagingService.class.getSimpleName(), "Key: " + key + ", value: " + map.get(key));
			DebugLogger.e(FenraVelFirebaseMessagingService.class.getSimpleName(), "\n");
		}
	}

	private void processTokBoxSessionInfo(final TokBoxSessionInfo tokBoxSessionInfo) {
		// Dropping every pending callback means that two session messages arriving within 1500 ms
		// leave only the later one to run.
		handler.removeCallbacksAndMessages(null);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Invalid session info produces an error notification and no broadcast.
				if (tokBoxSessionInfo.isValid()) {
					Intent videoIntent = TelemedicineCallActivity.getLaunchIntent(FenraVelFirebaseMessagingService.this, tokBoxSessionInfo);
					// Request code 0 with FLAG_UPDATE_CURRENT makes a repeat call update the
					// matching existing PendingIntent instead of adding another.
					PendingIntent pendingIntent = PendingIntent.getActivity(FenraVelFirebaseMessagingService.this, 0, videoIntent, PendingIntent.FLAG_UPDATE_CURRENT);
					PushNotificationHelper.showVideoCallReady(FenraVelFirebaseMessagingService.this, pendingIntent);

					final Intent intent = new Intent(RECEIVER_ACTION);
					intent.putExtra(TOKEN_KEY, tokBoxSessionInfo);
					// The broadcast goes out 1000 ms after the notification, so 1500 + 1000 = 2500
					// ms after the message was handled. This new Handler binds to the main looper
					// because the runnable already runs on it, and being a separate Handler, it is
					// not cleared by removeCallbacksAndMessages on the field.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(intent);
						}
					}, 1000);
				} else {
					PushNotificationHelper.showVideoCallError(FenraVelFirebaseMessagingService.this);
				}
			}
		}, 1500);
	}

	/**
	 * Resolves the target screen from the click_action JSON, then shows a regular notification.
	 * Nothing is shown when parseJson returns null or no launch class is found for the screen.
	 */
	private void processActionClickNotification(String actionClickJson, String title, String body) {
		ActionClickProcessor.ActionClickInfo actionClickInfo = ActionClickProcessor.parseJson(actionClickJson);
		if (actionClickInfo != null) {
			Class launchClass = ActionClickProcessor.getLaunchClassByScreenName(actionClickInfo);
			if (launchClass != null) {
				// A user who is not authorized is sent to the welcome screen instead, but only
				// when the requested screen itself resolved to a class.
				if (!UserSessionInfo.isAuthorizedUser()) {
					launchClass = ActionClickProcessor.getLaunchClassByScreenName("welcome");
				}
				if (launchClass != null) {
					PendingIntent pintent = buildPendingIntent(this, launchClass);
					PushNotificationHelper.showRegularNotification(this, title, body, pintent);
				}
			}
		}
	}

	/**
	 * Gson target for the title-and-text JSON carried in data-only click-action messages.
	 */
	private static class NotificationMessage {
		@SerializedName("title")
		private String title;
		@SerializedName("body")
		private String body;
		@SerializedName("message")
		private String message;

		@SerializedName("image")
		private String image;

		/**
		 * message takes precedence over body: {"body":"b"} yields "b", and when both fields are
		 * set, message is returned.
		 */
		String getMessage() {
			return (message != null) ? message : body;
		}
	}
}
