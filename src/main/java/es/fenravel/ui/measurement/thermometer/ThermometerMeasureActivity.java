/*
 * Runs one live thermometer measurement for a child. It loads the child record, then starts and
 * binds ChildThermometerService and reacts to its connect, calibration-countdown and failure
 * callbacks. Temperature samples arrive by broadcast and are accepted at most once per second.
 * Each accepted sample is rounded to one decimal, plotted on a scrolling graph and written into a
 * ChildTemperature record that is created lazily. measureState moves from IDLE to CONNECTING and
 * then to CALIBRATE or MEASURE; when calibration ends, a delayed step opens the result dialog.
 * Result fragments call back through the IMeasurementView methods to attach a note and to save and
 * upload the record.
 */
package es.fenravel.ui.measurement.thermometer;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.graphview.GraphView;
import com.graphview.GridLabelRenderer;
import com.graphview.LabelFormatter;
import com.graphview.series.DataPoint;
import com.graphview.series.LineGraphSeries;
import com.norvomex.ivyconnect.util.Error;

import es.fenravel.FenraVelApplication;
import es.fenravel.R;
import es.fenravel.db.ChildTemperatureDbHelper;
import es.fenravel.db.RealmHelper;
import es.fenravel.db.UserChildDbHelper;
import es.fenravel.entities.measurements.ChildTemperature;
import es.fenravel.entities.profile.ChildNotificationSettings;
import es.fenravel.entities.profile.UserChild;
import es.fenravel.enums.MeasureType;
import es.fenravel.enums.ReportPeriod;
import es.fenravel.interfaces.IMeasurementView;
import es.fenravel.models.User;
import es.fenravel.network.ResponseStatus;
import es.fenravel.network.ServerCallback;
import es.fenravel.network.api.ChildApi;
import es.fenravel.skins.AppSkins;
import es.fenravel.ui.base.activity.BackToolBarActivity;
import es.fenravel.ui.measurement.fragment.DeviceNotFoundFragment;
import es.fenravel.ui.measurement.fragment.MeasurementResultFragment;
import es.fenravel.ui.measurement.fragment.MeasurementSuccessFragment;
import es.fenravel.ui.views.AppDialogBuilder;
import es.fenravel.ui.views.LocalizedTextView;
import es.fenravel.utils.Broadcaster;
import es.fenravel.utils.DebugLogger;
import es.fenravel.utils.DialogHelper;
import es.fenravel.utils.TextManager;
import es.fenravel.utils.UiUtil;
import es.fenravel.utils.UserSessionInfo;
import es.fenravel.utils.Utils;
import es.fenravel.utils.ViewHelper;

import io.realm.RealmResults;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The activity is both the screen and the view that the measurement result fragments call back
 * into. getFormattedValue is its axis value formatter.
 */
