/*
 * Fetches all available skins in one GET, as a list of network skin objects.
 */
package es.fenravel.network.api;

import es.fenravel.skins.NetworkSkinObject;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ISkinsApi {
    @GET("/api/skins")
    Call<List<NetworkSkinObject>> getSkins();
}
