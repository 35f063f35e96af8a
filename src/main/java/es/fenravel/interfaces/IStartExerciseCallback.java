/*
 * Callback with a single onStart call for starting an exercise.
 */
package es.fenravel.interfaces;

public interface IStartExerciseCallback {
	void onStart();
}
