/*
 * Lets the user edit a child's temperature notification settings (unit, alert on/off, high and low
 * limits) fetched from the server and then saved back. onCreate wires the rows and requests the
 * current settings; notificationSettingsServerCallback stores the result in notificationSettings,
 * which every handler edits in place and checks for null first. Limits are kept in Celsius and
 * converted only for display and entry when Fahrenheit is selected. Accept sends the object
 * through ChildApi, and updateServerCallback closes the screen on success.
 */
package es.fenravel.ui.measurement.thermometer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import es.fenravel.FenraVelApplication;
import es.fenravel.R;
import es.fenravel.entities.profile.ChildNotificationSettings;
import es.fenravel.network.ServerCallback;
import es.fenravel.network.api.ChildApi;
import es.fenravel.ui.base.activity.BackToolBarActivity;
import es.fenravel.ui.views.AppDialogBuilder;
import es.fenravel.ui.views.DialogBuilder;
import es.fenravel.ui.views.segmented.SegmentedButtonsListener;
import es.fenravel.ui.views.segmented.SegmentedTwoButtons;
import es.fenravel.utils.PreferencesUtil;
import es.fenravel.utils.TextManager;
import es.fenravel.utils.UiUtil;
import es.fenravel.utils.UserSessionInfo;
import es.fenravel.utils.Utils;

public class ChildSettingsActivity extends BackToolBarActivity {

    /**
     * One API instance serves both the initial load and the save, each reporting to its own
     * callback field.
     */
    private final ChildApi childApi = new ChildApi();
    private final AppDialogBuilder dialogBuilder = new AppDialogBuilder();

    private SegmentedTwoButtons measureUnitButton;
    private SwitchCompat notificationsSwitch;
    private TextView degreeTv;
    private TextView highTempTv;
    private TextView lowTempTv;
    private Button accept;

    private View measureUnitSelectSection;
    private View rootLayout;

    /**
     * Holds the server copy once loaded; it stays null until the first load succeeds, so edits
     * made before then are ignored.
     */
    private ChildNotificationSettings notificationSettings;

    private String tempFormat;
    /**
     * Only the temperature input dialog currently open, kept so the dialog listeners can close it.
     */
    private AlertDialog alertDialog;

