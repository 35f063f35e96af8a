/*
 * Drives the app's sign-in, sign-up, password-reset, link, guest and logout screens under
 * Robolectric against the in-process AppServer, and checks both what the screens show and what the
 * server then holds. Robolectric only records the activities an app starts, so each test takes
 * every started intent from nextStarted and builds that activity itself. Server state is set and
 * read directly over HTTP through call, me and registerOnServer, without going through the app.
 * The chat helpers share the static askedCount, which answerChat resets before its first question.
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
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import javax.imageio.ImageIO;

import es.fenravel.models.User;
import es.fenravel.network.DataResponse;
import es.fenravel.network.ServerCallback;
import es.fenravel.network.api.UserApi;
import es.fenravel.ui.MainActivity;
import es.fenravel.ui.assistant.EndRegistrationProcessViewHolder;
import es.fenravel.ui.assistant.UserMessageViewHolder;
import es.fenravel.ui.assistant.UserPhotoViewHolder;
import es.fenravel.ui.auth.ForgotPasswordActivity;
import es.fenravel.ui.auth.ForgotPasswordCongratulationFragment;
import es.fenravel.ui.auth.JoinLaterActivity;
import es.fenravel.ui.auth.LoginActivity;
import es.fenravel.ui.auth.LogoutActivity;
import es.fenravel.ui.auth.WelcomeActivity;
import es.fenravel.ui.auth.registration.PreRegistrationProcessNotificationPopupActivity;
import es.fenravel.ui.auth.registration.RegisterNotificationPopupActivity;
import es.fenravel.ui.auth.registration.RegistrationProcessActivity;
import es.fenravel.ui.auth.registration.SignUpActivity;
import es.fenravel.ui.forgotpass.RecoveryPassResultActivity;
import es.fenravel.ui.forgotpass.RecoveryPasswordActivity;
import es.fenravel.ui.subscription.SimpleSubscriptionActivity;
import es.fenravel.ui.user.CreateUserPhotoActivity;
import es.fenravel.ui.views.ImprovedEditText;
import es.fenravel.utils.PreferencesUtil;
import es.fenravel.utils.UserSessionInfo;

/** Signing in, registering, password reset, guest and logout. */
@RunWith(RobolectricTestRunner.class)
public class AuthJobsTest extends AppTestSupport {

    @Before
    public void signedOut() {
        UserSessionInfo.removeUserProfile();
    }

