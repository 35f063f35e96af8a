/*
 * Exercises the app's measurement screens end to end under Robolectric: choosing a device, the
 * measuring tutorial, measuring with the arm and wrist monitors or by hand, history lists, graphs,
 * emailed reports and syncing with the server. Each test signs a user in, then moves from screen
 * to screen by clicking views and building the next activity from the intent the previous one
 * started, so the steps must follow the order in which the app starts its screens. Readings are
 * either produced by installed monitor objects or stored directly through the db helpers, and are
 * checked both in the local database and on the test server, whose reachability the sync tests
 * switch off and on. The main looper is advanced in 100 ms steps so that delayed UI work and
 * device exchanges get to run.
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
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.LineChart;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import es.fenravel.db.ArmPressureDbHelper;
import es.fenravel.db.ScaleDbHelper;
import es.fenravel.db.WristPressureDbHelper;
import es.fenravel.entities.measurements.ArmPressureMeasure;
import es.fenravel.entities.measurements.ScaleMeasure;
import es.fenravel.entities.measurements.WristPressureMeasure;
import es.fenravel.enums.MeasureType;
import es.fenravel.network.sync.MeasureArmPressureSyncManager;
import es.fenravel.network.sync.SyncState;
import es.fenravel.ui.TutorialPagerActivity;
import es.fenravel.ui.base.fragment.ViewPagerFragment;
import es.fenravel.ui.devices.BuyDevicePopupActivity;
import es.fenravel.ui.devices.DevicesListActivity;
import es.fenravel.ui.measurement.MeasurementsActivity;
import es.fenravel.ui.measurement.MeasurementsSelectorActivity;
import es.fenravel.ui.measurement.fragment.DeviceNotFoundFragment;
import es.fenravel.ui.measurement.fragment.MeasurementSuccessFragment;
import es.fenravel.ui.measurement.graph.HistoryGraphActivity;
import es.fenravel.ui.measurement.history.HistoryReportActivity;
import es.fenravel.ui.measurement.history.MeasurementsHistoryActivity;
import es.fenravel.ui.measurement.pressure.PressureActivity;
import es.fenravel.ui.measurement.pressure.PressureGraphActivity;
import es.fenravel.ui.measurement.pressure.PressureHistoryListFragment;
import es.fenravel.ui.measurement.scale.WeightHistoryListFragment;
import es.fenravel.ui.measurement.share.ShareConfirmActivity;
import es.fenravel.ui.measurement.share.ShareEmailActivity;
import es.fenravel.ui.measurement.share.ShareSuccessfullyActivity;
import es.fenravel.ui.measurement.temperature.TempMeasurementActivity;
import es.fenravel.ui.measurement.thermometer.ChildIntroActivity;
import es.fenravel.ui.measurement.tutorial.MeasurementTutorialActivity;
import es.fenravel.ui.measurement.tutorial.TutorialFragment;
import es.fenravel.utils.AppDatabase;
import es.fenravel.utils.UserSessionInfo;
import es.fenravel.utils.settings.MeasureTutorialPrefManager;
import standin.devices.ArmMonitorStandIn;
import standin.devices.DeviceStandIn;
import standin.devices.WristMonitorStandIn;

/** Measurements' shared flows, and blood pressure with the arm and the wrist monitors. */
@RunWith(RobolectricTestRunner.class)
public class PressureJobsTest extends AppTestSupport {

    // ---- ME1, ME2, ME3

    @Test
    public void choosesADeviceByItsStoredReadings() throws Exception {
        signedInUser();
        MeasurementsSelectorActivity selector = Robolectric.buildActivity(MeasurementsSelectorActivity.class).setup().get();
        // With no stored wrist reading the selector does not go straight to measuring; it opens
        // the buy prompt, whose buy button leads to the device list and whose continue button
        // opens the wrist measurements with KEY_TYPE 0.
        click(selector, R.id.iv_wrist);
        BuyDevicePopupActivity popup = start(BuyDevicePopupActivity.class);
        click(popup, R.id.buy_device);
        nextStarted(DevicesListActivity.class);
        click(popup, R.id.btn_continue);
        assertEquals(0, nextStarted(MeasurementsActivity.class).getIntExtra("KEY_TYPE", -1));
        assertTrue(popup.isFinishing());

        // Once an arm reading is stored, the arm button skips the buy prompt: the selector itself
        // starts the measurements with KEY_TYPE 1 and finishes.
        storeArm(120, 80, 70, System.currentTimeMillis());
        click(selector, R.id.iv_arm);
        assertEquals(1, nextStarted(MeasurementsActivity.class).getIntExtra("KEY_TYPE", -1));
        assertTrue(selector.isFinishing());
        click(selector, R.id.iv_therm);
        nextStarted(ChildIntroActivity.class);
    }

