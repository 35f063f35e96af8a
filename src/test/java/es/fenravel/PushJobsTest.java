/*
 * Robolectric tests that push messages into the app's messaging service and check the result:
 * which screen the posted notification opens, a local broadcast for a doctor's call, a
 * notification stored in the database, and a new token sent for registration. Each message goes
 * through `receive`, which hands it to a freshly set-up service and drains the main looper, so
 * anything the message posted on the main thread has run before the assertions. Other tests bring
 * the app back to the foreground, or broadcast a locale change, and wait for the server or the
 * open screen to catch up. The notifications preference and the signed-in profile are static state
 * shared across tests, so `notificationsOn` restores the preference after each one.
 */
package es.fenravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import es.fenravel.fcm.FenraVelFirebaseMessagingService;
import es.fenravel.fcm.RegistrationFcmService;
import es.fenravel.ui.MainActivity;
import es.fenravel.ui.auth.WelcomeActivity;
import es.fenravel.ui.telemedicine.TelemedicineHistoryListActivity;
import es.fenravel.utils.AppDatabase;
import es.fenravel.utils.PreferencesUtil;
import es.fenravel.utils.TextManager;
import es.fenravel.utils.UserSessionInfo;

/** Push messages, coming back to the foreground and the device's language changing. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest extends AppTestSupport {

    /**
     * The click action names a screen to open; the same message is reused by the routing test and
     * the notifications-off test.
     */
    private static final String HISTORY_CLICK = "{\"type\":\"open_screen\",\"screen_name\":\"medical_history\"}";
    private static final String MESSAGE = "{\"title\":\"Your doctor\",\"body\":\"Your report is ready\"}";

    /**
     * Runs after every test because `withNotificationsOffOnlyCallsAndJobsGoThrough` turns
     * notifications off, and the preference would otherwise carry over into later tests.
     */
    @After
    public void notificationsOn() {
        PreferencesUtil.isSettingGetNotifications(true);
    }

    @Test
    public void clickActionMessageOpensTheNamedScreenAndAGuestGetsWelcome() throws Exception {
        // With no profile stored there is no signed-in user, so the named screen is replaced by
        // the welcome screen.
        UserSessionInfo.removeUserProfile();
        receive(data("click_action", HISTORY_CLICK, "message", MESSAGE), null);
        assertEquals(WelcomeActivity.class.getName(), lastNotificationTarget());

        // The same message sent again once a user is signed in must open the screen named in
        // `click_action`.
        signedInUser();
        receive(data("click_action", HISTORY_CLICK, "message", MESSAGE), null);
        assertEquals(TelemedicineHistoryListActivity.class.getName(), lastNotificationTarget());
    }

    @Test
    public void plainNotificationOpensTheMainScreen() {
        // A message with only a notification part and no data map; its target is the main screen.
        receive(new HashMap<>(), new RemoteMessage.Notification("News", "A new <b>routine</b>"));
        assertEquals(MainActivity.class.getName(), lastNotificationTarget());
    }

    @Test
    public void doctorsCallIsAnnouncedToTheWaitingScreen() {
        // A one-slot array lets the anonymous receiver hand the intent it got back to the test
        // method.
        Intent[] announced = new Intent[1];
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                announced[0] = intent;
            }
        }, new IntentFilter(FenraVelFirebaseMessagingService.RECEIVER_ACTION));
        receive(data("tokbox", "{\"doctor_id\":71,\"api_key\":\"key\",\"token\":\"T1\",\"session_id\":\"S1\"}"), null);
        // Advances the main looper's clock by three seconds so any delayed or posted delivery of
        // the broadcast runs before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNotNull(announced[0]);
        assertNotNull(announced[0].getParcelableExtra(FenraVelFirebaseMessagingService.TOKEN_KEY));
    }

    @Test
    public void dataNotificationIsFetchedAndStoredByTheJob() throws Exception {
        signedInUser();
        int userId = UserSessionInfo.getUserProfile().getId();
        int id = server.addNotification(userId, "Plan", "Your plan is ready");
        receive(data("notification", "{\"id\":" + id + "}"), null);
        AppDatabase db = AppDatabase.getAppDatabase(RuntimeEnvironment.getApplication());
        // The notification is fetched from the test server and written to the database off the
        // main thread, so the test polls until the row for this id and user appears.
        waitUntil("the stored notification", () -> db.notificationDao().get(id, userId) != null);
    }

    @Test
    public void withNotificationsOffOnlyCallsAndJobsGoThrough() throws Exception {
        signedInUser();
        PreferencesUtil.isSettingGetNotifications(false);
        receive(data("click_action", HISTORY_CLICK, "message", MESSAGE), null);
        receive(new HashMap<>(), new RemoteMessage.Notification("News", "Body"));
        // Both a click-action message and a plain notification are dropped, so the notification
        // manager holds nothing at all.
        assertTrue(notifications().isEmpty());

        int userId = UserSessionInfo.getUserProfile().getId();
        int id = server.addNotification(userId, "Plan", "Still fetched");
        // A data message of type `notification` is still fetched and stored with notifications
        // off; only the posted notifications are suppressed.
        receive(data("notification", "{\"id\":" + id + "}"), null);
        AppDatabase db = AppDatabase.getAppDatabase(RuntimeEnvironment.getApplication());
        waitUntil("the stored notification", () -> db.notificationDao().get(id, userId) != null);
    }

    @Test
    public void newTokenIsSentToTheServer() throws Exception {
        signedInUser();
        int userId = UserSessionInfo.getUserProfile().getId();
        // Clears the instance id before asking for a token, so the token passed to `onNewToken` is
        // fetched afresh.
        FirebaseInstanceId.getInstance().deleteInstanceId();
        String token = FirebaseInstanceId.getInstance().getToken();
        Robolectric.setupService(FenraVelFirebaseMessagingService.class).onNewToken(token);

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Other services may have been started earlier in the test; these are skipped until the
        // registration service turns up.
        while (!RegistrationFcmService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        // The started intent is replayed by hand through `handleIntent`, because Robolectric only
        // records started services and does not run them.
        Robolectric.buildIntentService(RegistrationFcmService.class, started).create().handleIntent();
        // Success means the preference now holds this exact token under this user's id.
        waitUntil("the token accepted", () -> token.equals(
                PreferencesUtil.getRegisteredFcmToken(RuntimeEnvironment.getApplication(), userId)));
    }

    @Test
    public void backInTheForegroundTheLanguageGoesToTheServer() throws Exception {
        signedInUser();
        // Stores a language that differs from the device's, so coming back to the foreground has a
        // change to send.
        PreferencesUtil.setLastUpdatedLanguage("de");
        // Pausing and stopping the only activity puts the app in the background, which the next
        // line checks.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop();
        assertTrue(FenraVelApplication.getApp().isAppBackground());
        Robolectric.buildActivity(MainActivity.class).setup();
        // A new activity brings the app back to the foreground; the wait ends when the stored
        // language becomes the device's own, here English.
        waitUntil("the language accepted", () -> "en".equals(PreferencesUtil.getLastUpdatedLanguage()));
    }

    @Test
    public void newDeviceLanguageRelabelsTheOpenScreens() {
        Context app = RuntimeEnvironment.getApplication();
        // Waits for the English texts to load first, so the later change to Spanish is a real
        // relabel and not the first load.
        waitUntil("the English texts", () -> "Home".equals(TextManager.getTextByKey(app, "main_menu_home")));
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The JVM default locale is global, so it is saved here and restored in `finally` to keep
        // it from leaking into other tests.
        Locale before = Locale.getDefault();
        try {
            Locale.setDefault(new Locale("es", "ES"));
            // The system broadcast that a locale change sends; the app reacts by reloading its
            // texts and relabelling the open screens.
            app.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
            waitUntil("the side menu in Spanish", () -> shows(main.getWindow().getDecorView(), "Inicio"));
        } finally {
            Locale.setDefault(before);
        }
    }

    /**
     * Depth-first search of the view tree for a `TextView` whose text matches exactly;
     * `contentEquals` compares a styled `CharSequence` by its characters.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Each call sets up a new service instance, so no state is carried from one message to the
     * next inside the service object.
     */
    private static void receive(Map<String, String> data, RemoteMessage.Notification notification) {
        FenraVelFirebaseMessagingService service = Robolectric.setupService(FenraVelFirebaseMessagingService.class);
        // The notification part is attached only when one is given; data-only messages take the
        // other constructor.
        service.onMessageReceived(notification == null ? new RemoteMessage(data) : new RemoteMessage(data, notification));
        // Drains the main looper so notifications and broadcasts posted by the handler exist
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the arguments as alternating keys and values, so `data("a", "1", "b", "2")` gives
     * {a=1, b=2}; a repeated key keeps its last value, and an odd count throws on the missing
     * value.
     */
    private static Map<String, String> data(String... keysAndValues) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static List<Notification> notifications() {
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        return shadowOf(manager).getAllNotifications();
    }

    /**
     * Returns the class name of the activity that the most recently posted notification would
     * open, after asserting that at least one notification was posted.
     */
    private static String lastNotificationTarget() {
        List<Notification> posted = notifications();
        assertTrue("no notification posted", !posted.isEmpty());
        // The shadow of the content `PendingIntent` keeps the `Intent` it was built from, whose
        // component names the target activity.
        Intent intent = shadowOf(posted.get(posted.size() - 1).contentIntent).getSavedIntent();
        return intent.getComponent().getClassName();
    }
}
