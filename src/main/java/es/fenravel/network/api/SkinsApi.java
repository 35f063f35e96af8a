/*
 * Fetches the list of skins in one asynchronous call. Only a successful status with a non-null
 * body reaches onSuccess. Every other outcome reaches onError, with code -1 when there is no HTTP
 * response.
 */
package es.fenravel.network.api;

import es.fenravel.network.ServerCallback;
import es.fenravel.skins.NetworkSkinObject;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SkinsApi {

    /**
     * Unlike most callers in this package, the callback is not null-checked, so it must not be
     * null.
     */
    public void getSkins(final ServerCallback<List<NetworkSkinObject>> callback) {

        ApiHelper.getApiHelper().getSkinsApi().getSkins().enqueue(new Callback<List<NetworkSkinObject>>() {
            @Override
            public void onResponse(Call<List<NetworkSkinObject>> call, Response<List<NetworkSkinObject>> response) {
                if (response.isSuccessful()) {

                    List<NetworkSkinObject> res = response.body();
                    if (res != null) {
                        callback.onSuccess(res);
                    } else {
                        // A successful status with no body counts as an error and carries that
                        // status code.
                        callback.onError(response.message(), response.code());
                    }
                } else {
                    callback.onError(response.message(), response.code());
                }
            }

            @Override
            public void onFailure(Call<List<NetworkSkinObject>> call, Throwable t) {
                // -1 marks a failure without any HTTP response.
                callback.onError(t.getMessage(), -1);
            }
        });

    }

}
