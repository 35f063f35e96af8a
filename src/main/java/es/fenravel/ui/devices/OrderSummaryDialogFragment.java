/*
 * Shows the last checkout step: the server's cart, the shipping and billing addresses, and the
 * card held by checkoutProcessManager. On confirm it turns that card into a Stripe token. loadCart
 * requests the cart with the user's id, language and any valid coupon code, and
 * notifyUIByDevicesCart fills the list and totals or finishes the activity when the total is not
 * positive. Quantity changes and removals go through the manager, whose callbacks feed the new
 * cart back into notifyUIByDevicesCart. Tapping a section moves the manager to the matching step,
 * and a successful token becomes a DevicePostPayment for the result listener.
 */
package es.fenravel.ui.devices;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.stripe.android.ApiResultCallback;
import com.stripe.android.Stripe;
import com.stripe.android.model.Token;

import es.fenravel.FenraVelApplication;
import es.fenravel.R;
import es.fenravel.common.PositionClickListener;
import es.fenravel.common.VerticalSpaceDecoration;
import es.fenravel.entities.payment.CheckoutAddress;
import es.fenravel.entities.payment.Coupon;
import es.fenravel.entities.payment.DevicePostPayment;
import es.fenravel.entities.payment.DevicesCart;
import es.fenravel.entities.payment.PaymentDeviceInfo;
import es.fenravel.interfaces.SpinnerItemClickListener;
import es.fenravel.models.User;
import es.fenravel.network.ServerCallback;
import es.fenravel.network.api.PaymentDevicesApi;
import es.fenravel.utils.CheckoutProcessManager;
import es.fenravel.utils.TextManager;
import es.fenravel.utils.UserSessionInfo;
import es.fenravel.utils.Utils;

import java.util.List;
import java.util.Locale;

public class OrderSummaryDialogFragment extends DevicePaymentDialogFragment<DevicePostPayment> {

    public static final String TAG = OrderSummaryDialogFragment.class.getSimpleName();

    /**
     * Lets the host show progress while Stripe creates the token. Start is called after
     * createToken has been issued, and end is called on both success and error.
     */
    public interface ProcessCallback{
        void onStartPrepareToken();

        void onEndPrepareToken();
    }

    private TextView orderTotal;
    private TextView discountTv;
    private RecyclerView cartList;
    private TextView shippingName;
    private TextView shippingEmail;
    private TextView shippingAddress;
    private TextView billingName;
    private TextView billingAddress;
    private TextView creditCardName;
    private TextView creditCardNumber;
    private TextView creditCardExpDate;
    private TextView creditCardCvv;
    private ProcessCallback processCallback;

    public OrderSummaryDialogFragment() {
    }

    public void setProcessCallback(ProcessCallback processCallback) {
        this.processCallback = processCallback;
    }

