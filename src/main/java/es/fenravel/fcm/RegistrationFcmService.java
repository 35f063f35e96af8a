/*
 * Uploads the current Firebase push token for the signed-in user, when notifications are enabled
 * and the token differs from the one last saved for that user. On success the token is stored
 * against the user id, so a later run with the same token skips the request. On error the saved
 * token is cleared, so a later run sends it again.
 */
package es.fenravel.fcm;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import es.fenravel.FenraVelApplication;
import es.fenravel.models.User;
import es.fenravel.network.DataResponse;
import es.fenravel.network.ServerCallback;
import es.fenravel.network.ServerMessage;
import es.fenravel.network.api.UserApi;
import es.fenravel.utils.DebugLogger;
import es.fenravel.utils.PreferencesUtil;
import es.fenravel.utils.UserSessionInfo;

public class RegistrationFcmService extends IntentService {
	public static final String TAG = RegistrationFcmService.class.getSimpleName();

	public RegistrationFcmService() {
		// IntentService needs a name for its worker thread; the class tag is used.
		super(TAG);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (PreferencesUtil.isSettingGetNotifications()) {
			final String token = FcmUtils.getPushToken();
			if (!TextUtils.isEmpty(token)) {
				UserApi userApi = new UserApi();
				final User user = UserSessionInfo.getUserProfile();
				if (user != null) {
					String savedToken = PreferencesUtil.getRegisteredFcmToken(getApplication(), user.getId());
					// A missing saved token never equals a non-empty token, so the first
					// registration for a user always sends.
					if (!token.equals(savedToken)) {
						userApi.updateFcmToken(token, new ServerCallback<DataResponse<ServerMessage>>() {
							@Override
							public void onSuccess(DataResponse<ServerMessage> result) {
								PreferencesUtil.saveRegisteredFcmToken(FenraVelApplication.getApp(), user.getId(), token);
							}

							@Override
							public void onError(String errorMessage, int errorCode) {
								PreferencesUtil.clearRegisteredFcmToken(FenraVelApplication.getApp());
								DebugLogger.e(TAG, "onHandleIntent error update token" + "\n" + errorMessage);
							}
						});
					}
				}
			}
		}
	}
}
