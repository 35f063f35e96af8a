/*
 * Declares Room access to the fitness_subcategories table: single and list inserts that replace
 * clashing rows, reads by id, by id list or by category, LiveData views of all rows and of the
 * newest one, plus update and delete.
 */
package es.fenravel.entities.fitness.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import es.fenravel.entities.fitness.FitnessSubCategory;

import java.util.List;

@Dao
public interface FitnessSubCategoryDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(FitnessSubCategory fitnessSubCategory);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<FitnessSubCategory> fitnessSubCategories);

    /**
     * The newest row is decided by SQLite's rowid, not by id, so this returns the row with the
     * largest rowid.
     */
    @Query("SELECT * FROM fitness_subcategories ORDER BY rowid DESC LIMIT 1")
    LiveData<FitnessSubCategory> getLast();

    @Query("SELECT * FROM fitness_subcategories")
    List<FitnessSubCategory> all();

    @Query("SELECT count(*) FROM fitness_subcategories")
    int count();

    @Query("SELECT * FROM fitness_subcategories")
    LiveData<List<FitnessSubCategory>> getAll();

    /**
     * A row matches only when both id and categoryId agree, so the same id stored under another
     * category is not returned.
     */
    @Query("SELECT * FROM fitness_subcategories WHERE id=:id AND categoryId=:categoryId")
    FitnessSubCategory getById(int id, int categoryId);

    @Query("SELECT * FROM fitness_subcategories WHERE id IN (:ids)")
    LiveData<List<FitnessSubCategory>> getByIds(int[] ids);

    @Delete
    void delete(FitnessSubCategory fitnessSubCategory);

    @Update
    void updateAll(FitnessSubCategory... fitnessSubCategory);

    @Query("DELETE FROM fitness_subcategories")
    void deleteAll();

    /**
     * Only one int is bound, so IN matches a single categoryId.
     */
    @Query("SELECT * FROM fitness_subcategories WHERE categoryId IN (:categoryIds)")
    List<FitnessSubCategory> getByCategoryId(int categoryIds);

    @Query("SELECT * FROM fitness_subcategories WHERE id IN (:ids)")
    List<FitnessSubCategory> getSubCategoriesByIds(int[] ids);

}
