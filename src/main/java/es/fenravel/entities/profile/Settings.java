/*
 * Maps one setting from JSON by its SerializedName keys and keeps it unchanged as a row of the
 * settings table. The id from the JSON is the primary key rather than a generated one, and every
 * other field is plain text with a getter and a setter.
 */
package es.fenravel.entities.profile;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

/**
 * A remote app setting (GET /api/settings), stored as received in the settings table.
 */
@Entity(tableName = "settings")
public class Settings {

    @SerializedName("id")
    @PrimaryKey
    private int id;

    @SerializedName("key")
    private String key;

    @SerializedName("title")
    private String title;

    @SerializedName("note")
    private String note;

    @SerializedName("type")
    private String type;

    /**
     * Held as text whatever type says, so readers must convert the value themselves.
     */
    @SerializedName("value")
    private String value;

    /**
     * Kept as a String and stored in a settings_group_id column that matches its JSON key.
     */
    @SerializedName("settings_group_id")
    @ColumnInfo(name = "settings_group_id")
    private String settingsGroupId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getSettingsGroupId() {
        return settingsGroupId;
    }

    public void setSettingsGroupId(String settingsGroupId) {
        this.settingsGroupId = settingsGroupId;
    }
}
