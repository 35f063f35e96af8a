/*
 * A singleton facade for the device shop, covering the cart, the user's devices, the shipping
 * address and payment. Each method assembles its arguments and enqueues one call on the
 * payment-devices interface from ApiHelper, and RetrofitCallback delivers the result to the given
 * ServerCallback. removeDevicesFromCart is overloaded: one form takes a single device id, and the
 * other joins an id array into one comma-separated string. setDeviceToCart packs its arguments
 * into a DeviceQtyPost body.
 */
package es.fenravel.network.api;

import es.fenravel.entities.payment.CheckoutAddress;
import es.fenravel.entities.payment.DevicePostPayment;
import es.fenravel.entities.payment.DeviceQtyPost;
import es.fenravel.entities.payment.DevicesCart;
import es.fenravel.entities.payment.PaymentDevice;
import es.fenravel.network.RetrofitCallback;
import es.fenravel.network.ServerCallback;

import java.util.List;

import retrofit2.http.Body;


public class PaymentDevicesApi {

    /**
     * Declared volatile. It is created lazily in get() and then reused.
     */
    private static volatile PaymentDevicesApi paymentDevicesApi;

    public static PaymentDevicesApi get()
    {
        if(paymentDevicesApi == null) {
            paymentDevicesApi = new PaymentDevicesApi();
        }
        return  paymentDevicesApi;
    }
    private PaymentDevicesApi(){ }

    //Get all Devices for Users


    public void getDevices(int  user_id, ServerCallback<List<PaymentDevice>> callback)  {
        // The callback receives every device offered for this user, as a list.
        ApiHelper.getApiHelper().getPaymentDevicesApi().getDevices(user_id).enqueue(new RetrofitCallback<>(callback));

    }

    //Get Devices Cart for User
    public void getDevicesCart(int user_id,int cart_id,String currency,ServerCallback<DevicesCart> callback)  {
        // The cart is returned with prices for the given currency.
        ApiHelper.getApiHelper().getPaymentDevicesApi().getDevicesCart(user_id, cart_id, currency).enqueue(new RetrofitCallback<>(callback));
    }



    //Post Device in Users Cart
    public void setDeviceToCart(int dev_id,int qty,int user_id,String currency,ServerCallback<DevicesCart> callback){
        // The constructor takes the arguments in the order user, device, quantity, currency, which
        // differs from this method's parameter order.
        DeviceQtyPost devicePost = new DeviceQtyPost(user_id,dev_id,qty,currency);
        ApiHelper.getApiHelper().getPaymentDevicesApi().setDeviceToCart(devicePost).enqueue(new RetrofitCallback<>(callback));
    }

    //Remove Device From Cart
    public void removeDevicesFromCart(int cart_id,int dev_id,String currency,ServerCallback<DevicesCart> callback){

        // Single-device form, where the id is sent as an int.
        ApiHelper.getApiHelper().getPaymentDevicesApi().removeDevicesFromCart(cart_id, dev_id, currency).enqueue(new RetrofitCallback<>(callback));
    }

    //Очистить корзину пользователя
    public void clearCart(int user_id,ServerCallback<String> callback){

        // The result is delivered to the callback as a String.
        ApiHelper.getApiHelper().getPaymentDevicesApi().clearCart(user_id).enqueue(new RetrofitCallback<>(callback));
    }

    //Удалить несколько устройств из корзины
    public void removeDevicesFromCart(int cart_id,int[] items_id,String currency,ServerCallback<DevicesCart> callback){
        // The ids travel in one path segment, separated by commas.
        StringBuilder ids = new StringBuilder();
        // For example, {4, 9, 12} gives "4,9,12". An empty array sends an empty string.
        for (int id : items_id) {
            if (ids.length() > 0) ids.append(',');
            ids.append(id);
        }
        ApiHelper.getApiHelper().getPaymentDevicesApi().removeDevicesFromCart(cart_id, ids.toString(), currency).enqueue(new RetrofitCallback<>(callback));
    }

    //Add Device to User's devices

    public void addDevice(int user_id,int dev_id,ServerCallback<String> callback){
        // Links the device to the user's own devices, and the server's reply arrives as a String.
        ApiHelper.getApiHelper().getPaymentDevicesApi().addDevice(user_id, dev_id).enqueue(new RetrofitCallback<>(callback));
    }

    //Set Shipping Address

    public void setShippingAddress(int user_id,CheckoutAddress address,ServerCallback<String> callback){
        // The address object is passed to the call unchanged.
        ApiHelper.getApiHelper().getPaymentDevicesApi().setShippingAddress(user_id, address).enqueue(new RetrofitCallback<>(callback));
    }

    //Get Shipping Address
    public void getShippingAddress(int user_id,ServerCallback<CheckoutAddress> callback){
        // The callback receives the address stored for this user.
        ApiHelper.getApiHelper().getPaymentDevicesApi().getShippingAddress(user_id).enqueue(new RetrofitCallback<>(callback));
    }


    public void makePayment(int user_id,@Body DevicePostPayment payment,ServerCallback<String> callback) {
        // The payment object is forwarded unchanged, together with the user id.
        ApiHelper.getApiHelper().getPaymentDevicesApi().makePayment(user_id, payment).enqueue(new RetrofitCallback<>(callback));
    }






}