    @Test
    public void logInWithEmailAndPassword() throws Exception {
        String email = newEmail();
        registerOnServer(email, "secret12");
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.iet_email, email);
        type(login, R.id.iet_password, "secret12");
        click(login, R.id.btn_continue);
        // The wait ends only once MainActivity's intent appears, which shows the login went
        // through on the server.
        nextStarted(MainActivity.class);
        assertTrue(UserSessionInfo.isAuthorizedUser());
        assertEquals(email, UserSessionInfo.getUserProfile().getEmail());
        // The app's later calls carry the session's token: its own profile request is answered.
        User[] me = new User[1];
        // This request goes through the app's own API class, so its answer shows that the stored
        // session token is sent and accepted. onError leaves the array empty, and the wait below
        // then fails after its timeout.
        new UserApi().getUser(new ServerCallback<DataResponse<User>>() {
            @Override
            public void onSuccess(DataResponse<User> response) {
                me[0] = response.getData();
            }

            @Override
            public void onError(String message, int code) {
            }
        });
        waitUntil("the profile", () -> me[0] != null);
        assertEquals(email, me[0].getEmail());
    }

    @Test
    public void loginRejectsBadInputAndShowsTheServersMessage() throws Exception {
        String email = newEmail();
        registerOnServer(email, "secret12");
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Neither an empty address nor one without a domain suffix gets past the screen's own
        // check.
        for (String bad : new String[]{"", "ana@example"}) {
            type(login, R.id.iet_email, bad);
            type(login, R.id.iet_password, "secret12");
            click(login, R.id.btn_continue);
            // settle moves the clock past the error's fade-in, so its visibility can be asserted.
            settle();
            assertError(login, R.id.iet_email, "Enter a valid e-mail address");
        }
        // No toast after both attempts means no request reached the server. Server refusals in
        // this class show up as toasts.
        assertNull("nothing was sent", ShadowToast.getLatestToast());

        type(login, R.id.iet_email, email);
        type(login, R.id.iet_password, "wrong-password");
        click(login, R.id.btn_continue);
        waitUntil("the server's answer", () -> ShadowToast.getLatestToast() != null);
        // The check uses startsWith, so text the server may add after this sentence does not break
        // it.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("These credentials do not match our records"));
        assertFalse(UserSessionInfo.isAuthorizedUser());
    }

    @Test
    public void facebookLoginCancelledLeavesTheLoginScreen() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View facebook = login.findViewById(R.id.btn_facebook);
        // The click goes straight to performClick rather than through tap, so the disabled state
        // can be seen right after the click.
        facebook.performClick();
        assertFalse(facebook.isEnabled());
        settle();
        // Once the attempt is over the button is enabled again, and the user stays on the login
        // screen without a session.
        assertTrue(facebook.isEnabled());
        assertFalse(login.isFinishing());
        assertFalse(UserSessionInfo.isAuthorizedUser());
    }

    @Test
    public void requestPasswordResetEmail() throws Exception {
        String email = newEmail();
        registerOnServer(email, "secret12");
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.btn_forgot_password);
        // The activity is built from the recorded intent, so it gets whatever extras the login
        // screen passed.
        FragmentActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class,
                nextStarted(ForgotPasswordActivity.class)).setup().get();
        type(forgot, R.id.iet_email, email);
        click(forgot, R.id.btn_send);
        waitUntil("the congratulation screen", () -> current(forgot) instanceof ForgotPasswordCongratulationFragment);
        // A stored reset code for the address shows that the server handled the request, not only
        // that the screen changed.
        assertNotNull(server.lastResetCode(email));
    }

    @Test
    public void resetRequestRejectsBadAndUnknownEmails() throws Exception {
        FragmentActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        // The first part checks the screen's local validation, shown as a field error with no
        // toast. The second part sends a well-formed address that was never registered, so the
        // refusal comes from the server.
        type(forgot, R.id.iet_email, "nobody@");
        click(forgot, R.id.btn_send);
        settle();
        assertError(forgot, R.id.iet_email, "Enter a valid e-mail address");
        assertNull(ShadowToast.getLatestToast());

        type(forgot, R.id.iet_email, newEmail());
        click(forgot, R.id.btn_send);
        waitUntil("the server's answer", () -> ShadowToast.getLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("We can't find a user with that e-mail address"));
        // After the refusal the send button is enabled again and the screen stays on its form, so
        // the user can retry.
        assertTrue(forgot.findViewById(R.id.btn_send).isEnabled());
        assertFalse(current(forgot) instanceof ForgotPasswordCongratulationFragment);
    }

    @Test
    public void setNewPasswordFromTheEmailLink() throws Exception {
        String email = newEmail();
        registerOnServer(email, "secret12");
        // The body starts with "{", so call sends it as JSON. This asks the server for a reset
        // code directly, without going through the app.
        call("POST", "/api/users/generate-forgot-password-link", null, "{\"email\":\"" + email + "\"}");
        Activity recovery = Robolectric.buildActivity(RecoveryPasswordActivity.class,
                link("forgot_secret=" + server.lastResetCode(email))).setup().get();
        // Gives the screen time to read the link before the fields are filled.
        settle();
        type(recovery, R.id.ed_password, "newpass1");
        type(recovery, R.id.ed_password_confirm, "newpass1");
        click(recovery, R.id.btn_send);
        Activity result = Robolectric.buildActivity(RecoveryPassResultActivity.class,
                nextStarted(RecoveryPassResultActivity.class)).setup().get();
        click(result, R.id.update_now_btn);
        nextStarted(MainActivity.class);
        assertEquals(email, UserSessionInfo.getUserProfile().getEmail());
        // Both logins go straight to the server: the new password is accepted with 200 and the old
        // one refused with 401.
        assertEquals(200, call("POST", "/api/users/login", null, "email=" + email + "&password=newpass1"));
        assertEquals(401, call("POST", "/api/users/login", null, "email=" + email + "&password=secret12"));
    }

    @Test
    public void linksWithBadCodesOrTokensAreRefused() throws Exception {
        String email = newEmail();
        registerOnServer(email, "secret12");
        // With no link in its intent, the screen closes itself.
        Activity noLink = Robolectric.buildActivity(RecoveryPasswordActivity.class).setup().get();
        settle();
        assertTrue(noLink.isFinishing());

        // The password rules are checked locally before the code is sent. A short password fails
        // first, then a mismatched confirmation, and neither produces a toast. Only the third,
        // valid attempt reaches the server, which refuses the code.
        Activity recovery = Robolectric.buildActivity(RecoveryPasswordActivity.class, link("forgot_secret=000000")).setup().get();
        settle();
        type(recovery, R.id.ed_password, "short");
        click(recovery, R.id.btn_send);
        settle();
        assertError(recovery, R.id.ed_password, "The password needs at least 6 characters");
        type(recovery, R.id.ed_password, "newpass1");
        type(recovery, R.id.ed_password_confirm, "newpass2");
        click(recovery, R.id.btn_send);
        settle();
        assertError(recovery, R.id.ed_password_confirm, "The passwords do not match");
        assertNull(ShadowToast.getLatestToast());
        type(recovery, R.id.ed_password_confirm, "newpass1");
        click(recovery, R.id.btn_send);
        waitUntil("the server's answer", () -> ShadowToast.getLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("The reset code is not valid"));

        // A link whose access token the server rejects closes the screen and leaves the user
        // signed out.
        Activity magic = Robolectric.buildActivity(RecoveryPasswordActivity.class, link("access_token=not-a-token")).setup().get();
        waitUntil("the refusal", magic::isFinishing);
        assertFalse(UserSessionInfo.isAuthorizedUser());
    }

    @Test
    @Config(qualifiers = "h1200dp") // room for the chat above its pickers
    public void magicLinkSignsInAndTheChatCompletesTheProfile() throws Exception {
        String email = newEmail();
        // The registered user's id is kept, to check later that the link signed in this same user.
        int id = registerOnServer(email, "secret12").get("id").getAsInt();
        // The controller is not kept. The screen is only needed to handle the link and start the
        // next activity.
        Robolectric.buildActivity(RecoveryPasswordActivity.class, link("access_token=" + server.accessToken(email))).setup();
        Intent popup = nextStarted(PreRegistrationProcessNotificationPopupActivity.class);
        assertEquals(id, UserSessionInfo.getId());
        Robolectric.buildActivity(PreRegistrationProcessNotificationPopupActivity.class, popup).setup();
        RegistrationProcessActivity chat = Robolectric.buildActivity(RegistrationProcessActivity.class,
                nextStarted(RegistrationProcessActivity.class)).setup().get();
        // No photo host is passed, so the chat's photo step is skipped.
        answerChat(chat, "Marta", "Ruiz", null);
        nextStarted(MainActivity.class);
        assertEquals("Marta", UserSessionInfo.getUserProfile().getName());
        JsonObject me = me(UserSessionInfo.getActiveUserToken());
        assertEquals("Ruiz", me.get("lastname").getAsString());
        // A gender of 2 comes from tapping tv_second_button, and physical_activity 3 from
        // tv_third_button in answerChat.
        assertEquals(2, me.get("gender").getAsInt());
        assertEquals(3, me.get("physical_activity").getAsInt());
        // DatePicker months count from 0, so updateDate(1990, 4, 12) in answerChat becomes
        // 1990-05-12.
        assertEquals("1990-05-12", me.get("birthdate").getAsString());
        // The FCM token is registered after the screens have moved on, so the test polls the
        // preferences for this user's id.
        waitUntil("the FCM token", () -> PreferencesUtil.getRegisteredFcmToken(RuntimeEnvironment.getApplication(), id) != null);
    }

    @Test
    public void couponLinkOpensTheSubscriptionWithTheCoupon() throws Exception {
        String email = newEmail();
        int id = registerOnServer(email, "secret12").get("id").getAsInt();
        Activity opened = Robolectric.buildActivity(RecoveryPasswordActivity.class,
                link("access_token=" + server.accessToken(email) + "&coupon_code=HALF")).setup().get();
        // The link both signs the user in and stores the coupon, and the app goes straight to the
        // subscription screen.
        Intent subscription = nextStarted(SimpleSubscriptionActivity.class);
        assertTrue(opened.isFinishing());
        assertEquals(id, UserSessionInfo.getId());
        assertEquals("HALF", PreferencesUtil.getTemporaryCoupon());
        FragmentActivity screen = Robolectric.buildActivity(SimpleSubscriptionActivity.class, subscription).setup().get();
        // the annual plan at half its list price of 59.99
        waitUntil("the plans with the coupon", () -> texts(screen.getWindow().getDecorView()).contains("€30,00"));

        // The session is removed first, so the refusal below cannot be hidden by the session the
        // first link created.
        UserSessionInfo.removeUserProfile();
        Activity refused = Robolectric.buildActivity(RecoveryPasswordActivity.class,
                link("access_token=not-a-token&coupon_code=HALF")).setup().get();
        waitUntil("the refusal", refused::isFinishing);
        assertFalse(UserSessionInfo.isAuthorizedUser());
    }

    @Test
    @Config(qualifiers = "h1200dp") // room for the chat above its pickers
    public void signUpAndRegisterThroughTheChat() throws Exception {
        String email = newEmail();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The choices appear only after the welcome screen has loaded, so the test waits for the
        // button before clicking it.
        waitUntil("the welcome choices", () -> welcome.findViewById(R.id.btn_sign_up) != null);
        click(welcome, R.id.btn_sign_up);
        Activity signUp = Robolectric.buildActivity(SignUpActivity.class, nextStarted(SignUpActivity.class)).setup().get();
        type(signUp, R.id.iet_email, email);
        type(signUp, R.id.iet_password, "secret12");
        click(signUp, R.id.btn_continue);
        Robolectric.buildActivity(PreRegistrationProcessNotificationPopupActivity.class,
                nextStarted(PreRegistrationProcessNotificationPopupActivity.class)).setup();
        RegistrationProcessActivity chat = Robolectric.buildActivity(RegistrationProcessActivity.class,
                nextStarted(RegistrationProcessActivity.class)).setup().get();
        // The chat itself is passed as photo host, so the photo step goes through
        // CreateUserPhotoActivity and the picked image is uploaded.
        answerChat(chat, "Luis", "Gomez", chat);
        nextStarted(MainActivity.class);
        assertTrue(UserSessionInfo.isAuthorizedUser());
        assertEquals(email, UserSessionInfo.getUserProfile().getEmail());
        JsonObject me = me(UserSessionInfo.getActiveUserToken());
        assertEquals("Luis", me.get("name").getAsString());
        // A non-null avatar URL on the server shows that the photo from the gallery was stored for
        // the user.
        assertFalse(me.get("avatar_image_url").isJsonNull());
        // The password chosen at sign-up works for a direct login, apart from the session the app
        // holds.
        assertEquals(200, call("POST", "/api/users/login", null, "email=" + email + "&password=secret12"));
    }

    @Test
    public void signUpChecksTheFormAndTheEmail() throws Exception {
        String taken = newEmail();
        registerOnServer(taken, "secret12");
        Activity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        // Both fields are invalid, so both errors must show after a single tap, with nothing sent.
        type(signUp, R.id.iet_email, "luis@");
        type(signUp, R.id.iet_password, "123");
        click(signUp, R.id.btn_continue);
        settle();
        assertError(signUp, R.id.iet_email, "Enter a valid e-mail address");
        assertError(signUp, R.id.iet_password, "The password needs at least 6 characters");
        assertNull(ShadowToast.getLatestToast());

        type(signUp, R.id.iet_email, taken);
        type(signUp, R.id.iet_password, "secret12");
        click(signUp, R.id.btn_continue);
        waitUntil("the server's answer", () -> ShadowToast.getLatestToast() != null);
        // contains is used here rather than startsWith, so the server's sentence may appear
        // anywhere in the toast.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("The email has already been taken"));
        assertTrue(signUp.findViewById(R.id.btn_continue).isEnabled());
        // After the refusal the sign-up screen has started no next screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void joinLaterEntersAsGuest() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        waitUntil("the welcome choices", () -> welcome.findViewById(R.id.btn_join_later) != null);
        click(welcome, R.id.btn_join_later);
        Robolectric.buildActivity(JoinLaterActivity.class, nextStarted(JoinLaterActivity.class)).setup();
        // The flag is set before MainActivity is built, as logOutFromSettings does too.
        PreferencesUtil.setShowedPersolizedPlanOverlay();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, nextStarted(MainActivity.class)).setup().get();
        assertFalse(UserSessionInfo.isAuthorizedUser());
        // Without a session, the guest banner is visible.
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_unregistered_user).getVisibility());
        // A gated item (Settings) opens the register popup, which leads on to the sign-up screen.
        openMenuItem(main, 2);
        Robolectric.buildActivity(RegisterNotificationPopupActivity.class,
                nextStarted(RegisterNotificationPopupActivity.class)).setup();
        nextStarted(SignUpActivity.class);
    }

    @Test
    public void logOutFromSettings() throws Exception {
        signedInUser();
        // The token is read before logout so the server can be asked about it afterwards.
        String token = UserSessionInfo.getActiveUserToken();
        PreferencesUtil.setShowedPersolizedPlanOverlay();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        openMenuItem(main, 2);
        waitUntil("the settings", () -> main.findViewById(R.id.logoutTitle) != null);
        click(main, R.id.logoutTitle);
        Activity logout = Robolectric.buildActivity(LogoutActivity.class, nextStarted(LogoutActivity.class)).setup().get();
        click(logout, R.id.btn_yes);
        nextStarted(WelcomeActivity.class);
        assertFalse(UserSessionInfo.isAuthorizedUser());
        // The guest's requests no longer carry the old token.
        assertNull(UserSessionInfo.getActiveUserToken());
        // The server may revoke the token after the app has already moved on, so the old token is
        // sent again on each poll until the server answers 401.
        waitUntil("the token to be revoked", () -> call("GET", "/api/users/me", token, null) == 401);
    }

    // ---- helpers

    /** Lets a few frames and the posts waiting for them run. */
    private static void frames() {
        // With frames paused by the base class, each 20 ms step lets the frames due in it run:
        // five steps move the clock 100 ms.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /**
     * Lets frames and posts run while the clock goes on (an error fades in within 500 ms), and the
     * app's threads work a moment (for checks that nothing was sent).
     */
    private static void settle() throws InterruptedException {
        // Forty steps of 20 ms move the clock 800 ms, past the 500 ms fade-in. On every fourth
        // step (i = 0, 4, ..., 36) the thread also sleeps, ten times for about 200 ms of real time
        // in all.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (i % 4 == 0) {
                Thread.sleep(20);
            }
        }
    }

    private static void assertError(Activity activity, int field, String message) {
        // The error is a tv_error view inside the field's ImprovedEditText. It must be visible and
        // hold exactly this text.
        TextView error = ((ImprovedEditText) activity.findViewById(field)).findViewById(R.id.tv_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(message, error.getText().toString());
    }

    /**
     * Answers the registration chat: names, the photo (through the photo screen when a host is
     * given, else skipped), birth date 12 May 1990, female, the rulers' first values, high activity.
     */
    private static void answerChat(RegistrationProcessActivity chat, String name, String lastName,
                                   RegistrationProcessActivity photoHost) throws Exception {
        RecyclerView rv = chat.findViewById(R.id.rv_registration_process_chat);
        // askedCount is static and outlives each chat, so it starts from zero for every new chat.
        askedCount = 0;
        // Each answer waits for a new question row of the right kind, so the answers go in the
        // chat's own order: name, last name, photo, then the five picker rows.
        typeAnswer(asked(rv, UserMessageViewHolder.class), name);
        typeAnswer(asked(rv, UserMessageViewHolder.class), lastName);
        RecyclerView.ViewHolder photo = asked(rv, UserPhotoViewHolder.class);
        if (photoHost == null) {
            photo.itemView.findViewById(R.id.btn_skip).performClick();
        } else {
            photo.itemView.findViewById(R.id.fl_user_photo).performClick();
            // The photo tap starts the photo screen for a result. Its request is run through
            // photoFromGallery, and the saved path is handed back as the result the chat receives.
            ShadowActivity.IntentForResult request = shadowOf(photoHost).getNextStartedActivityForResult();
            shadowOf(photoHost).receiveResult(request.intent, Activity.RESULT_OK,
                    new Intent().putExtra("photo_path", photoFromGallery(request.intent)));
        }
        pick(rv, asked(rv, UserMessageViewHolder.class), () -> ((DatePicker) chat.findViewById(R.id.date_picker)).updateDate(1990, 4, 12));
        pick(rv, asked(rv, UserMessageViewHolder.class), () -> chat.findViewById(R.id.segmented_buttons_gender).findViewById(R.id.tv_second_button).performClick());
        // These two rows are confirmed without changing their pickers, so their first values are
        // kept.
        pick(rv, asked(rv, UserMessageViewHolder.class), () -> { });
        pick(rv, asked(rv, UserMessageViewHolder.class), () -> { });
        pick(rv, asked(rv, UserMessageViewHolder.class), () -> chat.findViewById(R.id.segmented_buttons_physical_activity).findViewById(R.id.tv_third_button).performClick());
        // The end row's continue button finishes the chat, and the tests then wait for
        // MainActivity.
        asked(rv, EndRegistrationProcessViewHolder.class).itemView.findViewById(R.id.btn_continue).performClick();
    }

    /**
     * The adapter's item count when the last question was found. A later question must be a row at
     * an index no lower than this.
     */
    private static int askedCount;

    /** Lets the assistant think until it asks with a new row of this kind; returns the row. */
    private static RecyclerView.ViewHolder asked(RecyclerView rv, Class<?> kind) {
        RecyclerView.ViewHolder[] row = new RecyclerView.ViewHolder[1];
        int before = askedCount;
        waitUntil("the chat to ask with " + kind.getSimpleName(), () -> {
            // Each poll moves the clock 500 ms so that the assistant's delayed messages arrive.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            int last = rv.getAdapter().getItemCount() - 1;
            // For example, with askedCount 3 the newest row must be at index 3 or more. This keeps
            // the row that was already answered from being returned again.
            if (last < before) {
                return false;
            }
            // Scrolling to the row and running frames make RecyclerView bind it, since
            // findViewHolderForAdapterPosition returns only rows that are laid out.
            rv.scrollToPosition(last);
            frames();
            row[0] = rv.findViewHolderForAdapterPosition(last);
            // If the newest row is of another kind, such as an assistant message, polling goes on.
            return kind.isInstance(row[0]);
        });
        askedCount = rv.getAdapter().getItemCount();
        return row[0];
    }

    private static void typeAnswer(RecyclerView.ViewHolder row, String text) {
        EditText input = row.itemView.findViewById(R.id.et_data);
        input.setText(text);
        // The Done action submits the answer as the keyboard's Done key would.
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        frames();
    }

    /**
     * Opens the row's picker, picks, and confirms with the row's check mark. (The Done bar confirms
     * too, but its loop over the rows relies on Android's ArrayList iterator, see the report.)
     */
    private static void pick(RecyclerView rv, RecyclerView.ViewHolder row, Runnable choice) {
        // The position is read before the picker opens, so the row can be found again after
        // scrolling.
        int position = row.getAdapterPosition();
        row.itemView.findViewById(R.id.tv_data).performClick();
        frames();
        choice.run();
        rv.scrollToPosition(position);
        frames();
        // The holder is looked up again at the saved position instead of reusing the one passed
        // in, so the check mark tapped is the one on the row bound there now.
        rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_mark).performClick();
        frames();
    }

    /** Picks an image in the photo screen's gallery and saves its frame; returns the saved path. */
    private static String photoFromGallery(Intent photoRequest) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // a gallery app that answers ACTION_GET_CONTENT for images
        ComponentName gallery = new ComponentName("com.example.gallery", "com.example.gallery.Pick");
        IntentFilter picks = new IntentFilter(Intent.ACTION_GET_CONTENT);
        picks.addCategory(Intent.CATEGORY_DEFAULT);
        picks.addDataType("image/*");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(gallery);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(gallery, picks);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        CreateUserPhotoActivity photo = Robolectric.buildActivity(CreateUserPhotoActivity.class, photoRequest).setup().get();
        click(photo, R.id.btn_take_photo_from_gallery);
        ShadowActivity.IntentForResult pick = shadowOf(photo).getNextStartedActivityForResult();
        // The image is written as a 40×30 PNG in the app's cache folder and returned to the screen
        // as a file URI, as a gallery's answer.
        File picked = File.createTempFile("picked", ".png", app.getCacheDir());
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        image.setRGB(5, 5, 0xff0000);
        ImageIO.write(image, "png", picked);
        shadowOf(photo).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        waitUntil("the frame screen", () -> photo.findViewById(R.id.btn_save_avatar) != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a frame lays out the crop
        click(photo, R.id.btn_save_avatar);
        // The photo screen's own result carries the saved path that the chat later receives.
        return shadowOf(photo).getResultIntent().getStringExtra("photo_path");
    }

    private static JsonObject me(String token) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + "/api/users/me").openConnection();
        // HttpURLConnection.getInputStream throws on an error status, so a refused token fails the
        // test here rather than returning data.
        connection.setRequestProperty("X-Ivy-UserAuthToken", token);
        try (InputStream in = connection.getInputStream()) {
            // Only the response's data object is returned, for example the fields lastname, gender
            // and birthdate.
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonObject("data");
        }
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            // Each TextView's text is followed by " | ". Views that are neither TextViews nor
            // ViewGroups add nothing.
            return ((TextView) view).getText() + " | ";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                // Children are visited depth first in their layout order.
                all.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    private static Fragment current(FragmentActivity activity) {
        // The fragment shown in the activity's container, or null when none is there.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_fragment_container);
    }

    private static Intent link(String query) {
        // The given query, for example forgot_secret=<code> or
        // access_token=<token>&coupon_code=HALF, is appended to the app's link in a view intent.
        return new Intent(Intent.ACTION_VIEW, Uri.parse("https://fenravel.page.link/?" + query));
    }

    /** Clicks the drawer's menu row at this position. */
    private static void openMenuItem(MainActivity main, int position) {
        RecyclerView menu = main.findViewById(R.id.rv_drawer_list);
        // Zero specs measure the list unconstrained. The layout then gives it a 1000 by 2000 area
        // so that it creates holders for its rows.
        menu.measure(0, 0);
        menu.layout(0, 0, 1000, 2000);
        // If the row is not laid out, findViewHolderForAdapterPosition returns null and the test
        // fails with a NullPointerException.
        menu.findViewHolderForAdapterPosition(position).itemView.performClick();
        frames();
    }

    /** Asks the server directly; returns the status. A body starting with "{" is sent as JSON, else as a form. */
    private static int call(String method, String path, String token, String body) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
            connection.setRequestMethod(method);
            if (token != null) {
                // The token goes in the same header that me uses. Without it the request is sent
                // as a guest's.
                connection.setRequestProperty("X-Ivy-UserAuthToken", token);
            }
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", body.startsWith("{")
                        ? "application/json" : "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            // getResponseCode returns 4xx statuses instead of throwing, so callers can assert 401
            // directly.
            return connection.getResponseCode();
        } catch (Exception e) {
            // Connection failures become assertion errors, which also end a waitUntil that is
            // polling this call.
            throw new AssertionError(e);
        }
    }
}
