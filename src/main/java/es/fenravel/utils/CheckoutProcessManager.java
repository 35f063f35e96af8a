/*
 * Runs a device checkout as a chain of dialogs and server calls, keeping the collected addresses,
 * card, coupon and cart items in fields between steps. startCheckout loads the saved shipping
 * address. The shipping dialog's result is saved to the server and leads to the card dialog,
 * either directly or through the billing dialog. The card result opens the order summary, and the
 * summary result is posted as the payment. Each step's listener opens the next dialog, and cart
 * edits run separately, refreshing the coupon and the items that later dialogs are built from.
 */
package es.fenravel.utils;

import android.app.Activity;
import android.util.Pair;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import com.stripe.android.model.Card;

import es.fenravel.FenraVelApplication;
import es.fenravel.R;
import es.fenravel.entities.payment.CheckoutAddress;
import es.fenravel.entities.payment.Coupon;
import es.fenravel.entities.payment.DevicePostPayment;
import es.fenravel.entities.payment.DevicesCart;
import es.fenravel.entities.payment.PaymentDevice;
import es.fenravel.entities.payment.PaymentDeviceInfo;
import es.fenravel.interfaces.ResultClickListener;
import es.fenravel.network.ServerCallback;
import es.fenravel.network.api.PaymentDevicesApi;
import es.fenravel.ui.devices.BillingAddressDialogFragment;
import es.fenravel.ui.devices.CheckoutPaymentDialogFragment;
import es.fenravel.ui.devices.OrderSummaryDialogFragment;
import es.fenravel.ui.devices.ShippingAddressDialogFragment;
import es.fenravel.ui.views.AppDialogBuilder;

public class CheckoutProcessManager {

    /**
     * Host side of the checkout: it supplies the FragmentManager and Activity that the dialogs
     * need, and when either is null the dialog step that needed it is not shown.
     */
    public interface ICheckoutProcessManagerCallback {
        FragmentManager obtainFragmentManager();
        Activity getContext();
        void onError(String message);
        void onStartCheckout();
        void onUnknownError();
        void onMainScreenChosen();
        void onErrorConfirmed();
    }

    /**
     * The step whose dialog was opened last; goToPreviousState reads it to pick the step to
     * reopen.
     */
    public enum PaymentState {
        SHIPPING_ADDRESS, BILLING_ADDRESS, CARD_INFO, SUMMARY
    }

    /**
     * Receives the server's updated cart after a count change or a removal.
     */
    public interface IDeviceCartCallback {
        void onCartChanged(DevicesCart devicesCart);
    }


    private ICheckoutProcessManagerCallback managerCallback;

    private AppDialogBuilder appDialogBuilder = new AppDialogBuilder();

    /**
     * Entered in the billing dialog; cleared when the shipping address is also used for payment.
     */
    private CheckoutAddress billingAddress;
    private CheckoutAddress shippingAddress;
    private Card card;
    private Coupon coupon;
    /**
     * Cart items the dialogs are built from; replaced by startCheckout and by successful cart
     * updates.
     */
    private PaymentDeviceInfo[] paymentDeviceInfo;
    /**
     * Single slot for whichever progress, result or confirmation dialog is current; opening
     * another overwrites the reference, and closeDialog resets it to null.
     */
    private AlertDialog alertDialog;
    /**
     * Set while a checkout is starting, so repeated startCheckout calls are ignored; volatile, so
     * a read from another thread sees the latest value.
     */
    private volatile boolean isProcessing;
    private PaymentState currentState = PaymentState.SHIPPING_ADDRESS;
    /**
     * True when the shipping address also serves as the payment address, which skips the billing
     * step.
     */
    private boolean isUseForPayment = false;

    private final int userId;

    public CheckoutProcessManager(int userId) {
        this.userId = userId;
    }

    public boolean isProcessing() {
        return isProcessing;
    }

    private void applyProcessing() {
        this.isProcessing = true;
    }

    private void applyProcessed() {
        this.isProcessing = false;
    }

