/*
 * Provides the shared base for device checkout dialogs: the static packDeviceInfo methods store a
 * device array, a shipping address and optionally a billing address in the fragment's arguments,
 * and onCreate reads them back into fields using the same keys. onViewCreated makes the dialog
 * window background transparent and wires the confirm button to the abstract onConfirm and the
 * back button to onClickDissmiss. When a CheckoutProcessManager has been set, back first asks it
 * to step to a previous state before the dialog is dismissed. Several view hooks are empty here so
 * that subclasses can override them.
 */
package es.fenravel.ui.devices;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import es.fenravel.R;
import es.fenravel.entities.payment.CheckoutAddress;
import es.fenravel.entities.payment.PaymentDeviceInfo;
import es.fenravel.interfaces.ResultClickListener;
import es.fenravel.ui.base.fragment.BaseDialogFragment;
import es.fenravel.utils.CheckoutProcessManager;

import java.util.Arrays;

/**
 * Base class for payment dialogs of physical devices.
 **/
public abstract class DevicePaymentDialogFragment<Data> extends BaseDialogFragment {

    /**
     * Holds the simple name of ShippingAddressDialogFragment, whereas getTagName returns the name
     * of the runtime subclass.
     */
    public static final String MANAGER_TAG = ShippingAddressDialogFragment.class.getSimpleName();
    public static final String CHECKOUT_ADDRESS = "CHECKOUT_ADDRESS";
    public static final String BILLING_ADDRESS = "BILLING_ADDRESS";
    private PaymentDeviceInfo[] devices;
    private CheckoutAddress address;
    private CheckoutAddress billingAddress;
    private ResultClickListener<Data> resultClickListener;
    protected CheckoutProcessManager checkoutProcessManager;
    protected Button confirmBtn;

    /**
     * Must be called before the fragment is created, since onCreate reads these arguments; this
     * variant stores no billing address, so getBillingAddress later returns null.
     */
    protected static void packDeviceInfo(DevicePaymentDialogFragment fragment, PaymentDeviceInfo[] devices, CheckoutAddress address) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArray("data_key", devices);
        bundle.putParcelable(CHECKOUT_ADDRESS, address);
        fragment.setArguments(bundle);
    }

    protected static void packDeviceInfo(DevicePaymentDialogFragment fragment, PaymentDeviceInfo[] devices, CheckoutAddress address, CheckoutAddress billingAddress) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArray("data_key", devices);
        bundle.putParcelable(CHECKOUT_ADDRESS, address);
        bundle.putParcelable(BILLING_ADDRESS, billingAddress);
        fragment.setArguments(bundle);
    }

    /**
     * Returns null when there are no arguments or the key is absent; the element type is inferred
     * from the assignment target.
     */
    private static <T extends Parcelable> T obtain(String key, Bundle bnd) {
        T result = null;
        if (bnd != null) {
            result = bnd.getParcelable(key);
        }
        return result;
    }

    private static PaymentDeviceInfo[] obtainArray(String key, Bundle bnd) {
        Parcelable[] result = null;
        if (bnd != null) {
            result = bnd.getParcelableArray(key);
            if (result != null) {
                // getParcelableArray yields a Parcelable[], which cannot be cast to
                // PaymentDeviceInfo[]; copyOf builds a new array of the needed type and throws
                // ArrayStoreException if any element is of another type.
                return Arrays.copyOf(result, result.length, PaymentDeviceInfo[].class);
            }
        }
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads with the same keys packDeviceInfo wrote; each field stays null if its entry was
        // never packed.
        devices = obtainArray("data_key", getArguments());
        address = obtain(CHECKOUT_ADDRESS, getArguments());
        billingAddress = obtain(BILLING_ADDRESS, getArguments());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The animation style is set on the window attributes here, after the dialog has been
        // created.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.PaymentDialogAnimation;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getDialog() != null) {
            final Window dialogWindow = getDialog().getWindow();
            if (dialogWindow != null) {
                dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
        // The layout of each subclass must contain views with the ids subscribe and btn_back, or
        // the listener calls below fail.
        confirmBtn = view.findViewById(R.id.subscribe);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirm();
            }
        });
        view.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickDissmiss();
            }
        });
    }

    /**
     * Empty hook; subclasses can override it to render the device data.
     */
    protected void drawPaymentDeviceInfo() {
    }

    protected PaymentDeviceInfo[] getPaymentDevices() {
        return devices;
    }

    public void setDevices(PaymentDeviceInfo[] devices) {
        this.devices = devices;
    }

    public CheckoutAddress getAddress() {
        return address;
    }

    public CheckoutAddress getBillingAddress() {
        return billingAddress;
    }

    protected void setDescription(CharSequence text) {
    }

    /**
     * A true result from goToPreviousState keeps the dialog open; with no manager or a false
     * result the dialog is dismissed.
     */
    protected void onClickDissmiss() {
        if (checkoutProcessManager != null) {
            if (checkoutProcessManager.goToPreviousState()) {
                return;
            }
        }
        dismiss();
    }

    protected abstract void onConfirm();

    public ResultClickListener<Data> getResultClickListener() {
        return resultClickListener;
    }

    public void setResultClickListener(ResultClickListener<Data> resultClickListener) {
        this.resultClickListener = resultClickListener;
    }

    public void hideIcon() {
    }

    public void hideTitle() {
    }

    /**
     * Uses the runtime class, so each subclass reports its own name.
     */
    public String getTagName() {
        return this.getClass().getSimpleName();
    }

    public void setCheckoutProcessManager(CheckoutProcessManager checkoutProcessManager) {
        this.checkoutProcessManager = checkoutProcessManager;
    }

    /**
     * enableButton and disableButton do nothing here; subclasses may override them.
     */
    public void enableButton() {

    }

    public void disableButton() {

    }

}
