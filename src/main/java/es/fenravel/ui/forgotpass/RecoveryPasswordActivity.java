/*
 * Handles a password-recovery deep link delivered through Firebase Dynamic Links. checkDynamicLink
 * inspects the link: an access_token signs the user in, or starts a coupon check when coupon_code
 * is also present. A forgot_secret value is kept in secretCode so the user can type a new
 * password; anything else closes the activity. On send, the two password fields are validated and
 * sent with the secret, and the returned token is forwarded to RecoveryPassResultActivity.
 */
package es.fenravel.ui.forgotpass;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

import es.fenravel.FenraVelApplication;
import es.fenravel.R;
import es.fenravel.models.CredentialsModel;
import es.fenravel.models.User;
import es.fenravel.network.DataResponse;
import es.fenravel.network.ServerCallback;
import es.fenravel.network.api.UserApi;
import es.fenravel.ui.auth.registration.PreRegistrationProcessNotificationPopupActivity;
import es.fenravel.ui.base.activity.BaseActivity;
import es.fenravel.ui.subscription.SimpleSubscriptionActivity;
import es.fenravel.ui.views.ImprovedEditText;
import es.fenravel.utils.CouponCodeProcessor;
import es.fenravel.utils.UiUtil;
import es.fenravel.utils.UserSessionInfo;
import es.fenravel.utils.Utils;
import es.fenravel.utils.ValidationUtil;

public class RecoveryPasswordActivity extends BaseActivity {

	private View contentView;
	private ImprovedEditText passwordEditText;
	private ImprovedEditText passwordConfirmEditText;
	private View gorilla;
	private View contentTextContainer;
	private View btnSend;
	private View btnCancel;
	/**
	 * Filled from the link's forgot_secret value and sent to forgotPassword. It stays at its
	 * initial value until the link has been resolved.
	 */
	private String secretCode = "";

	private CouponCodeProcessor couponCodeProcessor;

	private final UserApi userApi = new UserApi();

	/**
	 * A successful reset hands the response token to onConfirmResult. Errors are only shown as a
	 * toast, which leaves the form open for another try.
	 */
	private ServerCallback<UserApi.ForgotPassResponse> callback
		= new ServerCallback<UserApi.ForgotPassResponse>() {
		@Override
		public void onSuccess(final UserApi.ForgotPassResponse response) {
			onConfirmResult(response.getToken());
		}

		@Override
		public void onError(final String errorMessage, final int errorCode) {
			FenraVelApplication.showShortToast(errorMessage);
		}
	};

	/**
	 * Both outcomes end this activity; the subscription path first opens the subscription screen.
	 */
	private CouponCodeProcessor.ProcessResultCallback couponProcessorCallback
		= new CouponCodeProcessor.ProcessResultCallback() {
		@Override
		public void onNavigateToSubscription() {
			if (isFinishing()) {
				return;
			}

			startActivity(new Intent(RecoveryPasswordActivity.this, SimpleSubscriptionActivity.class));
			finish();
		}

		@Override
		public void onCancel() {
			if (!isFinishing()) {
				finish();
			}
		}
	};

	/**
	 * Used for access_token links. An empty user closes the screen; otherwise a session is created
	 * and the pre-registration popup opens with the user's email and id, sliding in from the side.
	 */
	private final ServerCallback<DataResponse<User>> userCallback = new ServerCallback<DataResponse<User>>() {
		@Override
		public void onSuccess(final DataResponse<User> response) {
			if (response.getData() == null) {
				onDynamicLinkMissing();
			} else if (!isFinishing()) {
				UserSessionInfo.createNewUserSession(response.getData());
				final CredentialsModel credentials = new CredentialsModel(response.getData().getEmail(), response.getData().getId());
				final Intent intent = PreRegistrationProcessNotificationPopupActivity.getLaunchIntent(RecoveryPasswordActivity.this, credentials);
				startActivity(intent, UiUtil.buildSlideSideAnimation(RecoveryPasswordActivity.this));
			}
		}

		@Override
		public void onError(final String errorMessage, final int errorCode) {
			FenraVelApplication.showToast(errorMessage);
			onDynamicLinkMissing();
		}
	};

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The link is resolved asynchronously, and its listener decides whether this screen stays
		// open.
		checkDynamicLink();

		setContentView(R.layout.recovery_password_activity);
		contentView = findViewById(R.id.content_view);
		passwordEditText = (ImprovedEditText) findViewById(R.id.ed_password);
		passwordConfirmEditText = (ImprovedEditText) findViewById(R.id.ed_password_confirm);
		gorilla = findViewById(R.id.gorilla);
		contentTextContainer = findViewById(R.id.rl_container);

