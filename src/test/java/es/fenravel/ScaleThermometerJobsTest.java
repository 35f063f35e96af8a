/*
 * End-to-end Robolectric tests of the measuring features: the body scale, the user's thermometer,
 * managing children and their temperature monitor, manual entry, the temperature settings, and the
 * BLE library's glucose meter and oximeter. Each test installs a device object before building the
 * screen that scans for it. It then drives the UI with `press`, `pickToday` and `answerInput`, and
 * uses `runUntil` to step the main looper's clock while background work finishes. Results are
 * checked in three places: on screen, in the local database helpers and Realm, and on the test
 * server through small HTTP helpers that send the active user's token. The static `server` from
 * the base class, the main looper and the `asked` counter are shared by all the tests.
 */
package es.fenravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvomex.ivyconnect.device.callback.DeviceConnectCallback;
import com.norvomex.ivyconnect.device.callback.DeviceMeasurementCallback;
import com.norvomex.ivyconnect.device.ivy.DeviceGlucose;
import com.norvomex.ivyconnect.device.ivy.DeviceOximeter;
import com.norvomex.ivyconnect.device.ivy.DeviceScale;
import com.norvomex.ivyconnect.model.glucose.GlucoseComplete;
import com.norvomex.ivyconnect.model.oximeter.OximeterComplete;
import com.norvomex.ivyconnect.util.Error;
import com.norvomex.ivyconnect.util.MeasurementType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import es.fenravel.db.ChildTemperatureDbHelper;
import es.fenravel.db.RealmHelper;
import es.fenravel.db.ScaleDbHelper;
import es.fenravel.db.TemperatureDbHelper;
import es.fenravel.entities.measurements.ChildTemperature;
import es.fenravel.entities.measurements.ScaleMeasure;
import es.fenravel.entities.measurements.TemperatureMeasure;
import es.fenravel.entities.profile.UserChild;
import es.fenravel.enums.MeasureType;
import es.fenravel.ui.MainActivity;
import es.fenravel.ui.assistant.EndRegistrationProcessViewHolder;
import es.fenravel.ui.assistant.UserMessageViewHolder;
import es.fenravel.ui.assistant.UserPhotoViewHolder;
import es.fenravel.ui.measurement.MeasurementsActivity;
import es.fenravel.ui.measurement.fragment.DeviceNotFoundFragment;
import es.fenravel.ui.measurement.graph.HistoryGraphActivity;
import es.fenravel.ui.measurement.history.HistoryReportActivity;
import es.fenravel.ui.measurement.history.MeasurementsHistoryActivity;
import es.fenravel.ui.measurement.scale.ScaleMeasurementActivity;
import es.fenravel.ui.measurement.share.ShareEmailActivity;
import es.fenravel.ui.measurement.temperature.TempMeasurementActivity;
import es.fenravel.ui.measurement.thermometer.ChildIntroActivity;
import es.fenravel.ui.measurement.thermometer.ChildPreMeasureActivity;
import es.fenravel.ui.measurement.thermometer.ChildSettingsActivity;
import es.fenravel.ui.measurement.thermometer.ChildTempHistoryListActivity;
import es.fenravel.ui.measurement.thermometer.ChildThermometerService;
import es.fenravel.ui.measurement.thermometer.ChildrenListActivity;
import es.fenravel.ui.measurement.thermometer.ComparisonActivity;
import es.fenravel.ui.measurement.thermometer.CreateBabyPhotoActivity;
import es.fenravel.ui.measurement.thermometer.CreateChildAssistantActivity;
import es.fenravel.ui.measurement.thermometer.EditChildActivity;
import es.fenravel.ui.measurement.thermometer.ThermometerMeasureActivity;
import es.fenravel.ui.measurement.tutorial.MeasurementTutorialActivity;
import es.fenravel.ui.telemedicine.TelemedicineNotificationPopupActivity;
import es.fenravel.utils.Broadcaster;
import es.fenravel.utils.PreferencesUtil;
import es.fenravel.utils.UserSessionInfo;
import io.realm.Realm;
import standin.devices.DeviceStandIn;
import standin.devices.GlucoseMeterStandIn;
import standin.devices.OximeterStandIn;
import standin.devices.ScaleStandIn;
import standin.devices.ThermometerStandIn;

/** The scale, the thermometer, children's temperature, the glucose meter and the oximeter. */
@RunWith(RobolectricTestRunner.class)
public class ScaleThermometerJobsTest extends AppTestSupport {

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Every test starts with the phone's Bluetooth on and both location permissions granted, so
     * the measuring screens can go straight to scanning.
     */
    @Before
    public void phoneBluetooth() {
        DeviceStandIn.enablePhoneBluetooth(app());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
    }

    // ---- scale

    @Test
    public void weighOnTheScaleShowsTheBodyAndSavesItWithANote() throws Exception {
        signedInUser();
        int userId = UserSessionInfo.getActiveUserId();
        MeasurementsActivity weight = Robolectric.buildActivity(MeasurementsActivity.class,
                new Intent(app(), MeasurementsActivity.class).putExtra("KEY_TYPE", 3)).setup().get();
        // Start opens the tutorial first; building the tutorial from the intent it was started
        // with makes it start the scale screen, whose intent is taken next.
        press(weight, R.id.btn_start);
        Robolectric.buildActivity(MeasurementTutorialActivity.class, nextStarted(MeasurementTutorialActivity.class)).setup();
        Intent measure = nextStarted(ScaleMeasurementActivity.class);

        // The scale is installed before the measuring screen is built, so that screen's scan finds
        // it; 72.5, 30.4, 45.2 and 1400 are the readings the later assertions expect.
        ScaleStandIn scale = (ScaleStandIn) new ScaleStandIn(DeviceScale.Type.faa0, 72.5f, 50.5f, 3.1f, 9f, 45.2f, 30.4f, 18, 1400).install();
        ScaleMeasurementActivity activity = Robolectric.buildActivity(ScaleMeasurementActivity.class, measure).setup().get();
        // The result fragment only appears after the scan, the connection and the readings, so the
        // looper's clock is stepped until it is attached.
        runUntil("the result", () -> dialog(activity, "MeasurementResultFragment") != null);
        // The scale got the user's profile (a woman of 35, 170 cm, 65 kg) and sent its readings.
        assertEquals(35, scale.getProfileAge());
        assertEquals(170, scale.getProfileHeight());
        assertTrue(scale.isProfileWoman());
        assertEquals("72.5", text(activity, R.id.weight_value));
        // 25.1 agrees with 72.5 / 1.70² ≈ 25.09 rounded to one decimal, using the 170 cm height
        // just sent to the scale.
        assertEquals("25.1", text(activity, R.id.bmi_value));
        assertEquals("30.4", text(activity, R.id.fat_value));
        assertEquals("45.2", text(activity, R.id.muscle_value));
        assertEquals("1400", text(activity, R.id.basal_value));
        assertEquals(500, PreferencesUtil.getUserScaleResistance());
        // Each reading explains itself.
        press(activity, R.id.fat_section);
        assertEquals(app().getString(R.string.weight_measure_dialog_fat_title),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title_tv)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        View result = dialog(activity, "MeasurementResultFragment").getView();
        assertEquals("Weight status: Acceptable", ((TextView) result.findViewById(R.id.result)).getText().toString());
        // The note goes through its own dialog fragment; saving it stores the measurement and
        // opens the history screen.
        press(result.findViewById(R.id.add_note));
        runUntil("the note", () -> dialog(activity, "ScaleAddNoteFragment") != null);
        View note = dialog(activity, "ScaleAddNoteFragment").getView();
        editText(note.findViewById(R.id.note_edit_text)).setText("After breakfast");
        press(note.findViewById(R.id.btn_save));
        nextStarted(MeasurementsHistoryActivity.class);

        // The local copy is checked first, then the uploaded one is matched by the same uid.
        ScaleMeasure saved = new ScaleDbHelper().getLast(userId);
        assertEquals(72.5, saved.getWeight(), 0.01);
        assertEquals(4, saved.getLevel());
        assertEquals("After breakfast", saved.getNote());
        // `record` polls the server's list until the upload with this uid appears, since the app
        // sends it in the background.
        JsonObject uploaded = record("/api/users/" + userId + "/body-scale-measurements", saved.getuId());
        assertEquals(30.4, uploaded.get("fat").getAsDouble(), 0.01);
        assertEquals(500, uploaded.get("resistance").getAsInt());
        assertEquals("After breakfast", uploaded.get("note").getAsString());
        // The weight screen shows the last reading, rounded as the scale's screen shows it.
        MeasurementsActivity again = Robolectric.buildActivity(MeasurementsActivity.class,
                new Intent(app(), MeasurementsActivity.class).putExtra("KEY_TYPE", 3)).setup().get();
        // A fresh screen reads the stored measurement, and loading it takes a while, so the BMI is
        // polled before the weight is checked.
        runUntil("the last reading", () -> "25.1".equals(text(again, R.id.bmi_value)));
        assertEquals("72.5", text(again, R.id.weight_value));
    }

