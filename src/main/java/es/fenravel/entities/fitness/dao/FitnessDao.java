/*
 * Declares Room access to the fitness table: counts, full and per-language reads, lookups by id,
 * the newest row by id, and batch insert, update and delete.
 */
package es.fenravel.entities.fitness.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import es.fenravel.entities.fitness.Fitness;

import java.util.List;

/**
 * DAO class for {@link Fitness}
 */

@Dao
public interface FitnessDao {

    /**
     * The row with the highest id counts as the last one.
     */
    @Query("SELECT * FROM fitness ORDER BY id DESC LIMIT 1")
    LiveData<Fitness> getLast();

    @Query("SELECT * FROM fitness")
    List<Fitness> all();

    @Query("SELECT count(*) FROM fitness")
    int count();

    @Query("SELECT * FROM fitness")
    List<Fitness> getAll();

    @Query("SELECT * FROM fitness WHERE lang_id=:langId")
    List<Fitness> getByLangId(int langId);

    /**
     * With a single value, IN (:id) matches like equality, and LIMIT 1 caps the result at one row.
     */
    @Query("SELECT * FROM fitness WHERE id IN (:id) LIMIT 1")
    Fitness getById(int id);

    @Query("SELECT * FROM fitness WHERE id IN (:ids)")
    LiveData<List<Fitness>> getByIds(int[] ids);

    @Insert
    void insertAll(Fitness... fitness);

    @Delete
    void delete(Fitness fitness);

    @Update
    void updateAll(Fitness... fitness);

    @Query("DELETE FROM fitness")
    void deleteAll();


}