		btnSend = findViewById(R.id.btn_send);
		btnSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				onSendClicked();
			}
		});

		btnCancel = findViewById(R.id.btn_cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				// Cancel closes the screen through the same guarded finish used when the link is
				// missing.
				onDynamicLinkMissing();
			}
		});
	}

	private void onSendClicked() {
		final String passwordText = passwordEditText.getText();
		final String passwordConfirmText = passwordConfirmEditText.getText();

		// A null field text shows that field's error and stops before any validation or request.
		if (passwordText == null) {
			passwordEditText.showError();
			return;
		}

		if (passwordConfirmText == null) {
			passwordConfirmEditText.showError();
			return;
		}

		// Whitespace at both ends is dropped before checking, so "abc123 " and "abc123" count as a
		// match.
		final String password = passwordText.trim();
		final String passwordConfirm = passwordConfirmText.trim();

		// is valid password?
		if (!ValidationUtil.isValidPassword(password)) {
			passwordEditText.showError();
			return;
		}
		passwordEditText.hideError();

		// is valid password confirm?
		if (!(ValidationUtil.isValidPassword(passwordConfirm) && passwordConfirm.equals(password))) {
			// The confirmation must itself be valid and also equal the trimmed password. The first
			// field's error is cleared only once that field passes.
			passwordConfirmEditText.showError();
			return;
		}
		passwordConfirmEditText.hideError();

		// The app's version code is sent along with the secret and the new password.
		userApi.forgotPassword(secretCode,
			password,
			Utils.getVersionCode(getApplicationContext()),
			callback);
	}

	/**
	 * Hides the form's text container, the gorilla view and the cancel button while the coupon
	 * check runs.
	 */
	private void hideContentView() {
		contentTextContainer.setVisibility(View.INVISIBLE);
		gorilla.setVisibility(View.INVISIBLE);
		btnCancel.setVisibility(View.INVISIBLE);
	}

	/**
	 * The isFinishing guard lets several paths (cancel, link failure, user errors) call this
	 * without finishing twice.
	 */
	private void onDynamicLinkMissing() {
		if (isFinishing()) {
			return;
		}
		finish();
	}

	private void checkDynamicLink() {
		FirebaseDynamicLinks.getInstance()
			.getDynamicLink(getIntent())
			.addOnCompleteListener(new OnCompleteListener<PendingDynamicLinkData>() {
				@Override
				public void onComplete(final Task<PendingDynamicLinkData> task) {
					if (task.isSuccessful()) {
						final PendingDynamicLinkData pendingDynamicLinkData = task.getResult();
						if (pendingDynamicLinkData != null) {
							final Uri deepLink = pendingDynamicLinkData.getLink();
							if (deepLink != null) {
								try {
									// An access_token takes precedence: forgot_secret is not
									// looked at once a token is present.
									final String accessToken = deepLink.getQueryParameter("access_token");
									if (accessToken != null) {
										final String couponCode = deepLink.getQueryParameter("coupon_code");
										if (couponCode != null) {
											processCouponCode(accessToken, couponCode);
										} else {
											processAccessToken(accessToken);
										}
										return;
									}

									// Without a token, the secret is first read as a normal query
									// parameter.
									final String code = deepLink.getQueryParameter("forgot_secret");
									if (code != null) {
										secretCode = code;
										return;
									}

									// Fallback for a secret that getQueryParameter misses: the
									// text after the name is taken when it begins with "=". 13 is
									// the length of "forgot_secret", so for a link ending in
									// "?forgot_secret=abc", str is "=abc" and the secret becomes
									// "abc". An empty value, or a match at index 0, falls through
									// to closing the screen.
									final String link = deepLink.toString();
									final int index = link.indexOf("forgot_secret");
									if (index > 0) {
										final int substringStart = index + 13;
										final String str = link.substring(substringStart, link.length());
										if (str.startsWith("=")) {
											final String code2 = str.substring(1, str.length());
											if (code2.length() > 0) {
												secretCode = code2;
												return;
											}
										}
									}
								} catch (final Exception e) {
									// A parsing exception is only logged and ends in the same
									// close as a missing link.
									e.printStackTrace();
								}
							}
						}
					}
					// Reached for a failed task, missing link data, or a link with none of the
					// expected parameters.
					onDynamicLinkMissing();
				}
			});
	}

	/**
	 * Hides the whole content so the form isn't shown while the user is fetched with the link's
	 * token.
	 */
	private void processAccessToken(final String key) {
		contentView.setVisibility(View.INVISIBLE);
		UserSessionInfo.applyTemporaryAuthToken(key);
		new UserApi().getUser(userCallback);
	}

	private void processCouponCode(final String key, final String couponCode) {
		// The processor is kept in a field so onDestroy can cancel a check that is still running.
		couponCodeProcessor = new CouponCodeProcessor(key, couponCode, couponProcessorCallback);
		couponCodeProcessor.check();
		hideContentView();
	}

	@Override
	protected View[] getSkinViews() {
		final View[] views = {
			contentView,
			btnSend
		};
		return views;
	}

	/**
	 * Passes the reset token on as the "data_key" extra that RecoveryPassResultActivity reads,
	 * then closes this screen.
	 */
	private void onConfirmResult(final String dataKey) {
		final Intent intent = new Intent(this, RecoveryPassResultActivity.class);
		intent.putExtra("data_key", dataKey);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		if (couponCodeProcessor != null) {
			couponCodeProcessor.cancel();
		}
		super.onDestroy();
	}
}
