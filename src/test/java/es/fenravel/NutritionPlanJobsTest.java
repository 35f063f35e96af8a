/*
 * Robolectric tests that drive the app's recipe, questionnaire, payment and week-plan screens
 * against the shared test server from AppTestSupport. Each screen is built from the intent the
 * previous screen started, taken with nextStarted, so a test follows the same path a user's taps
 * would. Screens load their data asynchronously, so tests poll with waitUntil while idle and later
 * pump the main looper, and layOut forces a list to lay out every item before its text is read.
 * call sets up or inspects server state over raw HTTP with the session token. payForPlan switches
 * StripeStandIn to paid only around the subscribe tap, and the @After method resets it again.
 */
package es.fenravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.stripe.android.StripeStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import es.fenravel.db.ScaleDbHelper;
import es.fenravel.db.SubscriptionPlanRepository;
import es.fenravel.entities.measurements.ScaleMeasure;
import es.fenravel.entities.payment.SubscriptionPlan;
import es.fenravel.models.ChatMessage;
import es.fenravel.network.ServerCallback;
import es.fenravel.ui.MainActivity;
import es.fenravel.ui.assistant.AIOptionsProcessChatAdapter;
import es.fenravel.ui.assistant.ChatAIBotActivity;
import es.fenravel.ui.auth.WelcomeActivity;
import es.fenravel.ui.fitness.routine.FitnessRoutineDetailsActivity;
import es.fenravel.ui.measurement.history.HistoryReportActivity;
import es.fenravel.ui.nutritions.NutritionActivity;
import es.fenravel.ui.nutritions.NutritionDetailsActivity;
import es.fenravel.ui.nutritions.NutritionFragment;
import es.fenravel.ui.nutritions.NutritionSearchActivity;
import es.fenravel.ui.nutritions.NutritionsSwipeListActivity;
import es.fenravel.ui.reminder.ReminderCalendarActivity;
import es.fenravel.ui.reminder.ReminderWeekInfoActivity;
import es.fenravel.ui.subscription.SubscribeActivity;
import es.fenravel.ui.subscription.SubscribePaymentActivity;
import es.fenravel.ui.views.ruler.RulerView;
import es.fenravel.utils.AppDatabase;
import es.fenravel.utils.PreferencesUtil;
import es.fenravel.utils.UserSessionInfo;

/** Recipes, the AI plan questionnaire, the week plan and reminders. */
@RunWith(RobolectricTestRunner.class)
public class NutritionPlanJobsTest extends AppTestSupport {

    /**
     * Exact titles the seeded recipes show; the order matters to the lock loop, to recipeRow's
     * search and to the filter in plannedRecipes.
     */
    private static final List<String> ENGLISH_RECIPES = Arrays.asList("Chickpea salad", "Oat porridge", "Peanut butter toast");

    /**
     * Runs after every test, so a paid StripeStandIn left over from one test can never let the
     * next one through.
     */
    @After
    public void unpaid() {
        // Resets the paid flag to false.
        StripeStandIn.setPaid(false);
    }

    // ---- recipes

