/*
 * Declares the Room queries for the fitness_category_join link table: plain reads and writes of
 * link rows, plus inner joins from fitness through that table, filtered by category, language and
 * subcategory.
 */
package es.fenravel.entities.fitness.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import es.fenravel.entities.fitness.Fitness;
import es.fenravel.entities.fitness.FitnessCategoryJoin;

import java.util.List;

/**
 * DAO class for {@link FitnessCategoryJoin}
 */

@Dao
public interface FitnessCategoryJoinDao {

    /**
     * REPLACE makes an insert that clashes with an existing key overwrite that row instead of
     * failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(FitnessCategoryJoin fitnessCategoryJoin);

    @Query("DELETE FROM fitness_category_join")
    void deleteAll();

    @Query("SELEct * FROM fitness_category_join")
    List<FitnessCategoryJoin>  all();

    @Query("SELECT * FROM fitness_category_join WHERE fitness_id = :id")
    List<FitnessCategoryJoin> getJoinsByFitnessId(int id);

    /**
     * Join rows whose subcategory_id is -1 are left out; rows with any other subcategory value for
     * the category are returned.
     */
    @Query("SELECT * FROM fitness_category_join WHERE category_id=:categoryId AND subcategory_id NOT IN (-1)")
    List<FitnessCategoryJoin> getJoinsByCategoryId(int categoryId);

    /**
     * This is the only query here that returns LiveData, and the only one that drops fitness rows
     * titled 'test'.
     */
    @Query("SELECT * FROM fitness INNER JOIN fitness_category_join ON fitness.id=fitness_category_join.fitness_id WHERE fitness_category_join.category_id=:categoryId AND fitness.title NOT IN ('test')")
    LiveData<List<Fitness>> getFitnessForCategory(int categoryId);

    @Query("SELECT * FROM fitness INNER JOIN fitness_category_join ON fitness.id=fitness_category_join.fitness_id WHERE fitness_category_join.category_id=:categoryId AND fitness.lang_id=:langId")
    List<Fitness> getFitnessForCategory(int langId, int categoryId);

    @Query("SELECT * FROM fitness INNER JOIN fitness_category_join ON fitness.id = fitness_category_join.fitness_id WHERE fitness.lang_id = :langId AND fitness_category_join.category_id = :categoryId AND fitness_category_join.subcategory_id = :subcategoryId")
    List<Fitness> getFitnessForSubCategory(int langId, int categoryId, int subcategoryId);


}
