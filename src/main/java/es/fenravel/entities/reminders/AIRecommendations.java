/*
 * Gson payload for one recommendation set: a date plus lists of fitness routines and recipes.
 * getRoutineReminders and getRecipeReminders turn each item into a reminder record by copying its
 * expiry date, id, image URL, language id and title. The lists therefore need to be filled by
 * Gson, the setters or the add methods before converting.
 */
package es.fenravel.entities.reminders;

import com.google.gson.annotations.SerializedName;

import es.fenravel.entities.routines.FitnessRoutine;
import es.fenravel.models.nutrition.Recipe;

import java.util.ArrayList;
import java.util.List;

public class AIRecommendations {
    // AI Recommendations date
    @SerializedName("date")
    private long date;

    // List of recommended routines.
    @SerializedName("routines")
    private List<FitnessRoutine> routines;

    // List of recommended recipes.
    @SerializedName("recipes")
    private List<Recipe> recipes;

    /**
     * Starts with empty lists, so addRecipe, addRoutine and both converters work on a fresh
     * instance without null checks.
     */
    public AIRecommendations() {
        routines = new ArrayList<>();
        recipes = new ArrayList<>();
    }

    public long getDate() {
        return date;
    }

    public List<FitnessRoutine> getRoutines() {
        return routines;
    }

    public List<Recipe> getRecipes() {
        return recipes;
    }

    public void setDate(long date) {
        this.date = date;
    }

    /**
     * Stores the given list itself rather than a copy, so later changes made by the caller show
     * here. Passing null makes addRoutine and getRoutineReminders throw.
     */
    public void setRoutines(List<FitnessRoutine> routines) {
        this.routines = routines;
    }

    public void setRecipes(List<Recipe> recipes) {
        this.recipes = recipes;
    }

    public void addRecipe(Recipe recipe) {
        this.recipes.add(recipe);
    }

    public void addRoutine(FitnessRoutine routine) {
        this.routines.add(routine);
    }

    /**
     * Builds a new list on each call, with one reminder per routine in the same order. An empty
     * routine list yields an empty list, and editing the returned reminders leaves the routines
     * unchanged.
     */
    public List<RoutineReminder> getRoutineReminders() {
        List<RoutineReminder> routineReminders = new ArrayList<>();

        for(FitnessRoutine routine: routines) {
            RoutineReminder routineReminder = new RoutineReminder();
            routineReminder.setExpireDate(routine.getExpiryDateLong());
            routineReminder.setId(routine.getId());
            routineReminder.setImageUrl(routine.getThumbnailUrl());
            routineReminder.setLangId(routine.getLangId());
            routineReminder.setTitle(routine.getTitle());

            routineReminders.add(routineReminder);
        }

        return routineReminders;
    }

    public List<RecipesReminder> getRecipeReminders() {
        List<RecipesReminder> recipeReminders = new ArrayList<>();

        for(Recipe recipe: recipes) {
            RecipesReminder recipesReminder = new RecipesReminder();
            recipesReminder.setExpireDate(recipe.getExpiryDateLong());
            recipesReminder.setId(recipe.getId());
            // Recipes supply their collection image URL, whereas routines supply their thumbnail
            // URL.
            recipesReminder.setImageUrl(recipe.getImageUrlForCollection());
            recipesReminder.setLangId(recipe.getLangId());
            recipesReminder.setTitle(recipe.getTitle());

            recipeReminders.add(recipesReminder);
        }

        return recipeReminders;
    }

}
