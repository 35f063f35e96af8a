/*
 * Plain constants with no attached values; NONE comes first, so its ordinal is 0.
 */
package es.fenravel.enums;

public enum AIOptionsTypeData {
    NONE,
    HEALTH_GOAL,
    FITNESS_LEVEL,
    TARGET_WEIGHT,
    WORK_PLACE,
    DUMBBELL_ACCESS,
    MEALS_COUNT,
    ALLERGIES,
    HEALTH_CONCERNS
}
