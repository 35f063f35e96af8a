/*
 * Robolectric tests that drive the home screen MainActivity and its side drawer, checking which
 * screen each button starts, the share and contact-us intents, the settings pages and push switch,
 * profile and photo editing, and the notification list and details. Each test first sets the
 * session, either with the inherited signedInUser or by removing the profile, and only then starts
 * MainActivity, because the activity reads that session as it starts. The main looper is advanced
 * by hand with idle and idleFor, and started intents are taken one by one from Robolectric's
 * queues, so each click is followed by a nextStarted check before the next click. Results are
 * checked on screen and also on the test server, which call and me query over HTTP with the
 * signed-in user's token.
 */
package es.fenravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Locale;

import javax.imageio.ImageIO;

import es.fenravel.entities.notifications.NotificationDbHelper;
import es.fenravel.fcm.FcmUtils;
import es.fenravel.fcm.RegistrationFcmService;
import es.fenravel.ui.MainActivity;
import es.fenravel.ui.SettingsFragment;
import es.fenravel.ui.TermsAndPolicyActivity;
import es.fenravel.ui.assistant.ChatAIBotActivity;
import es.fenravel.ui.auth.registration.RegisterNotificationPopupActivity;
import es.fenravel.ui.fitness.FitnessSelectionActivity;
import es.fenravel.ui.kids.KidsChooseMenuActivity;
import es.fenravel.ui.kids.KidsTutorialActivity;
import es.fenravel.ui.measurement.MeasurementsSelectorActivity;
import es.fenravel.ui.notification.NotificationDetailsActivity;
import es.fenravel.ui.notification.NotificationsFragment;
import es.fenravel.ui.notification.ShareNotificationPopupActivity;
import es.fenravel.ui.nutritions.NutritionActivity;
import es.fenravel.ui.telemedicine.TelemedicineChoiceActivity;
import es.fenravel.ui.user.CreateUserPhotoActivity;
import es.fenravel.ui.user.UserProfileEmptyFieldsPopup;
import es.fenravel.ui.views.PersonalizePlanOverlayView;
import es.fenravel.ui.views.UserProfileEditText;
import es.fenravel.utils.PreferencesUtil;
import es.fenravel.utils.UserSessionInfo;

