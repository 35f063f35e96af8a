/*
 * Declares access to the screen_ads table. It has a bulk replace that wipes the table and re-adds
 * a given list. It also has lookups by one id, by several ids, or of all rows, and one of them is
 * observable LiveData.
 */
package es.fenravel.entities.screens.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import es.fenravel.entities.screens.ScreenAds;

import java.util.List;

@Dao
public abstract class ScreenAdsDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract long insert(ScreenAds ads);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    public abstract int update(ScreenAds ads);

    /**
     * Runs as one transaction, so a failure part-way through also rolls back the delete. For each
     * item, a negative row id from insert means nothing was written, and update is tried instead.
     */
    @Transaction
    public void insertAllScreenAdsInTransaction(List<ScreenAds> adsList){
        deleteAll();
        for (ScreenAds ads: adsList) {
            long id = insert(ads);
            if(id < 0){
                update(ads);
            }
        }
    }

    @Query("DELETE FROM screen_ads")
    public abstract void deleteAll();

    @Query("SELECT * FROM screen_ads")
    public abstract List<ScreenAds> getAll();

    @Query("SELECT * FROM screen_ads WHERE id = :id")
    public abstract LiveData<ScreenAds> getScreenAds(int id);

    @Query("SELECT * FROM screen_ads WHERE id = :id")
    public abstract ScreenAds getById(int id);

    @Query("SELECT * FROM screen_ads WHERE id IN(:ids)")
    public abstract List<ScreenAds> findByIds(int[] ids);

}
