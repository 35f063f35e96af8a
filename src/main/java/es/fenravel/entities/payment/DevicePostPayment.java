package es.fenravel.entities.payment;

import com.google.gson.annotations.SerializedName;

/**
 * Request body of the device order payment: the card token plus the shipping address. couponCode
 * is set by the checkout only for a valid coupon; otherwise it stays null.
 */
public class DevicePostPayment {

    @SerializedName("token")
    private final String token;

    @SerializedName("email")
    private String email;

    @SerializedName("name")
    private String name;

    @SerializedName("address")
    private String address;

    @SerializedName("city")
    private String city;

    @SerializedName("zip")
    private String zip;

    @SerializedName("country")
    private String country;

    @SerializedName("couponCode")
    public String couponCode;

    public DevicePostPayment(String token) {
        this.token = token;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
