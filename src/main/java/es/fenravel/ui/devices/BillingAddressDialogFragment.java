/*
 * Billing-address variant of the address dialog. It reuses the shipping address layout with the
 * billing checkbox row hidden and a billing title. On confirm it hands back the validated address
 * paired with the payment devices. Back steps the checkout flow back one state and closes the
 * dialog.
 */
package es.fenravel.ui.devices;

import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import es.fenravel.R;
import es.fenravel.entities.payment.CheckoutAddress;
import es.fenravel.entities.payment.PaymentDeviceInfo;
import es.fenravel.ui.views.LocalizedTextView;
import es.fenravel.utils.DialogHelper;
import es.fenravel.utils.TextManager;

public class BillingAddressDialogFragment extends AddressDialogFragment<Pair<CheckoutAddress, PaymentDeviceInfo[]>> {

    /**
     * Creates the fragment and passes the devices and the pre-fill address to packDeviceInfo.
     */
    public static BillingAddressDialogFragment build(PaymentDeviceInfo[] deviceInfo, CheckoutAddress address) {
        BillingAddressDialogFragment f = new BillingAddressDialogFragment();
        packDeviceInfo(f, deviceInfo, address);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                          Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_shipping_address, container, false);

        // The billing-address check row from the shared layout is hidden in this dialog.
        v.findViewById(R.id.billingAddressCheckLayout).setVisibility(View.GONE);
        LocalizedTextView title = (LocalizedTextView) v.findViewById(R.id.title);
        title.setText(TextManager.getTextByRes(getActivity(), R.string.checkout_billing_address_description));

        v.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flow steps back only when a manager is set, but the dialog is dismissed
                // either way.
                if (checkoutProcessManager != null) {
                    checkoutProcessManager.goToPreviousState();
                }
                dismiss();
            }
        });

        return v;
    }

    @Override
    protected void drawPaymentDeviceInfo() {
        // Only exactly one device gets the inherited device display. A null array or several
        // devices, for example two, get the generic billing description with the title and icon
        // hidden.
        if (getPaymentDevices() != null && getPaymentDevices().length == 1) {
            super.drawPaymentDeviceInfo();
        } else {
            setDescription(TextManager.getTextByRes(getActivity(), R.string.checkout_billing_address_description));
            hideTitle();
            hideIcon();
        }
    }

    @Override
    protected void onConfirm() {
        // Without a result listener a confirm does nothing and the dialog stays open.
        if (getResultClickListener() != null) {
            try {
                CheckoutAddress billingAddress = buildCheckoutAddress();
                // The result pairs the address with the same devices array the dialog was built
                // with.
                getResultClickListener().onResult(new Pair<>(billingAddress, getPaymentDevices()));
                dismiss();
            } catch (Exception e) {
                // Any validation failure shows one generic error and leaves the dialog open, with
                // the bad fields already marked by buildCheckoutAddress.
                DialogHelper.error(getActivity(), R.string.checkout_bill_address_error_empty_fields);
            }
        }
    }
}
