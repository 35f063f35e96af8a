/*
 * Declares Room access to the recipecategoryjoin table, which links recipe ids to category ids
 * with a langId, including a joined read that returns the linked recipes as observable data.
 */
package es.fenravel.entities.nutrition.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Transaction;

import es.fenravel.entities.nutrition.RecipeCategoryJoin;
import es.fenravel.models.nutrition.Recipe;

import java.util.List;

@Dao
public interface RecipeCategoryJoinDao {
    @Insert
    void insert(RecipeCategoryJoin recipeCategoryJoin);

    /**
     * Runs inside a transaction. The LiveData delivers the list asynchronously and emits again
     * when the queried tables change.
     */
    @Transaction
    @Query("SELECT * FROM recipecategoryjoin " +
            "INNER JOIN recipe ON recipe.id = recipecategoryjoin.recipeId "+
            "WHERE categoryId=:categoryId AND langId =:langId" )
    LiveData<List<Recipe>> getRecipeForCategory(int categoryId, final int langId);
    @Query("SELECT * FROM recipecategoryjoin WHERE recipeId=:recipeId")
    List<RecipeCategoryJoin> getRecipeCategoryJoinByRecipeId(int recipeId);
    @Query("SELECT * FROM recipecategoryjoin WHERE categoryId=:categoryId AND langId=:langId")
    List<RecipeCategoryJoin> getRecipeCategoryJoinByCategoryId(int categoryId, final int langId);

    /**
     * LIMIT 1 returns at most one link even if duplicates exist.
     */
    @Query("SELECT * FROM recipecategoryjoin WHERE categoryId=:categoryId AND recipeId=:recipeId LIMIT 1")
    RecipeCategoryJoin getRecipeCategoryJoinByIds(int categoryId,int recipeId);
    /**
     * Parameters bind by name, so their order differing from the WHERE clause has no effect.
     */
    @Query("DELETE FROM recipecategoryjoin WHERE recipeId=:recipeId AND categoryId=:categoryId")
    void deleteRecipeCategoryJoins(int categoryId, int recipeId);
    @Delete
    void delete(List<RecipeCategoryJoin> userFavoriteJoins);

    @Query("DELETE FROM recipecategoryjoin")
    void deleteAll();
}
