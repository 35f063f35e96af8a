/*
 * Runs the app's start screens under Robolectric against the shared test server: the prefetch of
 * content into local storage, the welcome choices for a guest, the jump to the main screen for a
 * signed-in user, and the update offer driven by the server's version settings. Tests that change
 * the version settings rely on the @After method to put both back to 1, so the order of the tests
 * does not matter.
 */
package es.fenravel;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import es.fenravel.entities.screens.ScreenDbHelper;
import es.fenravel.ui.MainActivity;
import es.fenravel.ui.auth.LoginActivity;
import es.fenravel.ui.auth.NewVersionFragment;
import es.fenravel.ui.auth.WelcomeActivity;
import es.fenravel.utils.AppDatabase;
import es.fenravel.utils.TextManager;

/** The start, its prefetch and the welcome screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestSupport {

    /**
     * Resets both version settings after every test, so an update demand set by one test never
     * reaches the next test's welcome screen.
     */
    @After
    public void resetVersions() {
        server.setSetting("min_version", "1");
        server.setSetting("latest_version", "1");
    }

    @Test
    public void startPrefetchesContentFromTheServer() {
        AppDatabase db = AppDatabase.getAppDatabase(RuntimeEnvironment.getApplication());
        // Polls until every prefetched store has data; it is one combined condition, so a single
        // empty store keeps the wait going.
        waitUntil("screens, placements, fitness and kids videos and languages",
                () -> ScreenDbHelper.getInstance().getLocalizedStrings(1).size() > 0
                        && db.placementDao().getAll().size() > 0
                        && db.fitnessDao().count() > 0
                        && db.kidsRoutineDao().getAll().size() > 0
                        && TextManager.getTextManager().checkLanguageInfo());
    }

    @Test
    public void guestChoosesBetweenLogInSignUpAndJoinLater() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The log-in button is waited for first, since it may not exist right after setup; the
        // other two are then checked on the same screen.
        waitUntil("the welcome choices", () -> activity.findViewById(R.id.btn_log_in) != null);
        assertTrue(activity.findViewById(R.id.btn_sign_up).isShown());
        assertTrue(activity.findViewById(R.id.btn_join_later).isShown());
        click(activity, R.id.btn_log_in);
        nextStarted(LoginActivity.class);
    }

    @Test
    public void signedInUserGoesOnToTheMainScreen() throws Exception {
        // With a session in place before the welcome screen is built, that screen starts the main
        // screen instead of showing the choices.
        signedInUser();
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        nextStarted(MainActivity.class);
    }

    @Test
    public void newerVersionIsOfferedAndCanBeSkippedUnlessRequired() {
        // A latest version of 999 makes an update available while min_version stays 1, so the
        // offer can be skipped; after skipping, the welcome choices load.
        server.setSetting("latest_version", "999");
        WelcomeActivity optional = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        waitUntil("the update offer", () -> current(optional) instanceof NewVersionFragment);
        click(optional, R.id.skip_btn);
        waitUntil("the welcome choices", () -> optional.findViewById(R.id.btn_log_in) != null);

        // Raising min_version to 999 as well turns the offer into a demand in a fresh welcome
        // screen, where the skip button is not shown.
        server.setSetting("min_version", "999");
        WelcomeActivity required = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        waitUntil("the update demand", () -> current(required) instanceof NewVersionFragment);
        assertFalse(required.findViewById(R.id.skip_btn).isShown());
    }

    /**
     * The fragment now in the welcome screen's container, or null when the container holds none.
     */
    private static Fragment current(WelcomeActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_fragment_container);
    }
}