    /**
     * With no monitor installed, eight seconds of idling lets the scan give up and show the
     * device-not-found dialog; its buttons are then tried in turn.
     */
    @Test
    public void offersBuyWaitOrManualEntryWhenNoDeviceAnswers() throws Exception {
        signedInUser();
        MeasurementsActivity measurements = measurementsFor(R.id.iv_arm);
        PressureActivity pressure = startMeasuring(measurements);
        idleFor(8000);
        DialogFragment notFound = (DialogFragment) shown(pressure, DeviceNotFoundFragment.TAG);
        assertNotNull("the device-not-found dialog", notFound);
        notFound.getView().findViewById(R.id.buy_device).performClick();
        nextStarted(DevicesListActivity.class);

        // Waiting scans again; the monitor is in range now.
        ArmMonitorStandIn arm = new ArmMonitorStandIn(118, 79, 66);
        // Installed before the wait button is pressed, so that the new scan finds the monitor;
        // 118/79 is then classified as Optimal.
        arm.install();
        notFound.getView().findViewById(R.id.wait).performClick();
        DialogFragment result = awaitResult(pressure);
        assertEquals("Blood pressure: Optimal", text(result.getView(), R.id.result));
        arm.remove();
    }

    @Test
    public void learnsHowToMeasureBeforeTheFirstMeasurement() throws Exception {
        // The tutorial screen needs the arm animation row (key "arm_anim", 1) in the database, so
        // the test waits for it before opening the measurements.
        signedInUser();
        Application app = RuntimeEnvironment.getApplication();
        waitUntil("the measuring animation", () -> AppDatabase.getAppDatabase(app).animationVideoDao().get("arm_anim", 1) != null);
        MeasurementsActivity measurements = measurementsFor(R.id.iv_arm);

        // First use: the video plays, with no skip; its end (the stand-in's video cannot play) leads on.
        click(measurements, R.id.btn_start);
        Activity tutorial = start(MeasurementTutorialActivity.class);
        assertEquals(View.INVISIBLE, tutorial.findViewById(R.id.skip).getVisibility());
        assertEquals(1, nextStarted(PressureActivity.class).getIntExtra("KEY_TYPE", -1));
        assertTrue(tutorial.isFinishing());

        // Next time it can be skipped, and once skipped the measurement starts at once.
        click(measurements, R.id.btn_start);
        // Second start: the tutorial shows again, and pressing skip both starts the measurement
        // and stores the skipped flag, so the third start below goes straight to PressureActivity.
        tutorial = start(MeasurementTutorialActivity.class);
        click(tutorial, R.id.skip);
        nextStarted(PressureActivity.class);
        assertTrue(MeasureTutorialPrefManager.isArmMeasureTutorialSkipped(app));
        click(measurements, R.id.btn_start);
        nextStarted(PressureActivity.class);

        // The help pages, then the thermometer's explanation.
        shadowOf(measurements).clickMenuItem(R.id.help);
        // The help fragment is found by its class's simple name as tag; it holds five pages and
        // hides the action bar until back is pressed and the looper has run for a second.
        idleFor(100);
        Fragment help = measurements.getSupportFragmentManager().findFragmentByTag(TutorialFragment.class.getSimpleName());
        ViewPager pages = help.getView().findViewById(R.id.pager);
        assertEquals(5, pages.getAdapter().getCount());
        assertFalse(measurements.getSupportActionBar().isShowing());
        measurements.onBackPressed();
        idleFor(1000);
        assertTrue(measurements.getSupportActionBar().isShowing());

        // The thermometer's info menu opens the tutorial pager, whose message is checked against
        // the temperature explanation string.
        TempMeasurementActivity thermometer = Robolectric.buildActivity(TempMeasurementActivity.class).setup().get();
        shadowOf(thermometer).clickMenuItem(R.id.info);
        Activity info = start(TutorialPagerActivity.class);
        idleFor(100);
        assertEquals(app.getString(R.string.measurement_explanation_temperature_message), text(info.getWindow().getDecorView(), R.id.message));
    }

    // ---- the arm and the wrist monitors

