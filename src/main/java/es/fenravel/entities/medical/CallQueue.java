package es.fenravel.entities.medical;

import com.google.gson.annotations.SerializedName;

/**
 * An entry of the call queue. Its id is what the waiting screen uses to leave the queue.
 */
public class CallQueue {

    @SerializedName("id")
    private int id;

    public int getId() {
        return id;
    }
}
