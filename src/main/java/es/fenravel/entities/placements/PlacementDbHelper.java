/*
 * Single shared entry point to the placement and translation DAOs, taken from the Room AppDatabase
 * built on the application object. Saving writes the placement and then its translations one by
 * one. Reads hand back LiveData from the DAOs, and the placement lookup is gated by the user's ad
 * setting.
 */
package es.fenravel.entities.placements;

import android.content.Context;

import androidx.lifecycle.LiveData;

import es.fenravel.FenraVelApplication;
import es.fenravel.entities.placements.dao.PlacementDao;
import es.fenravel.entities.placements.dao.PlacementTranslateDao;
import es.fenravel.utils.AppDatabase;
import es.fenravel.utils.UserSessionInfo;

public class PlacementDbHelper extends AppDatabase.BaseDbHelper {
	private PlacementDao mPlacementDao;
	private PlacementTranslateDao mPlacementTranslateDao;
	private static volatile PlacementDbHelper sInstance;

	/**
	 * Double-checked locking: the volatile field lets the unsynchronized first check see a fully
	 * built instance, and the second check inside the lock stops two threads from both
	 * constructing one.
	 */
	public static PlacementDbHelper getInstance()
	{
		if (sInstance == null)
		{
			synchronized(PlacementDbHelper.class)
			{
				if (sInstance == null)
					sInstance = new PlacementDbHelper();
			}
		}
		return sInstance;
	}

	private PlacementDbHelper() {
		AppDatabase roomDb = AppDatabase.getAppDatabase(FenraVelApplication.getApp());
		mPlacementDao = roomDb.placementDao();
		mPlacementTranslateDao = roomDb.placementTranslateDao();
	}

	public void savePlacement(Placement placement)
	{
		mPlacementDao.insertPlacement(placement);
		for (PlacementTranslate item: placement.getPlacementTranslate()) {
			mPlacementTranslateDao.insertPlacementTranslate(item);
		}
	}

	public LiveData<Placement> getPlacement(Context context, String section, String field)
	{
		if (UserSessionInfo.isNeedShowAds(context))
			return mPlacementDao.getPlacement(section, field);

		// Ads disabled for this user: an empty LiveData that never emits
		return new LiveData<Placement>() {};
	}

	public LiveData<PlacementTranslate> getSharedText(int placementId, int languageId)
	{
		return mPlacementTranslateDao.getSharedText(placementId, languageId);
	}

	/**
	 * Only the placement DAO is cleared here; this call does not touch translation rows.
	 */
	public void clearAllPlacements()
	{
		mPlacementDao.deleteAll();
	}
}
