/*
 * Drives the device shop flow for one user: list devices, add them to a cart or set a quantity,
 * read the cart with an optional coupon, and remove or clear items. It also stores a shipping
 * address and posts the payment. Calls typed DevicesCart return the cart, while addDevice,
 * clearCart, makePayment and setShippingAddress reply with a plain String.
 */
package es.fenravel.network.api;

import es.fenravel.entities.payment.CheckoutAddress;
import es.fenravel.entities.payment.DevicePostPayment;
import es.fenravel.entities.payment.DeviceQtyPost;
import es.fenravel.entities.payment.DevicesCart;
import es.fenravel.entities.payment.PaymentDevice;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface IPaymentDevicesApi {
    @GET("/api/devices")
    Call<List<PaymentDevice>> getDevices(@Query("lang_id") int langId);

    /**
     * A null couponCode is left out of the query, so the cart is fetched with no coupon key at
     * all.
     */
    @GET("/api/payment/{user_id}")
    Call<DevicesCart> getDevicesCart(@Path("user_id") int userId, @Query("lang_id") int langId, @Query("coupon_code") String couponCode);

    @GET("/api/payment/getShippingAddress/{user_id}")
    Call<CheckoutAddress> getShippingAddress(@Path("user_id") int userId);

    /**
     * A POST with no body: both ids travel in the path, user first and then device.
     */
    @POST("/api/payment/addDevice/{user_id}/{device_id}")
    Call<String> addDevice(
            @Path("user_id") int userId,
            @Path("device_id") int deviceId
    );

    @POST("/api/payment/setDeviceToCart")
    Call<DevicesCart> setDeviceToCart(@Body DeviceQtyPost deviceQtyPost);

    /**
     * Two overloads hit the same route: this one fills {device_ids} with ids joined by commas,
     * the next with a single id. The route is spelled removeDevisesFromCart and must stay so to match.
     */
    @DELETE("/api/payment/removeDevisesFromCart/{user_id}/{device_ids}")
    Call<DevicesCart> removeDevicesFromCart(@Path("user_id") int userId, @Path("device_ids") String ids, @Query("coupon_code") String couponCode);

    /**
     * One int here builds the same URL as the String overload given a single id, e.g. user 3 and
     * device 7 give /api/payment/removeDevisesFromCart/3/7.
     */
    @DELETE("/api/payment/removeDevisesFromCart/{user_id}/{device_ids}")
    Call<DevicesCart> removeDevicesFromCart(@Path("user_id") int userId, @Path("device_ids") int id, @Query("coupon_code") String couponCode);

    @DELETE("/api/payment/clearCart/{user_id}")
    Call<String> clearCart(@Path("user_id") int userId);

    @POST("/api/payment/{user_id}")
    Call<String> makePayment(@Path("user_id") int userId, @Body DevicePostPayment postPayment);

    @POST("/api/payment/setShippingAddress/{user_id}")
    Call<String> setShippingAddress(@Path("user_id") int userId, @Body CheckoutAddress checkoutAddress);
}
