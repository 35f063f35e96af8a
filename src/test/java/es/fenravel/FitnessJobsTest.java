/*
 * Robolectric tests that drive the app's fitness, routine, challenge and kids screens against the
 * test server, and check the two video cache services. Each test builds an activity, taps views,
 * and then reads the next intent that the shadow application recorded; that intent is used to
 * build the following screen, so the flow follows the real extras. The started-activity,
 * started-service and broadcast queues of the shadow application are shared within a test, so the
 * order of clicks and reads matters. The private helpers find category pages and their grids,
 * scroll to a row before tapping it, and move the main looper's clock. Other helpers read the
 * server's rating count and the cache services' broadcasts.
 */
package es.fenravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.videocache.AnimationCacheFileUtils;
import com.app.videocache.AnimationVideoCacheService;
import com.app.videocache.CacheFileUtils;
import com.app.videocache.CacheVideoService;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import es.fenravel.entities.fitness.Fitness;
import es.fenravel.network.api.FitnessRoutineApi;
import es.fenravel.network.sync.AnimationManager;
import es.fenravel.network.sync.FitnessSyncManager;
import es.fenravel.ui.MainActivity;
import es.fenravel.ui.VideoPlayerActivity;
import es.fenravel.ui.auth.registration.RegisterNotificationPopupActivity;
import es.fenravel.ui.fitness.FitnessActivity;
import es.fenravel.ui.fitness.FitnessAdapter;
import es.fenravel.ui.fitness.FitnessDetailsActivity;
import es.fenravel.ui.fitness.FitnessFragment;
import es.fenravel.ui.fitness.FitnessSelectionActivity;
import es.fenravel.ui.fitness.FitnessSwipeListActivity;
import es.fenravel.ui.fitness.challenge.ChallengeVideoDetailsActivity;
import es.fenravel.ui.fitness.circuit.CircuitTrainingActivity;
import es.fenravel.ui.fitness.circuit.CircuitTrainingClosePopup;
import es.fenravel.ui.fitness.circuit.CircuitTrainingRatePopup;
import es.fenravel.ui.fitness.routine.FitnessRoutineDetailsActivity;
import es.fenravel.ui.fitness.routine.FitnessRoutineExerciseDetailsActivity;
import es.fenravel.ui.fitness.routine.FitnessRoutinesActivity;
import es.fenravel.ui.kids.KidsChooseMenuActivity;
import es.fenravel.ui.kids.KidsRoutineListActivity;
import es.fenravel.ui.kids.KidsTutorialActivity;
import es.fenravel.ui.subscription.SubscribeActivity;
import es.fenravel.ui.views.SwipeTutorialView;
import es.fenravel.ui.views.ThinkingTutorialView;
import es.fenravel.ui.views.scale.ScaleRecyclerView;
import es.fenravel.utils.AppDatabase;
import es.fenravel.utils.PreferencesUtil;

/** Fitness videos, routines, challenges, kids' videos and the video caches. */
@RunWith(RobolectricTestRunner.class)
public class FitnessJobsTest extends AppTestSupport {

    @Test
    public void choosesTheKindOfWorkout() {
        // Open to guests too.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The button is looked up only once it exists, since click needs a view to tap.
        waitUntil("the main menu", () -> main.findViewById(R.id.btn_fitness) != null);
        click(main, R.id.btn_fitness);
        // The intent that the click recorded is used to build the selection screen, so it gets the
        // same extras the app sent.
        FitnessSelectionActivity selection = Robolectric.buildActivity(FitnessSelectionActivity.class,
                nextStarted(FitnessSelectionActivity.class)).setup().get();
        click(selection, R.id.iv_fitness_challenges);
        // Each nextStarted call takes one recorded intent, so each click is followed by its own
        // check before the next click.
        assertEquals(FitnessRoutineApi.Type.CHALLENGE,
                nextStarted(FitnessRoutinesActivity.class).getSerializableExtra(FitnessRoutinesActivity.KEY_TYPE));
        click(selection, R.id.iv_fitness_routines);
        assertEquals(FitnessRoutineApi.Type.REGULAR,
                nextStarted(FitnessRoutinesActivity.class).getSerializableExtra(FitnessRoutinesActivity.KEY_TYPE));
        click(selection, R.id.iv_fitness_videos);
        // The videos image leads to FitnessActivity; no extra is checked for it.
        nextStarted(FitnessActivity.class);
    }

