/*
 * Declares reads and writes for fitness routines; most reads come in two forms, a LiveData to
 * observe and a plain call returning the value, selected by routine and language id, by language
 * id alone, or by user id.
 */
package es.fenravel.entities.routines.dao;

import androidx.lifecycle.LiveData;

import es.fenravel.entities.routines.FitnessRoutine;

import java.util.List;

public interface FitnessRoutineDao {

    LiveData<List<FitnessRoutine>> getFitnessRoutines();


    LiveData<FitnessRoutine> getFitnessRoutine(int routineId, int langId);

    FitnessRoutine getFitnessRoutineValue(int routineId, int langId);


    LiveData<List<FitnessRoutine>> getChallengeRoutinesObserver(int langId);

    LiveData<List<FitnessRoutine>> getRegularRoutinesObserver(int userId);

    List<FitnessRoutine> getChallengeRoutines(int langId);

    List<FitnessRoutine> getRegularRoutines(int userId);


    void insertFitnessRoutine(FitnessRoutine fitnessRoutine);

    void delete(List <FitnessRoutine> fitnessRoutine);

}
