package es.fenravel;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import es.fenravel.ui.auth.LoginActivity;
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
        if (server == null) {
            server = AppServer.start(0);
            System.setProperty("fenravel.api.url", server.baseUrl());
            System.setProperty("fenravel.image.url", server.baseUrl());
        }
    }

    /**
     * Runs the main looper, letting the app's threads work, until the condition holds.
     */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("Timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity the app started, waiting for it. */
    protected static Intent nextStarted(Class<? extends Activity> expected) {
        Intent[] found = new Intent[1];
        waitUntil(expected.getSimpleName() + " to start", () -> {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            while (intent != null && !expected.getName().equals(intent.getComponent().getClassName())) {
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
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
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
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.iet_email, email);
        type(login, R.id.iet_password, "secret12");
        click(login, R.id.btn_continue);
        waitUntil("the session", UserSessionInfo::isAuthorizedUser);
        return email;
    }
}