    @Test
    public void measuresWithTheArmMonitor() throws Exception {
        // The monitor is created with 135/85 and pulse 72 and installed before the measuring
        // screen starts, so the scan finds it.
        String email = signedInUser();
        int userId = UserSessionInfo.getId();
        ArmMonitorStandIn arm = new ArmMonitorStandIn(135, 85, 72);
        arm.install();
        MeasurementsActivity measurements = measurementsFor(R.id.iv_arm);
        PressureActivity pressure = startMeasuring(measurements);

        DialogFragment result = awaitResult(pressure);
        // The measuring screen shows the values the monitor sent; afterwards the app must have
        // acknowledged the reading and turned the monitor off.
        assertEquals("135", text(pressure.findViewById(android.R.id.content), R.id.systolic_value));
        assertEquals("72", text(pressure.findViewById(android.R.id.content), R.id.bpm_value));
        assertTrue(arm.isAcknowledged());
        assertTrue(arm.isTurnedOff());
        // A successful measurement clears the first-time success tutorial flag; 135/85 lands in
        // level 4, shown as High normal.
        assertFalse(MeasureTutorialPrefManager.isFirstTimeArmSuccessMeasureTutorial(pressure));
        assertEquals("Blood pressure: High normal", text(result.getView(), R.id.result));

        result.getView().findViewById(R.id.add_note).performClick();
        // The note dialog appears after a short delay, hence the 600 ms of idling before it is
        // looked up by tag.
        idleFor(600);
        DialogFragment note = (DialogFragment) shown(pressure, "PressureAddNoteFragment");
        noteInput(note).setText("after a walk");
        note.getView().findViewById(R.id.btn_save).performClick();
        // Saving the note opens the history for the arm type, and the stored reading carries the
        // level and the note.
        Intent history = nextStarted(MeasurementsHistoryActivity.class);
        assertEquals(MeasureType.ARM_PRESSURE, history.getSerializableExtra("data_key"));

        ArmPressureMeasure saved = new ArmPressureDbHelper().getLast(userId);
        assertEquals(85, saved.getDiastolic());
        assertEquals(4, saved.getLevel());
        assertEquals("after a walk", saved.getNote());
        // A server id other than zero marks a reading as uploaded; the first element of the
        // server's list is then compared with what was measured.
        waitUntil("the upload", () -> new ArmPressureDbHelper().getLast(userId).getServerId() != 0);
        JsonObject uploaded = serverGet(email, "/api/users/" + userId + "/arm-pressure-measurements").getAsJsonArray().get(0).getAsJsonObject();
        assertEquals(135, uploaded.get("systolic").getAsInt());
        assertEquals("after a walk", uploaded.get("note").getAsString());
        arm.remove();
    }

    @Test
    public void entersAnArmReadingByHand() throws Exception {
        String email = signedInUser();
        int userId = UserSessionInfo.getId();
        MeasurementsActivity measurements = measurementsFor(R.id.iv_arm);
        click(measurements, R.id.btManual);
        // Pressing the manual button replaces the screen's fragment with the entry form, found in
        // the fragment container.
        View form = manualForm(measurements);

        // Every empty field is marked at once, and nothing is stored.
        typeField(form, R.id.systolic_value, "150");
        // Only systolic is filled, so the save marks both empty fields at once and leaves the
        // database empty.
        form.findViewById(R.id.save).performClick();
        assertNull(((EditText) form.findViewById(R.id.systolic_value)).getError());
        assertEquals("Required!", ((EditText) form.findViewById(R.id.diastolic_value)).getError());
        assertEquals("Required!", ((EditText) form.findViewById(R.id.pulse_value)).getError());
        assertNull(new ArmPressureDbHelper().getLast(userId));

        typeField(form, R.id.diastolic_value, "95");
        // A pulse is a whole number: "80.5" stores nothing.
        typeField(form, R.id.pulse_value, "80.5");
        form.findViewById(R.id.save).performClick();
        assertNull(new ArmPressureDbHelper().getLast(userId));
        typeField(form, R.id.pulse_value, "80");
        // With 150/95/80 the form is valid; the result is Mild hypertension, level 5, and the
        // reading is flagged as entered by hand.
        form.findViewById(R.id.save).performClick();
        DialogFragment result = awaitResult(measurements);
        assertEquals("Blood pressure: Mild hypertension", text(result.getView(), R.id.result));
        ArmPressureMeasure saved = new ArmPressureDbHelper().getLast(userId);
        assertTrue(saved.isManually());
        assertEquals(5, saved.getLevel());

        // Leaving the result through next opens the history; the upload is checked afterwards,
        // including the manual flag on the server copy.
        result.getView().findViewById(R.id.next).performClick();
        nextStarted(MeasurementsHistoryActivity.class);
        waitUntil("the upload", () -> new ArmPressureDbHelper().getLast(userId).getServerId() != 0);
        JsonObject uploaded = serverGet(email, "/api/users/" + userId + "/arm-pressure-measurements").getAsJsonArray().get(0).getAsJsonObject();
        assertEquals(95, uploaded.get("diastolic").getAsInt());
        assertTrue(uploaded.get("manually").getAsBoolean());
    }

