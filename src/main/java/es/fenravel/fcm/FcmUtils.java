/*
 * Checks whether Google Play services can be used, and shows the library's resolution dialog when
 * the problem is one the user can fix. Also reads the current Firebase push token that
 * RegistrationFcmService uploads.
 */
package es.fenravel.fcm;

import android.app.Activity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.iid.FirebaseInstanceId;

public class FcmUtils {
	public static boolean checkGooglePlayServices(Activity activity) {
		GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
		int status = googleApiAvailability.isGooglePlayServicesAvailable(activity);
		if (status != ConnectionResult.SUCCESS) {
			if (googleApiAvailability.isUserResolvableError(status)) {
				googleApiAvailability.getErrorDialog(activity, status, 9000).show();
			}
			return false;
		}
		return true;
	}

	public static String getPushToken() {
		// RegistrationFcmService treats a null or empty result as nothing to register.
		return FirebaseInstanceId.getInstance().getToken();
	}
}
