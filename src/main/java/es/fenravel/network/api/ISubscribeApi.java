/*
 * Declares the Retrofit endpoints for subscription billing: listing plans, submitting a payment
 * for a user and reading that user's payment status. Retrofit generates the implementation, and
 * each method returns a Call that runs only when it is executed or enqueued.
 */
package es.fenravel.network.api;

import es.fenravel.entities.payment.SubscriptionPlansResponse;
import es.fenravel.entities.subscriptions.SubscriptionStatus;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ISubscribeApi {

    @GET("/api/payment/subscriptions/plans")
    Call<SubscriptionPlansResponse> getSubscriptionPlans(@Query("lang_id") int lang_id,
                                                         @Query("coupon_code") String code);

    /**
     * The body is form-encoded. The user id goes into the path, while the email, plan, both coupon
     * values and the payment token travel as form fields. The raw ResponseBody comes back
     * unparsed.
     */
    @FormUrlEncoded
    @POST("/api/payment/subscriptions/{user_id}")
    Call<ResponseBody> makeSubscriptionPayment(@Path(value = "user_id") int userId,
                                              @Field("email") String email,
                                              @Field("plan_id") String planId,
                                               @Field("coupon_code") String couponCode,
                                               @Field("stripe_coupon_id") String stripeCouponCode,
                                              @Field("token") String stripeToken);

    @GET("/api/payment/subscriptions/{user_id}/payment_status")
    Call<SubscriptionStatus> getSubscriptionStatus(@Path(value = "user_id") int userId);
}
