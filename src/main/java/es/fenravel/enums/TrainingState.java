/*
 * Three states declared in order PENDING, STARTED, COMPLETED, with no attached values.
 */
package es.fenravel.enums;

public enum TrainingState {
    PENDING,
    STARTED,
    COMPLETED
}