    public static void start(Context context) {
        final Intent intent = new Intent(context, ChildSettingsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without an active session token there is nothing to load, so the screen closes before
        // any view is inflated.
        if (UserSessionInfo.getActiveUserToken() == null) {
            finish();
            return;
        }

        setContentView(R.layout.child_settings_layout);

        // Format shared by the high and low labels, filled with a value and a unit suffix in
        // setHighText and setLowText.
        tempFormat = getContent(R.string.thermometer_baby_settings_format);

        rootLayout = findViewById(R.id.rootLayout);
        measureUnitButton = findViewById(R.id.measureUnitButton);
        measureUnitSelectSection = findViewById(R.id.measure_unit_area_holder);
        accept = findViewById(R.id.btn_accept);
        notificationsSwitch = findViewById(R.id.notificationsSwitch);
        degreeTv = findViewById(R.id.degreeTv);
        highTempTv = findViewById(R.id.highTempTv);
        lowTempTv = findViewById(R.id.lowTempTv);

        Utils.setTitle(this, getContent(R.string.thermometer_baby_settings_title));

        // Tapping the unit row toggles the segmented unit picker between visible and gone.
        findViewById(R.id.measure_unit_holder).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (measureUnitSelectSection.getVisibility() == View.VISIBLE) {
                    UiUtil.setViewGone(measureUnitSelectSection);
                } else {
                    UiUtil.setViewVisible(measureUnitSelectSection);
                }
            }
        });

        findViewById(R.id.notifications_threshold_holder).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                toggleNotification();
            }
        });

        // The dialog is pre-filled in the selected unit: the stored Celsius high is shown as is,
        // or converted with toFahrenheit first, then passed through scaleTemperature.
        findViewById(R.id.high_temp_holder).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (notificationSettings != null) {
                    showTemperatureDialog(getContent(R.string.thermometer_baby_settings_high_temperature_text), notificationSettings.isCelcius() ? String.valueOf(Utils.scaleTemperature(notificationSettings.getHighTemp())) : String.valueOf(Utils.scaleTemperature(Utils.toFahrenheit(notificationSettings.getHighTemp()))), highTempDialogListener);
                }
            }
        });

        findViewById(R.id.low_temp_holder).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (notificationSettings != null) {
                    showTemperatureDialog(getContent(R.string.thermometer_baby_settings_low_temperature_text), notificationSettings.isCelcius() ? String.valueOf(Utils.scaleTemperature(notificationSettings.getLowTemp())) : String.valueOf(Utils.scaleTemperature(Utils.toFahrenheit(notificationSettings.getLowTemp()))), lowTempDialogListener);
                }
            }
        });

        accept.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                saveNotificationSettings();
            }
        });

        measureUnitButton.setListener(buttonsListener);

        // The load is asynchronous; both outcomes of notificationSettingsServerCallback dismiss
        // the progress dialog shown just below.
        childApi.getNotificationSettings(notificationSettingsServerCallback);

        showProgressDialog();
    }

    /**
     * Input accepts digits and a decimal point, which limits but does not replace the parse check
     * in the accept listeners.
     */
    private void showTemperatureDialog(String title, String value, DialogBuilder.InputDialogListener listener) {
        String ok = getContent(R.string.chatbot_personilize_plan_health_concerns_dialog_ok);
        String cancel = getContent(R.string.chatbot_personilize_plan_health_concerns_dialog_cancel);
        alertDialog = dialogBuilder.showInputDialogWithDivider(this, title, InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, ok, cancel, listener, value);
    }

    /**
     * The switch state is copied into the settings only here, so toggling it has no effect until
     * Accept is pressed.
     */
    private void saveNotificationSettings() {
        if (notificationSettings != null) {
            notificationSettings.setNotify(notificationsSwitch.isChecked());
            childApi.applyNotificationSettings(notificationSettings, updateServerCallback);

            // The limits go to local preferences right away, whatever the server later answers.
            PreferencesUtil.setChildHighTemperature(notificationSettings.getHighTemp());
            PreferencesUtil.setChildLowTemperature(notificationSettings.getLowTemp());
        }
    }

    /**
     * Index 0 is Celsius and index 1 Fahrenheit; picking the unit already in force returns early,
     * so labels are redrawn only on a real change.
     */
    private final SegmentedButtonsListener buttonsListener = new SegmentedButtonsListener() {
        @Override
        public void onSelectedSegmentedButtons(View view, int index) {
            if (notificationSettings != null) {
                if (index == 0) {
                    if (notificationSettings.isCelcius()) {
                        return;
                    } else {
                        notificationSettings.setCelcius();
                    }
                } else {
                    if (!notificationSettings.isCelcius()) {
                        return;
                    } else {
                        notificationSettings.setFarenheit();
                    }
                }

                // Switching only changes the unit flag; the stored Celsius limits are untouched
                // and simply re-rendered in the new unit.
                updateMeasureUnitText(notificationSettings.isCelcius());
                if (notificationSettings.isCelcius()) {
                    updateNotifyLimits(notificationSettings, (getContent(R.string.thermometer_baby_settings_format_unit_C)));
                } else {
                    updateNotifyLimits(notificationSettings, getContent(R.string.thermometer_baby_settings_format_unit_F));
                }
            }
        }
    };

    /**
     * Parses the entry and, if Fahrenheit is active, converts it to Celsius before storing,
     * keeping the stored limit in Celsius.
     */
    private DialogBuilder.InputDialogListener highTempDialogListener = new DialogBuilder.InputDialogListener() {
        @Override
        public void onAccept(CharSequence text) {
            String value = Utils.nullToEmpty(text);
            double highTemperature;
            try {
                // Empty text (null becomes "") or non-numeric text throws here; the toast is shown
                // and the dialog stays open because dismissDialog is skipped.
                highTemperature = Double.valueOf(value);
                if (notificationSettings != null) {
                    if (!notificationSettings.isCelcius()) {
                        highTemperature = Utils.toCelsius(highTemperature);
                    }

                    notificationSettings.setHighTemp(highTemperature);
                    if (notificationSettings.isCelcius()) {
                        updateHighText(notificationSettings, getContent(R.string.thermometer_baby_settings_format_unit_C));
                    } else {
                        updateHighText(notificationSettings, getContent(R.string.thermometer_baby_settings_format_unit_F));
                    }
                }
                dismissDialog();
            } catch (Exception e) {
                FenraVelApplication.showToast("Invalid temperature");
            }
        }

        @Override
        public void onCancel() {
            dismissDialog();
        }
    };

    /**
     * Mirrors highTempDialogListener for the low limit, with the same conversion and error
     * handling.
     */
    private DialogBuilder.InputDialogListener lowTempDialogListener = new DialogBuilder.InputDialogListener() {
        @Override
        public void onAccept(CharSequence text) {
            String value = Utils.nullToEmpty(text);
            double lowTemperature;
            try {
                lowTemperature = Double.valueOf(value);
                if (notificationSettings != null) {
                    if (!notificationSettings.isCelcius()) {
                        lowTemperature = Utils.toCelsius(lowTemperature);
                    }

                    notificationSettings.setLowTemp(lowTemperature);
                    if (notificationSettings.isCelcius()) {
                        updateLowText(notificationSettings, getContent(R.string.thermometer_baby_settings_format_unit_C));
                    } else {
                        updateLowText(notificationSettings, getContent(R.string.thermometer_baby_settings_format_unit_F));
                    }
                }
                dismissDialog();
            } catch (Exception e) {
                FenraVelApplication.showToast("Invalid temperature");
            }
        }

        @Override
        public void onCancel() {
            dismissDialog();
        }
    };

    /**
     * On a successful save the server's unit choice is recorded in the session, and the screen
     * closes if it is still alive.
     */
    private final ServerCallback<ChildNotificationSettings> updateServerCallback = new ServerCallback<ChildNotificationSettings>() {
        @Override
        public void onSuccess(ChildNotificationSettings result) {
            dismissProgressDialog();
            UserSessionInfo.setActiveUserCelsiusChildMeasureUnit(result.isCelcius());
            if (Utils.isAliveActivity(ChildSettingsActivity.this))
                finish();

        }

        @Override
        public void onError(String error, int code) {
            dismissProgressDialog();
            FenraVelApplication.showToast(error);
        }
    };

    /**
     * A failed load closes the screen, since nothing could be edited without settings.
     */
    private final ServerCallback<ChildNotificationSettings> notificationSettingsServerCallback = new ServerCallback<ChildNotificationSettings>() {
        @Override
        public void onSuccess(ChildNotificationSettings result) {
            dismissProgressDialog();
            applyNotificationSettings(result);
            UserSessionInfo.setActiveUserCelsiusChildMeasureUnit(result.isCelcius());
        }

        @Override
        public void onError(String error, int code) {
            dismissProgressDialog();
            FenraVelApplication.showToast(error);
            if (Utils.isAliveActivity(ChildSettingsActivity.this))
                finish();
        }
    };

    private void updateMeasureUnitText(boolean isCelcius) {
        if (isCelcius) {
            setDegreeText(getContent(R.string.thermometer_baby_settings_unit_celsius));
        } else {
            setDegreeText(getContent(R.string.thermometer_baby_settings_unit_fahrenheit));
        }
    }

    /**
     * The segmented listener is detached while the stored unit is selected so that selectItem
     * cannot fire buttonsListener; it is attached again once the labels are drawn.
     */
    private void applyNotificationSettings(ChildNotificationSettings result) {
        notificationSettings = result;
        measureUnitButton.setListener(null);
        if (result.isCelcius()) {
            measureUnitButton.selectItem(0);
            updateNotifyLimits(result, getContent(R.string.thermometer_baby_settings_format_unit_C));
        } else {
            measureUnitButton.selectItem(1);
            updateNotifyLimits(result, (getContent(R.string.thermometer_baby_settings_format_unit_F)));
        }
        updateMeasureUnitText(result.isCelcius());
        measureUnitButton.setListener(buttonsListener);
        setNotify(result.isNotifyEnabled());
    }

    private void updateNotifyLimits(ChildNotificationSettings result, String unit) {
        updateHighText(result, unit);
        updateLowText(result, unit);
    }

    /**
     * Converts the stored Celsius value only when Fahrenheit is selected; the unit string given by
     * the caller is used only as the label.
     */
    private void updateHighText(ChildNotificationSettings result, String unit) {
        double val = result.getHighTemp();
        double value = result.isCelcius() ? val : Utils.toFahrenheit(val);
        setHighText(value, unit);
    }

    private void updateLowText(ChildNotificationSettings result, String unit) {
        double val = result.getLowTemp();
        double value = result.isCelcius() ? val : Utils.toFahrenheit(val);
        setLowText(value, unit);
    }

    /**
     * Clears the reference even when the dialog is no longer showing, so a later dismiss cannot
     * touch an old dialog.
     */
    private void dismissDialog() {
        if (alertDialog != null) {
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
            alertDialog = null;
        }
    }

    @Override
    protected View[] getSkinViews() {
        // Views passed to the base activity's skinning.
        return new View[] {rootLayout, accept, measureUnitButton};
    }

    private void setDegreeText(String degree) {
        degreeTv.setText(degree);
    }

    private void setHighText(double high, String unit) {
        highTempTv.setText(TextManager.format(tempFormat, high, unit));
    }

    private void setLowText(double low, String unit) {
        lowTempTv.setText(TextManager.format(tempFormat, low, unit));
    }

    /**
     * Lets a tap anywhere on the notifications row flip the switch as well.
     */
    private void toggleNotification() {
        notificationsSwitch.setChecked(!notificationsSwitch.isChecked());
    }

    private void setNotify(boolean notify) {
        notificationsSwitch.setChecked(notify);
    }

}