    /**
     * Ignored while isProcessing is set. Otherwise it stores the inputs, marks processing,
     * notifies the host and requests the saved shipping address; the flag is cleared once the
     * shipping dialog opens.
     */
    public void startCheckout(Coupon coupon, PaymentDeviceInfo[] paymentDeviceInfo, ICheckoutProcessManagerCallback managerCallback) {
        if (!isProcessing) {
            this.coupon = coupon;
            this.paymentDeviceInfo = paymentDeviceInfo;
            this.managerCallback = managerCallback;
            applyProcessing();
            managerCallback.onStartCheckout();
            prepareShippingAddress();
        }
    }

    private void prepareShippingAddress() {
        loadShippingAddress();
    }

    private void loadShippingAddress() {
        // The response goes to shippingAddressCallback, which opens the shipping dialog.
        PaymentDevicesApi.get().getShippingAddress(userId, shippingAddressCallback);
    }

    /**
     * Result of the shipping dialog: first is a flag, second is the address and items. A false
     * flag means the address also pays, so the billing address is dropped and isUseForPayment
     * becomes true; for example, (false, (addr, items)) saves addr and goes straight to the card
     * dialog. A null result ends with onUnknownError.
     */
    private ResultClickListener<Pair<Boolean, Pair<CheckoutAddress, PaymentDeviceInfo[]>>> shippingAddressResultCallback = new ResultClickListener<Pair<Boolean, Pair<CheckoutAddress, PaymentDeviceInfo[]>>>() {
        @Override
        public void onResult(Pair<Boolean, Pair<CheckoutAddress, PaymentDeviceInfo[]>> model) {
            if (model != null) {
                if (!model.first) {
                    billingAddress = null;
                }
                saveShippingAddressOnServer(model.second.first, model.second.second, !model.first);
            } else {
                throwUnknownError();
            }
        }
    };

    /**
     * The processing flag is cleared once the dialog shows, as it then covers the checkout button,
     * and also when there is no callback or FragmentManager.
     */
    private void openShippingAddressDialog(PaymentDeviceInfo[] paymentDeviceInfo, CheckoutAddress shippingAddress) {
        if (managerCallback != null) {
            FragmentManager fragmentManager = managerCallback.obtainFragmentManager();
            if (fragmentManager != null) {
                currentState = PaymentState.SHIPPING_ADDRESS;
                ShippingAddressDialogFragment shippingAddressDialog = ShippingAddressDialogFragment.build(paymentDeviceInfo, shippingAddress);
                shippingAddressDialog.show(fragmentManager, ShippingAddressDialogFragment.MANAGER_TAG);
                shippingAddressDialog.setResultClickListener(shippingAddressResultCallback);
                shippingAddressDialog.setCheckoutProcessManager(this);
            } else {
                managerCallback.onUnknownError();
            }
        }
        applyProcessed();
    }

    /**
     * Persists the chosen shipping address before moving on. The address and the isUseForPayment
     * choice are stored in fields only after the server accepts them; a failure just shows the
     * server's message as a toast and leaves the dialog's result unapplied.
     */
    private void saveShippingAddressOnServer(final CheckoutAddress checkoutAddress, final PaymentDeviceInfo[] paymentDevices, final boolean isUseForPayment) {
        PaymentDevicesApi.get().setShippingAddress(userId, checkoutAddress, new ServerCallback<String>() {
            @Override
            public void onSuccess(String data) {
                CheckoutProcessManager.this.isUseForPayment = isUseForPayment;
                CheckoutProcessManager.this.shippingAddress = checkoutAddress;
                if (isUseForPayment) {
                    openCreditCardInfoDialog(checkoutAddress, paymentDevices);
                } else {
                    openBillingAddressDialog(paymentDevices);
                }
            }

            @Override
            public void onError(String errorMessage, int errorType) {
                FenraVelApplication.showToast(errorMessage);
            }
        });
    }

    /**
     * Handles the saved-address request from startCheckout: a loaded address prefills the shipping
     * dialog, and a failed request opens it with no address rather than stopping the checkout.
     */
    private ServerCallback<CheckoutAddress> shippingAddressCallback = new ServerCallback<CheckoutAddress>() {
        @Override
        public void onSuccess(CheckoutAddress data) {
            shippingAddress = data;
            openShippingAddressDialog(paymentDeviceInfo, shippingAddress);
        }

        @Override
        public void onError(String errorMessage, int errorType) {
            openShippingAddressDialog(paymentDeviceInfo, null);
        }
    };

