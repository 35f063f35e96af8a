/*
 * Holds a user's answers for an AI fitness and nutrition advice request: goal, fitness level,
 * weight and its unit, place of work, dumbbell access, weekly exercise and daily meal counts,
 * free-text notes and two timestamps. The int-coded choices can be set through the int setters,
 * which send known codes to the matching apply* method and ignore any other value, or by calling
 * the apply* methods directly. Weight is kept internally in kilograms when set through
 * setWeight(float, MeasureUnit), which converts pounds on the way in; getWeight converts back to
 * pounds for IMPERIAL display. The one-argument setWeight stores its value unconverted.
 */
package es.fenravel.entities;

import es.fenravel.enums.MeasureUnit;

/**
 * A data class that contains fields to request an AI fitness and nutrition advice.
 */
public class AIRequestDataModel {

    /**
     * Goal codes accepted by setGoal; any other int leaves the stored goal unchanged.
     */
    public static final int GOAL_LOSE_WEIGHT = 0;
    public static final int GOAL_GAIN_WEIGHT = 1;
    public static final int GOAL_IMPROVE_FITNESS = 2;
    public static final int GOAL_BE_HEALTHY = 3;

    public static final int PLACE_OF_WORK_HOME = 0;
    public static final int PLACE_OF_WORK_GYM = 1;

    public static final int DUMBBELL_ACCESS_YES = 0;
    public static final int DUMBBELL_ACCESS_NO = 1;

    public static final int FITNESS_LEVEL_BEGINNER = 0;
    public static final int FITNESS_LEVEL_INTERMEDIATE = 1;
    public static final int FITNESS_LEVEL_ADVANCED = 2;

    /**
     * Defaults are lose weight, beginner, home and dumbbells available; weight starts at 0, which
     * getWeight reports as null.
     */
    private int goal = GOAL_LOSE_WEIGHT;
    private int fitnessLevel = FITNESS_LEVEL_BEGINNER;
    /**
     * Kilograms when set through the two-argument setWeight; zero or negative means no weight has
     * been given.
     */
    private float weight;
    private MeasureUnit weightUnit = MeasureUnit.NOTHING;
    private int placeOfWork = PLACE_OF_WORK_HOME;
    private int dumbbellAccess = DUMBBELL_ACCESS_YES;
    private int exercisesPerWeek;
    private int mealsPerDay;
    private String allergiesOrDietaryPreferences;
    private String healthConcerns;
    private long createdAt;
    private long updatedAt;

    /**
     * The switch has no default, so an unknown code changes nothing: setDumbbellAccess(5) keeps
     * the previous value, DUMBBELL_ACCESS_YES on a new object.
     */
    public void setDumbbellAccess(int value) {
        switch (value) {
            case DUMBBELL_ACCESS_YES:
                applyAvailableDumbbellAccess();
                break;
            case DUMBBELL_ACCESS_NO:
                applyNonAvailableDumbbellAccess();
                break;
        }
    }

    /**
     * Only codes 0 and 1 are applied; any other value leaves placeOfWork as it was.
     */
    public void setPlaceOfWork(int value) {
        switch (value) {
            case PLACE_OF_WORK_HOME:
                applyHomePlaceOfWork();
                break;
            case PLACE_OF_WORK_GYM:
                applyGymPlaceOfWork();
                break;
        }
    }

    public boolean isHomePlaceOfWork() {
        return placeOfWork == PLACE_OF_WORK_HOME;
    }

    /**
     * Codes 0 to 2 map to the three levels through the apply* methods; other values are ignored.
     */
    public void setFitnessLevel(int value) {
        switch (value) {
            case FITNESS_LEVEL_BEGINNER:
                applyBeginnerFitnessLevel();
                break;
            case FITNESS_LEVEL_INTERMEDIATE:
                applyIntermediateFitnessLevel();
                break;
            case FITNESS_LEVEL_ADVANCED:
                applyAdvancedFitnessLevel();
                break;
        }
    }

    public MeasureUnit getWeightUnit() {
        return weightUnit;
    }

    /**
     * Returns the stored number as is, with no unit conversion, and -1 while weight is zero or
     * negative.
     */
    public float getWeightInKilograms() {
        return weight > 0 ? weight : -1;
    }

