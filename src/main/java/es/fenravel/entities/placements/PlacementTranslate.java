/*
 * Holds one translated text and key for a placement in one language, mapped from JSON by Gson and
 * stored through PlacementDbHelper.savePlacement.
 */
package es.fenravel.entities.placements;

import com.google.gson.annotations.SerializedName;

public class PlacementTranslate {
    @SerializedName("id")
    private int mId;

    @SerializedName("text")
    private String mText;

    @SerializedName("key")
    private String mKey;

    /**
     * savePlacement does not fill this in, so it must come from the JSON. getSharedText looks rows
     * up by this value together with the language id.
     */
    @SerializedName("placement_id")
    private int mPlacementId;

    @SerializedName("language_id")
    private int mLanguageId;

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }

    public String getKey() {
        return mKey;
    }

    public void setKey(String key) {
        mKey = key;
    }

    public int getPlacementId() {
        return mPlacementId;
    }

    public void setPlacementId(int placementId) {
        mPlacementId = placementId;
    }

    public int getLanguageId() {
        return mLanguageId;
    }

    public void setLanguageId(int languageId) {
        mLanguageId = languageId;
    }
}
