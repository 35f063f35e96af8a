/*
 * Shows an address form inside a payment dialog, pre-fills it from getAddress() when that returns
 * an address, and turns it into a validated CheckoutAddress. onViewCreated binds every field view,
 * so buildCheckoutAddress can only be called after the view exists. Country is not typed: tapping
 * the country view opens ChooseCountryDialog, whose callback updates both the shown text and
 * countryValue. Validation checks countryValue for the country, but the returned address takes the
 * country from the view's text.
 */
package es.fenravel.ui.devices;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import es.fenravel.R;
import es.fenravel.entities.payment.CheckoutAddress;
import es.fenravel.ui.views.LocalizedEditText;
import es.fenravel.ui.views.LocalizedTextView;
import es.fenravel.utils.Utils;
import es.fenravel.utils.ValidationUtil;
import es.fenravel.utils.text.TypefaceSpan;

public abstract class AddressDialogFragment<Data> extends DevicePaymentDialogFragment<Data> {


    /**
     * Country as last set by the pre-filled address or the picker; null until one of them sets it.
     * Only this value is checked by buildCheckoutAddress, so shown text alone does not pass
     * validation.
     */
    private String countryValue;

    private LocalizedTextView countryView;
    private LocalizedEditText nameView;
    private LocalizedEditText emailView;
    private LocalizedEditText streetAddress;
    private LocalizedEditText addressOptional;
    private LocalizedEditText cityView;
    private LocalizedEditText zipView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // When this is null the form starts empty and countryValue stays unset, so
        // buildCheckoutAddress will report the country as missing.
        final CheckoutAddress address = getAddress();

        nameView = (LocalizedEditText) view.findViewById(R.id.name);
        emailView = (LocalizedEditText) view.findViewById(R.id.email);
        streetAddress = (LocalizedEditText) view.findViewById(R.id.street_address);
        addressOptional = (LocalizedEditText) view.findViewById(R.id.address_optional);
        cityView = (LocalizedEditText) view.findViewById(R.id.city);
        zipView = (LocalizedEditText) view.findViewById(R.id.zip);
        countryView = (LocalizedTextView) view.findViewById(R.id.country);

        if (address != null) {
            emailView.setText(address.getEmail());
            nameView.setText(address.getName());
            streetAddress.setText(address.getStreet());
            zipView.setText(String.valueOf(address.getZip()));
            cityView.setText(address.getCity());
            countryValue = address.getCountry();
            // The country is kept twice, as countryValue and as the bold text in the view.
            applyStyledCountryText(address.getCountry());
        }

        countryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCountrySelectionDialog();
            }
        });
    }

    /**
     * Wraps the whole string in a bold typeface span, for example "ES" gets a span from 0 to 2;
     * null clears the view instead.
     */
    private void applyStyledCountryText(String country) {
        if (country != null) {
            SpannableString styledText = new SpannableString(country);
            styledText.setSpan(new TypefaceSpan(getContext(), R.font.gotham_pro_bold), 0, country.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            countryView.setText(styledText);
        } else {
            countryView.setText(null);
        }
    }

    private void showCountrySelectionDialog() {
        // getActivity() is null once the fragment is detached, and then no picker is shown.
        if (getActivity() != null) {
            ChooseCountryDialog dialog = new ChooseCountryDialog();
            dialog.setCountryClickListener(new ChooseCountryDialog.ICountryClickListener() {
                @Override
                public void onClick(String countryCode) {
                    // The value that validation reads and the text that is shown are updated
                    // together.
                    AddressDialogFragment.this.countryValue = countryCode;
                    applyStyledCountryText(countryCode);
                }
            });
            dialog.show(getActivity().getSupportFragmentManager(), ChooseCountryDialog.class.getSimpleName());
        }
    }

    /**
     * Every check runs, so every invalid field gets showError, but only the first failure is
     * thrown, in the order name, email, street, city, zip, country. Example: an empty name and a
     * bad email mark both fields and throw "Name is required".
     */
    protected CheckoutAddress buildCheckoutAddress() throws Exception {
        String zip = Utils.getText(zipView);
        String email = Utils.getText(emailView);
        String name = Utils.getText(nameView);
        String street = Utils.getText(streetAddress);
        String city = Utils.getText(cityView);
        // Read from the displayed text, not from countryValue. The optional address line is never
        // validated.
        String country = countryView.getText().toString();
        String optionalData = Utils.getText(addressOptional);

        // Keeps only the first failure. Later checks still run only to mark their fields.
        Exception error = null;

        if (TextUtils.isEmpty(name)) {
            nameView.showError();
            error = new Exception("Name is required");
        }
        if (!ValidationUtil.isValidEmail(email)) {
            emailView.showError();
            if (error == null) {
                error = new Exception("Invalid emailView");
            }
        }
        if (TextUtils.isEmpty(street)) {
            streetAddress.showError();
            if (error == null) {
                error = new Exception("Address is required");
            }
        }
        if (TextUtils.isEmpty(city)) {
            cityView.showError();
            if (error == null) {
                error = new Exception("City is required");
            }
        }
        if (TextUtils.isEmpty(zip)) {
            zipView.showError();
            if (error == null) {
                error = new Exception("ZipCode is required");
            }
        }
        if (TextUtils.isEmpty(countryValue)) {
            countryView.showError();
            if (error == null) {
                error = new Exception("Country is required");
            }
        }

        // The throw waits until every check has run, so all bad fields are highlighted at once.
        if (error != null) {
            throw error;
        }

        return new CheckoutAddress(
                email, name, street, city, zip, country, optionalData
        );
    }
}
