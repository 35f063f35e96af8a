/*
 * Gson-mapped consultation pricing: price, discounted price, currency and currency sign, all
 * read-only through getters.
 */
package es.fenravel.models;

import com.google.gson.annotations.SerializedName;

public class TelemedicineConsultation {

    /**
     * Gson leaves fields with missing keys at their defaults, so the floats stay 0 and the strings
     * null.
     */
    @SerializedName("price")
    private float price;
    @SerializedName("discount_price")
    private float discountPrice;
    @SerializedName("currency")
    private String currency;
    @SerializedName("currency_sign")
    private String currencySign;

    public float getPrice() {
        return price;
    }

    public String getCurrency() {
        return currency;
    }

    public String getCurrencySign() {
        return currencySign;
    }

    public float getDiscountPrice() {
        return discountPrice;
    }
}
