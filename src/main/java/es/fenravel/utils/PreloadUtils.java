/*
 * Warms Glide's cache with every image URL reachable from a list of daily recommendations, so the
 * images display without a network wait later. A static timestamp throttles this to one pass per
 * two minutes across all callers in the process. Reminder images are requested with rounded-corner
 * options, while routine, circuit, exercise and recipe images get plain center-crop options. Every
 * request is issued as a Glide preload tied to the given context.
 */
package es.fenravel.utils;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;

import es.fenravel.R;
import es.fenravel.entities.reminders.AIRecommendations;
import es.fenravel.entities.reminders.RecipesReminder;
import es.fenravel.entities.reminders.RoutineReminder;
import es.fenravel.entities.routines.FitnessCircuit;
import es.fenravel.entities.routines.FitnessExercise;
import es.fenravel.entities.routines.FitnessRoutine;
import es.fenravel.models.nutrition.Image;
import es.fenravel.models.nutrition.Recipe;

import java.util.List;

public class PreloadUtils {

    /**
     * Shared by all calls in the process. It starts at 0, so the first call always passes the
     * two-minute check.
     */
    private static long lastSync;

    public static void preloadDailyPlan(Context context, List<AIRecommendations> aiRecommendations) {
        long currentTime = System.currentTimeMillis();
        // 120000 ms is two minutes. For example, a call at t=0 runs, a call at t=90000 returns at
        // once, and a call at t=120000 runs again.
        if(currentTime - lastSync < 120000) {
            return;
        }
        // The timestamp is updated before any request is issued, so a call that arrives while this
        // pass is still looping is throttled.
        lastSync = currentTime;

        // This dimension is passed to RoundedCornersTransformation below as its size argument.
        int iconSize = context.getResources().getDimensionPixelSize(R.dimen.reminders_list_item_icon_corner);

        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .priority(Priority.LOW);

        // For rounded reminder icons: ARGB_8888 keeps an alpha channel for the cut-off corners,
        // and dontAnimate skips Glide's transition.
        RequestOptions requestCornersOptions = new RequestOptions()
                .centerCrop()
                .format(DecodeFormat.PREFER_ARGB_8888)
                .dontAnimate()
                .transform(new RoundedCornersTransformation(iconSize));
        requestCornersOptions.priority(Priority.LOW);

        // Each nested list is iterated directly, so none of the getters called in these loops may
        // return null.
        for (AIRecommendations ai : aiRecommendations) {
            List<RoutineReminder> routineReminders = ai.getRoutineReminders();
            for (RoutineReminder routineReminder : routineReminders) {
                preloadRoundCornersIcon(context, requestCornersOptions, routineReminder.getImageUrl());
            }

            List<FitnessRoutine> routines = ai.getRoutines();
            for (FitnessRoutine routine : routines) {
                preloadIcon(context, requestOptions, routine.getThumbnailUrl());
                for (FitnessCircuit circuit : routine.getCircuits()) {
                    preloadIcon(context, requestOptions, circuit.getImageUrl());
                    for (FitnessExercise exc : circuit.getFitnessExercises()) {
                        // Each exercise is converted through toExtFitnessExercise to reach its
                        // image URL.
                        preloadIcon(context, requestOptions, exc.toExtFitnessExercise().getImageUrl());
                    }
                }
            }

            List<RecipesReminder> recipesReminders = ai.getRecipeReminders();
            for (RecipesReminder recipesReminder : recipesReminders) {
                preloadRoundCornersIcon(context, requestCornersOptions, recipesReminder.getImageUrl());
            }

            List<Recipe> recipes = ai.getRecipes();
            for (Recipe recipe : recipes) {
                preloadIcon(context, requestOptions, recipe.getThumbnail());
                // Both the thumbnail and the high-resolution variant are cached, along with every
                // entry in the recipe's image list below.
                preloadIcon(context, requestOptions, recipe.getHighRes());
                List<Image> images = recipe.getImages();
                for (Image image : images) {
                    preloadIcon(context, requestOptions, image.getUrl());
                }
            }
        }
    }

    /**
     * Same as preloadRoundCornersIcon. Only the options the caller passes decide how the image is
     * loaded.
     */
    private static void preloadIcon(Context context, RequestOptions requestOptions, String url) {
        Glide.with(context)
                .load(url)
                .apply(requestOptions)
                .preload();
    }

    private static void preloadRoundCornersIcon(Context context, RequestOptions requestCornersOptions, String url) {
        Glide.with(context)
                .load(url)
                .apply(requestCornersOptions)
                .preload();
    }


}
