/*
 * Carries one notification through three forms. Room maps its fields to the columns of the
 * Notification table through the no-argument constructor and the setters. The Parcelable methods
 * write and read the same ten fields to pass it between screens. user_id ties each stored row to
 * one user. The fields are plain mutable values with no checks, and each setter stores whatever it
 * is given.
 */
package es.fenravel.entities.notifications;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * An inbox notification of one user. It is read from JSON by NotificationDeserializer, stored in
 * the Notification table and passed to the details screen as a Parcelable.
 */
@Entity(tableName = "Notification")
public class Notification implements Parcelable {

    /**
     * Server id and Room primary key, so an id is unique across all users in the table. Saving a
     * notification whose id is already stored replaces that row.
     */
    @PrimaryKey
    private int id;

    private String title;

    /**
     * May hold HTML.
     */
    private String message;

    private String image;

    /**
     * Creation time in epoch milliseconds.
     */
    private long date;

    /**
     * Stored as 0 or 1 in isRead. A new object starts unread because a boolean field defaults to
     * false.
     */
    @ColumnInfo(name = "isRead")
    private boolean read;

    /**
     * The click action, set only when type, screen name and button text were all sent.
     */
    private String clickType;

    private String clickScreenName;

    private String clickButtonText;

    /**
     * NotificationDbHelper sets this to the owner's id before each save or update, and every DAO
     * read filters on it.
     */
    @ColumnInfo(name = "user_id")
    private int userId;

    /**
     * Room and NotificationDao_Impl build rows through this constructor followed by the setters.
     */
    public Notification() {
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

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public String getClickType() {
        return clickType;
    }

    public void setClickType(String clickType) {
        this.clickType = clickType;
    }

    public String getClickScreenName() {
        return clickScreenName;
    }

    public void setClickScreenName(String clickScreenName) {
        this.clickScreenName = clickScreenName;
    }

    public String getClickButtonText() {
        return clickButtonText;
    }

    public void setClickButtonText(String clickButtonText) {
        this.clickButtonText = clickButtonText;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Returns 0 because none of the fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel constructor reads the fields back in this same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.message);
        dest.writeString(this.image);
        dest.writeLong(this.date);
        // The boolean travels as a byte, 1 or 0, and the Parcel constructor takes any non-zero
        // byte as true.
        dest.writeByte(this.read ? (byte) 1 : (byte) 0);
        dest.writeString(this.clickType);
        dest.writeString(this.clickScreenName);
        dest.writeString(this.clickButtonText);
        dest.writeInt(this.userId);
    }

    /**
     * Reads must match writeToParcel one for one in order and type. Reading an int where a string
     * was written would shift every later field.
     */
    protected Notification(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.message = in.readString();
        this.image = in.readString();
        this.date = in.readLong();
        this.read = in.readByte() != 0;
        this.clickType = in.readString();
        this.clickScreenName = in.readString();
        this.clickButtonText = in.readString();
        this.userId = in.readInt();
    }

    /**
     * Lets Android rebuild a Notification from a Parcel, such as an Intent extra. newArray returns
     * an array of nulls of the given size.
     */
    public static final Parcelable.Creator<Notification> CREATOR = new Parcelable.Creator<Notification>() {
        @Override
        public Notification createFromParcel(Parcel source) {
            return new Notification(source);
        }

        @Override
        public Notification[] newArray(int size) {
            return new Notification[size];
        }
    };
}