    @Test
    public void measuresWithTheWristMonitor() throws Exception {
        String email = signedInUser();
        int userId = UserSessionInfo.getId();
        // The monitor holds an older reading (150/100/90) besides the new one (112/74/61); the
        // assertions below show which of them the app keeps.
        WristMonitorStandIn wrist = new WristMonitorStandIn(112, 74, 61).withStoredReading(150, 100, 90);
        wrist.install();
        MeasurementsActivity measurements = measurementsFor(R.id.iv_wrist);
        PressureActivity pressure = startMeasuring(measurements);

        DialogFragment result = awaitResult(pressure);
        // The wrist monitor needs its password accepted and its clock set by the app before it
        // hands over the reading.
        assertTrue(wrist.isPasswordAccepted());
        assertNotNull(wrist.getClock());
        assertEquals("112", text(pressure.findViewById(android.R.id.content), R.id.systolic_value));
        assertEquals("Blood pressure: Optimal", text(result.getView(), R.id.result));

        result.getView().findViewById(R.id.next).performClick();
        nextStarted(MeasurementsHistoryActivity.class);
        // Only the new reading is kept: the monitor's older ones only passed as progress.
        assertEquals(1, new WristPressureDbHelper().getCount(userId));
        WristPressureMeasure saved = new WristPressureDbHelper().getLast(userId);
        assertEquals(61, saved.getBpm());
        waitUntil("the upload", () -> new WristPressureDbHelper().getLast(userId).getServerId() != 0);
        assertEquals(112, serverGet(email, "/api/users/" + userId + "/wrist-pressure-measurements")
                .getAsJsonArray().get(0).getAsJsonObject().get("systolic").getAsInt());
        wrist.remove();
    }

    @Test
    public void entersAWristReadingByHandWhenTheMonitorIsNotFound() throws Exception {
        signedInUser();
        int userId = UserSessionInfo.getId();
        MeasurementsActivity measurements = measurementsFor(R.id.iv_wrist);
        PressureActivity pressure = startMeasuring(measurements);
        // No monitor is installed, so the scan times out and the not-found dialog offers manual
        // entry, whose form takes the measuring screen's container.
        idleFor(8000);
        DialogFragment notFound = (DialogFragment) shown(pressure, DeviceNotFoundFragment.TAG);
        notFound.getView().findViewById(R.id.manual).performClick();
        idleFor(100);
        View form = manualForm(pressure);
        typeField(form, R.id.systolic_value, "85");
        typeField(form, R.id.diastolic_value, "55");
        typeField(form, R.id.pulse_value, "58");
        form.findViewById(R.id.save).performClick();
        DialogFragment result = awaitResult(pressure);
        // 85/55 is classified as Low, level 1; leaving through back still keeps the reading and
        // uploads it.
        assertEquals("Blood pressure: Low", text(result.getView(), R.id.result));
        result.getView().findViewById(R.id.back).performClick();
        WristPressureMeasure saved = new WristPressureDbHelper().getLast(userId);
        assertTrue(saved.isManually());
        assertEquals(1, saved.getLevel());
        waitUntil("the upload", () -> new WristPressureDbHelper().getLast(userId).getServerId() != 0);
    }

    // ---- ME4, ME5, ME6

    @Test
    public void browsesTheHistoryWeeklyAndMonthlyAndOpensAReport() throws Exception {
        signedInUser();
        // Three arm readings a week apart at noon, and one wrist reading an hour before the newest
        // arm reading on the same day.
        storeArm(142, 92, 75, march(6));
        storeArm(130, 85, 70, march(13));
        ArmPressureMeasure latest = storeArm(118, 78, 64, march(20));
        storeWrist(125, 82, 70, march(20) - 3600 * 1000);
        MeasurementsActivity measurements = measurementsFor(R.id.iv_arm);
        shadowOf(measurements).clickMenuItem(R.id.history);
        MeasurementsHistoryActivity history = start(MeasurementsHistoryActivity.class);
        RecyclerView list = pressureList(history);
        // Monthly: one section, newest first, arm and wrist readings together; weekly: one a week.
        assertEquals(1 + 4, list.getAdapter().getItemCount());
        assertEquals("118/78 mmHg", text(list.getChildAt(1), R.id.title));
        assertEquals("125/82 mmHg", text(list.getChildAt(2), R.id.title));
        shadowOf(history).clickMenuItem(R.id.view_selector);
        idleFor(100);
        // Weekly view: the readings fall in three weeks, so three headers plus the same four rows
        // make 7.
        assertEquals(3 + 4, laidOut(list).getAdapter().getItemCount());

        // Row 1 is the newest reading, so the report opens with its uId and classifies 118/78 as
        // Optimal with the level 2 description.
        list.getChildAt(1).performClick();
        Intent reportIntent = nextStarted(HistoryReportActivity.class);
        assertEquals(latest.getuId(), reportIntent.getStringExtra("KEY_ID"));
        HistoryReportActivity report = Robolectric.buildActivity(HistoryReportActivity.class, reportIntent).setup().get();
        View page = report.findViewById(android.R.id.content);
        assertEquals("Blood pressure: Optimal", text(page, R.id.result));
        assertEquals(report.getString(R.string.measure_blood_classification_2_description), text(page, R.id.description));
        shadowOf(report).clickMenuItem(R.id.share);
        Intent share = nextStarted(ShareEmailActivity.class);
        // Sharing from the report passes the reading's own time as the range start.
        assertEquals(latest.getMeasurementTimeInMillis(), share.getLongExtra("START", 0));
        click(report, R.id.measurement);
        // The report's measure button reopens the arm measurements (KEY_TYPE 1).
        assertEquals(1, nextStarted(MeasurementsActivity.class).getIntExtra("KEY_TYPE", -1));
    }

