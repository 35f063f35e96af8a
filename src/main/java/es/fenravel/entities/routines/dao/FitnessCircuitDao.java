/*
 * Declares the storage operations for FitnessCircuit rows: insert, delete, listing by routine and
 * language, and fetching one circuit by its id.
 */
package es.fenravel.entities.routines.dao;

import es.fenravel.entities.routines.FitnessCircuit;

import java.util.List;

public interface FitnessCircuitDao {

	void insertFitnessCircuit(final FitnessCircuit fitnessCircuit);

	void delete(FitnessCircuit fitnessCircuit);

	List<FitnessCircuit> getCircuits(final int langId, final int routineId, final int offlineRoutineId);

	FitnessCircuit getCircuit(final int langId, final int circuitId);
}