    /**
     * Sent with every cart and payment request; null when there is no coupon or the coupon reports
     * itself invalid.
     */
    private String getCouponCode() {
        return coupon != null && coupon.isValidCoupon() ? coupon.getCode() : null;
    }

    /**
     * Sets a device's quantity in the server cart behind a progress dialog. On success the
     * server's coupon replaces the local one, and the item array is refreshed only when a cart
     * callback was passed. On failure a fixed toast is shown and local state is unchanged.
     */
    public void applyDeviceCount(PaymentDeviceInfo paymentDeviceInfo, int count, final IDeviceCartCallback deviceCartCallback) {
        showProgressDialog();
        PaymentDevicesApi.get().setDeviceToCart(paymentDeviceInfo.getDevice().getId(), count, userId, getCouponCode(), new ServerCallback<DevicesCart>() {
            @Override
            public void onSuccess(DevicesCart data) {
                closeDialog();
                coupon = data.getCoupon();
                if (deviceCartCallback != null) {
                    deviceCartCallback.onCartChanged(data);
                    CheckoutProcessManager.this.paymentDeviceInfo = data.getDeviceInfoList().toArray(new PaymentDeviceInfo[data.getDeviceInfoList().size()]);
                }
            }

            @Override
            public void onError(String errorMessage, int errorType) {
                closeDialog();
                FenraVelApplication.showToast("Failed to update cart");
            }
        });
    }

    /**
     * Result of makePayment: the progress dialog is closed, then a success or not-completed dialog
     * takes the alertDialog slot.
     */
    private ServerCallback<String> paymentCallback = new ServerCallback<String>() {
        @Override
        public void onSuccess(String data) {
            closeDialog();
            showSuccessPaymentDialog();
        }

        @Override
        public void onError(String errorMessage, int errorType) {
            closeDialog();
            showNotCompletedPaymentDialog();
        }
    };

    /**
     * A null card does nothing; otherwise the card is stored, where getCard can read it, and the
     * summary opens.
     */
    private ResultClickListener<Card> creditCardCallback = new ResultClickListener<Card>() {
        @Override
        public void onResult(Card model) {
            if (model != null) {
                card = model;
                openSummaryDialog();
            }
        }
    };

    /**
     * Closes whatever dialog is current, such as a token progress dialog, and pays with the
     * summary's payment model; a null model stops the flow here.
     */
    private ResultClickListener<DevicePostPayment> summaryDialogCallback = new ResultClickListener<DevicePostPayment>() {
        @Override
        public void onResult(DevicePostPayment model) {
            closeDialog();
            if (model == null) {
                return;
            }
            makePayment(model);
        }
    };

    /**
     * Builds the summary from the current items and both addresses; billingAddress is null when
     * the shipping address also pays. The process callback shows a progress dialog while the
     * summary prepares its payment token. With no FragmentManager nothing is shown and the host is
     * not told.
     */
    private void openSummaryDialog() {
        if (managerCallback != null) {
            FragmentManager fragmentManager = managerCallback.obtainFragmentManager();
            if (fragmentManager != null) {
                currentState = PaymentState.SUMMARY;
                OrderSummaryDialogFragment orderSummaryDialogFragment = OrderSummaryDialogFragment.build(paymentDeviceInfo, shippingAddress, billingAddress);
                orderSummaryDialogFragment.show(fragmentManager, OrderSummaryDialogFragment.TAG);
                orderSummaryDialogFragment.setCheckoutProcessManager(this);
                orderSummaryDialogFragment.setResultClickListener(summaryDialogCallback);
                orderSummaryDialogFragment.setProcessCallback(new OrderSummaryDialogFragment.ProcessCallback() {
                    @Override
                    public void onStartPrepareToken() {
                        showProgressDialog();
                    }

                    @Override
                    public void onEndPrepareToken() {
                        closeDialog();
                    }
                });
            }
        }
    }

