/*
 * Declares the placement queries: the single and per-section lookups return observable LiveData,
 * the other reads return lists directly, alongside insert and delete-all.
 */
package es.fenravel.entities.placements.dao;

import androidx.lifecycle.LiveData;

import es.fenravel.entities.placements.Placement;

import java.util.List;

public interface PlacementDao {

    /**
     * PlacementDbHelper passes its field argument as element.
     */
    LiveData<Placement> getPlacement(String section, String element);

    LiveData<List<Placement>> getPlacements(String section);

    List<Placement> getActivePlacements(String section);

    void insertPlacement(Placement placement);

    void deleteAll();

    List<Placement> getActiveNutritionAndroidAds();

    List<Placement> getActiveFitnessAndroidAds();

    List<Placement> getAll();
}
