/*
 * Completes a password reset when the update button is tapped. It takes the token passed in the
 * "data_key" extra, applies it as a temporary auth token and fetches the current user. A returned
 * user starts a new session and opens the main screen; a missing key, an empty response or an
 * error just closes the activity.
 */
package es.fenravel.ui.forgotpass;

import android.os.Bundle;
import android.view.View;

import es.fenravel.R;
import es.fenravel.models.User;
import es.fenravel.network.DataResponse;
import es.fenravel.network.ServerCallback;
import es.fenravel.network.api.UserApi;
import es.fenravel.ui.MainActivity;
import es.fenravel.ui.base.activity.BaseActivity;
import es.fenravel.utils.UserSessionInfo;

public class RecoveryPassResultActivity extends BaseActivity {

	private View rootView;
	private View updateBtn;

	private final ServerCallback<DataResponse<User>> callback = new ServerCallback<DataResponse<User>>() {
		@Override
		public void onSuccess(final DataResponse<User> response) {
			// An empty response closes the screen. The isFinishing check keeps a late reply from
			// starting a session after the user has already left.
			if (response.getData() == null) {
				finish();
			} else if (!isFinishing()) {
				UserSessionInfo.createNewUserSession(response.getData());
				MainActivity.openMainScreen(RecoveryPassResultActivity.this);
			}
		}

		@Override
		public void onError(final String errorMessage, final int errorCode) {
			finish();
		}
	};

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.recovery_password_result_activity);

		rootView = findViewById(R.id.root_view);

		updateBtn = findViewById(R.id.update_now_btn);
		updateBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				// Taps arriving while the activity is closing are ignored, so no second request is
				// started.
				if (isFinishing()) {
					return;
				}

				// RecoveryPasswordActivity writes this extra from the token in its reset response.
				final String key = getIntent().getStringExtra("data_key");
				if (key == null) {
					finish();
					return;
				}

				UserSessionInfo.applyTemporaryAuthToken(key);
				new UserApi().getUser(callback);
			}
		});
	}

	@Override
	protected View[] getSkinViews() {
		final View[] views = {
			rootView,
			updateBtn
		};
		return views;
	}
}