public class ThermometerMeasureActivity extends BackToolBarActivity implements IAxisValueFormatter
                                                                                                        , IMeasurementView<ChildTemperature> {

    /**
     * Request code passed to requestPermissions and checked again in onRequestPermissionsResult.
     */
    private static final int PERMISSION_ACCESS_COARSE_LOCATION = 101;
    private SimpleDateFormat xAxisFormat;
    private GraphView graph;
    private LineGraphSeries<DataPoint> mSeries;
    private TextView temperatureTv, secValueTv, minValueTv;
    private ConstraintLayout rootLayout;
    private LocalizedTextView stateTv;
    /**
     * Only IDLE lets tryStartMeasurement begin a run. It returns to IDLE on service disconnect, on
     * connect failures and on most invalid-settings errors.
     */
    private MeasureState measureState = MeasureState.IDLE;
    private View buttonReport;
    private final ChildApi childApi = new ChildApi();
    private ChildNotificationSettings childNotificationSettings;
    /**
     * Last accepted sample in Celsius, rounded to one decimal. It stays 0 until a sample arrives,
     * which saveTemperature treats as "nothing measured".
     */
    private double lastCelsiusTemp;
    /**
     * The unit is read once when the activity is constructed. Graph bounds and the live label use
     * this value, while onShowResultClick reads the unit again.
     */
    private boolean isCelsiusUnit = UserSessionInfo.isCelsiusChildUnit();
    /**
     * Both bounds start at the same value, 36 °C or its Fahrenheit conversion. With the ±2 margin
     * in updatePlots, the Celsius Y axis therefore starts at 34 to 38.
     */
    private double minTemperature = isCelsiusUnit ? 36d:(double) Utils.toFahrenheit((float) 36);
    private double maxTemperature = minTemperature;
    private SimpleDateFormat secondsFormat, minutesFormat;
    /**
     * Reused for every countdown tick so a new Calendar is not allocated per tick.
     */
    private final Calendar calendar = Calendar.getInstance();
    /**
     * Epoch seconds of the last accepted sample, 0 before the first one; it drives the
     * one-per-second throttle.
     */
    private long lastTime;
    private ChildTemperature childTemperature;
    /**
     * Posts the delayed saveTemperature; onDestroy clears it so the save does not run after the
     * screen is gone.
     */
    private Handler childTemperatureDelayedHandler = new Handler();
    private UserChild child;
    /**
     * Set only when bindService was called, so onDestroy unbinds only a connection it actually
     * made.
     */
    private boolean serviceBound;

    /**
     * Treats the value as epoch milliseconds. xAxisFormat is assigned in setupGraph, so this must
     * not run before onCreate has called it.
     */
    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return xAxisFormat.format(new Date((long) value));
    }

    /**
     * The child id travels under "data_key"; onCreate reads it back with -1 as the default.
     */
    public static void start(Context context, int childId) {
        Intent intent = new Intent(context, ThermometerMeasureActivity.class);
        intent.putExtra("data_key", childId);
        context.startActivity(intent);
    }

    /**
     * The remaining milliseconds are turned into a Date and formatted in UTC, so 75 000 ms becomes
     * 00:01:15 and the minute and second formats pick their fields from that.
     */
    private void drawTrackingTime(long millisUntilFinished) {
        calendar.setTimeInMillis(millisUntilFinished);
        final Date time = calendar.getTime();
        secValueTv.setText(secondsFormat.format(time));
        minValueTv.setText(minutesFormat.format(time));
    }

    /**
     * Called when the service's calibration countdown ends. Pending callbacks are cleared before
     * posting, so repeated finishes leave only one save queued, 2.5 s later. The measurement is
     * restarted only when there is no service or it reports DISCONNECTED.
     */
    private void onFinishCalibrate() {
        setStateToMeasure();
        if(childThermometerService == null || childThermometerService.getState() == ChildThermometerService.State.DISCONNECTED) {
            invokeServiceMeasure();
        }
        if(childTemperatureDelayedHandler == null) {
            childTemperatureDelayedHandler = new Handler();
        } else {
            childTemperatureDelayedHandler.removeCallbacksAndMessages(null);
        }
        childTemperatureDelayedHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                saveTemperature();
            }
        }, 2500);
    }

    /**
     * A positive lastCelsiusTemp means at least one sample was accepted, so the result is shown;
     * otherwise the screen closes.
     */
    private void saveTemperature() {
        if(Utils.isAliveActivity(this)) {
            if (lastCelsiusTemp > 0) {
                onEndMeasure();
            } else {
                // no temperature was received
                finish();
            }
        }
    }

    /**
     * Settings are kept only while the activity is alive.
     */
    private final ServerCallback<ChildNotificationSettings> childSettingsCallback = new ServerCallback<ChildNotificationSettings>() {
        @Override
        public void onSuccess(ChildNotificationSettings response) {
            if (Utils.isAliveActivity(ThermometerMeasureActivity.this)) {
                childNotificationSettings = response;
            }
        }

        // Retries through tryLoadUserSettings, which stops once the activity is dead, settings are
        // loaded or there is no session token.
        @Override
        public void onError(final String message, final int errorCode) {
            //try again
            tryLoadUserSettings();
        }
    };
    /**
     * Registered in onCreate for "TEMPERATURE_CHANGED" and unregistered in onDestroy; the value is
     * unpacked by the service's own helper.
     */
    private final BroadcastReceiver temperatureStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && Utils.isAliveActivity(ThermometerMeasureActivity.this)) {
                double temperature = ChildThermometerService.unpackTemperature(intent);
                onMeasurementDataReceived(temperature);
            }
        }
    };
    /**
     * Exactly one matching child is required; an empty, null or multi-row result closes the
     * screen. Every later change calls onChildLoaded again, but tryStartMeasurement ignores it
     * unless the state is IDLE.
     */
    private Observer<RealmResults<UserChild>> observer = new Observer<RealmResults<UserChild>>() {
        @Override
        public void onChanged(RealmResults<UserChild> results) {
            if(results == null || results.size() != 1) {
                finish();
            } else {
                final UserChild child = results.get(0);
                if(child == null) {
                    finish();
                    return;
                }
                onChildLoaded(child);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        final int childId = intent.getIntExtra("data_key", -1);
        // A missing extra yields -1, which is passed to the lookup unchanged. The observer is
        // bound to this activity's lifecycle.
        UserChildDbHelper.get().getLive(UserSessionInfo.getActiveUserId(), childId).observe(this, observer);

        setContentView(R.layout.thermometer_measure_layout);
        Utils.setTitle(this, getContent(R.string.thermometer_baby_measure_calculation_header));
        graph = findViewById(R.id.graph);
        rootLayout = findViewById(R.id.rootLayout);
        stateTv = findViewById(R.id.stateTv);
        buttonReport = findViewById(R.id.btn_report);
        temperatureTv = findViewById(R.id.temperatureTv);
        secValueTv = findViewById(R.id.secValueTv);
        minValueTv = findViewById(R.id.minValueTv);
        findViewById(R.id.minBgView).setBackground(UiUtil.createRoundRectangleDrawable(15, AppSkins.getInstance().getSkinAccentColor()));
        findViewById(R.id.secBgView).setBackground(UiUtil.createRoundRectangleDrawable(15, AppSkins.getInstance().getSkinAccentColor()));
        secondsFormat = new SimpleDateFormat(getContent(R.string.thermometer_baby_measure_calculation_period_sec_format), Locale.UK);
        minutesFormat = new SimpleDateFormat(getContent(R.string.thermometer_baby_measure_calculation_period_min_format), Locale.UK);
        // UTC keeps the countdown millis from being shifted by the local zone offset.
        secondsFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        minutesFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Needs graph, assigned above, and sets the initial Y bounds.
        setupGraph();
        buttonReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                ReportFragment fragment = new ReportFragment();
                fragment.setReportCallback(reportCallback);
                tryShowCustomDialogFragment(fragment, ReportFragment.class.getSimpleName());
            }
        });

        // Only Fahrenheit users get the unit label replaced; otherwise the layout's text stays.
        if (!isCelsiusUnit) {
            TextView temperatureUnits = findViewById(R.id.measureTemperatureTv);
            temperatureUnits.setText(getContent(R.string.thermometer_baby_measure_calculation_temperature_units_of_measurement_F));
        }
        Broadcaster.registerReceiver(temperatureStateReceiver, "TEMPERATURE_CHANGED");
        tryLoadUserSettings();
    }

    private void tryLoadUserSettings() {
        // Requests settings only while alive, not yet loaded and logged in (non-null token).
        if(Utils.isAliveActivity(this) && childNotificationSettings == null && UserSessionInfo.getActiveUserToken() != null) {
            childApi.getNotificationSettings(childSettingsCallback);
        }
    }

    private void onChildLoaded(final UserChild child) {
        this.child = child;
        tryStartMeasurement();
    }

    /**
     * The CONNECTING state blocks repeat starts from observer updates or onWaitClick. Clearing
     * childTemperature makes the next sample create a fresh record. If there is no service yet, it
     * is started so it keeps running on its own, then bound with flags 0. onServiceConnected
     * continues the flow through initServiceCallbacks.
     */
    public void tryStartMeasurement() {
        if(Utils.isAliveActivity(this) && measureState == MeasureState.IDLE) {
            measureState = MeasureState.CONNECTING;
            childTemperature = null;
            if (!isServiceAvailable()) {
                Intent serviceIntent = new Intent(this, ChildThermometerService.class);
                startService(serviceIntent);
                bindService(serviceIntent, serviceConnection, 0);
                serviceBound = true;
            } else {
                invokeServiceMeasure();
            }
        }
    }

    /**
     * Does nothing until both the service and the child are known. The exception's code picks the
     * outcome: 0 closes silently, 1 and 2 show a toast then close, 3 asks for coarse location and
     * keeps the screen open. Any other code is ignored. The state drops to IDLE unless
     * calibrating, so a later start is possible.
     */
    private void invokeServiceMeasure() {
        if(childThermometerService != null && this.child != null) {
            try {
                childThermometerService.forceStartMeasure(child.getId());
            } catch (ChildThermometerService.InvalidSettingsException ise) {
                if(measureState != MeasureState.CALIBRATE) {
                    measureState = MeasureState.IDLE;
                }
                switch (ise.getError()) {
                    case 0:
                        finish();
                        break;
                    case 1:
                        showBluetoothDisabledError();
                        finish();
                        break;
                    case 2:
                        showUnsupportedError();
                        finish();
                        break;
                    case 3:
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                                PERMISSION_ACCESS_COARSE_LOCATION);
                        break;
                }
            }
        }
    }

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder rawBinder) {
            // Detaches any earlier service reference first so a stale instance stops calling back.
            // A binder of another type leaves the service null, and initServiceCallbacks then
            // closes the screen.
            invalidateService();
            if(rawBinder instanceof ChildThermometerService.ServiceBinder) {
                childThermometerService = ((ChildThermometerService.ServiceBinder) rawBinder).getService();
            }
            initServiceCallbacks();
        }

        @Override
        public void onServiceDisconnected(ComponentName classname) {
            // Back to IDLE so a later wait or start can bind again.
            measureState = MeasureState.IDLE;
            invalidateService();
        }
    };

    private boolean isServiceAvailable() {
        return childThermometerService != null;
    }

    /**
     * Clears both listeners before dropping the reference so the service no longer calls into this
     * activity.
     */
    private void invalidateService() {
        if(childThermometerService != null) {
            childThermometerService.setThermometerServerCallback(null);
            childThermometerService.setRegulatingListener(null);
            childThermometerService = null;
        }
    }

    private ChildThermometerService childThermometerService;

    /**
     * For request code 106, OK resets the service and retries the measurement, and cancel closes
     * the screen. Other codes and results do nothing here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 106:
                if(resultCode == Activity.RESULT_OK) {
                    if (childThermometerService != null) {
                        childThermometerService.reset();
                    }
                    invokeServiceMeasure();
                } else if(resultCode == Activity.RESULT_CANCELED) {
                    finish();
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any other request code, an empty result or a denial shows a toast and closes the screen.
        if (requestCode == PERMISSION_ACCESS_COARSE_LOCATION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            invokeServiceMeasure();
        } else {
            FenraVelApplication.showToast("Bluetooth Low Energy need location permission");
            finish();
        }
    }

    /**
     * Samples within the same epoch second as the last accepted one are dropped; at 1000.2 s and
     * 1000.7 s only the first is kept. BigDecimal rounds HALF_UP to one decimal, so 37.25 becomes
     * 37.3. The display-unit value widens the graph bounds, while lastCelsiusTemp keeps Celsius
     * for the stored record.
     */
    protected void onMeasurementDataReceived(final double temperature) {
        long currentTimeSeconds = System.currentTimeMillis() / 1000L;
        if(lastTime == 0 || currentTimeSeconds - lastTime >= 1) {
            lastTime = currentTimeSeconds;
            double returnValue = new BigDecimal(temperature).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
            double correctTemp = isCelsiusUnit ? returnValue : Utils.toFahrenheit(returnValue);
            if (correctTemp < minTemperature) minTemperature = correctTemp;
            if (correctTemp > maxTemperature) maxTemperature = correctTemp;
            lastCelsiusTemp = returnValue;
            // The record is created lazily on the first accepted sample once the child is loaded,
            // and then updated with each later one.
            checkChildTemperature();
            // Stays null until the child has loaded, so early samples are only drawn.
            if(childTemperature != null) {
                childTemperature.setTemperature(lastCelsiusTemp);
                childTemperature.setMeasurementTime(RealmHelper.generateMeasureTime());
            }
            // Bounds are moved before appending so the new point falls inside the window. With
            // Integer.MAX_VALUE as the limit, no point is ever trimmed from the series.
            updatePlots();
            updateXPlots(currentTimeSeconds);
            mSeries.appendData(new DataPoint(currentTimeSeconds, correctTemp), true, Integer.MAX_VALUE);
            drawTemperature(returnValue);
        }
    }

    /**
     * Keeps a 2-degree margin around every value seen; with min 36 and max 37.3 the axis spans 34
     * to 39.3.
     */
    private void updatePlots() {
        graph.getViewport().setMinY(minTemperature - 2d);
        graph.getViewport().setMaxY(maxTemperature + 2d);
    }

    /**
     * Shows a 10-second window centred on the newest sample. The first call also makes the X
     * labels visible, which setupGraph hides at start.
     */
    private void updateXPlots(long currentTimeSeconds) {
        graph.getGridLabelRenderer().setHorizontalLabelsVisible(true);
        graph.getViewport().setMinX(currentTimeSeconds - 5);
        graph.getViewport().setMaxX(currentTimeSeconds + 5);
    }


    /**
     * Reached only from saveTemperature after a sample was received.
     */
    private void onEndMeasure() {
        onShowResultClick();
    }

    private void showUnsupportedError() {
        FenraVelApplication.showToast("Bluetooth Low Energy is not supported");
    }

    private void showBluetoothDisabledError() {
        FenraVelApplication.showToast("Bluetooth is disabled");
    }

    /**
     * Resets to IDLE so onWaitClick can start again. Only device-not-found opens a dialog; the
     * others show a toast, and unlisted errors are just logged.
     */
    protected void connectFailed(final Error error) {
        measureState = MeasureState.IDLE;
        DebugLogger.d(ThermometerMeasureActivity.class.getSimpleName(), "connectionFailed: " + error.name());
        switch (error) {
            case CONNECT_BLE_NOT_SUPPORTED:
                showUnsupportedError();
                break;
            case CONNECT_DEVICE_NOT_FOUND:
                showDeviceNotFoundDialog();
                break;
            case CONNECT_BLUETOOTH_DISABLED:
                showBluetoothDisabledError();
                break;
            case CONNECT_LOCATION_DISABLED:
                FenraVelApplication.showToast("Location is disabled");
                break;
            case CONNECT_CANNOT_FIND_MESSENGER:
                FenraVelApplication.showToast("Cannot find device protocol");
                break;
            default:
                break;
        }

    }

    /**
     * The input is the rounded Celsius value, so this conversion matches the one used for the
     * graph point.
     */
    private void drawTemperature(final double returnValue) {
        double temp;

        if (!isCelsiusUnit) {
            temp = Utils.toFahrenheit(returnValue);
        } else {
            temp = returnValue;
        }
        temperatureTv.setText(TextManager.format(getContent(R.string.thermometer_baby_measure_calculation_format), temp));
    }

    /**
     * Unregisters the receiver, cancels a pending save and detaches the service callbacks. It
     * unbinds only when this activity bound the service.
     */
    @Override
    protected void onDestroy() {
        Broadcaster.unregisterReceiver(temperatureStateReceiver);
        if(childTemperatureDelayedHandler != null) {
            childTemperatureDelayedHandler.removeCallbacksAndMessages(null);
            invalidateService();
        }
        if (serviceBound) {
            unbindService(serviceConnection);
        }
        super.onDestroy();
    }

    /**
     * These views get the skin styling from the base activity.
     */
    @Override
    protected View[] getSkinViews() {
        return new View[]{buttonReport, rootLayout};
    }

    /**
     * Manual bounds make the viewport follow only updatePlots and updateXPlots. X values are epoch
     * seconds, so the label formatter multiplies by 1000 before formatting. Horizontal labels stay
     * hidden until the first sample arrives.
     */
    private void setupGraph() {
        xAxisFormat = new SimpleDateFormat("hh:mm:ss", TextManager.getLocale());
        mSeries = new LineGraphSeries<>();
        mSeries.setDrawDataPoints(true);
        mSeries.setDrawBackground(false);
        mSeries.setColor(ContextCompat.getColor(this, R.color.grid_point_color));
        graph.getViewport().setYAxisBoundsManual(true);
        graph.getViewport().setXAxisBoundsManual(true);
        updatePlots();
        graph.addSeries(mSeries);
        GridLabelRenderer gridLabel2 = graph.getGridLabelRenderer();
        gridLabel2.setHorizontalLabelsAngle(10);
        gridLabel2.setHorizontalLabelsVisible(false);
        gridLabel2.setNumHorizontalLabels(3);
        gridLabel2.setNumVerticalLabels(4);
        ViewGroup.LayoutParams layoutParams = graph.getLayoutParams();
        // The left margin of the graph is reused as the width for vertical labels.
        if(layoutParams instanceof ViewGroup.MarginLayoutParams) {
            gridLabel2.setLabelVerticalWidth(((ViewGroup.MarginLayoutParams)layoutParams).leftMargin);
        }
        gridLabel2.setTextSize(UiUtil.dpToPx(this, 10));
        gridLabel2.setLabelFormatter(new LabelFormatter() {
            @Override
            public String formatLabel(double value, boolean isValueX) {
                if (isValueX) {
                    long timestamp = (long) value * 1000L;
                    return xAxisFormat.format(new Date(timestamp));
                } else return String.valueOf(value);
            }
        });
    }

    /**
     * Sends the report only for a profile with an auth token. The spinner is shown before the call
     * and dismissed in both outcomes of reportServerCallback.
     */
    private ReportFragment.ReportCallback reportCallback = new ReportFragment.ReportCallback() {
        @Override
        public void onSelected(final ReportPeriod period) {
            final User userProfile = UserSessionInfo.getUserProfile();
            if (userProfile != null && userProfile.getAuthToken() != null) {
                showProgressDialog();
                new ChildApi().sendReport(child.getId(), period, reportServerCallback);
            }
        }
    };
    private final ServerCallback<ResponseStatus> reportServerCallback = new ServerCallback<ResponseStatus>() {
        @Override
        public void onSuccess(ResponseStatus responseStatus) {
            // On success the dialog shows the profile's email address. If the activity is gone,
            // nothing happens here, not even dismissing the spinner.
            if (Utils.isAliveActivity(ThermometerMeasureActivity.this)) {
                dismissProgressDialog();
                final User userProfile = UserSessionInfo.getUserProfile();
                if (userProfile != null) {
                    final AppDialogBuilder dialogBuilder = new AppDialogBuilder();
                    dialogBuilder.showDialog(ThermometerMeasureActivity.this, getContent(R.string.thermometer_baby_report_send_text)
                            , userProfile.getEmail(), getContent(R.string.thermometer_baby_report_send_ok));
                }
            }
        }

        @Override
        public void onError(final String message, final int errorCode) {
            dismissProgressDialog();
            FenraVelApplication.showToast(message);
        }
    };

    @Override
    public void showMeasurementSuccessView(String description) {
        // The description argument is not used; the fragment is created with a fixed value.
        tryShowCustomDialogFragment(MeasurementSuccessFragment.newInstance(6), MeasurementSuccessFragment.TAG);
    }

    /**
     * Needs both the child and a record. The service is told which record is active before the
     * dialog opens. The stored value is Celsius; the unit is read again here, so Celsius users see
     * it unchanged and others see it converted.
     */
    @Override
    public void onShowResultClick() {
        if(child != null && childTemperature != null) {
            if(childThermometerService != null) {
                childThermometerService.setActiveId(childTemperature.getuId());
            }
            final String result = getContent(R.string.measure_temperature_result_label_temperature_status);
            double temperatureValue;
            String temperatureUnit;
            if (UserSessionInfo.isCelsiusChildUnit()) {
                temperatureValue = childTemperature.getTemperature();
                temperatureUnit = getContent(R.string.thermometer_measure_details_temperature_unit_C);
            } else {
                temperatureValue = Utils.toFahrenheit(childTemperature.getTemperature());
                temperatureUnit = getContent(R.string.thermometer_measure_details_temperature_unit_F);
            }
            final String measureResultInfo = TextManager.format(result, temperatureValue, temperatureUnit);
            tryShowCustomDialogFragment(MeasurementResultFragment.newInstance(childTemperature, measureResultInfo, child.getId()),
                    "MeasurementResultFragment");
        }
    }

    /**
     * initServiceCallbacks already invokes a measurement. tryStartMeasurement then acts only if
     * the state has dropped to IDLE.
     */
    @Override
    public void onWaitClick() {
        initServiceCallbacks();
        tryStartMeasurement();
    }

    /**
     * Hands over to manual entry for the same child and closes this screen.
     */
    @Override
    public void onManualClick() {
        ChildPreMeasureActivity.startManual(this, child.getId());
        finish();
    }

    /**
     * The record is created only once child is loaded, because it takes its child id.
     */
    private void checkChildTemperature() {
        if(childTemperature == null && child != null) {
            childTemperature = ChildTemperature.createMeasureDb();
            childTemperature.setTemperature(lastCelsiusTemp);
            childTemperature.setUserId(UserSessionInfo.getActiveUserId());
            childTemperature.setChildId(child.getId());
        }
    }

    @Override
    public void applyMeasure(final ChildTemperature measure) {

    }

    /**
     * The user id is replaced with the profile's id before the local save and the upload. Without
     * a profile or a record, nothing is saved.
     */
    @Override
    public void notifySaveMeasure() {
        if(childTemperature != null) {
            final User profile = UserSessionInfo.getUserProfile();
            if (profile != null) {
                childTemperature.setUserId(profile.getId());
                new ChildTemperatureDbHelper().save(childTemperature, profile.getId());
                UserSessionInfo.uploadChildTemperature(childTemperature);
            }
        }
    }

    /**
     * Ignored if no record exists yet.
     */
    @Override
    public void applyMeasureNote(String note) {
        if (childTemperature != null) {
            childTemperature.setNote(note);
        }
    }

    @Override
    public void showTemperatureAddNoteScreen(String temperatureStr, MeasureType oximeter) {

    }

    /**
     * A missing service closes the screen. Countdown ticks update the timer views, and the
     * countdown's end leads to onFinishCalibrate and the delayed save. Starting the measurement
     * comes last, so both listeners are in place before any callback.
     */
    private void initServiceCallbacks() {
        if(childThermometerService == null) {
            finish();
        } else {
            childThermometerService.setThermometerServerCallback(thermometerServerCallback);
            childThermometerService.setRegulatingListener(new ChildThermometerService.RegulatingListener() {
                @Override
                public void onTick(long millisUntilFinished) {
                    drawTrackingTime(millisUntilFinished);
                }

                @Override
                public void onFinish() {
                    onFinishCalibrate();
                }
            });
            invokeServiceMeasure();
        }
    }

    @Override
    public void showDeviceNotFoundDialog() {
        tryShowCustomDialogFragment(DeviceNotFoundFragment.newInstance(true), DeviceNotFoundFragment.TAG);
    }

    /**
     * A regulated connection means calibration (countdown shown); an unregulated one goes straight
     * to MEASURE. Only the first connection, not a reconnect, opens
     * ThermometerAlreadyConnectedActivity when unregulated.
     */
    private final IThermometerServiceCallback thermometerServerCallback = new IThermometerServiceCallback() {
        @Override
        public void onConnected(final boolean regulated) {
            updateState(regulated);
            if(!regulated) {
                ThermometerAlreadyConnectedActivity.start(ThermometerMeasureActivity.this);
            }
        }

        @Override
        public void onReconnected(final boolean regulated) {
            updateState(regulated);
        }

        private void updateState(boolean regulated) {
            if(regulated) {
                setStateToCalibrate();
            } else {
                setStateToMeasure();
            }
        }

        // During calibration a failure triggers a new attempt, reusing the service if present,
        // instead of being reported. In other states connectFailed shows the error and resets to
        // IDLE.
        @Override
        public void onConnectFailed(final Error error) {
            if(Utils.isAliveActivity(ThermometerMeasureActivity.this)) {
                if (measureState == MeasureState.CALIBRATE) {
                    if(childThermometerService != null) {
                        invokeServiceMeasure();
                    } else {
                        tryStartMeasurement();
                    }
                } else {
                    connectFailed(error);
                }
            }
        }

        // Reconnect and measurement failures both go through the same retry-or-report path.
        @Override
        public void onReconnectFailed(final Error error) {
            if(Utils.isAliveActivity(ThermometerMeasureActivity.this)) {
                onConnectFailed(error);
            }
        }

        @Override
        public void onMeasurementFailed(Error error) {
            if(Utils.isAliveActivity(ThermometerMeasureActivity.this)) {
                onConnectFailed(error);
            }
        }
    };

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The toolbar home button takes the same route as the back key, so the calibration
        // confirmation also applies there.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        if(!onInterceptBack()) {
            super.onBackPressed();
        }
    }

    /**
     * Only during calibration does back ask first: confirming disconnects the device and closes,
     * cancelling just dismisses. Returning true stops the normal back handling.
     */
    private boolean onInterceptBack() {
        if (measureState == MeasureState.CALIBRATE) {
            DialogHelper.showChoose(this, getContent(R.string.thermometer_baby_measure_goaway_body), getContent(R.string.thermometer_baby_measure_goaway_button_ok), new DialogHelper.OnClickListener() {
                @Override
                public void onClick(AlertDialog dialog) {
                    dialog.dismiss();
                    if(childThermometerService != null) {
                        childThermometerService.disconnect();
                    }
                    finish();
                }
            }, getContent(R.string.thermometer_baby_measure_goaway_button_cancel), new DialogHelper.OnClickListener() {
                @Override
                public void onClick(AlertDialog dialog) {
                    dialog.dismiss();

                }
            });
            return true;
        } else {
            return false;
        }
    }

    /**
     * Repeat calls while already calibrating do nothing, so the animation does not replay.
     * Entering calibration shows the minute and second countdown views.
     */
    private void setStateToCalibrate() {
        if(measureState == MeasureState.CALIBRATE) return;
        measureState = MeasureState.CALIBRATE;
        ViewHelper.animate(rootLayout);
        ViewHelper.showViews(minValueTv
                , secValueTv
                , findViewById(R.id.minBgView)
                , findViewById(R.id.minUnitTv)
                , findViewById(R.id.secBgView)
                , findViewById(R.id.secUnitTv));
        setText(stateTv, R.string.thermometer_baby_measure_regulation_label);
    }

    /**
     * Like setStateToCalibrate, this is idempotent; it hides the countdown views and shows the
     * monitoring label.
     */
    private void setStateToMeasure() {
        if(measureState == MeasureState.MEASURE) return;
        measureState = MeasureState.MEASURE;
        ViewHelper.animate(rootLayout);
        ViewHelper.goneViews(minValueTv
                , secValueTv
                , findViewById(R.id.minBgView)
                , findViewById(R.id.minUnitTv)
                , findViewById(R.id.secBgView)
                , findViewById(R.id.secUnitTv));
        setText(stateTv, R.string.thermometer_baby_measure_monitoring_label);
    }
}
