/*
 * Shows one child's profile and latest temperature reading, with ways to start a thermometer
 * measurement, enter a reading by hand or open the history. The child id comes from an Intent
 * extra. A live database query supplies the profile, and a server request refreshes the locally
 * stored temperatures, after which the latest reading is redrawn. Until the profile arrives, child
 * stays null, and the start button and history item do nothing.
 */
package es.fenravel.ui.measurement.thermometer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import es.fenravel.FenraVelApplication;
import es.fenravel.R;
import es.fenravel.db.ChildTemperatureDbHelper;
import es.fenravel.db.UserChildDbHelper;
import es.fenravel.entities.measurements.ChildTemperature;
import es.fenravel.entities.profile.UserChild;
import es.fenravel.network.ServerCallback;
import es.fenravel.network.api.MeasurementApi;
import es.fenravel.ui.base.activity.BackToolBarActivity;
import es.fenravel.ui.measurement.temperature.MeasurementTemperatureManualFragment;
import es.fenravel.utils.TextManager;
import es.fenravel.utils.UiUtil;
import es.fenravel.utils.UserSessionInfo;
import es.fenravel.utils.Utils;

import io.realm.RealmResults;

import java.util.List;

public class ChildPreMeasureActivity extends BackToolBarActivity {

	private Button btManual;
	/**
	 * Read once, when the activity object is created; every local temperature lookup on this
	 * screen uses this user id.
	 */
	private final int userId = UserSessionInfo.getActiveUserId();
	private int childId;
	private UserChild child;
	private TextView profileNameTv;
	private ImageView childImageView;
	private TextView lastMeasureTv;
	private TextView tempMeasureUnitTv;
	private TextView tempValueTextView;
	private Button startButton;
	private View rootLayout;
	private String temperatureFormat;
	private String dateFormat;
	private ChildTemperatureDbHelper childTemperatureDbHelper = new ChildTemperatureDbHelper();
	/**
	 * Saves the downloaded list locally for the active user and child. If the activity is still
	 * alive, it then posts a redraw through rootLayout, so the views are updated from the UI
	 * thread's message queue.
	 */
	private ServerCallback<List<ChildTemperature>> childTemperaturesServerCallback = new ServerCallback<List<ChildTemperature>>() {
		@Override
		public void onSuccess(List<ChildTemperature> response) {
			childTemperatureDbHelper.save(response, UserSessionInfo.getActiveUserId(), childId);
			if (Utils.isAliveActivity(ChildPreMeasureActivity.this)) {
				rootLayout.post(new Runnable() {
					@Override
					public void run() {
						updateLastTemp(childTemperatureDbHelper.getLast(userId, childId));
					}
				});
			}
		}

		@Override
		public void onError(String errorMessage, int id) {
			FenraVelApplication.showToast(errorMessage);
		}
	};

	/**
	 * Finishes the activity unless the live query returns exactly one non-null child. For example,
	 * a query that returns zero rows because the child was deleted also closes the screen.
	 */
	private Observer<RealmResults<UserChild>> observer = new Observer<RealmResults<UserChild>>() {
		@Override
		public void onChanged(RealmResults<UserChild> userChildRealmResults) {
			if (userChildRealmResults != null && userChildRealmResults.size() == 1) {
				final UserChild profile = userChildRealmResults.get(0);
				if (profile == null) {
					finish();
				} else {
					dismissProgressDialog();
					setChildInfo(profile);
				}
			} else {
				finish();
			}
		}
	};

	/**
	 * Both starters put the child id under "data_key". startManual also sets the "MANUAL" flag,
	 * which makes onCreate open manual entry straight away.
	 */
	public static void start(Context context, int childId) {
		Intent intent = new Intent(context, ChildPreMeasureActivity.class);
		intent.putExtra("data_key", childId);
		context.startActivity(intent);
	}

