/*
 * Gson-mapped response holding a telemedicine consultation offer and a coupon under the JSON keys
 * telemedicine_consultation and coupon; a missing key leaves its field null.
 */
package es.fenravel.models;

import com.google.gson.annotations.SerializedName;

import es.fenravel.entities.payment.Coupon;

@SuppressWarnings("WeakerAccess")
public class Products {

    @SerializedName("telemedicine_consultation")
    private TelemedicineConsultation telemedicineConsultation;
    @SerializedName("coupon")
    private Coupon coupon;

    public TelemedicineConsultation getTelemedicineConsultation() {
        return telemedicineConsultation;
    }

    public Coupon getCoupon() {
        return coupon;
    }
}
