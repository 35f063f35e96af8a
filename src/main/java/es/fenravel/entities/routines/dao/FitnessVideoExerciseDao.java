/*
 * Declares saving, removing and looking up video exercises, by id alone as a list or by id and
 * language as a single entry.
 */
package es.fenravel.entities.routines.dao;

import es.fenravel.entities.routines.FitnessVideoExercise;

import java.util.List;

public interface FitnessVideoExerciseDao {
    void insertFitnessVideo(FitnessVideoExercise fitnessVideoExercise);

    void delete(FitnessVideoExercise fitnessVideoExercise);

    List<FitnessVideoExercise> getFitnessVideoExercises (int video_id);

    FitnessVideoExercise getFitnessVideoExercise(int video_id, int lang_id);
}
