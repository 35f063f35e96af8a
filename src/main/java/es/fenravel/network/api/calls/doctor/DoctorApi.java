/*
 * Static shortcuts for the doctor and payment endpoints, each creating the matching call on one
 * shared endpoint interface and passing it with a callback to ApiHelper.call.
 */
package es.fenravel.network.api.calls.doctor;

import es.fenravel.models.Products;
import es.fenravel.models.Token;
import es.fenravel.network.ServerCallback;
import es.fenravel.network.api.ApiHelper;
import es.fenravel.network.api.calls.doctor.models.Doctor;

public class DoctorApi {

    /**
     * Resolved once when the class is initialised, so ApiHelper must be usable before any method
     * here is first called.
     */
    private static final IDoctorApi api = ApiHelper.getApiHelper().getDoctorApi();

    public static void getDoctorInfo(String id, ServerCallback<Doctor> callback) {
        ApiHelper.call(api.getDoctorInfo(id), callback);
    }

    public static void rateDoctor(String doctorId, int rate, ServerCallback<Object> callback) {
        ApiHelper.call(api.rateDoctor(doctorId, rate), callback);
    }

    /**
     * The webPlatform argument is the value sent as the coupon_code query parameter.
     */
    public static void getProducts(ServerCallback<Products> callback, String webPlatform) {
        ApiHelper.call(api.getProducts(webPlatform), callback);
    }

    public static void sendTelemedicineToken(String paymentToken, String cardHolderName) {
        // No callback is passed, so the caller is not told of the outcome.
        ApiHelper.call(api.sendTelemedicineToken(new Token(paymentToken, cardHolderName)), null);
    }
}