/** Home and side menu, sharing, contact us, terms and policy, profile, photo, push setting, notifications. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest extends AppTestSupport {

    /**
     * Adapter positions of rows in the drawer's RecyclerView, as read by menuRow and openMenuItem;
     * the notifications row also shows the unread count in tv_menu_item_value.
     */
    private static final int MENU_NOTIFICATIONS = 1, MENU_SETTINGS = 2, MENU_SHARE = 3, MENU_CONTACT_US = 4;

    @Test
    public void homeButtonsOpenTheirSectionsAndTheDrawerShowsUnreadCount() throws Exception {
        // The session and the extra notification come before startMain so that the fetch made when
        // the activity starts already sees both.
        signedInUser();
        server.addNotification(UserSessionInfo.getActiveUserId(), "Hello", "First");
        MainActivity main = startMain();
        // the first time, an overlay points at the plan; a tap beside its centre dismisses it for good
        View overlay = overlay(main);
        // The overlay exists on the first start; after the tap it is gone from this activity and
        // also from a newly built one, so the dismissal is stored and not only hidden.
        assertNotNull(overlay);
        overlay.performClick();
        assertNull(overlay(main));
        assertNull(overlay(startMain()));
        // Each click must be matched by a nextStarted call, which takes the started intent off the
        // queue, before the next button is tried.
        click(main, R.id.btn_measurements);
        nextStarted(MeasurementsSelectorActivity.class);
        click(main, R.id.btn_fitness);
        nextStarted(FitnessSelectionActivity.class);
        click(main, R.id.btn_food);
        nextStarted(NutritionActivity.class);
        click(main, R.id.btn_doctor);
        nextStarted(TelemedicineChoiceActivity.class);
        click(main, R.id.btn_kids);
        // The kids button goes to the tutorial or the menu depending on the stored tips flag, so
        // the expected class is chosen from the same preference.
        nextStarted(PreferencesUtil.isShowKidsTipsHelp() ? KidsTutorialActivity.class : KidsChooseMenuActivity.class);
        click(main, R.id.btn_menu);
        // the sign-up's welcome notification and this one
        waitUntil("the unread badge", () -> main.findViewById(R.id.iv_unread_msg).getVisibility() == View.VISIBLE);
        // Two unread: the sign-up's welcome notification plus the "Hello" one added above.
        assertEquals("2", menuRow(main, MENU_NOTIFICATIONS).<TextView>findViewById(R.id.tv_menu_item_value).getText().toString());
    }

    @Test
    public void guestGetsTheRegisterPopupForGatedSections() {
        // With no stored profile the app treats the user as a guest.
        UserSessionInfo.removeUserProfile();
        MainActivity main = startMain();
        // Guests get no cart button.
        assertEquals(View.GONE, main.findViewById(R.id.btn_cart).getVisibility());
        // Each gated button, the plan image included, starts the register popup instead of its
        // section.
        for (int button : new int[]{R.id.btn_measurements, R.id.btn_doctor, R.id.btn_kids, R.id.iv_plan}) {
            click(main, button);
            nextStarted(RegisterNotificationPopupActivity.class);
        }
        // Fitness is open to guests and starts its own screen.
        click(main, R.id.btn_fitness);
        nextStarted(FitnessSelectionActivity.class);
        openMenuItem(main, MENU_NOTIFICATIONS);
        nextStarted(RegisterNotificationPopupActivity.class);
        // The notifications row is gated too: the popup starts and the fragment container does not
        // switch to NotificationsFragment.
        assertFalse(current(main) instanceof NotificationsFragment);
    }

    @Test
    public void drawerRefreshesTheProfileAtMostEveryThreeMinutes() throws Exception {
        signedInUser();
        int id = UserSessionInfo.getActiveUserId();
        // The name is changed on the server before the activity starts, so the refresh made on
        // start must bring "Berta" into the session.
        call("POST", "/api/users/" + id, "name=Berta");
        MainActivity main = startMain();
        waitUntil("the refresh on start", () -> "Berta".equals(UserSessionInfo.getUserProfile().getName()));
        // This second change comes within the refresh delay, so opening the drawer must not fetch
        // it; idleFor gives background threads half a second to show that nothing arrives.
        call("POST", "/api/users/" + id, "name=Carla");
        openDrawer(main);
        idleFor(500);
        assertEquals("Berta", UserSessionInfo.getUserProfile().getName());

        // three minutes on (the app reads the wall clock, which tests can't move: its stamp is moved back)
        Field stamp = MainActivity.class.getDeclaredField("lastTimeProfileUpdate");
        stamp.setAccessible(true);
        // If the stamp holds T, it becomes T minus PROFILE_UPDATE_DELAY minus 1000, so the time
        // since the last refresh is over the delay by at least a second and the next drawer
        // opening fetches "Carla".
        stamp.setLong(main, stamp.getLong(main) - MainActivity.PROFILE_UPDATE_DELAY - 1000);
        openDrawer(main);
        waitUntil("the refresh after three minutes", () -> "Carla".equals(UserSessionInfo.getUserProfile().getName()));
    }

    @Test
    public void planImageOpensTheChatWhileThePlanQuestionsAreUnanswered() throws Exception {
        // No plan answers are stored here, unlike the profile tests that call answerPlanQuestions,
        // so the plan image leads to the chat.
        signedInUser();
        MainActivity main = startMain();
        click(main, R.id.iv_plan);
        nextStarted(ChatAIBotActivity.class);
    }

    @Test
    public void shareSendsEmailSmsAndWhatsAppIntents() throws Exception {
        signedInUser();
        MainActivity main = startMain();
        openMenuItem(main, MENU_SHARE);
        // The popup's intent is kept because every share button below needs a freshly built popup
        // activity.
        Intent popup = nextStarted(ShareNotificationPopupActivity.class);

        // shareButtons builds the popup activity from that intent and gets past its first step to
        // the buttons.
        Activity share = shareButtons(popup);
        click(share, R.id.ll_share_facebook);
        // the Facebook stand-in can show no dialog: the screen stays
        assertFalse(share.isFinishing());
        click(share, R.id.ll_share_email);
        // nextStartedWith skips intents with other actions and returns the first ACTION_SEND one.
        Intent email = nextStartedWith(Intent.ACTION_SEND);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("message/rfc822", email.getType());
        assertNotNull(email.getStringExtra(Intent.EXTRA_TEXT));
        // Sending by email closes the popup, which is why a new one is built for each further
        // channel.
        assertTrue(share.isFinishing());

        share = shareButtons(popup);
        click(share, R.id.ll_share_message);
        Intent sms = nextStartedWith(Intent.ACTION_VIEW);
        // The text message is an ACTION_VIEW with an sms: URI.
        assertEquals("sms", sms.getData().getScheme());

        share = shareButtons(popup);
        click(share, R.id.ll_share_whatsapp);
        // WhatsApp sharing is aimed at that app by setting its package on the send intent.
        assertEquals("com.whatsapp", nextStartedWith(Intent.ACTION_SEND).getPackage());
    }

    @Test
    public void contactUsSendsAnEmail() throws Exception {
        signedInUser();
        MainActivity main = startMain();
        openMenuItem(main, MENU_CONTACT_US);
        // The mail goes through a chooser, and the real mail intent is carried inside it as
        // EXTRA_INTENT.
        Intent chooser = nextStartedWith(Intent.ACTION_CHOOSER);
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        // The prefilled body carries the app version text.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("App version"));
    }

    @Test
    public void settingsShowTheTermsAndPolicyForTheLanguage() throws Exception {
        signedInUser();
        MainActivity main = startMain();
        openMenuFragment(main, MENU_SETTINGS, SettingsFragment.class);
        // The settings screen shows the version string "1.6".
        assertEquals("1.6", main.<TextView>findViewById(R.id.versionMessage).getText().toString());
        click(main, R.id.termsTitle);
        // Under the test's default English locale the terms page loads the en asset.
        assertEquals("file:///android_asset/terms/en.html", shownPage(nextStarted(TermsAndPolicyActivity.class)));

        Locale locale = Locale.getDefault();
        // The default locale is switched to Spanish only for the policy link and restored in
        // finally, so later tests keep the default even if the assertion fails.
        Locale.setDefault(new Locale("es"));
        try {
            click(main, R.id.policyTitle);
            assertEquals("file:///android_asset/privacy/es.html", shownPage(nextStarted(TermsAndPolicyActivity.class)));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void profileAndPlanAnswersAreSavedAndShownAgain() throws Exception {
        signedInUser();
        int id = UserSessionInfo.getActiveUserId();
        // Plan answers are stored before start, so the profile screen shows plan fields such as
        // allergies.
        answerPlanQuestions();
        MainActivity main = startMain();
        openProfile(main);
        field(main, R.id.tv_first_name).setText("Marta");
        field(main, R.id.allergies).setText("peanuts");
        // DatePicker months count from zero: month 4 is May, which is why the server then holds
        // "1990-05-17".
        main.<DatePicker>findViewById(R.id.date_picker).updateDate(1990, 4, 17);
        click(main, R.id.btn_save_changes);
        waitUntil("the profile on the server", () -> "Marta".equals(me().get("name").getAsString()));
        assertEquals("1990-05-17", me().get("birthdate").getAsString());
        // Allergies belong to the plan answers, so they are read from the ai-questions endpoint
        // and not from the user record.
        assertEquals("peanuts", call("GET", "/api/ai-questions/" + id, null).getAsJsonObject().get("allergies").getAsString());
        // The save button going away means the profile screen has closed back to home.
        waitUntil("the home screen again", () -> main.findViewById(R.id.btn_save_changes).getVisibility() == View.GONE);

        // A new activity has to load the saved values again, which shows they were stored and not
        // just kept in the old views.
        MainActivity again = startMain();
        openProfile(again);
        assertEquals("Marta", field(again, R.id.tv_first_name).getText());
        assertEquals("peanuts", field(again, R.id.allergies).getText());
        assertFalse(field(again, R.id.tv_birthday).isEmpty());
    }

    @Test
    public void emptyRequiredFieldShowsThePopupAndSavesNothing_plainProfileNeedsNoPlanFields() throws Exception {
        signedInUser();
        answerPlanQuestions();
        MainActivity main = startMain();
        openProfile(main);
        field(main, R.id.tv_first_name).setText("Nadia");
        // Clearing a required field must block the save.
        field(main, R.id.tv_last_name).setText("");
        click(main, R.id.btn_save_changes);
        waitUntil("the empty fields popup", () -> main.getSupportFragmentManager()
                .findFragmentByTag(UserProfileEmptyFieldsPopup.class.getSimpleName()) != null);
        // After the popup, 300 ms of idling show that no request went out: the server name stays
        // the one the session started with.
        idleFor(300);
        assertEquals("Ana", me().get("name").getAsString());

        // without plan answers the profile has no plan fields, and no birth date is asked for
        signedInUser();
        // This session has no plan answers, so the allergies field is hidden and a save with only
        // the first name reaches the server.
        MainActivity plain = startMain();
        openProfile(plain);
        assertEquals(View.GONE, plain.findViewById(R.id.allergies).getVisibility());
        field(plain, R.id.tv_first_name).setText("Olga");
        click(plain, R.id.btn_save_changes);
        waitUntil("the plain profile on the server", () -> "Olga".equals(me().get("name").getAsString()));
    }

    @Test
    public void cameraPhotoIsFramedAndSavedWithTheProfile_galleryAndDelete() throws Exception {
        signedInUser();
        MainActivity main = startMain();
        openProfile(main);
        click(main, R.id.fl_user_photo);
        // The profile asks for a photo with a start-for-result; its request intent is reused below
        // to build every photo screen.
        ShadowActivity.IntentForResult photoRequest = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CreateUserPhotoActivity.class.getName(), photoRequest.intent.getComponent().getClassName());

        Context app = RuntimeEnvironment.getApplication();
        // The camera feature, both permissions and a handler for the capture action are set so the
        // app's camera path has what it checks for before starting the camera.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        handledBy(MediaStore.ACTION_IMAGE_CAPTURE, null);
        CreateUserPhotoActivity create = Robolectric.buildActivity(CreateUserPhotoActivity.class, photoRequest.intent).setup().get();
        // With no current photo in the request, the delete button stays hidden.
        assertEquals(View.GONE, create.findViewById(R.id.btn_delete_current_photo).getVisibility());
        click(create, R.id.btn_take_photo_from_camera);
        ShadowActivity.IntentForResult camera = shadowOf(create).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // the camera writes into the file the app made for it
        File[] made = app.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        File shot = made[made.length - 1];
        writeImage(shot);
        // The camera answers OK with no data intent, since the picture is already in the file.
        shadowOf(create).receiveResult(camera.intent, Activity.RESULT_OK, null);
        String framed = savedFrame(create);

        // The framed path goes back to the profile as the photo_path extra, and saving the profile
        // then uploads it.
        shadowOf(main).receiveResult(photoRequest.intent, Activity.RESULT_OK, new Intent().putExtra("photo_path", framed));
        click(main, R.id.btn_save_changes);
        waitUntil("the photo on the server", () -> !me().get("avatar_image_url").isJsonNull());

        // the gallery
        handledBy(Intent.ACTION_GET_CONTENT, "image/*");
        CreateUserPhotoActivity gallery = Robolectric.buildActivity(CreateUserPhotoActivity.class, photoRequest.intent).setup().get();
        click(gallery, R.id.btn_take_photo_from_gallery);
        ShadowActivity.IntentForResult pick = shadowOf(gallery).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
        File picked = File.createTempFile("picked", ".png", app.getCacheDir());
        writeImage(picked);
        shadowOf(gallery).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The framed result is a new file, not the picked one.
        assertNotEquals(picked.getAbsolutePath(), savedFrame(gallery));

        // delete: a set photo can be removed, which answers no path
        Intent withPhoto = new Intent(app, CreateUserPhotoActivity.class).putExtra("data_key", framed);
        CreateUserPhotoActivity delete = Robolectric.buildActivity(CreateUserPhotoActivity.class, withPhoto).setup().get();
        click(delete, R.id.btn_delete_current_photo);
        assertEquals(Activity.RESULT_OK, shadowOf(delete).getResultCode());
        // Deleting answers RESULT_OK with no photo_path, which the caller reads as removing the
        // photo.
        assertNull(shadowOf(delete).getResultIntent().getStringExtra("photo_path"));
        assertTrue(delete.isFinishing());
    }

    @Test
    public void pushNotificationsTurnOffAndOnInSettings() throws Exception {
        // The email returned by signedInUser is how the server's stored FCM token is looked up.
        String email = signedInUser();
        int id = UserSessionInfo.getActiveUserId();
        Context app = RuntimeEnvironment.getApplication();
        MainActivity main = startMain();
        // The app starts the registration service but Robolectric does not run it, so it is run
        // here.
        runFcmService();
        String token = FcmUtils.getPushToken();
        waitUntil("the token on the server", () -> token.equals(server.fcmToken(email)));
        // Besides the server, the app records the token it sent for this user in preferences.
        waitUntil("the token kept as sent", () -> token.equals(PreferencesUtil.getRegisteredFcmToken(app, id)));

        openMenuFragment(main, MENU_SETTINGS, SettingsFragment.class);
        // Tapping the title toggles the setting off; the switch follows it.
        click(main, R.id.notificationsTitle);
        assertFalse(PreferencesUtil.isSettingGetNotifications());
        assertFalse(main.<CompoundButton>findViewById(R.id.notificationsSwitch).isChecked());
        // Turning push off drops the recorded token and the push token itself changes.
        waitUntil("the token dropped", () -> PreferencesUtil.getRegisteredFcmToken(app, id) == null);
        assertNotEquals(token, FcmUtils.getPushToken());

        click(main, R.id.notificationsTitle);
        assertTrue(PreferencesUtil.isSettingGetNotifications());
        // Turning push back on starts the registration service again, which has to be run by hand
        // before the server can get the new token.
        runFcmService();
        waitUntil("the new token on the server", () -> FcmUtils.getPushToken().equals(server.fcmToken(email)));
    }

    @Test
    public void notificationsAreListedAndOpeningOneMarksItRead() throws Exception {
        signedInUser();
        int userId = UserSessionInfo.getActiveUserId();
        // addNotification returns the new notification's id, used below to check its read state.
        int hello = server.addNotification(userId, "Hello", "Short");
        MainActivity main = startMain();
        openMenuFragment(main, MENU_NOTIFICATIONS, NotificationsFragment.class);
        RecyclerView list = main.findViewById(R.id.rv_notifications);
        // Two rows: the welcome notification and "Hello".
        waitUntil("both notifications", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, main.findViewById(R.id.empty_view).getVisibility());
        // the list came from the start's fetch; the screen's own fetch, saved as it comes, must land
        // first, or it would store the row unread again after the tap
        idleFor(1500);

        View row = row(list, "Hello");
        // The mark view is visible on unread rows.
        assertEquals(View.VISIBLE, row.findViewById(R.id.mark).getVisibility());
        row.performClick();
        idle();
        // Status 1 on the server means read; the local Room copy and the drawer count must follow.
        waitUntil("read on the server", () -> call("GET", "/api/notification/" + hello, null).getAsJsonObject().get("status").getAsInt() == 1);
        waitUntil("read in Room", () -> NotificationDbHelper.getInstance().getNotification(hello, userId).isRead());
        waitUntil("one unread left", () -> "1".equals(menuRow(main, MENU_NOTIFICATIONS).<TextView>findViewById(R.id.tv_menu_item_value).getText().toString()));
    }

    @Test
    public void notificationDetailsActionOpensTheScreenItNames_orNothingWithoutOne() throws Exception {
        signedInUser();
        int plain = server.addNotification(UserSessionInfo.getActiveUserId(), "Plain", "Nothing to do");
        MainActivity main = startMain();
        openMenuFragment(main, MENU_NOTIFICATIONS, NotificationsFragment.class);
        RecyclerView list = main.findViewById(R.id.rv_notifications);
        waitUntil("the notifications", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);

        // the sign-up's welcome notification asks for the plan questions
        row(list, "Welcome").performClick();
        // The details screen is built from the intent the row click started.
        NotificationDetailsActivity details = Robolectric.buildActivity(NotificationDetailsActivity.class,
                nextStarted(NotificationDetailsActivity.class)).setup().get();
        assertEquals("Welcome", details.<TextView>findViewById(R.id.title).getText().toString());
        assertTrue(details.<TextView>findViewById(R.id.message).getText().toString().contains("personal plan"));
        // The welcome notification has an action, shown as a "Start" button that leads to the
        // chat.
        assertEquals("Start", details.<TextView>findViewById(R.id.action_btn).getText().toString());
        click(details, R.id.action_btn);
        nextStarted(ChatAIBotActivity.class);

        Intent plainIntent = new Intent(main, NotificationDetailsActivity.class).putExtra(NotificationDetailsActivity.NOTIFICATION_ID, plain);
        // The test waits until the notification is stored locally before building the details
        // screen, so that screen has it to show.
        waitUntil("the plain notification in Room", () -> NotificationDbHelper.getInstance().getNotification(plain, UserSessionInfo.getActiveUserId()) != null);
        NotificationDetailsActivity plainDetails = Robolectric.buildActivity(NotificationDetailsActivity.class, plainIntent).setup().get();
        // A notification without an action shows no action button.
        assertEquals(View.GONE, plainDetails.findViewById(R.id.action_btn).getVisibility());

        Intent unknown = new Intent(main, NotificationDetailsActivity.class).putExtra(NotificationDetailsActivity.NOTIFICATION_ID, 999999);
        // An id that matches no notification makes the details screen finish at once.
        assertTrue(Robolectric.buildActivity(NotificationDetailsActivity.class, unknown).setup().get().isFinishing());
    }

    // ---- helpers

    private static MainActivity startMain() {
        // setup runs create, start and resume; one idle then lets work posted during start run
        // before the test looks at views.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    /** The next intent the app started with this action (another app's screen). */
    private static Intent nextStartedWith(String action) {
        // Intents are taken off the application's started-activity queue one at a time, and those
        // with another action are thrown away; an empty queue fails the test with the action in
        // the message.
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull("nothing started with " + action, intent);
        } while (!action.equals(intent.getAction()));
        return intent;
    }

    private static View overlay(MainActivity main) {
        // The overlay, when present, is a direct child of the root content container, so only that
        // level is scanned; null means it is not shown.
        ViewGroup root = main.findViewById(R.id.root_content_container);
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof PersonalizePlanOverlayView) {
                return root.getChildAt(i);
            }
        }
        return null;
    }

    private static Fragment current(MainActivity main) {
        // The fragment now in the main container, or null when none is attached.
        return main.getSupportFragmentManager().findFragmentById(R.id.fl_fragment_container);
    }

    private static View menuRow(MainActivity main, int position) {
        RecyclerView menu = main.findViewById(R.id.rv_drawer_list);
        // A RecyclerView makes no view holders until it is measured and laid out; without this,
        // findViewHolderForAdapterPosition returns null. The 1000 by 2000 area is large enough to
        // bind the rows these tests use.
        menu.measure(0, 0);
        menu.layout(0, 0, 1000, 2000);
        return menu.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void openMenuItem(MainActivity main, int position) {
        View row = menuRow(main, position);
        RecyclerView menu = main.findViewById(R.id.rv_drawer_list);
        // The row must be bound to a real adapter position, or its click would be ignored.
        assertNotEquals(RecyclerView.NO_POSITION, menu.findContainingViewHolder(row).getAdapterPosition());
        row.performClick();
        idle();
    }

    private static void openMenuFragment(MainActivity main, int position, Class<? extends Fragment> expected) {
        openMenuItem(main, position);
        // The check waits for the fragment's view as well, since fragment transactions and view
        // creation complete on later looper turns.
        waitUntil(expected.getSimpleName(), () -> expected.isInstance(current(main)) && current(main).getView() != null);
    }

    /** Opens the side menu (closing it first), as a swipe does. */
    private static void openDrawer(MainActivity main) {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Both calls skip animation so the change is immediate, and closing first makes every call
        // a real closed-to-open change, so code that reacts to the drawer opening runs each time.
        drawer.closeDrawer(Gravity.START, false);
        drawer.openDrawer(Gravity.START, false);
        idle();
    }

    private static void openProfile(MainActivity main) {
        openDrawer(main);
        click(main, R.id.ll_registered_user);
        // Waiting for the first-name field too ensures the fragment's views exist before the test
        // edits them.
        waitUntil("the profile", () -> main.getSupportFragmentManager().findFragmentByTag("UserProfileFragment") != null
                && main.findViewById(R.id.tv_first_name) != null);
    }

    private static UserProfileEditText field(Activity activity, int id) {
        // The generic findViewById casts to the app's own text field type.
        return activity.findViewById(id);
    }

    /** The share buttons, past the popup's animation. */
    private static Activity shareButtons(Intent popup) {
        Activity share = Robolectric.buildActivity(ShareNotificationPopupActivity.class, popup).setup().get();
        // The popup may first show an intro step with an OK button; the buttons appear only after
        // it.
        if (share.findViewById(R.id.ll_share_email) == null) {
            click(share, R.id.btn_ok);
        }
        waitUntil("the share buttons", () -> share.findViewById(R.id.ll_share_email) != null);
        return share;
    }

    private static String shownPage(Intent intent) {
        Activity page = Robolectric.buildActivity(TermsAndPolicyActivity.class, intent).setup().get();
        // The page is read from the WebView shadow as the last URL it was asked to load.
        return shadowOf(page.<WebView>findViewById(R.id.webView)).getLastLoadedUrl();
    }

    private static View row(RecyclerView list, String title) {
        list.measure(0, 0);
        // Laying out a 4000-pixel-tall area lets every row of these short lists become a child;
        // only laid-out children are searched, matched on their title text.
        list.layout(0, 0, 1000, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (title.equals(child.<TextView>findViewById(R.id.title).getText().toString())) {
                return child;
            }
        }
        // An AssertionError here names the missing title.
        throw new AssertionError("no row " + title);
    }

    /** The frame screen that follows a chosen photo: saves it and returns the framed file's path. */
    private static String savedFrame(CreateUserPhotoActivity activity) {
        // The frame screen replaces the chooser's views, so its save button appears only after the
        // chosen image is handled; one more idle lets it settle before the click.
        waitUntil("the frame screen", () -> activity.findViewById(R.id.btn_save_avatar) != null);
        idle();
        click(activity, R.id.btn_save_avatar);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String path = shadowOf(activity).getResultIntent().getStringExtra("photo_path");
        // The framed file must exist and be non-empty.
        assertTrue(new File(path).length() > 0);
        return path;
    }

    /** Lets an app outside this one answer the intent (its action and type). */
    private static void handledBy(String action, String type) throws Exception {
        // The handler's class name ends with the action's last segment; for example
        // "android.intent.action.GET_CONTENT" gives "com.example.handler.GET_CONTENT".
        ComponentName handler = new ComponentName("com.example.handler", "com.example.handler." + action.substring(action.lastIndexOf('.') + 1));
        IntentFilter filter = new IntentFilter(action);
        if (type != null) {
            filter.addDataType(type);
        }
        // The default category is needed because implicit intents passed to startActivity only
        // match filters that declare it.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(handler);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(handler, filter);
    }

    private static void writeImage(File file) throws Exception {
        // A 40 by 30 RGB image with one coloured pixel is enough for the app to decode and frame.
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        image.setRGB(5, 5, 0xff0000);
        ImageIO.write(image, "png", file);
    }

    /** Runs the push registration service that the app started. */
    private static void runFcmService() {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Other services the app started are skipped until the registration service's intent is
        // found.
        while (started != null && !RegistrationFcmService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        assertNotNull("RegistrationFcmService not started", started);
        // create and startCommand run the service in the test thread; the arguments are flags 0
        // and start id 1.
        Robolectric.buildService(RegistrationFcmService.class, started).create().startCommand(0, 1);
    }

    private static void answerPlanQuestions() throws Exception {
        JsonObject answers = new JsonObject();
        // Storing these answers counts as having answered the plan questions; the body starts with
        // "{", so call sends it as JSON.
        answers.addProperty("primary_goal", 1);
        answers.addProperty("exercises_week", 3);
        answers.addProperty("fitness_level", 1);
        answers.addProperty("weight", "60.0");
        answers.addProperty("weight_unit", 1);
        answers.addProperty("place", 0);
        answers.addProperty("dumbbells", 0);
        answers.addProperty("eat_day", 4);
        answers.addProperty("allergies", "none");
        answers.addProperty("concerns", "1");
        call("PUT", "/api/ai-questions/" + UserSessionInfo.getActiveUserId(), answers.toString());
    }

    private static JsonObject me() {
        // The user record sits under the response's "data" key.
        return call("GET", "/api/users/me", null).getAsJsonObject().getAsJsonObject("data");
    }

    /** Asks the server with the signed-in user's token; a body starting with "{" goes as JSON, else as a form. */
    private static JsonElement call(String method, String path, String body) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
            connection.setRequestMethod(method);
            connection.setRequestProperty("X-Ivy-UserAuthToken", UserSessionInfo.getActiveUserToken());
            if (body != null) {
                connection.setDoOutput(true);
                // The content type is chosen from the body's first character: "name=Berta" goes
                // form-encoded and an object from answerPlanQuestions goes as JSON.
                connection.setRequestProperty("Content-Type", body.startsWith("{") ? "application/json" : "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStream in = connection.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            // Any failure, an HTTP error included, becomes an AssertionError, so callers and the
            // lambdas given to waitUntil need no throws clause.
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper one frame on. */
    private static void idle() {
        // Twenty milliseconds of main-looper time are run, enough for posted work and short
        // delays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Lets the app's threads work a while (for checks that nothing happens). */
    private static void idleFor(long millis) throws InterruptedException {
        // Each round idles the looper and then sleeps 20 ms of real time so background threads
        // progress; 500 gives 25 rounds, and a remainder under 20 ms is dropped.
        for (long i = 0; i < millis / 20; i++) {
            idle();
            Thread.sleep(20);
        }
    }
}