    @Test
    public void browsesFitnessVideosByCategory() {
        // The screen is only built once the "fitness_anim" row for 1 is stored. The same key and
        // number are used later with AnimationManager.getVideo.
        waitUntil("the fitness animation", () -> AppDatabase.getAppDatabase(RuntimeEnvironment.getApplication())
                .animationVideoDao().get("fitness_anim", 1) != null);
        FitnessActivity activity = Robolectric.buildActivity(FitnessActivity.class).setup().get();
        // First use: the tutorial plays until it is skipped, and is not shown again.
        waitUntil("the tutorial", () -> find(activity, ThinkingTutorialView.class) != null);
        // Accepting removes the tutorial view and clears the flag that the next two lines check.
        find(activity, ThinkingTutorialView.class).findViewById(R.id.btn_accept).performClick();
        assertNull(find(activity, ThinkingTutorialView.class));
        assertFalse(PreferencesUtil.isShowFitnessTipsHelp());

        // One page for all videos, then one a category; an ad slot after every second video stays empty.
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // The adapter may still be null right after setup, so the null check and the page count
        // are tested in one condition.
        waitUntil("the category pages", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        assertEquals("Cardio", pager.getAdapter().getPageTitle(1));
        assertEquals("Strength", pager.getAdapter().getPageTitle(2));
        // -1 picks the all-videos page through its category id; see fragment().
        RecyclerView all = grid(activity, -1);
        // titles() reads only the data items, so this counts videos, not ad slots.
        waitUntil("all English videos", () -> titles(all).size() == 6);
        // With 6 videos and an ad slot after every second one, the adapter holds 6 + 3 = 9 rows.
        assertEquals(9, all.getAdapter().getItemCount());
        // Position 2 is the first ad slot, after the videos at 0 and 1. The row is waited for
        // until it is laid out.
        waitUntil("the ad row on screen", () -> all.findViewHolderForAdapterPosition(2) != null);
        View adRow = all.findViewHolderForAdapterPosition(2).itemView;
        // No ad view is ever added to the slot's container.
        assertEquals(0, ((ViewGroup) adRow.findViewById(R.id.ads_container)).getChildCount());

        // Filter mode shows the tabs, a category's page its videos (its subcategories: see below).
        assertEquals(View.GONE, activity.findViewById(R.id.tab_layout).getVisibility());
        // The shadow fires the options item as if it were chosen from the action bar.
        shadowOf(activity).clickMenuItem(R.id.menu_action_filter);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tab_layout).getVisibility());
        // Moving to page 1 shows the Cardio grid. Its 4 videos are checked by subcategory in a
        // later test.
        pager.setCurrentItem(1);
        RecyclerView cardio = grid(activity, 1);
        waitUntil("the cardio videos", () -> titles(cardio).size() == 4);
    }

    @Test
    public void swipesThroughVideosAndPlaysOne() throws Exception {
        // The user is signed in, so a locked video asks for a subscription rather than a
        // registration.
        signedInUser();
        FitnessActivity activity = Robolectric.buildActivity(FitnessActivity.class).setup().get();
        RecyclerView all = grid(activity, -1);
        waitForSyncedVideos(all);
        // Locks are random for each sync, so either branch may find no video with the asked lock
        // and be skipped.
        if (clickFitness(all, true) != null) {
            assertEquals("fitness", nextStarted(SubscribeActivity.class).getStringExtra(SubscribeActivity.MODE));
        }
        // If a locked video was tapped, its subscribe intent has already been taken above, so the
        // next recorded start is the swipe list.
        Fitness open = clickFitness(all, false);
        if (open != null) {
            // Turning the device recreates the screen, which keeps its videos.
            FitnessSwipeListActivity swipe = turn(Robolectric.buildActivity(FitnessSwipeListActivity.class,
                    nextStarted(FitnessSwipeListActivity.class)).setup());
            // First use: a swipe hint loops over the page (the clock moves in small steps: its animation never ends) until tapped.
            for (int i = 0; i < 100 && find(swipe, SwipeTutorialView.class) == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            }
            // If the hint never showed, find returns null and this line fails the test.
            find(swipe, SwipeTutorialView.class).findViewById(R.id.btn_got_it).performClick();
            assertNull(find(swipe, SwipeTutorialView.class));
            assertFalse(PreferencesUtil.isShowFitnessSwipeHelp());
            ViewPager pages = swipe.findViewById(R.id.view_pager);
            // One page for each of the 6 videos; the swipe list has no ad slots.
            assertEquals(6, pages.getAdapter().getCount());
            // The page shown first is the one for the tapped video.
            Fragment page = swipe.getFragmentByPosition(pages.getCurrentItem());
            assertEquals(open.getTitle(), ((TextView) page.getView().findViewById(R.id.title)).getText().toString());
            // The tapped video is open, so its page hides the lock.
            assertEquals(View.GONE, page.getView().findViewById(R.id.lock_layout).getVisibility());
            page.getView().findViewById(R.id.bottom_drag_view).performClick();
            Intent detailsIntent = nextStarted(FitnessDetailsActivity.class);
            FitnessDetailsActivity details = Robolectric.buildActivity(FitnessDetailsActivity.class, detailsIntent).setup().get();
            assertEquals(open.getTitle(), ((TextView) details.findViewById(R.id.title)).getText().toString());
            click(details, R.id.play_video_button);
            Intent playIntent = nextStarted(VideoPlayerActivity.class);
            // KEY_ID carries the video's file address. The player's current media item is checked
            // against the same value.
            assertEquals(open.getFile(), playIntent.getStringExtra("KEY_ID"));
            VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, playIntent).setup().get();
            Player exo = ((PlayerView) player.findViewById(R.id.player)).getPlayer();
            assertEquals(open.getFile(), exo.getCurrentMediaItem().playbackProperties.uri.toString());
            // playWhenReady being true means playback starts without a further tap.
            assertTrue(exo.getPlayWhenReady());
        }
    }

    @Test
    public void doesARoutineAndRatesIt() throws Exception {
        signedInUser();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), FitnessRoutinesActivity.class)
                .putExtra(FitnessRoutinesActivity.KEY_TYPE, FitnessRoutineApi.Type.REGULAR);
        FitnessRoutinesActivity routines = Robolectric.buildActivity(FitnessRoutinesActivity.class, start).setup().get();
        // The list fragment's root view is itself the RecyclerView, hence the cast.
        RecyclerView list = (RecyclerView) routines.getSupportFragmentManager().findFragmentById(R.id.fl_container).getView();
        waitUntil("the regular routines", () -> list.getAdapter().getItemCount() == 1);
        clickItem(list, 0);
        Intent detailsIntent = nextStarted(FitnessRoutineDetailsActivity.class);
        // The only regular routine passes its id 301 under "data_key"; the rating checks below use
        // the same id.
        assertEquals(301, detailsIntent.getIntExtra("data_key", -1));

        // The details list the circuit and its exercises, and hand their videos to the cache service.
        FitnessRoutineDetailsActivity details = Robolectric.buildActivity(FitnessRoutineDetailsActivity.class, detailsIntent).setup().get();
        RecyclerView exercises = details.findViewById(R.id.rv_list);
        // Three rows: the circuit, then its exercises.
        waitUntil("the exercises", () -> exercises.getAdapter().getItemCount() == 3);
        assertEquals("Full body", ((TextView) details.findViewById(R.id.tv_title)).getText().toString());
        // Opening the details recorded a CacheVideoService start. getDownloadFileUrls reads back
        // the addresses it was given.
        Intent cache = nextStartedService(CacheVideoService.class);
        // Sets are compared so the order of the addresses does not matter. The cache is given the
        // "_hd" files, while the play button below sends ex_pushup.mp4.
        assertEquals(new HashSet<>(Arrays.asList(server.baseUrl() + "/media/ex_pushup_hd.mp4",
                server.baseUrl() + "/media/ex_squat_hd.mp4")),
                new HashSet<>(Arrays.asList(CacheVideoService.getDownloadFileUrls(cache))));

        // An exercise's details play its video.
        clickItem(exercises, 1);
        // Row 1 is the first exercise, after the circuit row at 0.
        FitnessRoutineExerciseDetailsActivity exercise = Robolectric.buildActivity(FitnessRoutineExerciseDetailsActivity.class,
                nextStarted(FitnessRoutineExerciseDetailsActivity.class)).setup().get();
        assertEquals("Push-ups", ((TextView) exercise.findViewById(R.id.tv_title)).getText().toString());
        // The calories show up later, and contains() allows text around the number.
        waitUntil("the calories", () -> ((TextView) exercise.findViewById(R.id.tv_calories)).getText().toString().contains("120"));
        assertEquals("Keep your back straight.", ((TextView) exercise.findViewById(R.id.tv_description)).getText().toString());
        click(exercise, R.id.btn_play_video);
        assertTrue(nextStarted(VideoPlayerActivity.class).getStringExtra("KEY_ID").endsWith("/media/ex_pushup.mp4"));

        // The workout: swiping up from the intro starts the countdown; when the videos end, the rate pop-up sends the rate.
        click(details, R.id.btn_start_workout);
        CircuitTrainingActivity circuit = Robolectric.buildActivity(CircuitTrainingActivity.class,
                nextStarted(CircuitTrainingActivity.class)).setup().get();
        TextView timer = circuit.findViewById(R.id.timer_tv);
        ScaleRecyclerView videos = circuit.findViewById(R.id.recycler_view);
        // Position 0 is the intro and position 1 the first exercise. The adapter may be set after
        // setup.
        waitUntil("the exercise videos", () -> videos.getAdapter() != null && videos.getAdapter().getItemCount() == 4);
        // The timer shows the full time until the list is scrolled off the intro.
        assertEquals("12:00", timer.getText().toString());
        waitUntil("the first exercise on screen", () -> videos.findViewHolderForAdapterPosition(1) != null);
        videos.scrollToItem(1);
        // One step of the countdown from 12:00 to 11:59 shows that it started. The looper clock is
        // stepped so the wait does not depend on wall time.
        advanceUntil("the countdown", () -> timer.getText().toString().equals("11:59"));
        // The videos end on the player's own thread, which runs on the wall clock.
        waitUntil("the rate pop-up", () -> circuit.getSupportFragmentManager().findFragmentById(android.R.id.content)
                instanceof CircuitTrainingRatePopup);
        Fragment popup = circuit.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // The count is read before the tap, so before + 1 shows that exactly one rate reached the
        // server.
        int before = ratingsCount(301);
        popup.getView().findViewById(R.id.btYes).performClick();
        waitUntil("the rate", () -> ratingsCount(301) == before + 1);
        assertTrue(circuit.isFinishing());
    }

    @Test
    public void browsesChallengesAndWatchesOne() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), FitnessRoutinesActivity.class)
                .putExtra(FitnessRoutinesActivity.KEY_TYPE, FitnessRoutineApi.Type.CHALLENGE);
        FitnessRoutinesActivity challenges = Robolectric.buildActivity(FitnessRoutinesActivity.class, start).setup().get();
        RecyclerView list = (RecyclerView) challenges.getSupportFragmentManager().findFragmentById(R.id.fl_container).getView();
        // The challenges list has two rows; row 1 has not started.
        waitUntil("the challenges", () -> list.getAdapter().getItemCount() == 2);

        // A challenge that has not started shows its start date instead of its details.
        clickItem(list, 1);
        assertEquals("Squat month", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_title)).getText().toString());
        View note = challenges.findViewById(R.id.description_tv);
        assertNotNull("no start date note", note);
        // The note holds the year of the start date served for the challenge.
        assertTrue(((TextView) note).getText().toString().contains("2099"));
        // Back closes the note but keeps the list screen open.
        challenges.onBackPressed();
        assertNull(challenges.findViewById(R.id.description_tv));
        assertFalse(challenges.isFinishing());

        clickItem(list, 0);
        ChallengeVideoDetailsActivity details = Robolectric.buildActivity(ChallengeVideoDetailsActivity.class,
                nextStarted(ChallengeVideoDetailsActivity.class)).setup().get();
        assertEquals("Plank week", ((TextView) details.findViewById(R.id.title)).getText().toString());
        click(details, R.id.play_video_button);
        // The challenge's play button sends the "_hd" file address.
        assertEquals(server.baseUrl() + "/media/ch_plank_hd.mp4", nextStarted(VideoPlayerActivity.class).getStringExtra("KEY_ID"));
    }

    @Test
    public void playsKidsVideosByCategory() throws Exception {
        signedInUser();
        // The four kids videos are stored before the menu is opened, so the categories can fill
        // in.
        waitUntil("the kids videos", () -> AppDatabase.getAppDatabase(RuntimeEnvironment.getApplication()).kidsRoutineDao().getAll().size() == 4);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil("the main menu", () -> main.findViewById(R.id.btn_kids) != null);
        click(main, R.id.btn_kids);
        // First use: the tips show for four seconds, then the menu.
        KidsTutorialActivity tutorial = Robolectric.buildActivity(KidsTutorialActivity.class,
                nextStarted(KidsTutorialActivity.class)).setup().get();
        // Four seconds of looper time let the tutorial's delayed work run, and the tutorial then
        // finishes itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(tutorial.isFinishing());
        assertFalse(PreferencesUtil.isShowKidsTipsHelp());
        KidsChooseMenuActivity menu = Robolectric.buildActivity(KidsChooseMenuActivity.class,
                nextStarted(KidsChooseMenuActivity.class)).setup().get();
        View getActive = menu.findViewById(R.id.iv_kids_get_active);
        View beMindful = menu.findViewById(R.id.iv_kids_be_mindful);
        // The two category views turn visible only once their data is loaded.
        waitUntil("the two categories", () -> getActive.getVisibility() == View.VISIBLE && beMindful.getVisibility() == View.VISIBLE);
        assertEquals("Get active", ((TextView) getActive.findViewById(R.id.title)).getText().toString());
        assertEquals("Be mindful", ((TextView) beMindful.findViewById(R.id.title)).getText().toString());
        click(menu, R.id.iv_kids_get_active);

        // All the category's videos on one page; in filter mode one tab a subcategory.
        KidsRoutineListActivity list = Robolectric.buildActivity(KidsRoutineListActivity.class,
                nextStarted(KidsRoutineListActivity.class)).setup().get();
        ViewPager pages = list.findViewById(R.id.view_pager);
        // The child count is also checked because getChildAt(0) is read next, and the page view
        // must be attached by then.
        waitUntil("the videos", () -> pages.getAdapter().getCount() == 1 && pages.getChildCount() == 1);
        // All three of the category's videos are on the single page.
        assertEquals(3, ((RecyclerView) pages.getChildAt(0)).getAdapter().getItemCount());
        shadowOf(list).clickMenuItem(R.id.menu_action_filter);
        assertEquals(View.VISIBLE, list.findViewById(R.id.tab_layout).getVisibility());
        // In filter mode the one page is replaced by one page for each of the two subcategories.
        waitUntil("the subcategory tabs", () -> pages.getAdapter().getCount() == 2 && pages.getChildCount() == 2);
        assertEquals("Jumping", pages.getAdapter().getPageTitle(0));
        RecyclerView jumping = (RecyclerView) pages.getChildAt(0);
        // Two of the category's videos are under Jumping.
        assertEquals(2, jumping.getAdapter().getItemCount());
        clickItem(jumping, 0);
        // Tapping a kids video plays its "_hd" file.
        assertEquals(server.baseUrl() + "/media/kids_frog_hd.mp4", nextStarted(VideoPlayerActivity.class).getStringExtra("KEY_ID"));
    }

    @Test
    public void cachesTheAnimationVideosForThePopUps() {
        // The sync records an AnimationVideoCacheService start. Robolectric only records it, so
        // the test builds and starts the service itself.
        AnimationManager.get().startSync(true);
        Intent intent = nextStartedService(AnimationVideoCacheService.class);
        Robolectric.buildService(AnimationVideoCacheService.class, intent).create().startCommand(0, 1);
        // The expected local file for the fitness_en.mp4 address under 1.
        File cached = AnimationCacheFileUtils.get().getCachedFile(RuntimeEnvironment.getApplication(),
                server.baseUrl() + "/media/fitness_en.mp4", 1);
        // The file must have bytes and a loaded broadcast must name "fitness_anim", so the
        // download and its notice are both done.
        waitUntil("the cached animations", () -> cached.length() > 0 && loadedAnimations().contains("fitness_anim"));
        assertTrue(loadedAnimations().containsAll(Arrays.asList("welcome_anim", "measured_anim")));
        // A one-element array lets the callback lambda store its result.
        String[] video = new String[1];
        AnimationManager.get().getVideo(1, "fitness_anim", result -> video[0] = result);
        waitUntil("the animation", () -> video[0] != null);
        // getVideo returns the absolute path of the cached file.
        assertEquals(cached.getAbsolutePath(), video[0]);
    }

    @Test
    public void cachesARoutinesExerciseVideosForTheWorkout() {
        FitnessRoutineDetailsActivity details = Robolectric.buildActivity(FitnessRoutineDetailsActivity.class,
                FitnessRoutineDetailsActivity.buildIntent(RuntimeEnvironment.getApplication(), 301)).setup().get();
        Intent intent = nextStartedService(CacheVideoService.class);
        // The recorded service start is run here by hand.
        Robolectric.buildService(CacheVideoService.class, intent).create().startCommand(0, 1);
        String pushUps = server.baseUrl() + "/media/ex_pushup_hd.mp4";
        File cached = CacheFileUtils.getCachedVideoFile(RuntimeEnvironment.getApplication(), pushUps);
        // Both exercise addresses must have been reported as downloaded.
        waitUntil("the cached videos", () -> downloaded().containsAll(Arrays.asList(pushUps,
                server.baseUrl() + "/media/ex_squat_hd.mp4")));
        assertTrue(cached.length() > 0);

        // The workout plays the cached file.
        click(details, R.id.btn_start_workout);
        CircuitTrainingActivity circuit = Robolectric.buildActivity(CircuitTrainingActivity.class,
                nextStarted(CircuitTrainingActivity.class)).setup().get();
        ScaleRecyclerView videos = circuit.findViewById(R.id.recycler_view);
        waitUntil("the exercise videos", () -> videos.getAdapter() != null && videos.getAdapter().getItemCount() == 4);
        waitUntil("the first exercise on screen", () -> videos.findViewHolderForAdapterPosition(1) != null);
        videos.scrollToItem(1);
        // While the list settles, position 1 can move to another holder: read the one on screen each time.
        advanceUntil("the first exercise playing", () -> firstExercisePlayer(videos) != null);
        // The first exercise plays the cached file's URI, not the server address.
        assertEquals(Uri.fromFile(cached), firstExercisePlayer(videos).getCurrentMediaItem().playbackProperties.uri);

        // Back on the intro, which has no video, the workout goes on.
        videos.scrollToItem(0);
        // One second of looper time on the intro does not end the workout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(circuit.isFinishing());
    }

    private static Player firstExercisePlayer(RecyclerView videos) {
        // Null while no holder is bound at position 1, so advanceUntil can keep stepping.
        RecyclerView.ViewHolder holder = videos.findViewHolderForAdapterPosition(1);
        // The player itself may also be null until the view has one.
        return holder == null ? null : ((PlayerView) holder.itemView.findViewById(R.id.exoPlayerView)).getPlayer();
    }

    private static List<String> loadedAnimations() {
        // Every broadcast the application sent so far is scanned. The list grows over a test and
        // can repeat a key.
        List<String> keys = new ArrayList<>();
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (AnimationVideoCacheService.LOADED_ANIMATION_ACTION.equals(i.getAction())) {
                keys.add(i.getStringExtra(AnimationVideoCacheService.LOADED_ANIMATION_KEY));
            }
        }
        return keys;
    }

    private static List<String> downloaded() {
        // Every broadcast sent so far is scanned, so one address appears once for each download.
        // The cache file test counts these with Collections.frequency.
        List<String> urls = new ArrayList<>();
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (CacheVideoService.DOWNLOADED_FILE_BY_URL_BROADCAST_ACTION.equals(i.getAction())) {
                urls.add(i.getStringExtra(CacheVideoService.DOWNLOADED_FILE_BY_URL_INTENT_KEY));
            }
        }
        return urls;
    }

    @Test
    public void lockedVideosAskGuestsToRegisterAndUsersToSubscribe() throws Exception {
        // A guest: locked rows show the lock, and open the register pop-up.
        FitnessActivity guestGrid = Robolectric.buildActivity(FitnessActivity.class).setup().get();
        RecyclerView all = grid(guestGrid, -1);
        waitForSyncedVideos(all);
        // -1 stands for no row of that kind seen yet.
        int locked = -1;
        int open = -1;
        for (int i = 0; i < all.getAdapter().getItemCount(); i++) {
            Fitness item = ((FitnessAdapter) all.getAdapter()).getItem(i);
            // Ad slots have no item and are skipped.
            if (item == null) {
                continue;
            }
            // An effectively final copy, so the lambda can use it.
            int row = i;
            all.scrollToPosition(row);
            waitUntil("row " + row + " on screen", () -> all.findViewHolderForAdapterPosition(row) != null);
            // The video's title is the failure message, so a wrong row is named.
            assertEquals(item.getTitle(), item.isLocked() ? View.VISIBLE : View.GONE,
                    all.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.lock_layout).getVisibility());
            if (item.isLocked()) {
                locked = i;
            } else {
                open = i;
            }
        }
        // The random locks can leave no locked row; then this check is skipped.
        if (locked >= 0) {
            clickItem(all, locked);
            nextStarted(RegisterNotificationPopupActivity.class);
        }

        // A user who has not subscribed: a locked page shows the lock, has no details, and its lock leads to the subscription.
        signedInUser();
        FitnessActivity userGrid = Robolectric.buildActivity(FitnessActivity.class).setup().get();
        RecyclerView userAll = grid(userGrid, -1);
        waitForSyncedVideos(userAll);
        List<Fitness> items = ((FitnessAdapter) userAll.getAdapter()).getDataItems();
        int firstOpen = -1;
        int firstLocked = -1;
        // The loop runs backwards, so each variable ends at the lowest index of its kind. For
        // locked, open, locked: i=2 sets firstLocked=2, i=1 sets firstOpen=1, i=0 sets
        // firstLocked=0.
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).isLocked()) {
                firstLocked = i;
            } else {
                firstOpen = i;
            }
        }
        if (firstOpen >= 0 && firstLocked >= 0) {
            // Data indexes leave out the ad slots, so positionOf maps the item to its adapter
            // position before the tap.
            clickItem(userAll, positionOf(userAll, items.get(firstOpen)));
            FitnessSwipeListActivity swipe = Robolectric.buildActivity(FitnessSwipeListActivity.class,
                    nextStarted(FitnessSwipeListActivity.class)).setup().get();
            ViewPager pages = swipe.findViewById(R.id.view_pager);
            // The swipe pager has one page for each data item, so the data index is its page
            // index. false turns off the smooth scroll.
            pages.setCurrentItem(firstLocked, false);
            settle();
            View page = swipe.getFragmentByPosition(firstLocked).getView();
            assertEquals(View.VISIBLE, page.findViewById(R.id.lock_layout).getVisibility());
            // The queue of recorded starts is drained here.
            while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
                // Only what the tap below starts counts.
            }
            page.findViewById(R.id.bottom_drag_view).performClick();
            settle();
            // Tapping the drag view of a locked page starts no activity.
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            page.findViewById(R.id.lock_layout).performClick();
            assertEquals("fitness", nextStarted(SubscribeActivity.class).getStringExtra(SubscribeActivity.MODE));
        }
    }

    @Test
    public void subcategoryFilterKeepsOneChoiceAndJoinsEachVideoOnce() {
        FitnessActivity activity = Robolectric.buildActivity(FitnessActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        waitUntil("the category pages", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        RecyclerView cardio = grid(activity, 1);
        RecyclerView strength = grid(activity, 2);
        // A video in two subcategories of a category is listed once in it, and in each subcategory.
        waitUntil("the category videos", () -> FitnessSyncManager.get().isIdle() && titles(cardio).size() == 4 && titles(strength).size() == 2);
        ViewGroup subcategories = fragment(activity, 1).getView().findViewById(R.id.subcategories_ll);
        CheckBox running = subcategory(subcategories, "Running");
        CheckBox hiit = subcategory(subcategories, "HIIT");
        // Checking HIIT narrows Cardio from 4 videos to 3.
        hiit.performClick();
        waitUntil("the HIIT videos", () -> titles(cardio).size() == 3);
        assertTrue(titles(cardio).containsAll(Arrays.asList("HIIT blast", "Hill sprints", "Tabata")));
        // Checking Running while HIIT is checked replaces HIIT, as the two asserts below show.
        running.performClick();
        waitUntil("the running videos", () -> titles(cardio).size() == 2);
        // "Hill sprints" is in both subcategories, so 3 + 2 = 5 entries across them, but Cardio
        // lists 4 videos.
        assertTrue(titles(cardio).containsAll(Arrays.asList("Easy run", "Hill sprints")));
        assertFalse(hiit.isChecked());
        assertTrue(running.isChecked());
        // Tapping the checked box again clears the filter and brings back all 4.
        running.performClick();
        waitUntil("the category videos again", () -> titles(cardio).size() == 4);
    }

    @Test
    public void leavingAWorkoutIsConfirmed() {
        CircuitTrainingActivity circuit = Robolectric.buildActivity(CircuitTrainingActivity.class,
                CircuitTrainingActivity.buildLaunchIntent(301, RuntimeEnvironment.getApplication())).setup().get();
        ScaleRecyclerView videos = circuit.findViewById(R.id.recycler_view);
        waitUntil("the exercise videos", () -> videos.getAdapter() != null && videos.getAdapter().getItemCount() == 4);
        int before = ratingsCount(301);
        // Back shows the close pop-up instead of leaving; settle lets the fragment transaction
        // run.
        circuit.onBackPressed();
        settle();
        Fragment popup = circuit.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(String.valueOf(popup), popup instanceof CircuitTrainingClosePopup);
        // No dismisses the pop-up and keeps the workout going.
        popup.getView().findViewById(R.id.btNo).performClick();
        settle();
        assertFalse(circuit.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof CircuitTrainingClosePopup);
        assertFalse(circuit.isFinishing());
        circuit.onBackPressed();
        settle();
        // A second back shows the pop-up again, and Yes ends the workout.
        circuit.getSupportFragmentManager().findFragmentById(android.R.id.content).getView().findViewById(R.id.btYes).performClick();
        assertTrue(circuit.isFinishing());
        // The count is unchanged: leaving this way sends no rate.
        assertEquals(before, ratingsCount(301));
    }

    @Test
    public void kidsNeedAnAccountAndShowTheirTipsOnce() throws Exception {
        MainActivity guest = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil("the main menu", () -> guest.findViewById(R.id.btn_kids) != null);
        click(guest, R.id.btn_kids);
        // A guest tapping kids gets the register pop-up.
        nextStarted(RegisterNotificationPopupActivity.class);

        signedInUser();
        // With the tips flag cleared, the kids button goes straight to the menu.
        PreferencesUtil.needShowKidsTipsHelp(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil("the main menu", () -> main.findViewById(R.id.btn_kids) != null);
        click(main, R.id.btn_kids);
        Intent next = nextStarted(KidsChooseMenuActivity.class);
        assertNotNull(next);
    }

    @Test
    public void cachedFilesAreNamedAfterTheirUrlAndReplacedWhenTheyDiffer() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String url = server.baseUrl() + "/media/ex_squat.mp4";
        String hostPath = url.substring(url.indexOf("//") + 2);
        assertEquals(new File(app.getCacheDir(), hostPath).getPath(), CacheFileUtils.getCachedVideoFilePath(app, url));
        // The download goes to a file with "_temp" added to the cached file's path.
        assertEquals(CacheFileUtils.getCachedVideoFilePath(app, url) + "_temp", CacheFileUtils.getTempCachedVideoFilePath(app, url));
        // An address whose path has ".." segments gets no cache path at all.
        assertNull(CacheFileUtils.getCachedVideoFilePath(app, "http://host/../../../etc/passwd"));
        // Animations: one folder a language, named after the last part of the address.
        assertTrue(AnimationCacheFileUtils.get().getFilePathByUrl(app, server.baseUrl() + "/media/welcome_es.mp4", 3)
                .endsWith(File.separator + "anim_videos" + File.separator + "3" + File.separator + "welcome_es.mp4"));

        // Cached once; a copy that differs from the server's is fetched again, an equal one is kept.
        // (The device's metadata reader stand-in is told what the server's one-second video holds.)
        ShadowMediaMetadataRetriever.addMetadata(url, MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
        // The cached file's path is read before the first download.
        File cached = CacheFileUtils.getCachedVideoFile(app, url);
        Intent download = CacheVideoService.getServiceIntentForDownloadFile(app, new String[]{url});
        Robolectric.buildService(CacheVideoService.class, download).create().startCommand(0, 1);
        // One broadcast for the address means one download.
        waitUntil("the first download", () -> Collections.frequency(downloaded(), url) == 1);
        long size = cached.length();
        // Three bytes are written over the cached copy, so it no longer matches the server's
        // video.
        Files.write(cached.toPath(), new byte[]{1, 2, 3});
        Robolectric.buildService(CacheVideoService.class, download).create().startCommand(0, 1);
        waitUntil("the download of a changed copy", () -> Collections.frequency(downloaded(), url) == 2);
        // The second download put back a file of the original size.
        assertEquals(size, cached.length());
        // Built with get() and started directly, so the test keeps the instance and can ask
        // whether it stopped itself.
        CacheVideoService again = Robolectric.buildService(CacheVideoService.class, download).create().get();
        again.onStartCommand(download, 0, 2);
        // For an equal copy the service stops itself, and the broadcast count stays at 2.
        waitUntil("the check of an equal copy", () -> shadowOf(again).isStoppedBySelf());
        assertEquals(2, Collections.frequency(downloaded(), url));
    }

    private static CheckBox subcategory(ViewGroup subcategories, String name) {
        // Every child of the layout is taken to be a CheckBox.
        for (int i = 0; i < subcategories.getChildCount(); i++) {
            if (name.equals(((CheckBox) subcategories.getChildAt(i)).getText().toString())) {
                return (CheckBox) subcategories.getChildAt(i);
            }
        }
        // Fails the test with the missing name.
        throw new AssertionError("no subcategory " + name);
    }

    private static int positionOf(RecyclerView grid, Fitness fitness) {
        FitnessAdapter adapter = (FitnessAdapter) grid.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Rows are matched by id, and the ad slots' null items are skipped.
            if (adapter.getItem(i) != null && adapter.getItem(i).getId() == fitness.getId()) {
                return i;
            }
        }
        throw new AssertionError("no row for " + fitness.getTitle());
    }

    private static int ratingsCount(int routineId) {
        // Fetches the routine from the test server and reads "ratings_count" from its JSON.
        try (InputStream in = new URL(server.baseUrl() + "/api/routines/" + routineId).openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject().get("ratings_count").getAsInt();
        } catch (IOException e) {
            // IOException is wrapped so callers need no throws clause, and the failure still fails
            // the test.
            throw new AssertionError(e);
        }
    }

    private static Intent nextStartedService(Class<?> service) {
        Intent[] found = new Intent[1];
        // Each poll takes recorded service starts until one names the class.
        waitUntil(service.getSimpleName() + " to start", () -> {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            // Starts for other services are taken off the queue and dropped. getComponent is read,
            // so the intents are expected to be explicit.
            while (intent != null && !service.getName().equals(intent.getComponent().getClassName())) {
                intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            }
            found[0] = intent;
            // Returns true only when a match was found, and the matching intent is left in
            // found[0].
            return intent != null;
        });
        return found[0];
    }

    /** Moves the main looper's clock on in steps, without waiting on the wall clock, until the condition holds. */
    private static void advanceUntil(String what, BooleanSupplier condition) {
        // At most 400 steps of 50 ms, so 20 seconds of looper time.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // The condition is checked once more after the loop, so the wait fails with its
        // description.
        assertTrue("Timed out waiting for " + what, condition.getAsBoolean());
    }

    /** Lets the main looper's clock go on a little, so frames and posted work run. */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Each sync locks videos at random: the grid is read once the sync is over and it shows the stored locks. */
    private static void waitForSyncedVideos(RecyclerView grid) {
        // Idle sync, all 6 videos, and locks equal to the stored ones must all hold at once.
        waitUntil("the synced videos", () -> FitnessSyncManager.get().isIdle() && titles(grid).size() == 6
                && showsStoredLocks((FitnessAdapter) grid.getAdapter()));
    }

    private static boolean showsStoredLocks(FitnessAdapter adapter) {
        // The stored lock of each video, by id.
        Map<Integer, Boolean> stored = new HashMap<>();
        for (Fitness f : AppDatabase.getAppDatabase(RuntimeEnvironment.getApplication()).fitnessDao().all()) {
            stored.put(f.getId(), f.isLocked());
        }
        for (int i = 0; i < adapter.getItemCount(); i++) {
            Fitness item = adapter.getItem(i);
            // An item with no stored row compares false against null, so it also makes the grid
            // not ready.
            if (item != null && !Boolean.valueOf(item.isLocked()).equals(stored.get(item.getId()))) {
                return false;
            }
        }
        return true;
    }

    /** Taps the first video whose lock is as asked; null when there is none. */
    private static Fitness clickFitness(RecyclerView grid, boolean locked) {
        FitnessAdapter adapter = (FitnessAdapter) grid.getAdapter();
        // Rows are scanned in adapter order; ad slots give null and are skipped.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            Fitness item = adapter.getItem(i);
            if (item != null && item.isLocked() == locked) {
                clickItem(grid, i);
                return item;
            }
        }
        return null;
    }

    private static void clickItem(RecyclerView grid, int position) {
        // The row is scrolled to first, so its holder exists to be tapped.
        grid.scrollToPosition(position);
        waitUntil("row " + position + " on screen", () -> grid.findViewHolderForAdapterPosition(position) != null);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Settling lets the activity start or fragment change posted by the click run before the
        // caller checks for it.
        settle();
    }

    /** The first view of this class in the activity's window, or null. */
    private static <T extends View> T find(android.app.Activity activity, Class<T> type) {
        List<View> found = new ArrayList<>();
        // The search starts at the decor view, so views added over the content are found too.
        collect(activity.getWindow().getDecorView(), type, found);
        return found.isEmpty() ? null : type.cast(found.get(0));
    }

    private static void collect(View view, Class<? extends View> type, List<View> found) {
        // A match is kept and its children are not searched further.
        if (type.isInstance(view)) {
            found.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    /** The page of a category id, or for the index 1.. of a category page when not -1. */
    private static FitnessFragment fragment(FitnessActivity activity, int page) {
        // Index 0 is never read; the names line up with pages 1 and 2.
        String[] names = {"", "Cardio", "Strength"};
        FitnessFragment[] found = new FitnessFragment[1];
        waitUntil("the page", () -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                // Fragments with no category yet are skipped.
                if (f instanceof FitnessFragment && ((FitnessFragment) f).getmCategory() != null
                        && (page == -1 ? ((FitnessFragment) f).getmCategory().getId() == -1
                        : names[page].equals(((FitnessFragment) f).getmCategory().getName()))) {
                    // The last matching fragment in the manager's list wins.
                    found[0] = (FitnessFragment) f;
                }
            }
            // The wait ends once a page matches; found[0] is kept between polls.
            return found[0] != null;
        });
        return found[0];
    }

    private static RecyclerView grid(FitnessActivity activity, int page) {
        // The page's grid is looked up in its view, so the page must have a view.
        return fragment(activity, page).getView().findViewById(R.id.recycler_view);
    }

    private static List<String> titles(RecyclerView grid) {
        List<String> titles = new ArrayList<>();
        // getDataItems holds only videos, so the ad slots are not counted.
        for (Fitness f : ((FitnessAdapter) grid.getAdapter()).getDataItems()) {
            titles.add(f.getTitle());
        }
        return titles;
    }
}