    /**
     * Returns null for no weight; for IMPERIAL it divides the stored kilograms by the pound
     * factor, so a stored 45.359236 comes back as about "100.0", and other units return the stored
     * number as text.
     */
    public String getWeight() {
        if (weight <= 0) {
            return null;
        }
        switch (weightUnit) {
            case IMPERIAL:
                // Stored in kilograms; convert back to pounds
                return "" + (weight / 0.45359236F);
            case METRIC:
            case NOTHING:
            default:
                return "" + weight;
        }
    }

    public int getPlaceOfWork() {
        return placeOfWork;
    }

    public int getDumbbellAccess() {
        return dumbbellAccess;
    }

    /**
     * Stores the number with no conversion and no unit change, so if weightUnit is already
     * IMPERIAL, getWeight will still divide this value by the pound factor.
     */
    public void setWeight(float weight) {
        this.weight = weight;
    }

    /**
     * Changes only the unit label; the stored number is not converted.
     */
    public void setWeightUnit(MeasureUnit units) {
        this.weightUnit = units;
    }

    /**
     * For IMPERIAL, 100 lb is stored as about 45.36 kg; METRIC and NOTHING store the value
     * unchanged. A null unit throws NullPointerException at the switch.
     */
    public void setWeight(float weight, MeasureUnit units) {
        switch (units) {
            case IMPERIAL:
                // Pounds to kilograms
                this.weight = weight * 0.45359236F;
                break;
            case METRIC:
            case NOTHING:
                this.weight = weight;
                break;
        }
        // The unit is recorded after conversion so that getWeight knows whether to convert back to
        // pounds.
        this.weightUnit = units;
    }

    /**
     * The apply* methods set their field directly and are the targets the int setters delegate to.
     */
    public void applyHomePlaceOfWork() {
        placeOfWork = PLACE_OF_WORK_HOME;
    }

    public void applyGymPlaceOfWork() {
        placeOfWork = PLACE_OF_WORK_GYM;
    }

    public void applyAvailableDumbbellAccess() {
        dumbbellAccess = DUMBBELL_ACCESS_YES;
    }

    public void applyNonAvailableDumbbellAccess() {
        dumbbellAccess = DUMBBELL_ACCESS_NO;
    }

    public void applyBeginnerFitnessLevel() {
        fitnessLevel = FITNESS_LEVEL_BEGINNER;
    }

    public void applyIntermediateFitnessLevel() {
        fitnessLevel = FITNESS_LEVEL_INTERMEDIATE;
    }

    public void applyAdvancedFitnessLevel() {
        fitnessLevel = FITNESS_LEVEL_ADVANCED;
    }

    public int getFitnessLevel() {
        return fitnessLevel;
    }

    public int getGoal() {
        return goal;
    }

    public void setGoal(int goal) {
        // Values that are not a known goal are ignored.
        if (goal == GOAL_LOSE_WEIGHT ||
                goal == GOAL_GAIN_WEIGHT ||
                goal == GOAL_IMPROVE_FITNESS ||
                goal == GOAL_BE_HEALTHY) {
            this.goal = goal;
        }
    }

    public int getExercisesPerWeek() {
        return exercisesPerWeek;
    }

    /**
     * No range check: negative or zero counts are stored as given.
     */
    public void setExercisesPerWeek(int exercisesPerWeek) {
        this.exercisesPerWeek = exercisesPerWeek;
    }

    public int getMealsPerDay() {
        return mealsPerDay;
    }

    public void setMealsPerDay(int mealsPerDay) {
        this.mealsPerDay = mealsPerDay;
    }

    public String getAllergiesOrDietaryPreferences() {
        return allergiesOrDietaryPreferences;
    }

    public void setAllergiesOrDietaryPreferences(String allergiesOrDietaryPreferences) {
        this.allergiesOrDietaryPreferences = allergiesOrDietaryPreferences;
    }

    public String getHealthConcerns() {
        return healthConcerns;
    }

    public void setHealthConcerns(String healthConcerns) {
        this.healthConcerns = healthConcerns;
    }

    /**
     * Both timestamps are plain values supplied by the caller; nothing in this class sets or
     * updates them.
     */
    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }
}
