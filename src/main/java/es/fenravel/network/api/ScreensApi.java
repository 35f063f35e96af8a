/*
 * Refreshes two local caches from the server. cacheScreens replaces the whole screen table in one
 * Room transaction on a background executor, then asks TextManager to reload its text. cacheAds
 * stores screen ads directly in the response handler, without a transaction or a background
 * thread. Failures in both are only logged, so the previous cache stays in place.
 */
package es.fenravel.network.api;

import android.os.AsyncTask;
import android.util.Log;

import androidx.annotation.NonNull;

import es.fenravel.FenraVelApplication;
import es.fenravel.entities.screens.Screen;
import es.fenravel.entities.screens.ScreenAds;
import es.fenravel.entities.screens.ScreenDbHelper;
import es.fenravel.entities.screens.dao.ScreenAdsDbHelper;
import es.fenravel.utils.AppDatabase;
import es.fenravel.utils.TextManager;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ScreensApi {
    /**
     * Does nothing more when the status is unsuccessful or the body is empty.
     */
    public void cacheScreens() {
        ApiHelper.getApiHelper().getScreensApi().getScreens().enqueue(new Callback<List<Screen>>() {
            @Override
            public void onResponse(@NonNull Call<List<Screen>> call, @NonNull Response<List<Screen>> response) {
                if (response.isSuccessful()) {
                    final List<Screen> data = response.body();
                    if (data != null) {
                        //save screens in db
                        AsyncTask.execute(new Runnable() {
                            @Override
                            public void run() {
                                // Moves the database work off the thread that delivers the
                                // response.
                                final AppDatabase appDatabase = AppDatabase.getAppDatabase(FenraVelApplication.getApp());
                                appDatabase.runInTransaction(new Runnable() {
                                    @Override
                                    public void run() {
                                        ScreenDbHelper dbHelper = ScreenDbHelper.getInstance();
                                        // The table is cleared inside the same transaction as the
                                        // saves. Readers therefore never see an empty table, and
                                        // if a save throws, Room rolls back to the old rows.
                                        dbHelper.clear();
                                        for (Screen s : data) {
                                            dbHelper.saveScreen(s);
                                        }
                                    }
                                });

                                // Runs only after the transaction has committed, so the reload
                                // sees the new screens.
                                TextManager.getTextManager().loadText();
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<Screen>> call, @NonNull Throwable t) {
                Log.e(ScreensApi.class.getSimpleName(), "onFailure", t);
            }
        });
    }

    public void cacheAds() {
        ApiHelper.getApiHelper().getScreensApi().getScreenAds().enqueue(new Callback<List<ScreenAds>>() {
            @Override
            public void onResponse(@NonNull Call<List<ScreenAds>> call, @NonNull Response<List<ScreenAds>> response) {
                // The status is not checked here. Retrofit's body() is null for an unsuccessful
                // response, so the null check below also skips error replies.
                final ScreenAdsDbHelper dbHelper = ScreenAdsDbHelper.getInstance();
                final List<ScreenAds> screens = response.body();
                if (screens != null) {
                    // This runs on the thread that delivers the response.
                    dbHelper.saveScreenAds(screens, null);
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<ScreenAds>> call, @NonNull Throwable t) {
                Log.e(ScreensApi.class.getSimpleName(), "onFailure", t);
            }
        });
    }
}