    /**
     * Result of the billing dialog: the address is stored and passed to the card dialog as the
     * payment address; a null result ends with onUnknownError.
     */
    private ResultClickListener<Pair<CheckoutAddress, PaymentDeviceInfo[]>> billingAddressCallback = new ResultClickListener<Pair<CheckoutAddress, PaymentDeviceInfo[]>>() {
        @Override
        public void onResult(Pair<CheckoutAddress, PaymentDeviceInfo[]> model) {
            if (model != null) {
                billingAddress = model.first;
                openCreditCardInfoDialog(model.first, model.second);
            } else {
                throwUnknownError();
            }
        }
    };

    /**
     * Opens the billing form prefilled with any earlier billing address. On success it returns
     * early, so the processing flag is left as it is; the flag is cleared only when the dialog
     * cannot be shown.
     */
    private void openBillingAddressDialog(PaymentDeviceInfo[] paymentDeviceInfo) {
        if (managerCallback != null) {
            FragmentManager fragmentManager = managerCallback.obtainFragmentManager();
            if (fragmentManager != null) {
                currentState = PaymentState.BILLING_ADDRESS;
                BillingAddressDialogFragment billingAddressDialog = BillingAddressDialogFragment.build(paymentDeviceInfo, billingAddress);
                billingAddressDialog.show(fragmentManager, ShippingAddressDialogFragment.MANAGER_TAG);
                billingAddressDialog.setResultClickListener(billingAddressCallback);
                billingAddressDialog.setCheckoutProcessManager(this);
                return;
            } else {
                managerCallback.onUnknownError();
            }
        }
        applyProcessed();
    }

    /**
     * Shows the card form for the given payment address, which is the shipping or the billing
     * address depending on the path taken. The processing flag is not touched, and nothing happens
     * without a callback or FragmentManager.
     */
    private void openCreditCardInfoDialog(CheckoutAddress address, PaymentDeviceInfo[] paymentDeviceInfo) {
        if (managerCallback != null) {
            FragmentManager fragmentManager = managerCallback.obtainFragmentManager();
            if (fragmentManager != null) {
                currentState = PaymentState.CARD_INFO;
                CheckoutPaymentDialogFragment checkoutPaymentDialogFragment = CheckoutPaymentDialogFragment.build(paymentDeviceInfo, address);
                checkoutPaymentDialogFragment.show(fragmentManager, checkoutPaymentDialogFragment.getTagName());
                checkoutPaymentDialogFragment.setResultClickListener(creditCardCallback);
                checkoutPaymentDialogFragment.setCheckoutProcessManager(this);
            }
        }
    }

    /**
     * Shows a progress dialog only when no dialog in the alertDialog slot is showing, so callers
     * that must replace a showing dialog close it first.
     */
    private void showProgressDialog() {
        if (managerCallback != null && (this.alertDialog == null || !this.alertDialog.isShowing())) {
            Activity context = managerCallback.getContext();
            if (context != null) {
                this.alertDialog = appDialogBuilder.showProgressDialog(context);
            }
        }
    }

    private void makePayment(DevicePostPayment model) {
        // Closed first because showProgressDialog skips while any dialog is showing.
        closeDialog();
        showProgressDialog();
        // The coupon is read at payment time, so a coupon replaced by a cart update during
        // checkout is the one sent.
        model.couponCode = getCouponCode();
        PaymentDevicesApi.get().makePayment(userId, model, paymentCallback);
    }

    /**
     * Clears the processing flag so a new checkout can start, then tells the host.
     */
    private void throwUnknownError() {
        applyProcessed();
        if (managerCallback != null) {
            managerCallback.onUnknownError();
        }
    }

