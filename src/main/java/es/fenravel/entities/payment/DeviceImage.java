/*
 * Stores one device image both as a Room row in payment_devices_img and as a Gson object, and
 * carries it across Parcels. id is the primary key, taken as given rather than generated, and
 * deviceId ties the image to its device.
 */
package es.fenravel.entities.payment;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

/**
 * An image of a shop device. The key tells where it is meant to be shown, e.g.
 * "full_page_screen_image" for the product page. Travels inside PaymentDevice's Parcel.
 */
@Entity(tableName = "payment_devices_img")
public class DeviceImage implements Parcelable {

    @SerializedName("id")
    @PrimaryKey
    private int id;

    /**
     * Stored in a device_id column, the same name as its JSON key.
     */
    @SerializedName("device_id")
    @ColumnInfo(name = "device_id")
    private int deviceId;

    @SerializedName("link")
    private String link;

    @SerializedName("key")
    private String key;

    /**
     * No-argument constructor for Room and Gson, which fill the fields after creating the object.
     */
    public DeviceImage() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order is id, deviceId, link, key; the Parcel constructor reads in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.deviceId);
        dest.writeString(this.link);
        dest.writeString(this.key);
    }

    /**
     * Reads two ints, then two strings, in the order writeToParcel wrote them; reading them out of
     * order would shift every later field.
     */
    protected DeviceImage(Parcel in) {
        this.id = in.readInt();
        this.deviceId = in.readInt();
        this.link = in.readString();
        this.key = in.readString();
    }

    /**
     * Lets Android rebuild images from a Parcel, including a list of them nested inside another
     * object's Parcel.
     */
    public static final Parcelable.Creator<DeviceImage> CREATOR = new Parcelable.Creator<DeviceImage>() {
        @Override
        public DeviceImage createFromParcel(Parcel source) {
            return new DeviceImage(source);
        }

        @Override
        public DeviceImage[] newArray(int size) {
            return new DeviceImage[size];
        }
    };
}