    /**
     * Packs the devices and both addresses into the new fragment through the inherited
     * packDeviceInfo, so they travel with the fragment's arguments rather than being set later.
     */
    public static OrderSummaryDialogFragment build(PaymentDeviceInfo[] devices, CheckoutAddress shippingAddress, CheckoutAddress billingAddress) {
        OrderSummaryDialogFragment fragment = new OrderSummaryDialogFragment();
        packDeviceInfo(fragment, devices, shippingAddress, billingAddress);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Gives a full-screen black theme without a title bar. It is applied in onCreate because a
        // DialogFragment's style must be set before its dialog is created.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_device_order_summary, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        orderTotal = view.findViewById(R.id.orderTotal);
        discountTv = view.findViewById(R.id.discount_tv);
        cartList = view.findViewById(R.id.cart);
        shippingName = view.findViewById(R.id.shippingName);
        shippingEmail = view.findViewById(R.id.shippingEmail);
        shippingAddress = view.findViewById(R.id.shippingAddress);
        billingName = view.findViewById(R.id.billingName);
        billingAddress = view.findViewById(R.id.billingAddress);
        creditCardName = view.findViewById(R.id.creditCardName);
        creditCardNumber = view.findViewById(R.id.creditCardNumber);
        creditCardExpDate = view.findViewById(R.id.creditCardExpDate);
        creditCardCvv = view.findViewById(R.id.creditCardCvv);

        View shippingInfo = view.findViewById(R.id.shippingInfo);
        shippingInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShippingInfoClicked();
            }
        });

        View billingInfo = view.findViewById(R.id.billingInfo);
        billingInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBillingInfoClicked();
            }
        });

        View creditCardInfo = view.findViewById(R.id.creditCardInfo);
        creditCardInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCreditCardInfoClicked();
            }
        });

        // Requests the cart. The list's adapter is attached only when a response reaches fillUI.
        loadCart();

        cartList.setLayoutManager(new LinearLayoutManager(getActivity()));
        int spacing = getResources().getDimensionPixelSize(R.dimen.devices_item_spacing);
        VerticalSpaceDecoration decoration = new VerticalSpaceDecoration(spacing);
        cartList.addItemDecoration(decoration);
    }

    /**
     * Does nothing without a signed-in profile, leaving the summary blank. A coupon code is sent
     * only when the manager exists and its coupon reports itself valid; otherwise null is passed.
     * Server errors only show a toast and leave the dialog open.
     */
    private void loadCart() {
        User user = UserSessionInfo.getUserProfile();
        if (user != null) {
            CheckoutProcessManager cpm = checkoutProcessManager;

            Coupon coupon = null;
            if (cpm != null) {
                coupon = cpm.getCoupon();
            }

            String couponCode = null;
            if (coupon != null && coupon.isValidCoupon()) {
                couponCode = coupon.getCode();
            }

            PaymentDevicesApi.get().getDevicesCart(user.getId(), TextManager.getPossibleLanguageId(), couponCode, new ServerCallback<DevicesCart>() {
                @Override
                public void onSuccess(DevicesCart result) {
                    notifyUIByDevicesCart(result);
                }

                @Override
                public void onError(String errorMsg, int errorCode) {
                    FenraVelApplication.showToast(errorMsg);
                }
            });
        }
    }

    private void notifyUIByDevicesCart(DevicesCart result) {
        // A cart with a zero or negative total is treated as empty and closes the host activity,
        // for example after the last device is removed from this summary.
        if (result.getPrice() > 0) {
            List<PaymentDeviceInfo> deviceInfoList = result.getDeviceInfoList();
            fillUI(deviceInfoList);
            // Hands the server's device list to the base fragment as an array sized exactly to the
            // list.
            setDevices(deviceInfoList.toArray(new PaymentDeviceInfo[deviceInfoList.size()]));

            String orderTotalFormat = TextManager.getText(orderTotal.getContext(), R.string.payment_shipment_order_total);
            orderTotal.setText(Utils.replacePrice(orderTotalFormat, result.getPrice(), result.getCurrencySign()));

            // The savings line appears only for a positive discount and is hidden otherwise, so a
            // refreshed cart that lost its discount drops the line.
            if(result.getDiscount() > 0){
                String totalSaveFormat = TextManager.getText(discountTv.getContext(), R.string.payment_shipment_total_save);
                discountTv.setText(Utils.replacePrice(totalSaveFormat, result.getDiscount(), result.getCurrencySign()));
                discountTv.setVisibility(View.VISIBLE);
            } else {
                discountTv.setVisibility(View.GONE);
            }
        } else {
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    /**
     * Returns early when no activity is attached, because the adapter is built with it.
     */
    private void fillUI(List<PaymentDeviceInfo> list) {
        if (getActivity() == null) {
            return;
        }

        // A fresh adapter is built on every cart update, so quantities and removals are redrawn
        // from the server's latest response.
        CartDevicesAdapter adapter = new CartDevicesAdapter(getActivity());
        adapter.setPaymentDeviceInfoList(list);
        adapter.setSpinnerItemClickListener(new SpinnerItemClickListener<Integer>() {
            @Override
            public void onSelected(int deviceIndex, Integer newValue) {
                PaymentDeviceInfo info = (PaymentDeviceInfo) adapter.getItem(deviceIndex);
                // Only a real change triggers a server update. Re-selecting the current quantity
                // is ignored.
                if (info != null && info.getQuantity() != newValue) {
                    applyDeviceCount(info, newValue);
                }
            }
        });

        adapter.setRemoveClickListener(new PositionClickListener() {
            @Override
            public void onClick(int position) {
                PaymentDeviceInfo info = (PaymentDeviceInfo) adapter.getItem(position);
                if (info != null) {
                    // Deletion goes through the manager's dialog. The cart it reports is redrawn
                    // here, and an emptied cart closes the activity through the zero-total branch.
                    checkoutProcessManager.showDeleteDeviceDialog(info.getDevice(), new CheckoutProcessManager.IDeviceCartCallback() {
                        @Override
                        public void onCartChanged(DevicesCart devicesCart) {
                            notifyUIByDevicesCart(devicesCart);
                        }
                    });
                }
            }
        });
        cartList.setAdapter(adapter);
        cartList.setNestedScrollingEnabled(false);

        // Address parts are joined as street, city, country, zip. With no address, the fields are
        // cleared rather than left showing earlier text.
        if (getAddress() != null) {
            shippingName.setText(getAddress().getName());
            shippingEmail.setText(getAddress().getEmail());
            shippingAddress.setText(TextManager.format("%s, %s, %s, %s",
                    getAddress().getStreet(),
                    getAddress().getCity(),
                    getAddress().getCountry(),
                    getAddress().getZip()));
        } else {
            shippingName.setText("");
            shippingEmail.setText("");
            shippingAddress.setText("");
        }

        // Billing falls back to the shipping address when no billing address was packed. The
        // billing block has no email line.
        if (getBillingAddress() != null) {
            billingName.setText(getBillingAddress().getName());
            billingAddress.setText(TextManager.format("%s, %s, %s, %s",
                    getBillingAddress().getStreet(),
                    getBillingAddress().getCity(),
                    getBillingAddress().getCountry(),
                    getBillingAddress().getZip()));
        } else if (getAddress() != null) {
            billingName.setText(getAddress().getName());
            billingAddress.setText(TextManager.format("%s, %s, %s, %s",
                    getAddress().getStreet(),
                    getAddress().getCity(),
                    getAddress().getCountry(),
                    getAddress().getZip()));
        } else {
            billingName.setText("");
            billingAddress.setText("");
        }

        // Card fields are filled only when the manager holds a card; otherwise they keep the
        // layout's text.
        if (checkoutProcessManager != null && checkoutProcessManager.getCard() != null) {
            creditCardName.setText(checkoutProcessManager.getCard().getName());
            String cardNumber = checkoutProcessManager.getCard().getNumber();
            // For example, the sixteen digits 4242424242424242 display as 4242 4242 4242 4242. The
            // lookahead keeps a space off the end, and a null number shows as empty text.
            if (cardNumber != null) {
                // group the card number in blocks of four digits
                cardNumber = cardNumber.replaceAll("\\d{4}(?=\\d)", "$0 ");
            }
            creditCardNumber.setText(cardNumber);

            // %2d pads to at least two characters, and longer values are cut to their last two. So
            // an expiry year of 2027 becomes "27", and with month 3 the line below shows 03/27.
            String year = String.format(Locale.getDefault(), "%2d", checkoutProcessManager.getCard().getExpYear());
            if (year.length() > 2) {
                // keep the two-digit year
                year = year.substring(year.length() - 2);
            }

            creditCardExpDate.setText(TextManager.format("%02d/%s", checkoutProcessManager.getCard().getExpMonth(), year));

            creditCardCvv.setText(checkoutProcessManager.getCard().getCVC());
        }
    }

    /**
     * Ignored when there is no manager. Otherwise the changed cart comes back through the callback
     * and redraws the summary.
     */
    private void applyDeviceCount(PaymentDeviceInfo info, int newValue){
        if(checkoutProcessManager != null) {
            checkoutProcessManager.applyDeviceCount(info, newValue, new CheckoutProcessManager.IDeviceCartCallback() {
                @Override
                public void onCartChanged(DevicesCart devicesCart) {
                    notifyUIByDevicesCart(devicesCart);
                }
            });
        }
    }

    @Override
    protected void onConfirm() {
        // Without a card there is nothing to tokenize, so confirm does nothing and the button
        // stays enabled.
        if (checkoutProcessManager == null || checkoutProcessManager.getCard() == null) {
            return;
        }

        // The button is disabled before the network call to block a second token request. onError
        // re-enables it.
        disableButton();
        // Tokenizes the card with the publishable key from Utils. The result arrives
        // asynchronously in tokenCallback.
        new Stripe(getActivity(), Utils.getStripePublisherKey()).createToken(checkoutProcessManager.getCard(), tokenCallback);
        if(processCallback != null){
            processCallback.onStartPrepareToken();
        }
    }

    /**
     * On success the dialog closes. If a result listener exists, the token id and the shipping
     * address fields are packed into a DevicePostPayment. A missing shipping address shows a toast
     * and sends nothing.
     */
    private ApiResultCallback<Token> tokenCallback = new ApiResultCallback<Token>() {
        @Override
        public void onSuccess(@NonNull Token result) {
            if(processCallback != null){
                processCallback.onEndPrepareToken();
            }
            dismiss();

            if (getResultClickListener() != null) {
                CheckoutAddress address = getAddress();
                if (address == null) {
                    FenraVelApplication.showToast("Invalid address");
                    return;
                }

                DevicePostPayment payment = new DevicePostPayment(result.getId());
                payment.setEmail(address.getEmail());
                payment.setName(address.getName());
                payment.setZip(address.getZip());
                payment.setCity(address.getCity());
                payment.setCountry(address.getCountry());
                payment.setAddress(address.getStreet());

                getResultClickListener().onResult(payment);
                dismiss();
            }
        }

        @Override
        public void onError(@NonNull Exception e) {
            if(processCallback != null){
                processCallback.onEndPrepareToken();
            }
            enableButton();
            FenraVelApplication.showToast("Error create token");
        }
    };

    /**
     * Each section tap moves the manager back to the step that edits that data. This fragment does
     * not dismiss itself here.
     */
    private void onShippingInfoClicked() {
        if (checkoutProcessManager != null) {
            checkoutProcessManager.goToState(CheckoutProcessManager.PaymentState.SHIPPING_ADDRESS);
        }
    }

    private void onBillingInfoClicked() {
        if (checkoutProcessManager != null) {
            checkoutProcessManager.goToState(CheckoutProcessManager.PaymentState.BILLING_ADDRESS);
        }
    }

    private void onCreditCardInfoClicked() {
        if (checkoutProcessManager != null) {
            checkoutProcessManager.goToState(CheckoutProcessManager.PaymentState.CARD_INFO);
        }
    }

    /**
     * Closing the summary returns the flow to the card step before dismissing, the same step the
     * card section opens.
     */
    @Override
    protected void onClickDissmiss() {
        if (checkoutProcessManager != null) {
            checkoutProcessManager.goToState(CheckoutProcessManager.PaymentState.CARD_INFO);
        }
        dismiss();
    }
}
