/*
 * Declares the doctor and payment endpoints as Retrofit calls: path segments carry the doctor id,
 * query parameters carry the rating and coupon code, and the payment token is sent as a JSON body.
 */
package es.fenravel.network.api.calls.doctor;

import es.fenravel.models.Products;
import es.fenravel.models.Token;
import es.fenravel.network.api.calls.doctor.models.Doctor;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface IDoctorApi {
    @GET("/api/calls/doctors/{id}")
    Call<Doctor> getDoctorInfo(@Path("id") String id);

    @POST("/api/calls/doctors/{id}/rate")
    Call<Object> rateDoctor(@Path("id") String id, @Query("rate") int rate);

    @GET("/api/payments/products")
    Call<Products> getProducts(@Query("coupon_code") String coupon);

    @POST("/api/payments/telemedicine_consultation")
    Call<Object> sendTelemedicineToken(@Body Token model);
}
