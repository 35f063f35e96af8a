package es.fenravel.entities;

import com.google.gson.annotations.SerializedName;

/**
 * Request body that carries a single parent id, such as the patient put in the call queue.
 */
public class ParentIdWrapper {

    @SerializedName("parent_id")
    private final int parentId;

    public ParentIdWrapper(int parentId) {
        this.parentId = parentId;
    }
}
