/*
 * Single-field model whose linkId maps to the JSON key link_id under Gson.
 */
package es.fenravel.models;

import com.google.gson.annotations.SerializedName;

public class ShareLink {
    @SerializedName("link_id")
    public final String linkId;

    public ShareLink(String linkId) {
        this.linkId = linkId;
    }
}
