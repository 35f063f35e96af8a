/*
 * Serves both as the Gson model for animation JSON and as a Room row in animations_table.
 * SerializedName maps the JSON keys and ColumnInfo maps the column names. Fields without
 * ColumnInfo, which are title, file and status, use their field names as columns.
 */
package es.fenravel.entities;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

/**
 * An animation video of one language (GET /api/animations), looked up by animation_key. The
 * primary key column is named like its table.
 */
@Entity(tableName = "animations_table")
public class AnimationInfo {

    /**
     * Status of an animation that may be shown.
     */
    public static final int STATUS_ACTIVE = 1;

    /**
     * The JSON id is stored unchanged as the primary key; nothing generates it.
     */
    @SerializedName("id")
    @PrimaryKey
    @ColumnInfo(name = "animations_table")
    private int id;

    @SerializedName("animation_key")
    @ColumnInfo(name = "animation_key")
    private String animationKey;

    @SerializedName("title")
    private String title;

    /**
     * URL of the video.
     */
    @SerializedName("file")
    private String file;

    /**
     * Compared with STATUS_ACTIVE by isActive; any other value makes isActive false.
     */
    @SerializedName("status")
    private int status;

    @SerializedName("lang_id")
    @ColumnInfo(name = "lang_id")
    private int langId;

    /**
     * True only when status is 1. A JSON object without status leaves the field at 0, which reads
     * as inactive.
     */
    public boolean isActive() {
        return status == STATUS_ACTIVE;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAnimationKey() {
        return animationKey;
    }

    public void setAnimationKey(String animationKey) {
        this.animationKey = animationKey;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getLangId() {
        return langId;
    }

    public void setLangId(int langId) {
        this.langId = langId;
    }
}
