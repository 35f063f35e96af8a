package es.fenravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import es.fenravel.network.sync.AnimationManager;
import es.fenravel.network.sync.FitnessSyncManager;
import es.fenravel.ui.auth.LoginActivity;
import es.fenravel.ui.subscription.SubscribePaymentActivity;
import es.fenravel.ui.views.ImprovedEditText;
import es.fenravel.utils.UserSessionInfo;
import standin.server.AppServer;

/**
 * Base of the tests that run the app: the server stand-in runs in-process, and the app reaches it
 * through the settings ApiHelper reads, set before the app's first test starts it.
 */
@Config(sdk = 35)
public abstract class AppTestSupport {

    protected static AppServer server;
    private static final AtomicInteger users = new AtomicInteger();

    @BeforeClass
    public static void startServer() throws Exception {
        // Retrofit picks its platform once, from the VM's name: on a device (Dalvik) it hands the
        // app's callbacks to the main thread, under the JVM to OkHttp's threads, where the app's
        // views must not be touched. It is made to pick the device's way, as the app expects.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, AppTestSupport.class.getClassLoader());
        } finally {
            System.setProperty("java.vm.name", vm);
        }
        if (server == null) {
            server = AppServer.start(0);
            System.setProperty("fenravel.api.url", server.baseUrl());
            System.setProperty("fenravel.image.url", server.baseUrl());
        }
    }

    /**
     * Frames wait for the clock, as on a device: the app's endless animations (bubbles, the bottom
     * menu, progress spinners) would otherwise keep the main looper busy for ever.
     */
    @Before
    public void framesFollowTheClock() {
        ShadowChoreographer.setPaused(true);
    }

    /**
     * The app's syncs are static: one whose answer is still queued when a test ends would stay
     * "syncing" for the tests after it, so each test lets them finish.
     */
    @After
    public void letSyncsFinish() {
        long end = System.currentTimeMillis() + 5000;
        while ((!FitnessSyncManager.get().isIdle() || !AnimationManager.get().isIdle())
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Each test starts as a guest; a session an earlier test saved is removed. */
    @Before
    public void startAsGuest() {
        UserSessionInfo.removeUserProfile();
    }

    /**
     * Runs the main looper, its clock going on as the app's threads work, until the condition
     * holds.
     */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("Timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Turns the device: the screen is taken down as for a configuration change, and a new one is
     * built from its saved state.
     */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T turn(ActivityController<T> screen) {
        Bundle state = new Bundle();
        screen.pause().stop().saveInstanceState(state);
        ReflectionHelpers.setField(Activity.class, screen.get(), "mChangingConfigurations", true);
        screen.destroy();
        return Robolectric.buildActivity((Class<T>) screen.get().getClass(), screen.get().getIntent()).setup(state).get();
    }

    /** The next activity the app started, waiting for it. */
    protected static Intent nextStarted(Class<? extends Activity> expected) {
        Intent[] found = new Intent[1];
        waitUntil(expected.getSimpleName() + " to start", () -> {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            while (intent != null && (intent.getComponent() == null
                    || !expected.getName().equals(intent.getComponent().getClassName()))) {
                intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            found[0] = intent;
            return intent != null;
        });
        return found[0];
    }

    protected static void type(Activity activity, int improvedEditTextId, String text) {
        ((ImprovedEditText) activity.findViewById(improvedEditTextId)).getEditText().setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id), view);
        tap(view);
    }

    /** Taps the view as a user would: only once it is on screen with a size, something to see. */
    protected static void tap(View view) {
        BooleanSupplier seen = () -> view.isShown() && view.getWidth() > 0 && view.getHeight() > 0;
        if (!seen.getAsBoolean()) {
            waitUntil(view.getResources().getResourceEntryName(view.getId()) + " to show", seen);
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Fills the payment screen's billing address, which starts empty for a new user, and its card,
     * going on after each step.
     */
    protected static void fillAddressAndCard(SubscribePaymentActivity pay, String cardNumber) {
        waitUntil("the billing address", () -> pay.findViewById(R.id.city) != null);
        assertEquals("", ((TextView) pay.findViewById(R.id.zip)).getText().toString());
        ((TextView) pay.findViewById(R.id.address)).setText("Calle Mayor 1");
        ((TextView) pay.findViewById(R.id.city)).setText("Madrid");
        ((TextView) pay.findViewById(R.id.zip)).setText("28013");
        ((TextView) pay.findViewById(R.id.country_view)).setText("Spain");
        click(pay, R.id.subscribe);
        waitUntil("the card", () -> pay.findViewById(R.id.card_number) != null);
        ((TextView) pay.findViewById(R.id.name)).setText("Ana Lopez");
        ((TextView) pay.findViewById(R.id.card_number)).setText(cardNumber);
        ((TextView) pay.findViewById(R.id.month)).setText("12");
        ((TextView) pay.findViewById(R.id.year)).setText(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) + 1));
        ((TextView) pay.findViewById(R.id.cvv)).setText("123");
        click(pay, R.id.subscribe);
    }

    /** A new e-mail address for a user of this test. */
    protected static String newEmail() {
        return "user" + users.incrementAndGet() + "." + System.nanoTime() + "@example.com";
    }

    /** Registers a user on the server, as the app's sign-up does; returns the user's JSON. */
    protected static JsonObject registerOnServer(String email, String password) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + "/api/users/register").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        String form = "email=" + URLEncoder.encode(email, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8")
                + "&name=Ana&lastname=Lopez&gender=2&age=35&height=170&weight=65";
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonObject("data");
        }
    }

    /** Registers a user and signs in through the app's login screen; returns the e-mail. */
    protected static String signedInUser() throws Exception {
        String email = newEmail();
        registerOnServer(email, "secret12");
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        Activity login = controller.get();
        type(login, R.id.iet_email, email);
        type(login, R.id.iet_password, "secret12");
        click(login, R.id.btn_continue);
        // a session left by an earlier test may still be authorized: wait for this user's
        waitUntil("the session", () -> UserSessionInfo.isAuthorizedUser()
                && email.equalsIgnoreCase(UserSessionInfo.getUserProfile().getEmail()));
        // The login screen finished itself; Android then stops and destroys it.
        controller.pause().stop().destroy();
        return email;
    }
}