    @Test
    public void drawsPressureAndWeightGraphsFromStoredReadings() throws Exception {
        signedInUser();
        storeArm(142, 92, 75, march(6));
        storeArm(130, 85, 70, march(13));
        storeWrist(118, 78, 64, march(20));
        storeScale(71.5, march(19));
        storeScale(70.8, march(20));
        MeasurementsActivity measurements = measurementsFor(R.id.iv_arm);
        shadowOf(measurements).clickMenuItem(R.id.history);
        MeasurementsHistoryActivity history = start(MeasurementsHistoryActivity.class);
        // Row 0 is the month's section header, whose graph button opens the pressure graph for the
        // month.
        pressureList(history).getChildAt(0).findViewById(R.id.graph).performClick();
        PressureGraphActivity monthly = start(PressureGraphActivity.class);
        idleFor(100);
        ViewPager pager = monthly.findViewById(R.id.pager);
        // All pressure readings fall in the same month, so the monthly pager has one page titled
        // with that month's name in the app locale.
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(new java.text.SimpleDateFormat("MMMM", es.fenravel.utils.TextManager.getLocale()).format(march(6)),
                pager.getAdapter().getPageTitle(0));
        // Weekly: the last three weeks with readings, the newest shown.
        shadowOf(monthly).clickMenuItem(R.id.period);
        PressureGraphActivity weekly = start(PressureGraphActivity.class);
        idleFor(100);
        pager = weekly.findViewById(R.id.pager);
        // Weekly: three pages, one per week with readings, with the last index (2) selected as the
        // newest.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());

        ((com.google.android.material.tabs.TabLayout) history.findViewById(R.id.tabs)).getTabAt(1).select();
        idleFor(100);
        RecyclerView weights = laidOut((RecyclerView) child(history, WeightHistoryListFragment.class).getView());
        weights.getChildAt(0).findViewById(R.id.graph).performClick();
        HistoryGraphActivity weightGraph = start(HistoryGraphActivity.class);
        idleFor(100);
        ViewPager graphs = ((ViewPagerFragment) weightGraph.getSupportFragmentManager()
                .findFragmentById(R.id.fl_fragment_container)).getViewPager();
        assertEquals(8, graphs.getAdapter().getCount());
        LineChart chart = (LineChart) find(graphs.getChildAt(0), LineChart.class);
        // The first graph page's chart holds both stored weights (71.5 and 70.8).
        assertEquals(2, chart.getData().getEntryCount());
    }

    @Test
    public void emailsAReportForADateRange() throws Exception {
        String email = signedInUser();
        int userId = UserSessionInfo.getId();
        storeArm(118, 78, 64, march(20));
        storeWrist(125, 82, 70, march(19));
        storeArm(130, 85, 70, march(6));
        // The report is built on the server, so every stored reading must be uploaded before
        // sharing.
        waitUntil("the uploads", () -> new ArmPressureDbHelper().getUnSyncedAll(userId).isEmpty()
                && new WristPressureDbHelper().getUnSyncedAll(userId).isEmpty());
        MeasurementsActivity measurements = measurementsFor(R.id.iv_arm);
        shadowOf(measurements).clickMenuItem(R.id.history);
        MeasurementsHistoryActivity history = start(MeasurementsHistoryActivity.class);
        shadowOf(history).clickMenuItem(R.id.view_selector);
        idleFor(100);
        // In the weekly view row 0 is the header of the newest week, whose share button opens the
        // email form for that week.
        pressureList(history).getChildAt(0).findViewById(R.id.share).performClick();
        ShareEmailActivity share = start(ShareEmailActivity.class);

        Application app = RuntimeEnvironment.getApplication();
        // Drains intents started earlier, so the assertNull below only sees what the invalid
        // address might start.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what was started before
        }
        // An address without the at sign shows the field's error and starts no screen.
        type(share, R.id.input, "doctor.clinic.example");
        click(share, R.id.bt);
        idleFor(600);
        assertEquals(View.VISIBLE, share.findViewById(R.id.input).findViewById(R.id.tv_error).getVisibility());
        assertNull(shadowOf(app).getNextStartedActivity());