    /**
     * The success dialog's button closes it and sends the host to its main screen through
     * onMainScreenChosen.
     */
    private void showSuccessPaymentDialog() {
        if (managerCallback != null) {
            Activity context = managerCallback.getContext();
            if (context != null) {
                alertDialog = appDialogBuilder.showSuccessOrderDialog(context, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        closeDialog();
                        if (managerCallback != null) {
                            managerCallback.onMainScreenChosen();
                        }
                    }
                });
            }
        }
    }

    /**
     * Replaces any current dialog with the not-completed dialog; its button closes it and calls
     * onErrorConfirmed.
     */
    private void showNotCompletedPaymentDialog() {
        if (managerCallback != null) {
            Activity context = managerCallback.getContext();
            if (context != null) {
                closeDialog();
                alertDialog = appDialogBuilder.showNotCompletedOrderDialog(context, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        closeDialog();
                        if (managerCallback != null) {
                            managerCallback.onErrorConfirmed();
                        }
                    }
                });
            }
        }
    }

    /**
     * Asks the user to confirm removing a device, naming it by its cart title. Either button
     * closes the prompt, and confirming also calls deleteDevice. It needs the host callback set by
     * startCheckout; otherwise nothing is shown.
     */
    public void showDeleteDeviceDialog(final PaymentDevice paymentDevice, final IDeviceCartCallback cartCallback) {
        if (managerCallback != null) {
            Activity context = managerCallback.getContext();
            if (context != null) {
                String title = TextManager.getTextByRes(context, R.string.payment_remove_item_message, paymentDevice.getCartScreenTitle());
                String acceptText = TextManager.getTextByRes(context, R.string.payment_remove_text_remove);
                String negativeText = TextManager.getTextByRes(context, R.string.payment_remove_text_keep);

                alertDialog = new AppDialogBuilder().
                        showChooseDialog(context, title, acceptText, negativeText,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        closeDialog();
                                        deleteDevice(paymentDevice, cartCallback);
                                    }
                                },
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        closeDialog();
                                    }
                                }, true);
            }
        }
    }

    /**
     * Removes a device from the server cart behind a progress dialog. On success the coupon and
     * item array are refreshed before the cart callback runs; on failure a fixed toast is shown.
     */
    private void deleteDevice(final PaymentDevice paymentDevice, final IDeviceCartCallback cartCallback) {
        showProgressDialog();
        PaymentDevicesApi.get().removeDevicesFromCart(userId, paymentDevice.getId(), getCouponCode(), new ServerCallback<DevicesCart>() {
            @Override
            public void onSuccess(DevicesCart data) {
                coupon = data.getCoupon();
                paymentDeviceInfo = data.getDeviceInfoList().toArray(new PaymentDeviceInfo[data.getDeviceInfoList().size()]);
                closeDialog();
                if (cartCallback != null) {
                    cartCallback.onCartChanged(data);
                }
            }

            @Override
            public void onError(String errorMessage, int errorType) {
                closeDialog();
                FenraVelApplication.showToast("Failed to update cart");
            }
        });
    }

    /**
     * Dismisses the dialog in the shared slot if it is showing and always empties the slot, so the
     * next showProgressDialog is not blocked.
     */
    private void closeDialog() {
        if (alertDialog != null) {
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
            alertDialog = null;
        }
    }

    /**
     * Reopens the dialog before the current step: billing goes back to shipping, card info goes to
     * shipping or billing depending on isUseForPayment, and summary goes to card info with the
     * shipping address. From shipping nothing happens, and the method returns false in every case.
     */
    public boolean goToPreviousState() {
        boolean result = false;
        switch (currentState) {
            case SHIPPING_ADDRESS:
                break;
            case BILLING_ADDRESS:
                result = false;
                openShippingAddressDialog(paymentDeviceInfo, shippingAddress);
                break;
            case CARD_INFO:
                result = false;
                if (isUseForPayment) {
                    openShippingAddressDialog(paymentDeviceInfo, shippingAddress);
                } else {
                    openBillingAddressDialog(paymentDeviceInfo);
                }
                break;
            case SUMMARY:
                result = false;
                openCreditCardInfoDialog(shippingAddress, paymentDeviceInfo);
                break;
        }
        return result;
    }

    /**
     * Opens the dialog for the given step from the stored fields; the card step is given the
     * shipping address as its payment address.
     */
    public void goToState(PaymentState paymentState) {
        switch (paymentState) {
            case SHIPPING_ADDRESS:
                openShippingAddressDialog(paymentDeviceInfo, shippingAddress);
                break;
            case BILLING_ADDRESS:
                openBillingAddressDialog(paymentDeviceInfo);
                break;
            case CARD_INFO:
                openCreditCardInfoDialog(shippingAddress, paymentDeviceInfo);
                break;
            case SUMMARY:
                openSummaryDialog();
                break;
        }
    }

    public Card getCard() {
        return card;
    }

    public Coupon getCoupon() {
        return coupon;
    }

    /**
     * Overwrites the card that creditCardCallback stored.
     */
    public void setCard(Card card) {
        this.card = card;
    }
}
