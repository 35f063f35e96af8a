/*
 * Declares the Room reads and writes for the fitness_category table, which FitnessCategoryDao_Impl
 * carries out.
 */
package es.fenravel.entities.fitness.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import es.fenravel.entities.fitness.FitnessCategory;

import java.util.List;

@Dao
public interface FitnessCategoryDao {

    /**
     * REPLACE: inserting a row whose id already exists overwrites that row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(FitnessCategory... categories);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<FitnessCategory> categories);

    @Delete
    void delete(FitnessCategory category);

    /**
     * ABORT: a constraint conflict stops the statement and throws.
     */
    @Update(onConflict = OnConflictStrategy.ABORT)
    void updateAll(FitnessCategory... categories);

    @Query("DELETE FROM fitness_category")
    void deleteAll();

    @Query("SELECT * FROM fitness_category")
    List<FitnessCategory> all();

    @Query("SELECT * FROM fitness_category WHERE lang_id=:langId")
    List<FitnessCategory> getAll(int langId);

    /**
     * Emits the row with the highest id, or null while the table is empty.
     */
    @Query("SELECT * FROM fitness_category WHERE id = (SELECT MAX(id) FROM fitness_category)")
    LiveData<FitnessCategory> getLast();

    @Query("SELECT COUNT(*) from fitness_category")
    int count();

    @Query("SELECT * FROM fitness_category WHERE id = :id")
    FitnessCategory getById(int id);

    /**
     * Matches any of the given ids; an id with no row simply adds nothing to the result.
     */
    @Query("SELECT * FROM fitness_category WHERE id IN (:ids)")
    List<FitnessCategory> getByIds(int[] ids);

}
