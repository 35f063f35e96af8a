/*
 * Requests one page of challenge videos for a category through the `ApiHelper` singleton and
 * enqueues it with the caller's callback.
 */
package es.fenravel.network.api;

import es.fenravel.entities.routines.ChallengeVideo;
import es.fenravel.network.PaginationDataWrapper;
import es.fenravel.network.RetrofitCallback;
import es.fenravel.network.ServerCallback;

import java.util.List;

public class FitnessChallengeApi {

    public static FitnessChallengeApi get() {
        return new FitnessChallengeApi();
    }

    public void loadChallenges(int categoryId, int page, int limit, ServerCallback<PaginationDataWrapper<List<ChallengeVideo>>> callback) {
        // Page sizes below 20 are raised to 20; for example 10 becomes 20, while 50 is sent
        // unchanged. The last argument is always `false`.
        if (limit < 20) {
            limit = 20;
        }

        ApiHelper.getApiHelper().getFitnessChallengeApi().getFitnessVideos(categoryId, page, limit, false).enqueue(new RetrofitCallback<PaginationDataWrapper<List<ChallengeVideo>>>(callback));
    }

}
