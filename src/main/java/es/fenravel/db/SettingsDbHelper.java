/*
 * Wraps the settings DAO of AppDatabase in a lazily created single instance, running each query
 * through the run method of BaseDbHelper and delivering reads through the main handler.
 */
package es.fenravel.db;

import es.fenravel.FenraVelApplication;
import es.fenravel.entities.profile.Settings;
import es.fenravel.interfaces.ResultCallback;
import es.fenravel.utils.AppDatabase;
import es.fenravel.utils.SimpleRunnable;

import java.util.List;

public class SettingsDbHelper extends AppDatabase.BaseDbHelper {

    private static SettingsDbHelper INSTANCE;
    /**
     * Created on the first call and reused by every later one.
     */
    public static SettingsDbHelper get(){
        if (INSTANCE==null) {
            INSTANCE = new SettingsDbHelper();
        }
        return INSTANCE;
    }

    private SettingsDbHelper(){}

    public void saveSettings(List<Settings> settings){
        this.run(new Runnable() {
            @Override
            public void run() {
                AppDatabase db = AppDatabase.getAppDatabase(FenraVelApplication.getApp());
                db.settingsDao().save(settings);
            }
        });
    }

    /**
     * The callback travels inside the SimpleRunnable and is read back with getData; the DAO result
     * is posted to the main handler, and with a null callback the read still runs but nothing is
     * posted.
     */
    public void getSettings(final ResultCallback<List<Settings>> callback){
        this.run(new SimpleRunnable<ResultCallback<List<Settings>>>(callback) {
            @Override
            public void run() {
                final List<Settings> result = AppDatabase.getAppDatabase(FenraVelApplication.getApp()).settingsDao().getAll();
                final ResultCallback<List<Settings>> callback = getData();
                if (callback != null){
                    getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(result);
                        }
                    });
                }
            }
        });
    }
}
