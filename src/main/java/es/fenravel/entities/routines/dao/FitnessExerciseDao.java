/*
 * Declares the storage operations for fitness exercises: lookup by language and routine, an
 * extended lookup over lists of routine and circuit ids, insert, delete and clear.
 */
package es.fenravel.entities.routines.dao;

import es.fenravel.entities.routines.ExtFitnessExercise;
import es.fenravel.entities.routines.FitnessExercise;

import java.util.List;

public interface FitnessExerciseDao {
	List<FitnessExercise> getFitnessExercises(final int langId, final int routineId);

	List<ExtFitnessExercise> getFitnessExercises(final int langId, final List<Integer> routineId, final List<Integer> circuitId);

	void insertFitnessExercise(final FitnessExercise fitnessExercise);

	void delete(FitnessExercise fitnessExercise);

	void clear();
}
