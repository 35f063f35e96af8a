/*
 * Holds one circuit content entry as Gson reads it from JSON, with its type, data, order and the
 * fitness video it points to.
 */
package es.fenravel.entities.kids;

import com.google.gson.annotations.SerializedName;

public class KidsCircuitContent {
    @SerializedName("id")
    private int id;
    @SerializedName("circuit_id")
    private int circuitId;
    @SerializedName("fitness_video_id")
    private int fitnessVideoId;
    @SerializedName("type")
    private String type;
    @SerializedName("data")
    private String data;
    @SerializedName("order")
    private int order;

    /**
     * Nested object read from the camelCase fitnessVideo key, beside the plain fitness_video_id
     * number.
     */
    @SerializedName("fitnessVideo")
    private KidsCircuitFitnessVideo circuitFitnessVideo;

}
