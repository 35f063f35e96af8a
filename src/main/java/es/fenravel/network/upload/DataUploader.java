/*
 * Holds in-flight Retrofit calls keyed by uid, so a subclass can forget the calls that have
 * finished and cancelAll can abort the others.
 */
package es.fenravel.network.upload;

import java.util.HashMap;

import retrofit2.Call;

public class DataUploader<Item> {
    private final HashMap<String, Call<Item>> calls = new HashMap<>();

    protected void put(String uid, Call<Item> call){
        calls.put(uid,call);
    }

    protected void remove(String uid){
        calls.remove(uid);
    }

    public void cancelAll() {
        for (Call<Item> call : calls.values()) {
            call.cancel();
        }
        // Clearing the map afterwards leaves it empty for later uploads.
        calls.clear();
    }

}
