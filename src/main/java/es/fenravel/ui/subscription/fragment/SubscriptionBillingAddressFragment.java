/*
 * First checkout step: a form for street, second line, city, postal code and country. It is filled
 * from the controller's billing address when one exists. The country is picked from
 * ChooseCountryDialog instead of being typed. Subscribe builds a CheckoutAddress from the current
 * texts, stores it on the controller and opens the credit card step. Back defers to the activity's
 * own back handling.
 */
package es.fenravel.ui.subscription.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import es.fenravel.R;
import es.fenravel.entities.payment.CheckoutAddress;
import es.fenravel.ui.devices.ChooseCountryDialog;
import es.fenravel.ui.views.LocalizedEditText;

public class SubscriptionBillingAddressFragment extends SubscriptionBaseFragment {

    /**
     * Used by the controller as both the back stack name and the fragment tag.
     */
    public static final String TAG = SubscriptionBillingAddressFragment.class.getSimpleName();

    private LocalizedEditText addressView;
    private LocalizedEditText address2View;
    private LocalizedEditText cityView;
    private LocalizedEditText zipView;
    private TextView countryView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_billing_address_subscription, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        addressView = (LocalizedEditText) view.findViewById(R.id.address);
        address2View = (LocalizedEditText) view.findViewById(R.id.address2);
        cityView = (LocalizedEditText) view.findViewById(R.id.city);
        zipView = (LocalizedEditText) view.findViewById(R.id.zip);
        countryView = (TextView) view.findViewById(R.id.country_view);

        // onViewCreated runs again when the user comes back to this step through the back stack.
        // The fields are then refilled from the controller, which by then holds the address saved
        // by saveAddress. Without a controller or an address, the fields keep their layout
        // defaults.
        if (subscriptionController != null && subscriptionController.getBillingAddress() != null) {
            addressView.setText(subscriptionController.getBillingAddress().getStreet());
            address2View.setText(subscriptionController.getBillingAddress().getSuite());
            cityView.setText(subscriptionController.getBillingAddress().getCity());
            zipView.setText(subscriptionController.getBillingAddress().getZip());
            countryView.setText(subscriptionController.getBillingAddress().getCountry());
        }

        view.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A detached fragment has no activity, so the tap is ignored.
                Activity activity = getActivity();
                if (activity != null) {
                    activity.onBackPressed();
                }
            }
        });

        view.findViewById(R.id.subscribe).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAddress();
            }
        });

        countryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown with the activity's support fragment manager, which is only
                // reachable while the fragment is attached.
                if (getActivity() != null) {
                    ChooseCountryDialog chooseCountryDialog = new ChooseCountryDialog();
                    chooseCountryDialog.setCountryClickListener(new ChooseCountryDialog.ICountryClickListener() {
                        @Override
                        public void onClick(String countryName) {
                            // The chosen name goes straight into the text view, which saveAddress
                            // later reads as the country.
                            countryView.setText(countryName);
                        }
                    });
                    chooseCountryDialog.show(getActivity().getSupportFragmentManager(), ChooseCountryDialog.class.getSimpleName());
                }
            }
        });
    }

    /**
     * Takes the field texts as they are, empty ones included. Without a controller nothing is
     * saved and no step opens.
     */
    private void saveAddress() {
        String address = addressView.getText().toString();
        String address2 = address2View.getText().toString();
        String city = cityView.getText().toString();
        String zipCode = zipView.getText().toString();
        String country = countryView.getText().toString();
        CheckoutAddress checkoutAddress = new CheckoutAddress("", "", address, city, zipCode, country, address2);

        if (subscriptionController != null) {
            subscriptionController.setBillingAddress(checkoutAddress);
            subscriptionController.openCreditCardInfoFragment();
        }
    }
}
