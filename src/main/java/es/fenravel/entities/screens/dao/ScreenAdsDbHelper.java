/*
 * Serves stored screen ads to callers through callbacks and pairs placements with the ad rows they
 * point to. A lazily created singleton takes its ScreenAdsDao and PlacementDao from the
 * application database. Each public callback method wraps its work in a SimpleRunnable handed to
 * the inherited run, and reports to the ResultCallback that getData returns. The two thumbnail
 * methods post their result through getMainHandler, while the others call the callback directly
 * from inside the runnable. Placements are joined to ads by looking up each placement's ad id, one
 * query at a time.
 */
package es.fenravel.entities.screens.dao;

import android.util.Pair;

import es.fenravel.FenraVelApplication;
import es.fenravel.entities.placements.Placement;
import es.fenravel.entities.placements.dao.PlacementDao;
import es.fenravel.entities.screens.ScreenAds;
import es.fenravel.interfaces.ResultCallback;
import es.fenravel.utils.AppDatabase;
import es.fenravel.utils.SimpleRunnable;

import java.util.ArrayList;
import java.util.List;

public class ScreenAdsDbHelper extends AppDatabase.BaseDbHelper {
    /**
     * Volatile so that the double-checked lock in getInstance never hands another thread a partly
     * constructed helper.
     */
    private static volatile ScreenAdsDbHelper sInstance = null;
    private ScreenAdsDao screenAdsDao;
    private PlacementDao placementDao;

    /**
     * The outer null check skips locking once the instance exists. The inner check stops two
     * threads that both passed the first check from creating two helpers.
     */
    public static ScreenAdsDbHelper getInstance() {
        if (sInstance == null) {
            synchronized (ScreenAdsDbHelper.class) {
                if(sInstance == null) {
                    sInstance = new ScreenAdsDbHelper();
                }
            }
        }
        return sInstance;
    }

    private ScreenAdsDbHelper(){
        AppDatabase db = AppDatabase.getAppDatabase(FenraVelApplication.getApp());
        this.screenAdsDao = db.screenAdsDao();
        this.placementDao = db.placementDao();
    }

    public void saveScreenAds(final List<ScreenAds> list, final ResultCallback<Boolean> callback){
        run(new SimpleRunnable<ResultCallback<Boolean>>(callback) {
            @Override
            public void run() {
                // Runs the bulk replace, which clears screen_ads before writing the list. The
                // callback receives true only if that call returns without throwing.
                saveScreenAds(list);
                ResultCallback<Boolean> result = getData();
                if(result != null)
                    result.onResult(true);
            }
        });
    }

    /**
     * The synchronous form runs on the caller's thread and replaces every stored ad with the given
     * list.
     */
    public void saveScreenAds(final List<ScreenAds> list){
        screenAdsDao.insertAllScreenAdsInTransaction(list);
    }

    public void get(final int screenId, final ResultCallback<ScreenAds> callback){
        run(new SimpleRunnable<ResultCallback<ScreenAds>>(callback) {
            @Override
            public void run() {

                // Null when no ad row has this id, and the callback receives that null as it is.
                ScreenAds result = screenAdsDao.getById(screenId);
                ResultCallback<ScreenAds> callback = getData();
                if(callback != null){
                    callback.onResult(result);
                }
            }
        });
    }

    public void getAll(final ResultCallback<List<ScreenAds>> callback){
        run(new SimpleRunnable<ResultCallback<List<ScreenAds>>>(callback) {
            @Override
            public void run() {

                List<ScreenAds> adsList = screenAdsDao.getAll();
                ResultCallback<List<ScreenAds>> callback = getData();
                if(callback != null){
                    callback.onResult(adsList);
                }
            }
        });
    }

    /**
     * Appends to ads only those placements whose ad id resolves to a stored row marked as a
     * thumbnail. Example: for placements with ad ids 4 and 9, where 4 is a thumbnail and 9 has no
     * row, one pair is added, for 4.
     */
    private void fillAdsData(List<Placement> list, List<Pair<Placement, ScreenAds>> ads){
        int length = list.size();
        if(length > 0){
            ScreenAds ads1 = null;
            // Runs one getById query per placement in list order, so the output keeps the order of
            // the placements.
            for (int i = 0; i < length; i++){
                ads1 = screenAdsDao.getById(list.get(i).getAdId());
                if(ads1 != null){
                    if(ads1.isThumbNail()){
                        ads.add(new Pair<Placement, ScreenAds>(list.get(i), ads1));
                    }
                }
            }
        }

    }

    public void getNutritionScreenThumbAds(final ResultCallback<List<Pair<Placement, ScreenAds>>> callback){
        run(new SimpleRunnable<ResultCallback<List<Pair<Placement, ScreenAds>>>>(callback) {
            @Override
            public void run() {
                List<Placement> placements = placementDao.getActiveNutritionAndroidAds();
                final List<Pair<Placement, ScreenAds>> adsList = new ArrayList<>();
                // A null placement list is treated like an empty one, so the result is an empty
                // list rather than null.
                if(placements != null){
                    fillAdsData(placements, adsList);
                }

                final ResultCallback<List<Pair<Placement, ScreenAds>>> resultCallback = getData();
                if(resultCallback != null){
                    // The list is fully built before posting, so the main-thread callback sees
                    // every pair.
                    getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            resultCallback.onResult(adsList);
                        }
                    });
                }
            }
        });
    }

    public void getFitnessScreenThumbAds(final ResultCallback<List<Pair<Placement, ScreenAds>>> callback){
        run(new SimpleRunnable<ResultCallback<List<Pair<Placement, ScreenAds>>>>(callback) {
            @Override
            public void run() {
                List<Placement> placements = placementDao.getActiveFitnessAndroidAds();
                final List<Pair<Placement, ScreenAds>> adsList = new ArrayList<>();
                if(placements != null){
                    fillAdsData(placements, adsList);
                }

                final ResultCallback<List<Pair<Placement, ScreenAds>>> resultCallback = getData();
                if(resultCallback != null){
                    getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            resultCallback.onResult(adsList);
                        }
                    });
                }
            }
        });
    }

    public void getFitnessFullScreenPlacements(final ResultCallback<List<Pair<Placement, ScreenAds>>> callback){
        run(new SimpleRunnable<ResultCallback<List<Pair<Placement, ScreenAds>>>>(callback) {
            @Override
            public void run() {
                // The loop calls equals on getElements, so every active placement must have a
                // non-null elements value.
                List<Placement> placements = placementDao.getActivePlacements("fitness");
                List<Pair<Placement, ScreenAds>> list = new ArrayList<>();
                if(placements != null){
                    int length = placements.size();
                    if(length > 0){
                        ScreenAds ads = null;
                        Placement placement = null;
                        for (int i = 0; i < length; i++){
                            placement = placements.get(i);
                            // "ad" placements keep only full-screen ads. "share" placements are
                            // paired with a null ad. Any other elements value is skipped.
                            if(placement.getElements().equals("ad")){
                                ads = screenAdsDao.getById(placement.getAdId());
                                if(ads != null){
                                    if(ads.isFullScreen()){
                                        list.add(new Pair<Placement, ScreenAds>(placement, ads));
                                    }
                                }
                            }else if(placement.getElements().equals("share")){
                                list.add(new Pair<Placement, ScreenAds>(placement, null));
                            }
                        }
                    }
                }

                ResultCallback<List<Pair<Placement, ScreenAds>>> data = getData();
                if(data != null){
                    // Called directly rather than posted through getMainHandler, so it runs on
                    // whichever thread runs this runnable.
                    data.onResult(list);
                }

            }
        });
    }
}
