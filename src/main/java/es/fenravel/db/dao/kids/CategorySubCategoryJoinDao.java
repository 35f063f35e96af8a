package es.fenravel.db.dao.kids;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import es.fenravel.db.entities.CategorySubCategoryJoin;

import java.util.List;

/**
 * Links between kids routine categories and their subcategories.
 */
@Dao
public interface CategorySubCategoryJoinDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void save(List<CategorySubCategoryJoin> joins);

    /**
     * The joins of one category, in insertion order.
     */
    @Query("SELECT * FROM category_subcategory_join WHERE category_id=:categoryId")
    List<CategorySubCategoryJoin> getCategoryJoins(int categoryId);

    @Query("DELETE FROM category_subcategory_join")
    void deleteAll();
}
