package es.fenravel.entities.payment;

import com.google.gson.annotations.SerializedName;

/**
 * Request body that sets the quantity of one device in a user's cart. The coupon code, when
 * present, makes the returned cart show the discounted prices.
 */
public class DeviceQtyPost {

    @SerializedName("user_id")
    private final int userId;

    @SerializedName("device_id")
    private final int deviceId;

    @SerializedName("qty")
    private final int quantity;

    @SerializedName("coupon_code")
    private final String couponCode;

    public DeviceQtyPost(int userId, int deviceId, int quantity, String couponCode) {
        this.userId = userId;
        this.deviceId = deviceId;
        this.quantity = quantity;
        this.couponCode = couponCode;
    }
}
