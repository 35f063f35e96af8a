/*
 * Declares the Room access contract for PlacementTranslate rows: an insert that replaces on
 * conflict, and an observable lookup of one translation by placement and language.
 */
package es.fenravel.entities.placements.dao;

import static androidx.room.OnConflictStrategy.REPLACE;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import es.fenravel.entities.placements.PlacementTranslate;

@Dao
public interface PlacementTranslateDao {
    @Insert(onConflict = REPLACE)
    void insertPlacementTranslate(PlacementTranslate placement);

    @Query("SELECT * FROM PlacementTranslate WHERE placementId = :placementId AND languageId = :languageId LIMIT 1")
    public LiveData<PlacementTranslate> getSharedText(int placementId, int languageId);
}
