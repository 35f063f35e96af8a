/*
 * Collects a shipping address in the inherited address dialog and returns it with the devices
 * being bought and the state of a billing checkbox. drawPaymentDeviceInfo shows the device's own
 * details only when exactly one device was packed. For none or several it shows a default
 * description and hides the title and icon. onConfirm builds the address, reports Pair(checked,
 * Pair(address, devices)) and then dismisses.
 */
package es.fenravel.ui.devices;

import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import es.fenravel.R;
import es.fenravel.entities.payment.CheckoutAddress;
import es.fenravel.entities.payment.PaymentDeviceInfo;
import es.fenravel.utils.DialogHelper;
import es.fenravel.utils.TextManager;

public class ShippingAddressDialogFragment extends AddressDialogFragment<Pair<Boolean, Pair<CheckoutAddress, PaymentDeviceInfo[]>>> {

    private CheckBox checkBox;

    public static ShippingAddressDialogFragment build(PaymentDeviceInfo[] devices, CheckoutAddress address) {
        ShippingAddressDialogFragment fragment = new ShippingAddressDialogFragment();
        packDeviceInfo(fragment, devices, address);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shipping_address, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Read only at confirm time. Its checked state becomes the first element of the result
        // pair.
        checkBox = view.findViewById(R.id.billingAddressCheck);
    }

    @Override
    protected void drawPaymentDeviceInfo() {
        if(getPaymentDevices() == null || getPaymentDevices().length != 1){
            setDescription(TextManager.getTextByRes(getActivity(), R.string.checkout_ship_diff_address_default_title));
            hideTitle();
            hideIcon();
        } else {
            super.drawPaymentDeviceInfo();
        }
    }

    @Override
    protected void onConfirm() {
        // Without a result listener, confirm does nothing. Any exception while building or
        // delivering the result shows the empty-fields error, and the dialog stays open for
        // correction.
        if (getResultClickListener() != null) {
            try {
                CheckoutAddress address = buildCheckoutAddress();
                getResultClickListener().onResult(new Pair<Boolean, Pair<CheckoutAddress, PaymentDeviceInfo[]>>(checkBox.isChecked(), new Pair<>(address, getPaymentDevices())));
                dismiss();
            } catch (Exception e) {
                DialogHelper.error(getActivity(), R.string.checkout_ship_address_error_empty_fields);
            }
        }
    }

}
