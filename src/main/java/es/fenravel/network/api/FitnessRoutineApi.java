/*
 * Loads fitness routines and circuits through the `ApiHelper` singleton's routine service.
 * `getFitnessRoutines` adjusts the returned list, starts saving it to the local database under the
 * requested type and language, and returns it to the caller without waiting for the save. The
 * single-item loads and rating go through `ApiHelper.call`, so a null callback is allowed and the
 * result is then ignored.
 */
package es.fenravel.network.api;

import android.os.AsyncTask;

import es.fenravel.entities.routines.FitnessCircuit;
import es.fenravel.entities.routines.FitnessRoutine;
import es.fenravel.entities.routines.FitnessRoutinesDbHelper;
import es.fenravel.network.ServerCallback;
import es.fenravel.network.api.fitness.routines.IFitnessRoutine;
import es.fenravel.utils.CallbackHelper;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FitnessRoutineApi {

    public enum Type {
        CHALLENGE,
        REGULAR;

        /**
         * Lowercases the constant name for use as the type argument, for example CHALLENGE becomes
         * "challenge".
         */
        public String url() {
            return name().toLowerCase();
        }
    }

    /**
     * Resolved when the class initialises, so the first use of this class also creates the
     * `ApiHelper` singleton.
     */
    private static final IFitnessRoutine api = ApiHelper.getApiHelper().getFitnessRoutine();

    public static void getFitnessRoutines(final int langId, final Type type, final ServerCallback<List<FitnessRoutine>> callback) {
        api.getFitnessRoutines(type.url(), langId).enqueue(new Callback<List<FitnessRoutine>>() {
            @Override
            public void onResponse(retrofit2.Call<List<FitnessRoutine>> call, final Response<List<FitnessRoutine>> response) {
                if (response.isSuccessful()) {
                    final List<FitnessRoutine> data = response.body();
                    if (data != null) {
                        // Applied before both the save and the callback, so both see the same
                        // adjusted list instance.
                        FitnessRoutinesDbHelper.fixFitnessExerciseVideoId(data);
                        // The save runs on an `AsyncTask` executor, and the success callback below
                        // fires without waiting for it. A caller that reads the database straight
                        // away may not see the new rows yet, and it should not change the list
                        // while the save is running.
                        AsyncTask.execute(new Runnable() {
                            @Override
                            public void run() {
                                FitnessRoutinesDbHelper db = FitnessRoutinesDbHelper.getInstance();
                                // The routine type chosen by the caller decides which table set in
                                // the database gets the data.
                                switch (type) {
                                    case REGULAR:
                                        db.saveRegularRoutines(langId, data);
                                        break;
                                    case CHALLENGE:
                                        db.saveChallengesRoutines(langId, data);
                                        break;
                                }
                            }
                        });
                        CallbackHelper.success(callback, data);
                    } else {
                        CallbackHelper.error(callback, response.message(), response.code());
                    }
                } else {
                    CallbackHelper.error(callback, response.message(), response.code());
                }
            }

            @Override
            public void onFailure(Call<List<FitnessRoutine>> call, Throwable t) {
                // Failures are passed on with only the message, with no status code.
                CallbackHelper.error(callback, t.getMessage());
            }
        });
    }

    public static void loadFitnessRoutine(int id, final ServerCallback<FitnessRoutine> callback) {
        ApiHelper.call(api.getFitnessRoutine(id), callback);
    }

    public static void loadFitnessCircuit(int id, final ServerCallback<FitnessCircuit> callback) {
        ApiHelper.call(api.getCircuit(id), callback);
    }

    public static void rateRoutine(int id, int rating, final ServerCallback<Object> callback) {
        ApiHelper.call(api.rateRoutine(id, rating), callback);
    }

}
