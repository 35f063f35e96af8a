package es.fenravel.entities.screens;

import androidx.room.ColumnInfo;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

/**
 * Columns shared by the field tables of a screen (screen_common_fields, screen_optional_fields and
 * screen_optional_sub_fields). The key is the text key the app looks strings up by.
 */
public class BaseLocalizedField {

    @SerializedName("id")
    @PrimaryKey
    private int id;

    @SerializedName("screen_id")
    @ColumnInfo(name = "screen_id")
    private int screenId;

    @SerializedName(value = "key", alternate = {"key_name"})
    @ColumnInfo(name = "key_name")
    private String key;

    /**
     * "text", "image" or "option".
     */
    @SerializedName("type")
    private String type;

    /**
     * 1 when the field is shown.
     */
    @SerializedName("show")
    private int show;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getScreenId() {
        return screenId;
    }

    public void setScreenId(int screenId) {
        this.screenId = screenId;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getShow() {
        return show;
    }

    public void setShow(int show) {
        this.show = show;
    }
}