        type(share, R.id.input, "doctor@clinic.example");
        click(share, R.id.bt);
        ShareConfirmActivity confirm = start(ShareConfirmActivity.class);
        assertEquals("doctor@clinic.example", text(confirm.findViewById(android.R.id.content), R.id.input));
        click(confirm, R.id.btYes);
        Intent done = nextStarted(ShareSuccessfullyActivity.class);
        // Feeding the success screen's result back as RESULT_OK makes the confirm screen finish.
        shadowOf(confirm).receiveResult(done, Activity.RESULT_OK, null);
        assertTrue(confirm.isFinishing());
        // The week's arm and wrist readings, not the older one.
        List<String> mails = server.outbox("doctor@clinic.example");
        // Only the arm reading of the 20th and the wrist reading of the 19th fall in that week;
        // the reading of the 6th is left out, so the mail counts 2.
        assertTrue(mails.toString(), mails.get(0).startsWith("report:arm-pressure-measurements+wrist-pressure-measurements 2 measurements"));
    }

    // ---- ME7

    @Test
    public void syncsReadingsStoredWhileTheServerWasUnreachable() throws Exception {
        String email = signedInUser();
        int userId = UserSessionInfo.getId();
        // A wrist reading posted straight to the server as if from another phone; the sync below
        // must download it.
        JsonObject other = new JsonObject();
        other.addProperty("uid", "from-another-phone");
        other.addProperty("systolic", 121);
        other.addProperty("diastolic", 81);
        other.addProperty("bpm", 66);
        serverPost(email, "/api/users/" + userId + "/wrist-pressure-measurements-list", "[" + other + "]");

        MeasurementsActivity measurements = measurementsFor(R.id.iv_arm);
        click(measurements, R.id.btManual);
        View form = manualForm(measurements);
        // The dropped-request count is read before the server goes away, so the wait below counts
        // only the requests of this save.
        int dropped = server.droppedRequests();
        server.setReachable(false);
        try {
            typeField(form, R.id.systolic_value, "128");
            typeField(form, R.id.diastolic_value, "84");
            typeField(form, R.id.pulse_value, "71");
            // With the server unreachable no level comes back, so the result hides its
            // classification, and at least two requests are dropped.
            form.findViewById(R.id.save).performClick();
            // Without the level the result shows no classification.
            DialogFragment result = awaitResult(measurements);
            assertEquals(View.GONE, result.getView().findViewById(R.id.result).getVisibility());
            result.getView().findViewById(R.id.next).performClick();
            waitUntil("the failed upload", () -> server.droppedRequests() >= dropped + 2);
        } finally {
            // Restored in finally so that a failed assertion does not leave the server unreachable
            // for the next test.
            server.setReachable(true);
        }
        // Server id 0: the reading stayed only in the local database.
        assertEquals(0, new ArmPressureDbHelper().getLast(userId).getServerId());

        // The manual sync uploads the pending arm reading and downloads the wrist reading, one
        // wrist row with systolic 121.
        UserSessionInfo.getUserSessionInfo().triggerMeasureSync(true);
        waitUntil("the sync", () -> new ArmPressureDbHelper().getLast(userId).getServerId() != 0
                && new WristPressureDbHelper().getCount(userId) == 1);
        assertEquals(128, serverGet(email, "/api/users/" + userId + "/arm-pressure-measurements")
                .getAsJsonArray().get(0).getAsJsonObject().get("systolic").getAsInt());
        assertEquals(121, new WristPressureDbHelper().getLast(userId).getSystolic());
    }

    // ---- rules

    @Test
    public void aMonitorErrorOrALostLinkEndsTheMeasurementWithoutAResult() throws Exception {
        signedInUser();
        int userId = UserSessionInfo.getId();
        // The cuff is loose: its error status (FF FE FF 05) stops the measurement; nothing is kept.
        ArmMonitorStandIn loose = new ArmMonitorStandIn(120, 80, 70).failWith(ArmMonitorStandIn.ERROR_LOOSE_CUFF);
        // With the cuff error the monitor ends up neither connected nor acknowledged, no success
        // or result dialog shows, and nothing is stored.
        loose.install();
        MeasurementsActivity measurements = measurementsFor(R.id.iv_arm);
        PressureActivity pressure = startMeasuring(measurements);
        idleFor(3000);
        assertFalse(loose.isConnected());
        assertFalse(loose.isAcknowledged());
        assertNull(shown(pressure, MeasurementSuccessFragment.TAG));
        assertNull(shown(pressure, "MeasurementResultFragment"));
        assertNull(new ArmPressureDbHelper().getLast(userId));
        loose.remove();

        // The monitor goes out of range once connected: after the reconnect time the app gives up.
        ArmMonitorStandIn away = new ArmMonitorStandIn(120, 80, 70);
        away.install();
        pressure = startMeasuring(measurements);
        waitUntil("the connection", away::isConnected);
        // Removed after the connection is made, so the app loses an established link rather than
        // finding nothing.
        away.remove();
        // Two seconds after the loss the not-found dialog is still absent; 1.5 seconds later it
        // shows, so the app gives up somewhere in between.
        idleFor(2000);
        assertNull(shown(pressure, DeviceNotFoundFragment.TAG));
        idleFor(1500);
        assertNotNull(shown(pressure, DeviceNotFoundFragment.TAG));
        assertNull(new ArmPressureDbHelper().getLast(userId));
    }

    @Test
    public void aSyncCanBeCancelledAndFailsWithoutTheServer() throws Exception {
        // An array, so the anonymous receiver can count finish broadcasts while the test resets
        // and reads the count.
        int[] finished = {0};
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
                .registerReceiver(new android.content.BroadcastReceiver() {
                    @Override
                    public void onReceive(android.content.Context context, Intent intent) {
                        finished[0]++;
                    }
                }, new android.content.IntentFilter(MeasureArmPressureSyncManager.ARM_PRESSURE_SYNC_FINISHED_ACTION));
        // The receiver is registered before signing in so the sign-in sync's finish broadcast is
        // counted, then the count goes back to 0.
        String email = signedInUser();
        int userId = UserSessionInfo.getId();
        waitUntil("the sign-in sync", () -> finished[0] == 1);
        finished[0] = 0;
        // A reading saved locally without upload, so it is pending for the sync manager.
        ArmPressureMeasure unsynced = new ArmPressureMeasure();
        unsynced.init();
        unsynced.setSystolic(122);
        unsynced.setDiastolic(79);
        unsynced.setBpm(68);
        new ArmPressureDbHelper().save(unsynced, userId);

        MeasureArmPressureSyncManager sync = new MeasureArmPressureSyncManager(userId);
        server.setReachable(false);
        try {
            // The state is SYNCING right after the call; with the server unreachable the sync ends
            // idle without a finish broadcast.
            sync.startSync(true);
            assertEquals(SyncState.SYNCING, sync.getSyncState());
            waitUntil("the failed sync", sync::isIdle);
        } finally {
            server.setReachable(true);
        }
        // Cancelling right after starting puts the manager in CANCELING until it goes idle; no
        // finish is broadcast and the reading stays unsynced.
        sync.startSync(true);
        sync.cancelSync();
        assertEquals(SyncState.CANCELING, sync.getSyncState());
        waitUntil("the cancelled sync", sync::isIdle);
        assertEquals(0, finished[0]);
        assertEquals(0, new ArmPressureDbHelper().getLast(userId).getServerId());

        // With the server back, a new sync uploads the pending reading, broadcasts once and leaves
        // exactly one arm reading on the server.
        sync.startSync(true);
        waitUntil("the sync", () -> finished[0] == 1);
        assertTrue(sync.isIdle());
        assertTrue(new ArmPressureDbHelper().getLast(userId).getServerId() > 0);
        assertEquals(1, serverGet(email, "/api/users/" + userId + "/arm-pressure-measurements").getAsJsonArray().size());
    }

    // ---- helpers

    private static void idleFor(long millis) {
        // Advances time in 100 ms steps, so delays shorter than the total also fire in order; a
        // value not divisible by 100 rounds up (150 gives two steps, 200 ms) and 0 or less runs
        // nothing.
        for (long done = 0; done < millis; done += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static <T extends Activity> T start(Class<T> cls) {
        // Builds the activity from the next intent started for that class, so it must follow the
        // click that starts it.
        return Robolectric.buildActivity(cls, nextStarted(cls)).setup().get();
    }

    private static Fragment shown(FragmentActivity activity, String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The manual entry form, shown in place of the last reading (or of the measuring screen). */
    private static View manualForm(FragmentActivity activity) {
        idleFor(500);
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_fragment_container).getView();
    }

    private static void typeField(View form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /** The measurement screen of a device, chosen in the selector (through the buy prompt while it has no readings). */
    private static MeasurementsActivity measurementsFor(int button) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        DeviceStandIn.enablePhoneBluetooth(app);
        MeasurementsSelectorActivity selector = Robolectric.buildActivity(MeasurementsSelectorActivity.class).setup().get();
        click(selector, button);
        if (!selector.isFinishing()) {
            click(start(BuyDevicePopupActivity.class), R.id.btn_continue);
        }
        return start(MeasurementsActivity.class);
    }

    /** Starts measuring, past the first-use tutorial (see learnsHowToMeasureBeforeTheFirstMeasurement). */
    private static PressureActivity startMeasuring(MeasurementsActivity measurements) {
        // Both skip flags are set so that start goes straight to PressureActivity rather than the
        // tutorial.
        MeasureTutorialPrefManager.setArmMeasureTutorialSkipped(measurements);
        MeasureTutorialPrefManager.setWristMeasureTutorialSkipped(measurements);
        click(measurements, R.id.btn_start);
        return start(PressureActivity.class);
    }

    /** Lets the monitor and the app talk, and the level come from the server, until the result shows. */
    private static DialogFragment awaitResult(FragmentActivity activity) {
        // The main looper is advanced inside each check because the result fragment is added by
        // main-thread work that would not run while only waiting.
        waitUntil("the result", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shown(activity, "MeasurementResultFragment") != null;
        });
        return (DialogFragment) shown(activity, "MeasurementResultFragment");
    }

    private static EditText noteInput(DialogFragment note) {
        ViewGroup box = note.getView().findViewById(R.id.note_edit_text);
        // The text field sits two levels deep in the note box, the first child of its first child;
        // a change in that layout breaks this lookup.
        return (EditText) ((ViewGroup) box.getChildAt(0)).getChildAt(0);
    }

    private static Fragment child(FragmentActivity activity, Class<? extends Fragment> cls) {
        // Searches only the direct child fragments of each top-level fragment and returns the
        // first of the class; with no match it fails the test.
        for (Fragment parent : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment fragment : parent.getChildFragmentManager().getFragments()) {
                if (cls.isInstance(fragment)) {
                    return fragment;
                }
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    private static RecyclerView pressureList(MeasurementsHistoryActivity history) {
        // Lets the list fragment be created before taking its view, then lays it out so its rows
        // exist.
        idleFor(100);
        return laidOut((RecyclerView) child(history, PressureHistoryListFragment.class).getView());
    }

    private static RecyclerView laidOut(RecyclerView list) {
        // A RecyclerView creates child views only once measured and laid out; 1000 by 5000 pixels
        // is tall enough for getChildAt to reach the rows the tests read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 5000);
        return list;
    }

    /** Noon of a day in March 2024, a Wednesday each week. */
    private static long march(int day) {
        // Calendar.set leaves the milliseconds of the current time, so dividing by 1000 and
        // multiplying back drops them; days 6, 13 and 20 come out exactly 604,800,000 ms apart.
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.set(2024, java.util.Calendar.MARCH, day, 12, 0, 0);
        return calendar.getTimeInMillis() / 1000 * 1000;
    }

    private static View find(View view, Class<? extends View> cls) {
        // Depth-first search returning the first view of the class in preorder, or null when none
        // is found.
        if (cls.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static ArmPressureMeasure storeArm(int systolic, int diastolic, int pulse, long time) {
        ArmPressureMeasure measure = new ArmPressureMeasure();
        measure.init();
        measure.setSystolic(systolic);
        measure.setDiastolic(diastolic);
        measure.setBpm(pulse);
        // Level from systolic alone: below 120 gives 2, below 140 gives 4, otherwise 5; 118 gives
        // 2, 130 gives 4, 142 gives 5.
        measure.setLevel(systolic < 120 ? 2 : systolic < 140 ? 4 : 5);
        measure.setMeasurementTimeInMillis(time);
        new ArmPressureDbHelper().save(measure, UserSessionInfo.getId());
        // Saved locally first, then uploaded; the upload sets the server id the tests wait on.
        UserSessionInfo.uploadUserArmPressure(measure);
        return measure;
    }

    private static void storeWrist(int systolic, int diastolic, int pulse, long time) {
        WristPressureMeasure measure = new WristPressureMeasure();
        measure.init();
        measure.setSystolic(systolic);
        measure.setDiastolic(diastolic);
        measure.setBpm(pulse);
        measure.setLevel(systolic < 120 ? 2 : systolic < 140 ? 4 : 5);
        measure.setMeasurementTimeInMillis(time);
        new WristPressureDbHelper().save(measure, UserSessionInfo.getId());
        UserSessionInfo.uploadUserWristPressure(measure);
    }

    private static void storeScale(double weight, long time) {
        ScaleMeasure measure = new ScaleMeasure();
        measure.init();
        measure.setWeight(weight);
        // Scale readings take their time in seconds, unlike pressure readings, which take
        // milliseconds.
        measure.setMeasurementTime(time / 1000);
        new ScaleDbHelper().save(measure, UserSessionInfo.getId());
    }

    private static JsonElement serverGet(String email, String path) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        // Authenticates as the given user with the server's access token; getInputStream throws if
        // the server answers with an error status.
        connection.setRequestProperty("X-Ivy-UserAuthToken", server.accessToken(email));
        try (InputStream in = connection.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    private static void serverPost(String email, String path, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("X-Ivy-UserAuthToken", server.accessToken(email));
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response makes HttpURLConnection complete the exchange, and throws if the
        // server rejected the post.
        connection.getInputStream().close();
    }
}
