package es.fenravel.entities.payment;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The user's cart as the server returns it: the items with their quantities, the total price, the
 * amount saved and the coupon that was applied or rejected.
 */
public class DevicesCart {

    @SerializedName("devices")
    private List<PaymentDeviceInfo> deviceInfoList;

    @SerializedName("price")
    private double price;

    @SerializedName("discount")
    private double discount;

    @SerializedName("currency_sign")
    private String currencySign;

    /**
     * Null when no coupon code was sent.
     */
    @SerializedName("coupon")
    private Coupon coupon;

    public List<PaymentDeviceInfo> getDeviceInfoList() {
        return deviceInfoList;
    }

    public double getPrice() {
        return price;
    }

    public double getDiscount() {
        return discount;
    }

    public String getCurrencySign() {
        return currencySign;
    }

    public Coupon getCoupon() {
        return coupon;
    }
}
