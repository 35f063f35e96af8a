package es.fenravel.entities.medical.condition;

import com.google.gson.annotations.SerializedName;

/**
 * A medical condition from the server's list, offered for selection. Its id is what PostCondition
 * sends as condition_id.
 */
public class Condition {

    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