	public static void startManual(Context context, int childId) {
		context.startActivity(new Intent(context, ChildPreMeasureActivity.class)
				.putExtra("data_key", childId)
				.putExtra("MANUAL", true));
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final Intent intent = getIntent();
		childId = intent.getIntExtra("data_key", -1);

		// With no active session token, onCreate stops here, before the observer, layout,
		// listeners and server request are set up.
		if (UserSessionInfo.getActiveUserToken() == null) {
			return;
		}

		UserChildDbHelper.get().getLive(userId, childId).observe(this, observer);

		setContentView(R.layout.child_premeasure_temperature_layout);

		Utils.setTitle(this, getContent(R.string.thermometer_measure_details_header));
		childImageView = findViewById(R.id.iv_child_image);
		profileNameTv = findViewById(R.id.profileNameTv);
		lastMeasureTv = findViewById(R.id.last_measurement_date);
		tempMeasureUnitTv = findViewById(R.id.tempMeasureUnitTv);
		tempValueTextView = findViewById(R.id.temp_value);
		startButton = findViewById(R.id.btn_start);
		rootLayout = findViewById(R.id.rootLayout);

		temperatureFormat = getContent(R.string.thermometer_measure_details_format);
		dateFormat = getContent(R.string.thermometer_measure_details_date_format);

		startButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (child != null) {
					ThermometerMeasureActivity.start(ChildPreMeasureActivity.this, child.getId());
				}
			}
		});

		btManual = findViewById(R.id.btManual);
		// Replaces the content container with the manual-entry fragment for this child. Adding it
		// to the back stack lets Back return to this summary.
		btManual.setOnClickListener(view -> {
			getSupportFragmentManager()
					.beginTransaction()
					.addToBackStack(null)
					.setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out)
					.replace(R.id.content_container, MeasurementTemperatureManualFragment.newInstance(childId))
					.commit();
		});

		// In manual mode the click is simulated and no progress dialog is shown. Otherwise the
		// dialog stays up until the observer delivers the child.
		boolean manual = intent.getBooleanExtra("MANUAL", false);
		if (manual) {
			btManual.callOnClick();
		} else {
			showProgressDialog();
		}

		new MeasurementApi().getChildTempMeasurements(childId, childTemperaturesServerCallback);
	}

	/**
	 * Re-reads the latest stored temperature each time the screen becomes visible, so a cached
	 * value appears before the server reply arrives.
	 */
	@Override
	public void onStart() {
		super.onStart();
		updateLastTemp(childTemperatureDbHelper.getLast(userId, childId));
	}

	@Override
	protected View[] getSkinViews() {
		return new View[]{btManual, childImageView, startButton, rootLayout};
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.menu_measurements_history, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {

		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				return true;

			case R.id.history:
				// The tap is consumed even when the child has not loaded yet.
				if (child != null) ChildTempHistoryListActivity.start(this, child.getId());
				return true;

			default:
				return super.onOptionsItemSelected(item);
		}
	}

	private void updateLastTemp(final ChildTemperature lastTemperature) {
		if (lastTemperature != null) {
			// The stored value is shown as is when the child unit is Celsius and is passed through
			// Utils.toFahrenheit otherwise. For example, a stored 37.5 with Celsius selected goes
			// straight into temperatureFormat.
			final double temperature = UserSessionInfo.isCelsiusChildUnit()
					? lastTemperature.getTemperature()
					: Utils.toFahrenheit(lastTemperature.getTemperature());
			final String tempFormatted = TextManager.format(temperatureFormat, temperature);
			final String lastTime = TextManager.getTextManager().getFormattedDateText(dateFormat, lastTemperature.getMeasureTimeInMilliseconds());

			lastMeasureTv.setText(lastTime);
			tempValueTextView.setText(tempFormatted);
		} else {
			// With no stored reading, the date and value fields both show the same placeholder
			// text, and the unit label below is still set.
			final String noMeasureText = TextManager.getText(this, R.string.thermometer_measure_details_default_measurement_value);

			lastMeasureTv.setText(noMeasureText);
			tempValueTextView.setText(noMeasureText);
		}

		tempMeasureUnitTv.setText(UserSessionInfo.isCelsiusChildUnit()
				? TextManager.getText(this, R.string.thermometer_measure_details_temperature_unit_C)
				: TextManager.getText(this, R.string.thermometer_measure_details_temperature_unit_F));
	}

	private void setChildInfo(final UserChild child) {

		// Kept so the start button and the history menu item can use the loaded child's id.
		this.child = child;

		final int size = getResources().getDimensionPixelSize(R.dimen.side_bar_profile_icon_size);
		final String name = child.getNameInitials();
		final String imgUri = child.getImage();

		UiUtil.loadProfileIcon(childImageView, name, imgUri, size);

		profileNameTv.setText(child.getName());
	}

}