    @Test
    public void browseRecipesByCategory() {
        // Main screen, then the food button, then NutritionActivity built from the intent that
        // click started.
        NutritionActivity food = openFood();
        ViewPager pager = food.findViewById(R.id.view_pager);
        // The tab adapter is filled asynchronously, so the titles are read only once all three
        // pages exist.
        waitUntil("the category tabs", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        // Page 0 is not checked here; only the two named categories are.
        assertEquals("Breakfast", String.valueOf(pager.getAdapter().getPageTitle(1)));
        assertEquals("Lunch", String.valueOf(pager.getAdapter().getPageTitle(2)));

        // Category -1 selects the tab that lists every recipe.
        RecyclerView all = recipeList(food, -1);
        waitUntil("all recipes", () -> shownTitles(all).containsAll(ENGLISH_RECIPES));
        AppDatabase db = AppDatabase.getAppDatabase(RuntimeEnvironment.getApplication());
        // Loading the list also writes recipes to the local database; ids 701 and 703 must be
        // there afterwards.
        assertTrue(db.recipeDao().getRecipe(701, 1) != null && db.recipeDao().getRecipe(703, 1) != null);

        // Category 61 is the breakfast tab; equals also checks that the two titles are in this
        // order and that no others are shown.
        RecyclerView breakfast = recipeList(food, 61);
        waitUntil("breakfast recipes", () -> shownTitles(breakfast).equals(Arrays.asList("Oat porridge", "Peanut butter toast")));
    }

    @Test
    public void searchRecipesByTitle() {
        NutritionActivity food = openFood();
        // The search menu item starts NutritionSearchActivity, which is then built from that
        // started intent.
        shadowOf(food).clickMenuItem(R.id.menu_action_search);
        NutritionSearchActivity search = Robolectric.buildActivity(NutritionSearchActivity.class, nextStarted(NutritionSearchActivity.class)).setup().get();
        waitUntil("the search field", () -> search.findViewById(R.id.searchEditText) != null);
        EditText field = search.findViewById(R.id.searchEditText);
        RecyclerView list = search.findViewById(R.id.recycler_view);

        // Typing alone filters the list; no submit action is needed.
        field.setText("salad");
        waitUntil("the found recipe", () -> shownTitles(list).equals(Arrays.asList("Chickpea salad")));

        // Clearing the field empties the list rather than showing everything again, so one idle
        // pass is enough before the check.
        field.setText("");
        idle();
        assertTrue("an empty search shows no recipes", shownTitles(list).isEmpty());
    }

    @Test
    public void openRecipeOrSubscriptionByItsLock() throws Exception {
        // signedInUser gives the session a subscription status to fetch; without it the lock check
        // below could not settle.
        signedInUser();
        NutritionActivity food = openFood();
        RecyclerView all = recipeList(food, -1);
        waitUntil("all recipes", () -> shownTitles(all).containsAll(ENGLISH_RECIPES));
        // (until the status is known, a tap on a locked recipe only asks for it)
        waitUntil("the subscription status", () -> UserSessionInfo.getActiveUserSubscription() != null);
        // Recipes are locked at random: each one must lead where its own lock says.
        for (int i = 0; i < 3; i++) {
            View item = itemOf(all, ENGLISH_RECIPES.get(i));
            // The lock is read before the click, since the click may replace the screen.
            boolean locked = item.findViewById(R.id.lock_layout).getVisibility() == View.VISIBLE;
            item.performClick();
            idle();
            if (locked) {
                // A locked recipe leads to the subscription screen in nutrition mode.
                assertEquals(SubscribeActivity.NUTRITION, nextStarted(SubscribeActivity.class).getStringExtra(SubscribeActivity.MODE));
            } else {
                // An unlocked recipe leads to the swipe list; nextStarted asserts that this was
                // the activity started.
                nextStarted(NutritionsSwipeListActivity.class);
            }
        }
    }

    @Test
    public void swipeThroughRecipesAndOpenOne() throws Exception {
        signedInUser();
        NutritionActivity food = openFood();
        // Paying first unlocks every recipe, which the lock check on the page below relies on.
        payForPlan(food, SubscribeActivity.NUTRITION);
        // Category 62 is the lunch tab, which holds two recipes.
        RecyclerView lunch = recipeList(food, 62);
        waitUntil("lunch recipes", () -> shownTitles(lunch).size() == 2);
        itemOf(lunch, "Chickpea salad").performClick();
        Intent swipeIntent = nextStarted(NutritionsSwipeListActivity.class);
        // Turning the device recreates the screen, which keeps its recipes.
        NutritionsSwipeListActivity swipe = turn(Robolectric.buildActivity(NutritionsSwipeListActivity.class, swipeIntent).setup());
        // The pager holds one page per recipe, starting on the one that was tapped.
        ViewPager pages = swipe.findViewById(R.id.view_pager);
        waitUntil("the recipe page", () -> shownText(pages).contains("Chickpea salad"));
        // Swipes to the second page and back, so the open page below is Chickpea salad again after
        // a real page change.
        pages.setCurrentItem(1);
        waitUntil("the next recipe", () -> pages.getCurrentItem() == 1 && shownText(pages).contains("Peanut butter toast"));
        pages.setCurrentItem(0);
        idle();

        // The page fragment is found by the pager's fragment tag, built from the pager id and the
        // current position.
        View page = currentPage(swipe, pages);
        assertEquals(View.GONE, page.findViewById(R.id.lock_layout).getVisibility());
        // The drag handle at the bottom of the page opens the full details.
        tap(page.findViewById(R.id.tv_bottom_drag));
        Intent detailsIntent = nextStarted(NutritionDetailsActivity.class);
        // 702 is the id of Chickpea salad, the recipe on page 0.
        assertEquals(702, NutritionDetailsActivity.getRecordId(detailsIntent));
        NutritionDetailsActivity details = Robolectric.buildActivity(NutritionDetailsActivity.class, detailsIntent).setup().get();
        ViewGroup ingredients = details.findViewById(R.id.ingredients_layout);
        // Ingredient rows are added only once the recipe has loaded from the server.
        waitUntil("the ingredients", () -> ingredients.getChildCount() > 0);
        String text = shownText(details.findViewById(R.id.bottomSectionScrollView));
        assertTrue(text, text.contains("Chickpea salad"));
        // The quantity and the ingredient are shown together on one line, as "240 g chickpeas".
        assertTrue(text, text.contains("240 g chickpeas"));
        assertTrue(text, text.contains("Chop the tomatoes."));
        ViewPager images = details.findViewById(R.id.view_pager_controller);
        // This recipe has exactly one image in the details pager.
        assertEquals(1, images.getAdapter().getCount());
    }

    @Test
    public void recipeUnknownToTheServerClosesItsDetails() {
        // Id 9999 is not a recipe on the server, so loading it fails.
        NutritionDetailsActivity details = Robolectric.buildActivity(NutritionDetailsActivity.class,
                NutritionDetailsActivity.buildIntent(RuntimeEnvironment.getApplication(), 9999)).setup().get();
        // The screen closes itself instead of showing empty details.
        waitUntil("the details to close", details::isFinishing);
        assertEquals("No such recipe", ShadowToast.getTextOfLatestToast());
    }

    // ---- the AI plan

    @Test
    public void planWithoutAnswersOpensTheQuestionnaire() throws Exception {
        // No questionnaire answers are stored for a new user, so the plan image leads to the
        // questionnaire chat.
        signedInUser();
        clickPlan();
        nextStarted(ChatAIBotActivity.class);
    }

    @Test
    public void planOfAnExpiredSessionLogsOut() throws Exception {
        signedInUser();
        MainActivity main = mainScreen();
        // Logs out on the server only: the app still holds the token, so its next request with it
        // is refused.
        call("POST", "/api/users/logout", null);
        click(main, R.id.iv_plan);
        // A refused token sends the user to the welcome screen and clears the local session.
        nextStarted(WelcomeActivity.class);
        assertFalse(UserSessionInfo.isAuthorizedUser());
    }

    @Test
    public void answeredPlanNeedsASubscriptionThenOpensTheWeek() throws Exception {
        signedInUser();
        // With answers stored, the plan image checks the subscription instead of opening the
        // questionnaire.
        answerOnServer();
        clickPlan();
        Intent subscribe = nextStarted(SubscribeActivity.class);
        assertEquals(SubscribeActivity.AI, subscribe.getStringExtra(SubscribeActivity.MODE));

        Activity from = Robolectric.buildActivity(SubscribeActivity.class, subscribe).setup().get();
        // Paying from AI mode opens the week plan directly.
        payForPlan(from, SubscribeActivity.AI);
        nextStarted(ReminderWeekInfoActivity.class);
        // The subscription is refreshed asynchronously; the second click below must see it.
        waitUntil("the refreshed subscription", UserSessionInfo::isSubscribed);
        clickPlan();
        // Once subscribed, the plan image skips the subscription screen.
        nextStarted(ReminderWeekInfoActivity.class);
    }

    @Test
    public void answerTheQuestionnaire() throws Exception {
        signedInUser();
        clickPlan();
        ChatAIBotActivity chat = Robolectric.buildActivity(ChatAIBotActivity.class, nextStarted(ChatAIBotActivity.class)).setup().get();

        // false answers "at home", so the dumbbells question is asked too.
        RecyclerView list = answerQuestions(chat, false);
        // Continue sends the answers, then moves on to the subscription screen in AI mode.
        list.findViewById(R.id.btn_continue).performClick();

        Intent subscribe = nextStarted(SubscribeActivity.class);
        assertEquals(SubscribeActivity.AI, subscribe.getStringExtra(SubscribeActivity.MODE));
        assertTrue(chat.isFinishing());
        // The stored answers are read back from the server to check what the chat sent.
        JsonObject stored = call("GET", "/api/ai-questions/" + UserSessionInfo.getActiveUserId(), null).getAsJsonObject();
        // The third button of the goal buttons is sent as 2.
        assertEquals(2, stored.get("primary_goal").getAsInt());
        assertEquals(3, stored.get("exercises_week").getAsInt());
        assertEquals(1, stored.get("fitness_level").getAsInt());
        // 143 lb picked on the ruler arrives as kilograms: 143 × 0.4536 ≈ 64.86, within 0.1 of
        // 64.9.
        assertEquals(64.9, stored.get("weight").getAsDouble(), 0.1);
        // The first workout button, home, is sent as 0, and the second dumbbells button as 1.
        assertEquals(0, stored.get("place").getAsInt());
        assertEquals(1, stored.get("dumbbells").getAsInt());
        assertEquals(3, stored.get("eat_day").getAsInt());
        assertEquals("peanut", stored.get("allergies").getAsString());
        // Tapping the first health concern stores a concern rather than null.
        assertFalse(stored.get("concerns").isJsonNull());
    }

    @Test
    public void questionnaireAtTheGymSkipsDumbbellsAndShowsTheServersError() throws Exception {
        signedInUser();
        clickPlan();
        ChatAIBotActivity chat = Robolectric.buildActivity(ChatAIBotActivity.class, nextStarted(ChatAIBotActivity.class)).setup().get();
        // true answers "gym", so the chat never asks about dumbbells and holds no message of that
        // type.
        RecyclerView list = answerQuestions(chat, true);
        assertNull(((AIOptionsProcessChatAdapter) list.getAdapter()).getChatMessageByTypeUserData(ChatMessage.TypeUserData.DUMBBELLS));

        // Invalidates the session on the server, so sending the answers is refused.
        call("POST", "/api/users/logout", null);
        list.findViewById(R.id.btn_continue).performClick();
        // The server's error text is shown as a toast and mentions the token.
        waitUntil("the server's error", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("token"));
        // After the error the chat stays open with its Done bar and starts no other screen.
        assertEquals(View.VISIBLE, chat.findViewById(R.id.btn_done).getVisibility());
        assertFalse(chat.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    // ---- the week plan and reminders

    @Test
    public void weekPlanAndTodaysReminders() throws Exception {
        signedInUser();
        answerOnServer();
        // A weight measurement taken now, saved locally, gives today's plan a weight row showing
        // 64.5.
        ScaleMeasure scale = new ScaleMeasure();
        scale.setWeight(64.5);
        scale.setBmi(22.3);
        scale.setMeasurementTime(System.currentTimeMillis() / 1000);
        new ScaleDbHelper().save(scale, UserSessionInfo.getActiveUserId());
        ReminderWeekInfoActivity week = subscribedWeek();

        RecyclerView list = week.findViewById(R.id.recyclerView);
        // Today's plan is complete once it shows a recipe, the weight row and exactly seven rows.
        waitUntil("today's plan", () -> recipeRow(list) != null && rowWith(list, "64.5") != null && list.getChildCount() == 7);
        // Opening the week also stores recipe reminders in the local database, queried here over
        // the widest range.
        waitUntil("the reminders stored", () -> !AppDatabase.getAppDatabase(RuntimeEnvironment.getApplication())
                .recipesReminderDao().getRecipeReminders(0, Integer.MAX_VALUE).isEmpty());

        View recipe = recipeRow(list);
        // A recipe's id is its index in this list plus 701, as the seeded ids go; for example
        // "Chickpea salad" has index 1 and so id 702.
        int recipeId = Arrays.asList("Oat porridge", "Chickpea salad", "Peanut butter toast").indexOf(shownText(recipe).trim()) + 701;
        recipe.performClick();
        assertEquals(recipeId, NutritionDetailsActivity.getRecordId(nextStarted(NutritionDetailsActivity.class)));
        list.getChildAt(1).performClick(); // the routine, under the fitness header
        // The routine row passes a positive routine id under data_key.
        assertTrue(nextStarted(FitnessRoutineDetailsActivity.class).getIntExtra("data_key", 0) > 0);
        rowWith(list, "64.5").performClick();
        // The weight row opens the history report for that measurement, passing its uId as KEY_ID.
        assertEquals(scale.getuId(), nextStarted(HistoryReportActivity.class).getStringExtra("KEY_ID"));
    }

    @Test
    public void pickADayInTheCalendar() throws Exception {
        signedInUser();
        answerOnServer();
        ReminderWeekInfoActivity week = subscribedWeek();
        // The home button of the week plan opens the calendar.
        shadowOf(week).clickMenuItem(android.R.id.home);
        ReminderCalendarActivity calendar = Robolectric.buildActivity(ReminderCalendarActivity.class, nextStarted(ReminderCalendarActivity.class)).setup().get();
        RecyclerView months = calendar.findViewById(R.id.calendarView);
        // Picks the 15th, or the 16th when today is the 15th, so the chosen day always differs
        // from today.
        int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) == 15 ? 16 : 15;
        // The day is looked up in the first month row of the calendar.
        dayView(row(months, 0), day).performClick();

        Intent picked = nextStarted(ReminderWeekInfoActivity.class);
        Calendar chosen = Calendar.getInstance();
        // The picked day arrives as milliseconds under data_key.
        chosen.setTimeInMillis(picked.getLongExtra("data_key", 0));
        assertEquals(day, chosen.get(Calendar.DAY_OF_MONTH));
        ReminderWeekInfoActivity dayPlan = Robolectric.buildActivity(ReminderWeekInfoActivity.class, picked).setup().get();
        RecyclerView list = dayPlan.findViewById(R.id.recyclerView);
        // Calendar counts Sunday as 1 through Saturday as 7; adding 5 modulo 7 makes Monday 0 and
        // Sunday 6, as in mealsOfDay.
        int weekday = (chosen.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        // Both sides are sorted title lists, so only which recipes appear is compared, not their
        // order.
        waitUntil("the day's plan", () -> plannedRecipes(list).equals(mealsOfDay(weekday)));

        // Another day of the strip shows that day's plan, from the week already loaded.
        ((ViewGroup) dayPlan.findViewById(R.id.datesContainer)).getChildAt((weekday + 1) % 7).performClick();
        // The strip's children are indexed by that same weekday, so (weekday + 1) % 7 is the next
        // day, wrapping from Sunday back to Monday.
        waitUntil("the next day's plan", () -> plannedRecipes(list).equals(mealsOfDay((weekday + 1) % 7)));
    }

    /** The recipes the server plans for the day of the week (0: Monday) with two meals a day, by title. */
    private static List<String> mealsOfDay(int weekday) {
        // The server rotates through these three titles, two per day.
        List<String> byCalories = Arrays.asList("Oat porridge", "Peanut butter toast", "Chickpea salad");
        // Day n plans entries n % 3 and (n + 1) % 3; for example weekday 2 gives Chickpea salad
        // and Oat porridge.
        List<String> meals = new ArrayList<>(Arrays.asList(byCalories.get(weekday % 3), byCalories.get((weekday + 1) % 3)));
        // Sorted by title so it can be compared with plannedRecipes.
        meals.sort(null);
        return meals;
    }

    /**
     * Recipe titles shown in the list, sorted by title; duplicates are kept.
     */
    private static List<String> plannedRecipes(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // The list is laid out first so every row is a child; a line counts only when it equals a
        // whole recipe title.
        for (String line : shownText(layOut(list)).split("\n")) {
            if (ENGLISH_RECIPES.contains(line)) {
                titles.add(line);
            }
        }
        titles.sort(null);
        return titles;
    }

    // ---- helpers

    private static void idle() {
        // Runs every task already due on the main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app's timers run: the main looper's clock moves on by this much. */
    private static void later(long millis) {
        // Advances the looper's clock by this many milliseconds, running the delayed tasks that
        // come due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** MainActivity, past its first-run overlay (whose endless animation never lets the looper idle). */
    private static MainActivity mainScreen() {
        // Marking the overlay as shown keeps it from starting at all.
        PreferencesUtil.setShowedPersolizedPlanOverlay();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The main menu is inflated asynchronously, so its buttons are waited for.
        waitUntil("the main menu", () -> main.findViewById(R.id.btn_food) != null);
        return main;
    }

    private static NutritionActivity openFood() {
        // The food button starts NutritionActivity, which is then built from the intent it
        // started.
        click(mainScreen(), R.id.btn_food);
        return Robolectric.buildActivity(NutritionActivity.class, nextStarted(NutritionActivity.class)).setup().get();
    }

    private static void clickPlan() {
        // The plan image's destination depends on the server: questionnaire, subscription, week
        // plan or welcome.
        click(mainScreen(), R.id.iv_plan);
    }

    /** The recipe list of one category's tab (-1: all recipes). */
    private static RecyclerView recipeList(FragmentActivity activity, int categoryId) {
        // A one-element array lets the waiting lambda hand back the fragment it found.
        NutritionFragment[] found = new NutritionFragment[1];
        waitUntil("the tab of category " + categoryId, () -> {
            // Only fragments whose view already exists count; if several match, the last one wins.
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof NutritionFragment && f.getView() != null
                        && ((NutritionFragment) f).getMainCategory().getId() == categoryId) {
                    found[0] = (NutritionFragment) f;
                }
            }
            return found[0] != null;
        });
        // The list inside the fragment's view.
        return found[0].getView().findViewById(R.id.recycler_view);
    }

    /** The titles the list shows, in order. */
    private static List<String> shownTitles(RecyclerView list) {
        // Called for its layout side effect; only laid-out rows are children.
        layOut(list);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.main_tv);
            // Hidden and empty titles are skipped, so rows without a title are left out.
            if (title != null && title.getVisibility() == View.VISIBLE && title.getText().length() > 0) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    /** Lays the list out on a tall screen, so that all its items are its children. */
    private static RecyclerView layOut(RecyclerView list) {
        // Forces a layout pass right away, so the children reflect the adapter's current data
        // without waiting for a frame.
        list.requestLayout();
        // An exact 1080 × 4000 size; rows beyond 4000 px would still not become children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /**
     * The row whose title equals the given text exactly; throws AssertionError when no laid-out
     * row has it.
     */
    private static View itemOf(RecyclerView list, String title) {
        // Lays the list out first.
        shownTitles(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.main_tv);
            if (t != null && title.contentEquals(t.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no item " + title);
    }

    /** All text the view shows. */
    private static String shownText(View view) {
        StringBuilder text = new StringBuilder();
        // isShown also requires every ancestor to be visible, so text on hidden parents is left
        // out; EditText counts as a TextView.
        if (view instanceof TextView && view.isShown()) {
            text.append(((TextView) view).getText()).append('\n');
        }
        // Depth-first, so the text comes out in child order, one line per view.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(shownText(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }

    private static View currentPage(FragmentActivity activity, ViewPager pager) {
        // Throws a NullPointerException if no fragment has been created for the current position.
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + pager.getCurrentItem()).getView();
    }

    /**
     * The first child whose shown text contains the substring, or null; it does not lay the list
     * out itself.
     */
    private static View rowWith(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shownText(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The first row of today's recipes. */
    private static View recipeRow(RecyclerView list) {
        // Titles are tried in ENGLISH_RECIPES order, so the row returned belongs to the first of
        // these titles present, not necessarily the topmost row.
        for (String title : ENGLISH_RECIPES) {
            if (rowWith(layOut(list), title) != null) {
                return rowWith(list, title);
            }
        }
        return null;
    }

    private static View dayView(View month, int day) {
        // Matches a clickable TextView whose text is exactly the day number; non-clickable cells
        // with the same number are skipped.
        if (month instanceof TextView && String.valueOf(day).contentEquals(((TextView) month).getText()) && month.isClickable()) {
            return month;
        }
        // Depth-first, so the first match in child order is returned.
        if (month instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) month).getChildCount(); i++) {
                View found = dayView(((ViewGroup) month).getChildAt(i), day);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Answers every question of the chat: improve fitness, 3 times a week, intermediate, 143 lb,
     * at home without dumbbells or at the gym, 3 meals, a peanut allergy, the first health concern.
     * Returns the chat's list once it offers to send the answers.
     */
    private static RecyclerView answerQuestions(ChatAIBotActivity chat, boolean gym) {
        // Each answer waits for its question before it acts, so the order here must follow the
        // chat's order.
        answer(chat, ChatMessage.TypeUserData.GOAL, () -> choose(chat, R.id.segmented_buttons, R.id.tv_third_button));
        answer(chat, ChatMessage.TypeUserData.PLAN_PER_WEEK, () -> rule(chat, R.id.ruler_view, RulerView.TypeRuler.Times, 3));
        answer(chat, ChatMessage.TypeUserData.FITNESS_LEVEL, () -> choose(chat, R.id.three_segmented_buttons, R.id.tv_second_button));
        answer(chat, ChatMessage.TypeUserData.TARGET_WEIGHT, () -> {
            // The weight ruler's second button is tapped before the value is picked with
            // TypeRuler.Pounds.
            chat.findViewById(R.id.ruler_view_weight).findViewById(R.id.tv_second_button).performClick();
            rule(chat, R.id.ruler_view_weight, RulerView.TypeRuler.Pounds, 143);
        });
        // Picking gym skips the dumbbells question, which is therefore answered only at home.
        answer(chat, ChatMessage.TypeUserData.WORK_OUT, () -> choose(chat, R.id.two_segmented_buttons, gym ? R.id.tv_second_button : R.id.tv_first_button));
        if (!gym) {
            answer(chat, ChatMessage.TypeUserData.DUMBBELLS, () -> choose(chat, R.id.two_segmented_buttons, R.id.tv_second_button));
        }
        answer(chat, ChatMessage.TypeUserData.MEALS_PER_DAY, () -> rule(chat, R.id.ruler_view, RulerView.TypeRuler.Times, 3));
        // The allergy answer is typed rather than picked: the check mark is tapped before and
        // after the text is entered.
        View allergies = openQuestion(chat, ChatMessage.TypeUserData.DIETARY_ALLERGY_PREF);
        allergies.findViewById(R.id.iv_mark).performClick();
        ((EditText) allergies.findViewById(R.id.et_data)).setText("peanut");
        allergies.findViewById(R.id.iv_mark).performClick();
        // Answers by tapping the first row of the concerns list.
        answer(chat, ChatMessage.TypeUserData.SPEC_CONDITIONS, () -> layOut(chat.findViewById(R.id.recycler_view_asking_data)).getChildAt(0).performClick());
        RecyclerView list = chat.findViewById(R.id.recycler_view);
        // Each poll moves the clock 500 ms, letting the assistant's delayed messages arrive until
        // the continue button appears.
        waitUntil("the end of the chat", () -> {
            later(500);
            return layOut(list).findViewById(R.id.btn_continue) != null;
        });
        return list;
    }

    /** Waits for the assistant to ask this question, and returns the row of the user's answer. */
    private static View openQuestion(ChatAIBotActivity chat, ChatMessage.TypeUserData question) {
        // Each poll advances the clock 500 ms, since the assistant posts its questions after a
        // delay.
        RecyclerView list = chat.findViewById(R.id.recycler_view);
        AIOptionsProcessChatAdapter adapter = (AIOptionsProcessChatAdapter) list.getAdapter();
        waitUntil("the question " + question, () -> {
            later(500);
            return adapter.getChatMessageByTypeUserData(question) != null;
        });
        // One more step lets the answer row that follows the question be added, so the last item
        // is the user's row.
        later(500);
        return row(list, adapter.getItemCount() - 1);
    }

    /** The view of the list's item at this position, once laid out. */
    private static View row(RecyclerView list, int position) {
        // A one-element array lets the waiting lambda return the view.
        View[] row = new View[1];
        waitUntil("the row " + position, () -> {
            // findViewHolderForAdapterPosition returns null until that position has been laid out,
            // so each poll lays the list out again.
            RecyclerView.ViewHolder holder = layOut(list).findViewHolderForAdapterPosition(position);
            row[0] = holder == null ? null : holder.itemView;
            return row[0] != null;
        });
        return row[0];
    }

    /**
     * Opens the question, gives the answer on its input and confirms it with the row's check mark.
     * (The Done bar confirms too, but its loop over the rows, which adds the assistant's next
     * message, relies on Android's ArrayList iterator, which ends at the size it started with.)
     */
    private static void answer(ChatAIBotActivity chat, ChatMessage.TypeUserData question, Runnable input) {
        RecyclerView list = chat.findViewById(R.id.recycler_view);
        // Tapping the answer's text opens its input.
        openQuestion(chat, question).findViewById(R.id.tv_data).performClick();
        idle();
        input.run();
        idle();
        // The last item is the answer row again once the input has been given.
        int position = list.getAdapter().getItemCount() - 1;
        // The check mark confirms the answer, and the chat then asks its next question.
        row(list, position).findViewById(R.id.iv_mark).performClick();
        idle();
    }

    private static void choose(Activity chat, int buttonsId, int buttonId) {
        // Taps one button inside a group of segmented buttons.
        chat.findViewById(buttonsId).findViewById(buttonId).performClick();
    }

    private static void rule(Activity chat, int rulerId, RulerView.TypeRuler type, float value) {
        RulerView ruler = chat.findViewById(rulerId);
        // Selects the ruler item that has this value in this unit type.
        ruler.selectItemRuler(ruler.getItemRulerByValue(type, value));
    }

    /** The answers of the questionnaire, as the chat sends them (every day a routine, two meals). */
    private static void answerOnServer() throws Exception {
        JsonObject answers = new JsonObject();
        // exercises_week 7 gives a routine every day and eat_day 2 gives two meals a day, which is
        // what mealsOfDay assumes.
        answers.addProperty("primary_goal", 0);
        answers.addProperty("exercises_week", 7);
        answers.addProperty("fitness_level", 0);
        // The weight is sent as a string with a unit code, in the same shape as the chat's
        // request.
        answers.addProperty("weight", "60.0");
        answers.addProperty("weight_unit", 1);
        answers.addProperty("place", 1);
        answers.addProperty("dumbbells", 0);
        answers.addProperty("eat_day", 2);
        answers.addProperty("allergies", "none");
        answers.addProperty("concerns", "none");
        // Stored for the signed-in user; call throws if the server refuses it.
        call("POST", "/api/ai-questions/" + UserSessionInfo.getActiveUserId(), answers.toString());
    }

    /** Subscribes in ai mode, as the plan image leads there, and returns the week plan the payment opens. */
    private static ReminderWeekInfoActivity subscribedWeek() {
        // With answers stored, the plan image opens the subscription screen in AI mode.
        clickPlan();
        Activity from = Robolectric.buildActivity(SubscribeActivity.class, nextStarted(SubscribeActivity.class)).setup().get();
        payForPlan(from, SubscribeActivity.AI);
        // The week plan is built from the intent the payment started.
        return Robolectric.buildActivity(ReminderWeekInfoActivity.class, nextStarted(ReminderWeekInfoActivity.class)).setup().get();
    }

    /**
     * Pays for the first plan in SubscribePaymentActivity, opened as the plan screen opens it:
     * billing address, card, summary, then the billing stand-in, set to paid for this payment only.
     */
    private static void payForPlan(Activity from, String mode) {
        // A list the callback can add to from within the anonymous class; the waitUntil below ends
        // once it holds one result.
        List<List<SubscriptionPlan>> plans = new ArrayList<>();
        ServerCallback<List<SubscriptionPlan>> loaded = new ServerCallback<List<SubscriptionPlan>>() {
            @Override
            public void onSuccess(List<SubscriptionPlan> result) {
                plans.add(result);
            }

            @Override
            public void onError(String message, int code) {
                // A failed load fails the test at once instead of letting it wait out the timeout.
                throw new AssertionError(message);
            }
        };
        // Fetches the plans; the second argument is passed as null.
        SubscriptionPlanRepository.get().load(loaded, null);
        waitUntil("the plans", () -> !plans.isEmpty());
        // Starts payment for the first plan returned, the way the plan screen starts it.
        SubscribePaymentActivity.start(from, mode, plans.get(0).get(0), false);
        SubscribePaymentActivity pay = Robolectric.buildActivity(SubscribePaymentActivity.class, nextStarted(SubscribePaymentActivity.class)).setup().get();
        // The card number is a standard test card.
        fillAddressAndCard(pay, "4242424242424242");
        waitUntil("the summary", () -> pay.findViewById(R.id.plan_name) != null);
        // Paid is switched on only for this click; the finally block switches it off even when the
        // wait times out.
        StripeStandIn.setPaid(true);
        try {
            click(pay, R.id.subscribe);
            // The payment is recorded on the server first; the session's subscription flag is
            // refreshed after that.
            waitUntil("the payment", () -> !server.payments(UserSessionInfo.getActiveUserId()).isEmpty());
        } finally {
            StripeStandIn.setPaid(false);
        }
        waitUntil("the subscription", UserSessionInfo::isSubscribed);
    }

    /** Asks the server over HTTP with the signed-in user's token; returns the answer's JSON. */
    private static JsonElement call(String method, String path, String json) throws Exception {
        // Server URL plus path; the signed-in user's token travels in the X-Ivy-UserAuthToken
        // header.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("X-Ivy-UserAuthToken", UserSessionInfo.getActiveUserToken());
        // A body is written only when JSON is given; a null json, as for logout, sends none.
        if (json != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        // HttpURLConnection throws an IOException here for any error status, so a refused call
        // fails the test.
        try (InputStream in = connection.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
