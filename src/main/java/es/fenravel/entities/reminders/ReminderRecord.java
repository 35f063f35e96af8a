package es.fenravel.entities.reminders;

import androidx.room.ColumnInfo;
import androidx.room.PrimaryKey;

/**
 * A cached day-plan entry (a recipe or a routine) with the time it is planned for. Rows are keyed
 * by the local uid, so the same content id may be stored for several days.
 */
public class ReminderRecord {

    @PrimaryKey
    private int uid;

    /**
     * Id of the recipe or routine.
     */
    private int id;

    private String title;

    @ColumnInfo(name = "image")
    private String imageUrl;

    /**
     * Unix seconds.
     */
    @ColumnInfo(name = "date_expiry")
    private long expireDate;

    @ColumnInfo(name = "lang_id")
    private int langId;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public long getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(long expireDate) {
        this.expireDate = expireDate;
    }

    public int getLangId() {
        return langId;
    }

    public void setLangId(int langId) {
        this.langId = langId;
    }
}
