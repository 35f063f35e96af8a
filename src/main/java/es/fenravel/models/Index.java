package es.fenravel.models;

import com.google.gson.annotations.SerializedName;

/**
 * Classification level returned by the measurement level lookups, inside the "data" wrapper.
 */
public class Index {

    @SerializedName("index")
    private int index;

    public int getIndex() {
        return index;
    }
}