    @Test
    public void enterAWeightByHand() throws Exception {
        signedInUser();
        int userId = UserSessionInfo.getActiveUserId();
        MeasurementsActivity weight = Robolectric.buildActivity(MeasurementsActivity.class,
                new Intent(app(), MeasurementsActivity.class).putExtra("KEY_TYPE", 3)).setup().get();
        // The manual form has the same view ids as the measured result, which is why
        // `weight_value` is an `EditText` here.
        press(weight, R.id.btManual);
        ((EditText) weight.findViewById(R.id.weight_value)).setText("68.4");
        // Save stays disabled until both a date and a time are picked, even with a weight typed
        // in.
        assertFalse(weight.findViewById(R.id.save).isEnabled());
        pickToday(weight, R.id.date_value);
        pickToday(weight, R.id.time_value);
        assertTrue(weight.findViewById(R.id.save).isEnabled());
        // A comma is not read as a decimal point: nothing is stored.
        ((EditText) weight.findViewById(R.id.weight_value)).setText("68,4");
        // With "68,4" the save does nothing, and `getLast` still returns null for this user.
        press(weight, R.id.save);
        assertNull(new ScaleDbHelper().getLast(userId));
        ((EditText) weight.findViewById(R.id.weight_value)).setText("68.4");
        press(weight, R.id.save);
        runUntil("the result", () -> dialog(weight, "MeasurementResultFragment") != null);
        // Next on the result goes straight to the history without a note.
        press(dialog(weight, "MeasurementResultFragment").getView().findViewById(R.id.next));
        nextStarted(MeasurementsHistoryActivity.class);

        ScaleMeasure saved = new ScaleDbHelper().getLast(userId);
        assertEquals(68.4, saved.getWeight(), 0.01);
        // The manual flag is checked both locally and in the upload below.
        assertTrue(saved.isManually());
        JsonObject uploaded = record("/api/users/" + userId + "/body-scale-measurements", saved.getuId());
        assertEquals(68.4, uploaded.get("weight").getAsDouble(), 0.01);
        assertTrue(uploaded.get("manually").getAsBoolean());
    }

