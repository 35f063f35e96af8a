/*
 * Downloads all placements and keeps only those meant for Android. The loaded placements are
 * stored in one Room transaction on AsyncTask's background executor, and a local broadcast then
 * tells listeners the data is ready. An unsuccessful status or an empty body ends the work
 * silently without a broadcast, and a transport failure is only logged. Placements missing from a
 * response are not deleted here.
 */
package es.fenravel.network.api;

import android.content.Intent;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import es.fenravel.FenraVelApplication;
import es.fenravel.entities.placements.Placement;
import es.fenravel.entities.placements.PlacementDbHelper;
import es.fenravel.utils.AppDatabase;
import es.fenravel.utils.DebugLogger;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PlacementApi {

    /**
     * Action string of the completion broadcast. Receivers must register a filter with this same
     * value to be notified.
     */
    public static final String PLACEMENT_LOADED_INTENT_FILTER = "p_l_f";

    public void loadPlacements() {
        ApiHelper.getApiHelper().getPlacementApi().getAllPlacements().enqueue(new Callback<List<Placement>>() {
            @Override
            public void onResponse(@NonNull Call<List<Placement>> call, @NonNull Response<List<Placement>> response) {
                if (response.isSuccessful()) {
                    final List<Placement> data = response.body();
                    if (data != null) {
                        //save placement in db
                        AsyncTask.execute(new Runnable() {
                            @Override
                            public void run() {
                                // The database work runs off the thread that delivers the
                                // response.
                                final AppDatabase appDatabase = AppDatabase.getAppDatabase(FenraVelApplication.getApp());
                                // Running inside a transaction commits all saves together. If any
                                // save throws, Room rolls them all back.
                                appDatabase.runInTransaction(new Runnable() {
                                    @Override
                                    public void run() {
                                        PlacementDbHelper dbHelper = PlacementDbHelper.getInstance();
                                        for (Placement p : data) {
                                            // The match is exact and case-sensitive, so "Android"
                                            // is skipped, and a null devices value would throw and
                                            // abort the transaction.
                                            if (p.getDevices().equals("android") || p.getDevices().equals("both"))
                                                dbHelper.savePlacement(p);
                                        }
                                    }
                                });

                                // Sent after the transaction returns, so receivers read committed
                                // rows. It is sent even when no placement passed the filter.
                                LocalBroadcastManager.getInstance(FenraVelApplication.getApp()).sendBroadcast(new Intent(PLACEMENT_LOADED_INTENT_FILTER));
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<Placement>> call, @NonNull Throwable t) {
                DebugLogger.e(PlacementApi.class.getSimpleName(), "loadPlacements onFailure:", t);
            }
        });
    }
}
