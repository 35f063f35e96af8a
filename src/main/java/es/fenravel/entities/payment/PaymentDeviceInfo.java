/*
 * Pairs a PaymentDevice with its cart quantity, read by Gson from the JSON keys "device" and "qty"
 * and passed between Android components as a Parcelable. Both public constructors route the
 * quantity through setQuantity, so a new item never starts below MIN_QUANTITY. The parcel
 * constructor must read the device and then the quantity, the same order writeToParcel writes
 * them.
 */
package es.fenravel.entities.payment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Entity that represents a cart item with device data and quantity.
 */
public class PaymentDeviceInfo implements Parcelable {

    public static final int MIN_QUANTITY = 1;
    public static final int MAX_QUANTITY = 100;

    public static final Creator<PaymentDeviceInfo> CREATOR = new Creator<PaymentDeviceInfo>() {
        @Override
        public PaymentDeviceInfo createFromParcel(Parcel source) {
            return new PaymentDeviceInfo(source);
        }

        @Override
        public PaymentDeviceInfo[] newArray(int size) {
            return new PaymentDeviceInfo[size];
        }
    };

    /** The quantity of this device in the cart*/
    @SerializedName("qty")
    private int quantity = 1;

    @SerializedName("device")
    private final PaymentDevice device;

    /** Constructs a instance of this class representing a cart item with quantity = 1*/
    public PaymentDeviceInfo(PaymentDevice device) {
        this.device = device;
        setQuantity(MIN_QUANTITY);
    }

    public PaymentDeviceInfo(PaymentDevice device, int quantity) {
        this.device = device;
        setQuantity(quantity);
    }

    public PaymentDevice getDevice() {
        return device;
    }

    public int getQuantity() {
        return quantity;
    }

    /**
     * Only the lower bound is applied: 0 or -3 become 1, while 150 is stored as given.
     */
    public void setQuantity(int quantity) {
        this.quantity = quantity >= MIN_QUANTITY ? quantity : MIN_QUANTITY;
    }

    /**
     * Adds one straight to the field without going through setQuantity.
     */
    public void incrementQuantity() {
        this.quantity++;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.device, flags);
        dest.writeInt(this.quantity);
    }

    /**
     * The quantity is assigned directly here, so a parcelled value is restored exactly as written,
     * without the lower bound of setQuantity.
     */
    protected PaymentDeviceInfo(Parcel in) {
        this.device = in.readParcelable(PaymentDevice.class.getClassLoader());
        this.quantity = in.readInt();
    }
}