    @Test
    public void scaleFailuresEndTheMeasurement() throws Exception {
        signedInUser();
        // Shoes on: the scale cannot measure the resistance and the app says so.
        ScaleStandIn scale = (ScaleStandIn) new ScaleStandIn(DeviceScale.Type.fff0, 80f).failResistance().install();
        // This scale gives a weight of 80 but fails the resistance, so the weight is shown and the
        // barefoot error replaces the result fragment.
        ScaleMeasurementActivity shoes = Robolectric.buildActivity(ScaleMeasurementActivity.class).setup().get();
        String barefoot = app().getString(R.string.barefoot_floor_error_dialog_message);
        // The error is recognised by its message text, because other dialogs may also be the
        // latest one.
        runUntil("the resistance error", () -> ShadowDialog.getLatestDialog() != null
                && barefoot.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message_tv)).getText().toString()));
        assertEquals("80.0", text(shoes, R.id.weight_value));
        assertNull(dialog(shoes, "MeasurementResultFragment"));
        // Removing the scale leaves nothing in range for the second screen below.
        scale.remove();

        // No scale in range: after the scan the app offers to wait, buy one or enter by hand.
        ScaleMeasurementActivity alone = Robolectric.buildActivity(ScaleMeasurementActivity.class).setup().get();
        // `runUntil` steps the clock in 100 ms slices, which lets the scan run its course until
        // the not-found dialog is attached.
        runUntil("the device-not-found dialog", () -> dialog(alone, DeviceNotFoundFragment.TAG) != null);
        press(dialog(alone, DeviceNotFoundFragment.TAG).getView().findViewById(R.id.manual));
        // Choosing manual entry swaps in the form, found by its save button.
        runUntil("the manual entry", () -> alone.findViewById(R.id.save) != null);
    }

    // ---- thermometer (the user's own temperature)

    @Test
    public void measureMyTemperatureAndAddANote() throws Exception {
        signedInUser();
        int userId = UserSessionInfo.getActiveUserId();
        // Home loads the temperature limits (high 38.0 °C) from GET /api/children/settings.
        PreferencesUtil.setShowedPersolizedPlanOverlay();
        Robolectric.buildActivity(MainActivity.class).setup();
        // The high limit of 38.0 is what makes the 38.4 reading below come out as high.
        waitUntil("the limits", () -> PreferencesUtil.getChildHighTemperature() == 38.0);

        // Battery 60 is set on the thermometer; the test only checks the temperature path.
        new ThermometerStandIn(38.4).withBattery(60).install();
        TempMeasurementActivity activity = Robolectric.buildActivity(TempMeasurementActivity.class).setup().get();
        runUntil("the result", () -> dialog(activity, "MeasurementResultFragment") != null);
        assertEquals("38.4", text(activity, R.id.temperature_value));
        View result = dialog(activity, "MeasurementResultFragment").getView();
        assertTrue(((TextView) result.findViewById(R.id.result)).getText().toString().contains("38.4 °C"));
        // The result image is identified by the drawable resource it was created from, which is
        // the worried one for a reading above the limit.
        assertEquals(R.drawable.garry_worried, shadowOf(((ImageView) result.findViewById(R.id.image)).getDrawable()).getCreatedFromResId());

        press(result.findViewById(R.id.add_note));
        runUntil("the note", () -> dialog(activity, "TemperatureAddNoteFragment") != null);
        View note = dialog(activity, "TemperatureAddNoteFragment").getView();
        editText(note.findViewById(R.id.note_edit_text)).setText("Headache");
        press(note.findViewById(R.id.btn_save));
        Intent history = nextStarted(MeasurementsHistoryActivity.class);
        // The history is opened for the thermometer type, passed as a serializable extra.
        assertEquals(MeasureType.THERMOMETER, history.getSerializableExtra("data_key"));

        TemperatureMeasure saved = new TemperatureDbHelper().getLast(userId);
        assertEquals(38.4, saved.getTemperature(), 0.01);
        assertEquals("Headache", saved.getNote());
        JsonObject uploaded = record("/api/users/" + userId + "/body-temperature-measurements", saved.getuId());
        assertEquals(38.4, uploaded.get("temperature").getAsDouble(), 0.01);
        assertEquals("Headache", uploaded.get("note").getAsString());
    }

    @Test
    public void fromATemperatureReportCallADoctor() throws Exception {
        signedInUser();
        // The measurement is saved only in the local database, and the report screen is opened
        // from its uid, so no server round trip is involved.
        TemperatureMeasure measure = TemperatureMeasure.createMeasureDb();
        measure.setTemperature(37.9);
        new TemperatureDbHelper().save(measure, UserSessionInfo.getActiveUserId());
        Activity report = Robolectric.buildActivity(HistoryReportActivity.class, new Intent(app(), HistoryReportActivity.class)
                .putExtra("KEY_TYPE", MeasureType.THERMOMETER).putExtra("KEY_ID", measure.getuId())).setup().get();
        assertTrue(((TextView) report.findViewById(R.id.result_tv)).getText().toString().contains("37.9 °C"));
        // The doctor button opens the telemedicine popup.
        press(report, R.id.doctor);
        nextStarted(TelemedicineNotificationPopupActivity.class);
    }

    // ---- children

    @Test
    public void listOpenAndDeleteChildren() throws Exception {
        signedInUser();
        // Both children are created straight on the server, so the list must fetch them.
        int leo = childOnServer("Leo", 1, "2019-05-02");
        int ana = childOnServer("Ana", 2, "2021-01-20");
        ChildrenListActivity list = openChildren();
        runUntil("both children", () -> rowTitles(list).contains("Leo") && rowTitles(list).contains("Ana"));

        // `rowOf` returns the row's view id, which is looked up again in the list before the
        // click.
        press(list.findViewById(rowOf(list, "Ana")));
        Intent open = nextStarted(ChildPreMeasureActivity.class);
        // The pre-measure screen receives the child's server id under `data_key`.
        assertEquals(ana, open.getIntExtra("data_key", -1));
        ChildPreMeasureActivity pre = Robolectric.buildActivity(ChildPreMeasureActivity.class, open).setup().get();
        runUntil("the child", () -> "Ana".equals(text(pre, R.id.profileNameTv)));

        // The delete icon first asks for confirmation; only accepting it removes the child.
        press(list.findViewById(rowOf(list, "Leo")).findViewById(R.id.removeImageView));
        Dialog confirm = ShadowDialog.getLatestDialog();
        press(confirm.findViewById(R.id.accept_dialog_btn));
        runUntil("Leo to go", () -> !rowTitles(list).contains("Leo"));
        assertTrue(rowTitles(list).contains("Ana"));
        // After deletion the server answers 404 for the child's measurements, which shows the
        // child was removed there too and not just hidden.
        assertEquals(404, call("GET", "/api/children/" + leo + "/body-temperature-measurements", null));
    }

    @Test
    public void addAChildThroughTheAssistantWithAPhoto() throws Exception {
        signedInUser();
        ChildrenListActivity list = openChildren();
        // With no children the list shows a single empty-state row, whose title view is waited for
        // before it is clicked.
        runUntil("the empty list", () -> list.findViewById(R.id.titleTextView) != null);
        press(list.findViewById(R.id.data_container_view));
        CreateChildAssistantActivity chat = Robolectric.buildActivity(CreateChildAssistantActivity.class,
                nextStarted(CreateChildAssistantActivity.class)).setup().get();
        RecyclerView rv = chat.findViewById(R.id.recycler_view);
        // `asked` is static and still holds the count from any earlier assistant run, so it is
        // reset before the first question.
        asked = 0;
        typeAnswer(asked(rv, UserMessageViewHolder.class), "Lucia");
        // DatePicker months start at 0, so (2020, 2, 14) is 14 March 2020, which the server later
        // returns as "2020-03-14".
        pick(chat, asked(rv, UserMessageViewHolder.class), () -> ((DatePicker) chat.findViewById(R.id.date_picker)).updateDate(2020, 2, 14));
        // The second segmented button is the one that the server later reports as gender 2.
        pick(chat, asked(rv, UserMessageViewHolder.class), () -> chat.findViewById(R.id.three_segmented_buttons).findViewById(R.id.tv_second_button).performClick());
        press(asked(rv, UserPhotoViewHolder.class).itemView.findViewById(R.id.fl_user_photo));
        // The photo row starts the photo screen for a result; `photo` runs that screen and its
        // path is handed back as the result.
        ShadowActivity.IntentForResult request = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(CreateBabyPhotoActivity.class.getName(), request.intent.getComponent().getClassName());
        shadowOf(chat).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("photo_path", photo(request.intent)));
        press(asked(rv, EndRegistrationProcessViewHolder.class).itemView.findViewById(R.id.btn_continue));
        // The assistant finishes once the child has been created, so that point is waited for
        // before the server is read.
        runUntil("the child to be created", chat::isFinishing);

        JsonObject child = children().get(0).getAsJsonObject();
        assertEquals("Lucia", child.get("name").getAsString());
        assertEquals(2, child.get("gender").getAsInt());
        assertEquals("2020-03-14", child.get("birthdate").getAsString());
        assertFalse(child.get("avatar_file_name").isJsonNull());
        runUntil("the new row", () -> rowTitles(list).contains("Lucia"));
    }

    @Test
    public void editAChild() throws Exception {
        signedInUser();
        childOnServer("Leo", 1, "2019-05-02");
        ChildrenListActivity list = openChildren();
        runUntil("the child", () -> rowTitles(list).contains("Leo"));
        press(list.findViewById(rowOf(list, "Leo")).findViewById(R.id.editImageView));
        // The edit screen is built from the intent the edit icon started, which carries the child
        // to load.
        EditChildActivity edit = Robolectric.buildActivity(EditChildActivity.class, nextStarted(EditChildActivity.class)).setup().get();
        runUntil("the child's details", () -> "Leo".equals(editText(edit.findViewById(R.id.nameEditText)).getText().toString()));
        editText(edit.findViewById(R.id.nameEditText)).setText("Leon");
        press(edit, R.id.genderEditText);
        press(edit.findViewById(R.id.segmented_buttons_gender).findViewById(R.id.tv_second_button));
        press(edit, R.id.birthEditText);
        ((DatePicker) edit.findViewById(R.id.date_picker)).updateDate(2018, 10, 3);
        // (2018, 10, 3) with zero-based months is 3 November 2018, and the server returns it as
        // "2018-11-03".
        press(edit, R.id.btn_accept);
        runUntil("the saved child", edit::isFinishing);

        JsonObject child = children().get(0).getAsJsonObject();
        assertEquals("Leon", child.get("name").getAsString());
        assertEquals(2, child.get("gender").getAsInt());
        assertEquals("2018-11-03", child.get("birthdate").getAsString());
        runUntil("the renamed row", () -> rowTitles(list).contains("Leon"));
    }

    @Test
    public void temperatureSettingsInFahrenheitWithLimitsAndNoAlerts() throws Exception {
        signedInUser();
        ChildIntroActivity intro = Robolectric.buildActivity(ChildIntroActivity.class).setup().get();
        press(intro, R.id.settings_holder);
        ChildSettingsActivity settings = Robolectric.buildActivity(ChildSettingsActivity.class,
                nextStarted(ChildSettingsActivity.class)).setup().get();
        // The settings load from the server; a high limit containing "38" shows that they arrived.
        runUntil("the settings", () -> text(settings, R.id.highTempTv).contains("38"));
        assertTrue(((android.widget.CompoundButton) settings.findViewById(R.id.notificationsSwitch)).isChecked());

        // Switching to the second unit shows the same 38.0 °C limit as 38 × 9/5 + 32 = 100.4 °F.
        press(settings.findViewById(R.id.measureUnitButton).findViewById(R.id.tv_second_button));
        assertTrue(text(settings, R.id.highTempTv).contains("100.4"));
        press(settings, R.id.high_temp_holder);
        // Values are typed in Fahrenheit but the server stores Celsius: (101.3 − 32) × 5/9 = 38.5,
        // and (96.8 − 32) × 5/9 = 36.0 for the low limit.
        answerInput("101.3");
        press(settings, R.id.low_temp_holder);
        answerInput("96.8");
        // Pressing the holder flips the notifications switch, which was checked, so the server
        // gets notify 0.
        press(settings, R.id.notifications_threshold_holder);
        press(settings, R.id.btn_accept);
        runUntil("the saved settings", settings::isFinishing);

        JsonObject saved = get("/api/children/settings").getAsJsonObject();
        assertEquals(2, saved.get("preferred_units").getAsInt());
        assertEquals(0, saved.get("notify").getAsInt());
        assertEquals(38.5, saved.get("high_temp").getAsDouble(), 0.01);
        assertEquals(36.0, saved.get("low_temp").getAsDouble(), 0.01);
        // The saved high limit is also kept locally in Celsius, while the unit preference turns to
        // Fahrenheit.
        assertEquals(38.5, PreferencesUtil.getChildHighTemperature(), 0.01);
        assertFalse(UserSessionInfo.isCelsiusChildUnit());
    }

    @Test
    public void settingsTheServerRefusesStayOpenWithItsMessage() throws Exception {
        signedInUser();
        ChildSettingsActivity settings = Robolectric.buildActivity(ChildSettingsActivity.class).setup().get();
        runUntil("the settings", () -> text(settings, R.id.highTempTv).contains("38"));
        press(settings, R.id.low_temp_holder);
        // A low limit of 39 is above the high limit of 38, so the server refuses the settings and
        // the screen shows its message in a toast.
        answerInput("39");
        press(settings, R.id.btn_accept);
        runUntil("the server's answer", () -> ShadowToast.getLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("low below high"));
        assertFalse(settings.isFinishing());
        // The refusal leaves the server's low limit at its previous 35.5.
        assertEquals(35.5, get("/api/children/settings").getAsJsonObject().get("low_temp").getAsDouble(), 0.01);
        // Not a number: the dialog says so and stays.
        press(settings, R.id.high_temp_holder);
        // A value that is not a number is caught by the input dialog itself, which shows a toast
        // and stays open.
        answerInput("hot");
        assertEquals("Invalid temperature", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void monitorAChildsTemperatureContinuously() throws Exception {
        signedInUser();
        int childId = childOnServer("Leo", 1, "2019-05-02");
        ChildrenListActivity list = openChildren();
        runUntil("the child", () -> rowTitles(list).contains("Leo"));
        press(list.findViewById(rowOf(list, "Leo")));
        ChildPreMeasureActivity pre = Robolectric.buildActivity(ChildPreMeasureActivity.class,
                nextStarted(ChildPreMeasureActivity.class)).setup().get();
        runUntil("the child", () -> "Leo".equals(text(pre, R.id.profileNameTv)));

        // 38.55 rounds half up to 38.6.
        ThermometerStandIn thermometer = new ThermometerStandIn(38.55).monitoring();
        thermometer.install();
        // The service is created and its binder registered before start is pressed, so the monitor
        // screen's bind receives this service.
        ChildThermometerService service = serviceForBinding();
        press(pre, R.id.btn_start);
        ThermometerMeasureActivity monitor = Robolectric.buildActivity(ThermometerMeasureActivity.class,
                nextStarted(ThermometerMeasureActivity.class)).setup().get();
        runUntil("the readings", () -> "38.6".equals(text(monitor, R.id.temperatureTv)));
        // `startedServices` drains Robolectric's queue of started services, so it can be called
        // only once per check.
        assertTrue(startedServices().contains(ChildThermometerService.class.getName()));
        // It calibrates for ten minutes, in the foreground; readings are not checked meanwhile.
        assertEquals(app().getString(R.string.thermometer_baby_measure_regulation_label), text(monitor, R.id.stateTv));
        // The service runs in the foreground during calibration, and the shadow records the id of
        // its last foreground notification.
        assertEquals(1000, shadowOf(service).getLastForegroundNotificationId());
        assertTrue(thermometer.isConnected());
        // Ten minutes of looper time runs the calibration through, after which the state label
        // changes to monitoring.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        runUntil("the result", () -> dialog(monitor, "MeasurementResultFragment") != null);
        assertEquals(app().getString(R.string.thermometer_baby_measure_monitoring_label), text(monitor, R.id.stateTv));
        // After calibration each changed reading goes to the server's check, which alerts (high is 38.0).
        runUntil("the alert", () -> notifications().contains("Leo: high temperature"));
        // `notifications` here is this file's own helper, which reads the alert titles from the
        // server; exactly one alert for Leo means readings that did not change were not sent to
        // the check again.
        assertEquals(1, notifications().stream().filter(n -> n.startsWith("Leo")).count());

        press(dialog(monitor, "MeasurementResultFragment").getView().findViewById(R.id.add_note));
        runUntil("the note", () -> dialog(monitor, "ChildTempAddNoteFragment") != null);
        View note = dialog(monitor, "ChildTempAddNoteFragment").getView();
        editText(note.findViewById(R.id.note_edit_text)).setText("After his nap");
        press(note.findViewById(R.id.btn_save));
        // After the note the child's history opens for this child's id.
        Intent history = nextStarted(ChildTempHistoryListActivity.class);
        assertEquals(childId, history.getIntExtra("data_key", -1));
        ChildTemperature saved = new ChildTemperatureDbHelper().getLast(UserSessionInfo.getActiveUserId(), childId);
        assertEquals(38.6, saved.getTemperature(), 0.01);
        assertEquals("After his nap", saved.getNote());
        JsonObject uploaded = record("/api/children/" + childId + "/body-temperature-measurements", saved.getuId());
        assertEquals("After his nap", uploaded.get("note").getAsString());

        // The monitor goes on until the thermometer is switched off; then it stops and says so.
        thermometer.setTemperature(35.1);
        // Once calibration is over, a change to 35.1 is sent to the server check and produces a
        // second, low alert.
        runUntil("the low alert", () -> notifications().contains("Leo: low temperature"));
        assertEquals(2, notifications().stream().filter(n -> n.startsWith("Leo")).count());
        // Switching the thermometer off makes the service stop itself and post the switched-off
        // notification.
        thermometer.turnOff();
        runUntil("the monitor to stop", () -> shadowOf(service).isStoppedBySelf());
        assertTrue(stoppedNotificationShown());
    }

    @Test
    public void switchedOffWhileCalibratingTheMonitorStopsWithoutANotice() throws Exception {
        signedInUser();
        int childId = childOnServer("Leo", 1, "2019-05-02");
        openChildren();
        // Waits until the list screen has stored the child in the local Realm, where the monitor
        // screen looks it up by id.
        runUntil("the child", () -> childStored(childId));
        List<String> stops = new ArrayList<>();
        // Counts the disconnection broadcasts, so the test can require exactly one.
        Broadcaster.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                stops.add(intent.getAction());
            }
        }, "THERMOMETER_DISCONNECTED");
        ThermometerStandIn thermometer = new ThermometerStandIn(39.0).monitoring();
        thermometer.install();
        ChildThermometerService service = serviceForBinding();
        ThermometerMeasureActivity monitor = monitor(childId).get();
        runUntil("the readings", () -> "39.0".equals(text(monitor, R.id.temperatureTv)));
        thermometer.turnOff();
        runUntil("the service to stop", () -> shadowOf(service).isStoppedBySelf());
        assertEquals(1, stops.size());
        // Stopping during calibration posts no switched-off notification, unlike a stop after
        // calibration in the test above.
        assertFalse(stoppedNotificationShown());
        // Readings during calibration never reach the server's check.
        assertFalse(notifications().toString().contains("Leo"));
    }

    @Test
    public void enterAChildsTemperatureByHand() throws Exception {
        signedInUser();
        int childId = childOnServer("Leo", 1, "2019-05-02");
        openChildren();
        runUntil("the child", () -> childStored(childId));
        // The manual form is reached through the pre-measure screen of a child already stored
        // locally.
        ChildPreMeasureActivity pre = typeTemperatureByHand(childId, "37.8");
        assertTrue(((TextView) dialog(pre, "MeasurementResultFragment").getView().findViewById(R.id.result)).getText().toString().contains("37.8 °C"));
        press(dialog(pre, "MeasurementResultFragment").getView().findViewById(R.id.next));
        nextStarted(ChildTempHistoryListActivity.class);

        ChildTemperature saved = new ChildTemperatureDbHelper().getLast(UserSessionInfo.getActiveUserId(), childId);
        assertEquals(37.8, saved.getTemperature(), 0.01);
        // The manual flag is kept both locally and in the upload.
        assertTrue(saved.isManually());
        JsonObject uploaded = record("/api/children/" + childId + "/body-temperature-measurements", saved.getuId());
        assertTrue(uploaded.get("manually").getAsBoolean());
    }

    @Test
    public void aTemperatureTypedInFahrenheitIsStoredInCelsius() throws Exception {
        signedInUser();
        int childId = childOnServer("Leo", 1, "2019-05-02");
        openChildren();
        runUntil("the child", () -> childStored(childId));
        // Switches the active user's child unit to Fahrenheit before typing, so 100.4 is read as
        // °F.
        UserSessionInfo.setActiveUserCelsiusChildMeasureUnit(false);
        ChildPreMeasureActivity pre = typeTemperatureByHand(childId, "100.4");
        assertTrue(((TextView) dialog(pre, "MeasurementResultFragment").getView().findViewById(R.id.result)).getText().toString().contains("100.4 °F"));
        press(dialog(pre, "MeasurementResultFragment").getView().findViewById(R.id.next));
        // The stored value is Celsius: (100.4 − 32) × 5/9 = 38.0.
        assertEquals(38.0, new ChildTemperatureDbHelper().getLast(UserSessionInfo.getActiveUserId(), childId).getTemperature(), 0.01);
    }

    /** Types the child's temperature on the manual form, dated now, and saves it; returns once the result shows. */
    private static ChildPreMeasureActivity typeTemperatureByHand(int childId, String value) {
        ChildPreMeasureActivity pre = Robolectric.buildActivity(ChildPreMeasureActivity.class,
                new Intent(app(), ChildPreMeasureActivity.class).putExtra("data_key", childId)).setup().get();
        // Manual entry needs a value, a date and a time; the pickers accept their preset of now.
        press(pre, R.id.btManual);
        ((EditText) pre.findViewById(R.id.temperature_value)).setText(value);
        pickToday(pre, R.id.date_value);
        pickToday(pre, R.id.time_value);
        press(pre, R.id.save);
        runUntil("the result", () -> dialog(pre, "MeasurementResultFragment") != null);
        return pre;
    }

    @Test
    public void emailATemperatureReportForAPeriod() throws Exception {
        // `signedInUser` returns the email address that the test server uses for this user's
        // outbox.
        String email = signedInUser();
        int childId = childOnServer("Leo", 1, "2019-05-02");
        openChildren();
        runUntil("the child", () -> childStored(childId));
        // The returned service is not used here, but registering its binder lets the monitor
        // screen bind.
        serviceForBinding();
        ThermometerMeasureActivity monitor = monitor(childId).get();
        press(monitor, R.id.btn_report);
        DialogFragment report = dialog(monitor, "ReportFragment");
        // Accepting without choosing a period leaves the report dialog open.
        press(report.getView().findViewById(R.id.accept_dialog_btn));
        assertNotNull("accept needs a period", dialog(monitor, "ReportFragment"));
        press(report.getView().findViewById(R.id.weekView));
        press(report.getView().findViewById(R.id.accept_dialog_btn));
        runUntil("the report", () -> !server.outbox(email).isEmpty());
        // The test server writes the report it mailed to the user's outbox as text, starting with
        // the child's name and the chosen period.
        assertTrue(server.outbox(email).get(0).startsWith("report:child Leo week"));
        runUntil("the confirmation", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.message_tv) != null);
        // The confirmation dialog shows the address the report went to.
        assertEquals(email, ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message_tv)).getText().toString());
    }

    @Test
    public void historyDetailsGraphAndShare() throws Exception {
        signedInUser();
        int childId = childOnServer("Leo", 1, "2019-05-02");
        // Times are in epoch seconds, so the readings lie one and two hours back and 38.9 is the
        // newer one.
        temperatureOnServer(childId, 38.9, System.currentTimeMillis() / 1000 - 3600);
        temperatureOnServer(childId, 36.7, System.currentTimeMillis() / 1000 - 7200);
        openChildren();
        runUntil("the child", () -> childStored(childId));
        // The pre-measure screen fetches the readings and shows the last one.
        ChildPreMeasureActivity pre = Robolectric.buildActivity(ChildPreMeasureActivity.class,
                new Intent(app(), ChildPreMeasureActivity.class).putExtra("data_key", childId)).setup().get();
        // The pre-measure screen fetches the child's readings and shows the newest one.
        runUntil("the last reading", () -> "38.9".equals(text(pre, R.id.temp_value)));
        shadowOf(pre).clickMenuItem(R.id.history);
        ChildTempHistoryListActivity history = Robolectric.buildActivity(ChildTempHistoryListActivity.class,
                nextStarted(ChildTempHistoryListActivity.class)).setup().get();
        View screen = history.getWindow().getDecorView();
        // A RecyclerView only creates rows when it is laid out, so the screen is laid out on every
        // poll; three items are the header and the two readings.
        runUntil("the readings", () -> {
            layout(screen);
            RecyclerView list = recycler(screen);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() >= 3;
        });
        RecyclerView rv = recycler(screen);
        // Position 0 is the header holding the graph and share buttons, and position 1 is the
        // newest reading.
        View header = rv.findViewHolderForAdapterPosition(0).itemView;
        View newest = rv.findViewHolderForAdapterPosition(1).itemView;
        assertTrue(((TextView) newest.findViewById(R.id.title)).getText().toString().contains("38.9"));

        press(newest);
        Intent details = nextStarted(HistoryReportActivity.class);
        Activity report = Robolectric.buildActivity(HistoryReportActivity.class, details).setup().get();
        assertTrue(((TextView) report.findViewById(R.id.result_tv)).getText().toString().contains("38.9 °C"));
        // The report also shows the value alone in its measure item.
        assertEquals("38.9", ((TextView) report.findViewById(R.id.temp_measure_item).findViewById(R.id.tv_value)).getText().toString());
        press(report, R.id.doctor);
        nextStarted(TelemedicineNotificationPopupActivity.class);
        shadowOf(report).clickMenuItem(R.id.share);
        nextStarted(ShareEmailActivity.class);

        press(header.findViewById(R.id.graph));
        Intent graph = nextStarted(HistoryGraphActivity.class);
        Robolectric.buildActivity(HistoryGraphActivity.class, graph).setup();
        press(header.findViewById(R.id.share));
        // The share from the history header passes TYPE 2 to the share screen.
        assertEquals(2, nextStarted(ShareEmailActivity.class).getIntExtra("TYPE", -1));
    }

    @Test
    public void compareThreeDaysByPartOfTheDay() throws Exception {
        signedInUser();
        int childId = childOnServer("Leo", 1, "2019-05-02");
        // The two readings are placed at 06:00 and 18:00 today, keeping the current minutes, so
        // they fall in different parts of the day.
        java.util.Calendar today = java.util.Calendar.getInstance();
        today.set(java.util.Calendar.HOUR_OF_DAY, 6);
        temperatureOnServer(childId, 36.9, today.getTimeInMillis() / 1000);
        today.set(java.util.Calendar.HOUR_OF_DAY, 18);
        temperatureOnServer(childId, 38.1, today.getTimeInMillis() / 1000);
        ChildTempHistoryListActivity history = Robolectric.buildActivity(ChildTempHistoryListActivity.class,
                new Intent(app(), ChildTempHistoryListActivity.class).putExtra("data_key", childId)).setup().get();
        shadowOf(history).clickMenuItem(R.id.compareItem);
        ComparisonActivity compare = Robolectric.buildActivity(ComparisonActivity.class, nextStarted(ComparisonActivity.class)).setup().get();
        // The comparison first shows only the morning reading; the third filter then shows only
        // the evening one.
        runUntil("today's morning", () -> visibleTexts(compare).contains("36.9") && !visibleTexts(compare).contains("38.1"));
        press(compare, R.id.thirdFilter);
        runUntil("today's evening", () -> visibleTexts(compare).contains("38.1") && !visibleTexts(compare).contains("36.9"));
    }

    // ---- the BLE library's glucose meter and oximeter

    @Test
    public void glucoseMeterReadingsReachTheCallback() {
        // The meter holds two readings; each one comes through as progress, and the last one is
        // also the finished result.
        new GlucoseMeterStandIn(95, 132).install();
        List<Object> progress = new ArrayList<>();
        Object[] finished = new Object[1];
        DeviceGlucose glucose = new DeviceGlucose();
        // `measure` scans and connects first and starts the measurement only on connection.
        measure(glucose, () -> glucose.startMeasurement(callback(progress, finished)));
        runUntil("the glucose result", () -> finished[0] != null);
        assertEquals(132, ((GlucoseComplete) finished[0]).getGlucose());
        assertEquals(2, progress.size());
        assertEquals(95, ((GlucoseComplete) progress.get(0)).getGlucose());
        glucose.destroy();

        // A meter holding no reading ends with an error.
        new GlucoseMeterStandIn().install();
        // A fresh device object is used, since the first one was destroyed.
        Object[] empty = new Object[1];
        DeviceGlucose second = new DeviceGlucose();
        measure(second, () -> second.startMeasurement(callback(new ArrayList<>(), empty)));
        runUntil("the glucose error", () -> empty[0] != null);
        // The error is written to the same slot as a result would be, so the wait ends either way
        // and the assertion tells them apart.
        assertEquals(Error.GLUCOSE_UNKNOWN_ERROR, empty[0]);
    }

    @Test
    public void oximeterReadingsReachTheCallback() {
        // Two readings queued one after the other; both arrive as finished measurements once the
        // password is accepted.
        OximeterStandIn oximeter = (OximeterStandIn) new OximeterStandIn(97, 72).thenReading(95, 80).install();
        List<Object> results = new ArrayList<>();
        DeviceOximeter device = new DeviceOximeter();
        measure(device, () -> device.startMeasurement(new Callback() {
            @Override
            public void onMeasurementFinished(MeasurementType type, Object o) {
                assertEquals(MeasurementType.OXIMETER_COMPLETE, type);
                results.add(o);
            }
        }));
        runUntil("the oximeter readings", () -> results.size() == 2);
        assertTrue(oximeter.isPasswordAccepted());
        assertEquals(97, ((OximeterComplete) results.get(0)).getOxygen());
        assertEquals(80, ((OximeterComplete) results.get(1)).getPulse());
        device.destroy();

        // A refused password is sent again and again; no reading comes.
        OximeterStandIn refusing = (OximeterStandIn) new OximeterStandIn(97, 72).refusePassword().install();
        // The device keeps resending a refused password, so the test waits for three writes on the
        // command characteristic and checks that nothing was reported.
        List<Object> none = new ArrayList<>();
        DeviceOximeter second = new DeviceOximeter();
        measure(second, () -> second.startMeasurement(new Callback() {
            @Override
            public void onMeasurementFinished(MeasurementType type, Object o) {
                none.add(o);
            }
        }));
        runUntil("a few passwords", () -> refusing.getWrites(OximeterStandIn.COMMAND).size() >= 3);
        assertTrue(none.isEmpty());
        second.destroy();
    }

    // ---- helpers

    /** Advances the main looper's clock in steps, letting the app's threads work, until the condition holds. */
    private static void runUntil(String what, BooleanSupplier condition) {
        // At most 300 steps of 100 ms looper time, that is 30 s on the looper clock, each with a
        // 10 ms real sleep so background threads can post; the final check is then left to
        // `waitUntil`.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        waitUntil(what, condition);
    }

    /**
     * Clicks and lets a frame pass: a click that changes the layout holds the queue until the next
     * frame draws, so fragment changes and dialogs it starts only show after it.
     */
    private static void press(Activity activity, int id) {
        // Fails with the view's resource name when the id is missing from the screen, rather than
        // with a null pointer.
        View view = activity.findViewById(id);
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id), view);
        press(view);
    }

    private static void press(View view) {
        // The 100 ms of looper time after the click lets the next frame run, so fragments and
        // dialogs that the click started are attached before the caller checks.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static DialogFragment dialog(FragmentActivity activity, String tag) {
        // Returns null when no fragment has this tag, which is what the `runUntil` conditions test
        // for.
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static String text(Activity activity, int id) {
        View view = activity.findViewById(id);
        // Null when the view is not on the screen yet, so conditions can be evaluated before a
        // fragment swaps its layout in.
        return view == null ? null : ((TextView) view).getText().toString();
    }

    /**
     * Returns the view itself if it is an `EditText`, otherwise the first one found depth-first
     * beneath it, or null.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Depth-first like `editText`; the first RecyclerView found is returned.
     */
    private static RecyclerView recycler(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = recycler(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lays the screen out as a phone would (lists fill only when laid out). */
    private static void layout(View root) {
        // Drains the looper first so that pending adapter updates are applied before measuring at
        // a fixed 1080 × 1920.
        shadowOf(Looper.getMainLooper()).idle();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** The texts shown under a view, joined. */
    private static String visibleTexts(Activity activity) {
        // Lays the whole window out so list rows exist, then joins every visible text with '|',
        // which `contains` checks search in.
        View decor = activity.getWindow().getDecorView();
        layout(decor);
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A view that is invisible or gone is skipped along with everything beneath it, so hidden
        // rows do not count.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Opens a picker dialog from this view and takes what it offers (now). */
    private static void pickToday(Activity activity, int field) {
        // The picker opens preset to now, so the positive button takes the current date or time.
        press(activity, field);
        press(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types into the app's input dialog and accepts. */
    private static void answerInput(String value) {
        // Types into the latest dialog, which must be the app's input dialog just opened by a
        // press.
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.input_ed_tv)).setText(value);
        press(input.findViewById(R.id.accept_dialog_btn));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sends a request to the server with the signed-in user's token; the HTTP status. */
    private static int call(String method, String path, String form) throws Exception {
        // Only the status is read, so an error such as 404 is returned rather than thrown.
        HttpURLConnection connection = connect(method, path, form);
        return connection.getResponseCode();
    }

    private static HttpURLConnection connect(String method, String path, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        connection.setRequestMethod(method);
        // Every request carries the active user's token in the header the app's server reads.
        connection.setRequestProperty("X-Ivy-UserAuthToken", UserSessionInfo.getActiveUserToken());
        // A body is written only when a form is given; an empty form still makes a request with an
        // empty body.
        if (form != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        return connection;
    }

    private static JsonElement send(String method, String path, String form) throws Exception {
        // `getInputStream` throws on an error status, so a failed request fails the test.
        try (InputStream in = connect(method, path, form).getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    private static JsonElement get(String path) throws Exception {
        return send("GET", path, null);
    }

    /** The measurement with this uid in the server's list at this path, once the app has uploaded it. */
    private static JsonObject record(String path, String uid) {
        // If the uid appears more than once, the last match in the list is kept.
        JsonObject[] found = new JsonObject[1];
        waitUntil(uid + " on the server", () -> {
            try {
                for (JsonElement e : get(path).getAsJsonArray()) {
                    if (uid.equals(e.getAsJsonObject().get("uId").getAsString())) {
                        found[0] = e.getAsJsonObject();
                    }
                }
            } catch (Exception e) {
                // Request failures are rethrown as assertion errors so they end the wait at once
                // instead of being treated as "not yet".
                throw new AssertionError(e);
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static int childOnServer(String name, int gender, String birthdate) throws Exception {
        // The form values go unencoded, so the names and dates used must be plain text; the new
        // child's id is read from the answer.
        return send("POST", "/api/children", "name=" + name + "&gender=" + gender + "&birthdate=" + birthdate)
                .getAsJsonObject().get("id").getAsInt();
    }

    private static String temperatureOnServer(int childId, double celsius, long time) throws Exception {
        // `nanoTime` gives each reading its own uid; the reading's values travel in the query
        // string.
        String uid = "t" + System.nanoTime();
        send("POST", "/api/children/" + childId + "/body-temperature-measurements?temperature=" + celsius
                + "&measurement_time=" + time + "&uid=" + uid + "&manually=false", "");
        return uid;
    }

    private static JsonArray children() throws Exception {
        return get("/api/children").getAsJsonArray();
    }

    private static List<String> notifications() {
        List<String> titles = new ArrayList<>();
        try {
            JsonElement page = get("/api/notification/user");
            // The server's answer may be either a bare array or an object holding the array under
            // `data`; both are read.
            JsonArray items = page.isJsonArray() ? page.getAsJsonArray() : page.getAsJsonObject().getAsJsonArray("data");
            for (JsonElement e : items) {
                titles.add(e.getAsJsonObject().get("title").getAsString());
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return titles;
    }

    private static boolean childStored(int childId) {
        // Reads the local Realm and not the server, to tell when the app has stored the child
        // itself.
        Realm realm = RealmHelper.get().getRealm();
        return realm.where(UserChild.class).equalTo("id", childId).findFirst() != null;
    }

    /** Through the children's intro to the list of children. */
    private static ChildrenListActivity openChildren() {
        ChildIntroActivity intro = Robolectric.buildActivity(ChildIntroActivity.class).setup().get();
        press(intro, R.id.manage_child_holder);
        return Robolectric.buildActivity(ChildrenListActivity.class, nextStarted(ChildrenListActivity.class)).setup().get();
    }

    private static List<String> rowTitles(ChildrenListActivity list) {
        List<String> titles = new ArrayList<>();
        ViewGroup rows = list.findViewById(R.id.data_container_view);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Only rows with a delete icon are child rows, which leaves out the empty-state row.
            if (rows.getChildAt(i).findViewById(R.id.removeImageView) != null) {
                titles.add(((TextView) rows.getChildAt(i).findViewById(R.id.titleTextView)).getText().toString());
            }
        }
        return titles;
    }

    /** The id of the row showing this child (rows are numbered by position). */
    private static int rowOf(ChildrenListActivity list, String name) {
        ViewGroup rows = list.findViewById(R.id.data_container_view);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (row.findViewById(R.id.removeImageView) != null
                    && name.equals(((TextView) row.findViewById(R.id.titleTextView)).getText().toString())) {
                return row.getId();
            }
        }
        throw new AssertionError("no row " + name);
    }

    /**
     * Creates the child thermometer service as the system would and hands its binder to whoever
     * binds it (the monitor screen binds without creating it).
     */
    private static ChildThermometerService serviceForBinding() {
        // Only created, not started: the test gets the instance the monitor screen talks to, while
        // the app's own start is still recorded in the started-services queue.
        ServiceController<ChildThermometerService> controller = Robolectric.buildService(ChildThermometerService.class).create();
        ChildThermometerService service = controller.get();
        // From here on, any bind to this component gets this service's binder.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(app(), ChildThermometerService.class), service.onBind(new Intent(app(), ChildThermometerService.class)));
        return service;
    }

    private static List<String> startedServices() {
        List<String> names = new ArrayList<>();
        // Pops started-service intents until the queue is empty, so a second call sees only
        // services started after the first.
        for (Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(); i != null;
             i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) {
            names.add(i.getComponent().getClassName());
        }
        return names;
    }

    private static ActivityController<ThermometerMeasureActivity> monitor(int childId) {
        return Robolectric.buildActivity(ThermometerMeasureActivity.class,
                new Intent(app(), ThermometerMeasureActivity.class).putExtra("data_key", childId)).setup();
    }

    private static boolean stoppedNotificationShown() {
        NotificationManager manager = app().getSystemService(NotificationManager.class);
        String title = app().getString(R.string.thermometer_baby_measure_push_switch_off_title);
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            // `String.valueOf` turns a missing title into the text "null" instead of throwing, so
            // such notifications simply do not match.
            if (title.contentEquals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))) {
                return true;
            }
        }
        return false;
    }

    // chat assistant

    private static int asked;

    /** Lets the assistant think until it asks with a new row of this kind; returns the row. */
    private static RecyclerView.ViewHolder asked(RecyclerView rv, Class<?> kind) {
        RecyclerView.ViewHolder[] row = new RecyclerView.ViewHolder[1];
        int before = asked;
        waitUntil("the assistant to ask with " + kind.getSimpleName(), () -> {
            // Each poll gives the assistant 500 ms of looper time to post its next message.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            int last = rv.getAdapter().getItemCount() - 1;
            if (last < before) {
                return false;
            }
            // Scrolls to the last row and lays the screen out so its view holder exists before its
            // kind is checked.
            rv.scrollToPosition(last);
            layout(rv.getRootView());
            row[0] = rv.findViewHolderForAdapterPosition(last);
            return kind.isInstance(row[0]);
        });
        // Records the count, so the next call waits for a question after this one.
        asked = rv.getAdapter().getItemCount();
        return row[0];
    }

    private static void typeAnswer(RecyclerView.ViewHolder row, String text) {
        EditText input = row.itemView.findViewById(R.id.et_data);
        input.setText(text);
        // The Done action on the keyboard sends the answer, as the user would.
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the row's picker, picks, and confirms with Done. */
    private static void pick(Activity chat, RecyclerView.ViewHolder row, Runnable choice) {
        // Opening the picker goes through the row's data field; the choice is made in the picker
        // and confirmed with Done.
        press(row.itemView.findViewById(R.id.tv_data));
        shadowOf(Looper.getMainLooper()).idle();
        choice.run();
        press(chat, R.id.btn_done);
    }

    /** Picks an image in the child photo screen's gallery and saves its frame; the saved path. */
    private static String photo(Intent photoRequest) throws Exception {
        // A gallery activity that answers image requests is registered, so the photo screen's pick
        // intent resolves to something.
        ComponentName gallery = new ComponentName("com.example.gallery", "com.example.gallery.Pick");
        IntentFilter picks = new IntentFilter(Intent.ACTION_GET_CONTENT);
        picks.addCategory(Intent.CATEGORY_DEFAULT);
        picks.addDataType("image/*");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(gallery);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(gallery, picks);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        CreateBabyPhotoActivity photo = Robolectric.buildActivity(CreateBabyPhotoActivity.class, photoRequest).setup().get();
        press(photo, R.id.btn_take_photo_from_gallery);
        ShadowActivity.IntentForResult pick = shadowOf(photo).getNextStartedActivityForResult();
        // A small PNG is written to the cache and returned as the picked file, with one pixel set
        // so the image is not uniform.
        File picked = File.createTempFile("child", ".png", app().getCacheDir());
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        image.setRGB(5, 5, 0x00ff00);
        ImageIO.write(image, "png", picked);
        shadowOf(photo).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        waitUntil("the frame screen", () -> photo.findViewById(R.id.btn_save_avatar) != null);
        // Lets one more frame pass so the frame screen is ready before its save button is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        press(photo, R.id.btn_save_avatar);
        // The photo screen returns the saved frame's path under `photo_path`, which is handed on
        // to the assistant.
        return shadowOf(photo).getResultIntent().getStringExtra("photo_path");
    }

    // BLE library

    private static void measure(com.norvomex.ivyconnect.device.Device device, Runnable start) {
        // The measurement starts only after the connection; a failed connection fails the test
        // with the library's error name.
        device.scan(app(), new DeviceConnectCallback() {
            @Override
            public void onDeviceConnected() {
                start.run();
            }

            @Override
            public void onDeviceConnectFailed(Error error) {
                throw new AssertionError(error.name());
            }
        });
    }

    /**
     * Progress objects go to the list; the finished object or an error goes into the single slot.
     */
    private static Callback callback(List<Object> progress, Object[] end) {
        return new Callback() {
            @Override
            public void onMeasurementProgress(MeasurementType type, Object o) {
                progress.add(o);
            }

            @Override
            public void onMeasurementFinished(MeasurementType type, Object o) {
                end[0] = o;
            }

            @Override
            public void onMeasurementError(Error error) {
                end[0] = error;
            }
        };
    }

    /**
     * Empty implementations of every callback, so the tests override only the ones they check.
     */
    private static class Callback implements DeviceMeasurementCallback {
        @Override
        public void onMeasurementError(Error error) {
        }

        @Override
        public void onMeasurementFinished(MeasurementType type, Object o) {
        }

        @Override
        public void onMeasurementStarted() {
        }

        @Override
        public void onMeasurementProgress(MeasurementType type, Object o) {
        }
    }
}
