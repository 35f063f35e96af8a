package es.fenravel.entities.payment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Coupon as checked by the server and returned with plans, products and the cart. Parcelable so it
 * can travel in an Intent or Bundle. An invalid coupon carries the message to show.
 */
public class Coupon implements Parcelable {

    public static final Creator<Coupon> CREATOR = new Creator<Coupon>() {
        @Override
        public Coupon createFromParcel(Parcel source) {
            return new Coupon(source);
        }

        @Override
        public Coupon[] newArray(int size) {
            return new Coupon[size];
        }
    };

    @SerializedName("code")
    private String code;

    @SerializedName("is_valid_coupon")
    private boolean isValidCoupon;

    @SerializedName("validation_message")
    private String validationMessage;

    /**
     * Gson can use this no-arg constructor; absent keys leave the coupon invalid with no code.
     */
    public Coupon() { }

    public String getCode() {
        return code;
    }

    public boolean isValidCoupon() {
        return isValidCoupon;
    }

    public String getValidationMessage() {
        return validationMessage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor; the boolean travels as a byte, 1 or 0.
        dest.writeString(this.code);
        dest.writeByte(this.isValidCoupon ? (byte) 1 : (byte) 0);
        dest.writeString(this.validationMessage);
    }

    protected Coupon(Parcel in) {
        this.code = in.readString();
        this.isValidCoupon = in.readByte() != 0;
        this.validationMessage = in.readString();
    }
}
