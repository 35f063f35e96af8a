/*
 * Fetches the list of screens and, from a separate route, the list of screen ads, each as a
 * Retrofit Call.
 */
package es.fenravel.network.api;

import es.fenravel.entities.screens.Screen;
import es.fenravel.entities.screens.ScreenAds;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface IScreensApi {
    @GET("/api/screens/ads")
    Call<List<ScreenAds>> getScreenAds();

    @GET("/api/screens")
    Call<List<Screen>> getScreens();
}
