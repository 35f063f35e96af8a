/*
 * Holds one circuit as Gson reads it from JSON, mapping each snake_case key onto a private field
 * and nesting the circuit's content entries as a list.
 */
package es.fenravel.entities.kids;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class KidsCircuit {
    @SerializedName("id")
    private int id;
    @SerializedName("routine_id")
    private int routineId;
    @SerializedName("name")
    private String name;
    @SerializedName("title")
    private String title;
    @SerializedName("subtitle")
    private String subtitle;
    @SerializedName("image")
    private String image;
    @SerializedName("duration")
    private String duration;
    @SerializedName("repeat")
    private String repeat;
    @SerializedName("order")
    private int order;

    /**
     * Starts as an empty list, which stays in place when the JSON has no content key.
     */
    @SerializedName("content")
    private List<KidsCircuitContent> circuitContents = new ArrayList<>();
    @SerializedName("lang_id")
    private int langId;
}
