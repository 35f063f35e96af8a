/*
 * Forwards kids routine requests to the Retrofit interface from ApiHelper, always passing false as
 * the second argument, and returns the Call without sending it.
 */
package es.fenravel.network.api;

import es.fenravel.entities.kids.KidsRoutine;
import es.fenravel.entities.kids.KidsRoutineCategory;
import es.fenravel.network.PaginationDataWrapper;

import java.util.List;

import retrofit2.Call;

public class KidsApi {

    /**
     * Returns a new instance on every call; the class holds no state.
     */
    public static KidsApi get() {
        return new KidsApi();
    }

    public Call<PaginationDataWrapper<List<KidsRoutine>>> getKidsRoutines(int userId, int page) {
        return ApiHelper.getApiHelper().getKidsApi().getKidsRoutines(userId, false, page);
    }

    public Call<List<KidsRoutineCategory>> getRoutineCategories(int userId) {
        return ApiHelper.getApiHelper().getKidsApi().getRoutineCategories(userId, false);
    }
}
