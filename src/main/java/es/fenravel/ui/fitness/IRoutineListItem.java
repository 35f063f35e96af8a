/*
 * Routine list entry that can convert itself to an ExtFitnessExercise.
 */
package es.fenravel.ui.fitness;

import es.fenravel.entities.routines.ExtFitnessExercise;

public interface IRoutineListItem extends IBaseRoutineItem {
    ExtFitnessExercise toExtFitnessExercise();
}
