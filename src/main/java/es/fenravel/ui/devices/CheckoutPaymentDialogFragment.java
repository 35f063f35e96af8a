/*
 * Collects credit card details in a full-screen dialog and, on confirm, turns them into a Card for
 * the result listener. When the view is created, the form is prefilled from the checkout manager's
 * stored card, if there is one. Month and year are filled from pick lists rather than typed.
 * onConfirm first checks the raw fields, then builds a Card and lets it validate itself. Each
 * check marks the failing field, and only the first error message found is shown. On success the
 * listener gets the card and the dialog dismisses itself.
 */
package es.fenravel.ui.devices;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.stripe.android.model.Card;

import es.fenravel.R;
import es.fenravel.entities.payment.CheckoutAddress;
import es.fenravel.entities.payment.PaymentDeviceInfo;
import es.fenravel.interfaces.ResultClickListener;
import es.fenravel.ui.views.LocalizedEditText;
import es.fenravel.ui.views.LocalizedTextView;
import es.fenravel.utils.DialogHelper;
import es.fenravel.utils.TextManager;

import java.util.Calendar;

/**
 * CheckoutPaymentDialogFragment extends {@link DevicePaymentDialogFragment} to handle Stripe card data input.
 * Instances are created through {@link #build(PaymentDeviceInfo[], CheckoutAddress)}.
 */
public class CheckoutPaymentDialogFragment extends DevicePaymentDialogFragment<Card> {

    /**
     * Form views bound in onViewCreated; onConfirm and the pickers read them, so they must only
     * run after the view exists.
     */
    private LocalizedEditText cardNumber;
    private LocalizedEditText cvvView;
    private LocalizedTextView monthView;
    private LocalizedTextView yearView;
    private LocalizedEditText nameView;

    /**
     * Creates the fragment and passes it, together with the devices and address, to the inherited
     * packDeviceInfo before returning it.
     */
    public static CheckoutPaymentDialogFragment build(PaymentDeviceInfo[] deviceInfos, CheckoutAddress checkoutAddress) {
        CheckoutPaymentDialogFragment dialogFragment = new CheckoutPaymentDialogFragment();
        packDeviceInfo(dialogFragment, deviceInfos, checkoutAddress);
        return dialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen black theme with no title bar, so the card form fills the screen.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_credit_card_info, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        nameView = view.findViewById(R.id.name);
        cardNumber = view.findViewById(R.id.card_number);
        monthView = view.findViewById(R.id.month);
        yearView = view.findViewById(R.id.year);
        cvvView = view.findViewById(R.id.cvv);

        // Prefill only when both the manager and its card exist. The month is zero-padded by
        // "%02d" (3 becomes "03"), and the year is written as it is stored.
        if (checkoutProcessManager != null && checkoutProcessManager.getCard() != null) {
            nameView.setText(checkoutProcessManager.getCard().getName());
            cardNumber.setText(checkoutProcessManager.getCard().getNumber());
            monthView.setText(TextManager.format("%02d", checkoutProcessManager.getCard().getExpMonth()));
            yearView.setText(TextManager.format("%s", checkoutProcessManager.getCard().getExpYear()));
            cvvView.setText(checkoutProcessManager.getCard().getCVC());
        }

        // Month and year open list pickers on tap, which keeps their text numeric for the parsing
        // in onConfirm.
        monthView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMonthClicked();
            }
        });
        yearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onYearClicked();
            }
        });
    }

    /**
     * Draws the payment device information when exactly one device is set.
     *
     * Otherwise shows {@link R.string#checkout_payment_address_description} as description
     * and hides the title and the icon.
     */
    @Override
    protected void drawPaymentDeviceInfo() {
        // With no device list, an empty one, or more than one device, a generic address
        // description replaces the single-device title and icon.
        if (getPaymentDevices() == null || getPaymentDevices().length != 1) {
            setDescription(getContent(R.string.checkout_payment_address_description));
            hideTitle();
            hideIcon();
        } else {
            super.drawPaymentDeviceInfo();
        }
    }

    /**
     * Build Credit Card information with  {@link com.stripe.android.model.Card.Builder}
     *
     * Invalid fields are marked and an error dialog is shown to the user.
     * @see Card.Builder#build()
     * @see Card#validateCard()
     */
    @Override
    protected void onConfirm() {
        // Form fields
        String name = nameView.getTextString();
        String card = cardNumber.getTextString();
        String month = monthView.getTextString();
        String year = yearView.getTextString();
        String cvv = cvvView.getTextString();

        // Holds the error's string resource id as decimal text. Each later check sets it only
        // while it is still null, so the first problem found decides the message shown at the end.
        String errorMessage = null;

        // Both stay 0 when their field is empty or unparseable; the card built from them then
        // fails its expiry check.
        int month_int = 0;
        int year_int = 0;

        // Verify fields are not empty
        if (TextUtils.isEmpty(name)) {
            nameView.showError();
            // The name is copied onto the checkout address only when it is non-empty.
            errorMessage = "" + R.string.checkout_card_error_empty_fields;
        } else if (getAddress() != null) {
            getAddress().setName(name);
        }

        if (TextUtils.isEmpty(month)) {
            monthView.showError();
            if (errorMessage == null) {
                errorMessage = "" + R.string.checkout_card_error_empty_fields;
            }
        } else {
            try {
                // Parses the picked text, so "03" and "3" both give 3; any parse failure marks the
                // field as badly formatted instead.
                month_int = Integer.valueOf(month);
            } catch (Exception ignored) {
                monthView.showError();
                if (errorMessage == null) {
                    errorMessage = "" + R.string.checkout_card_error_invalid_format;
                }
            }
        }

        if (TextUtils.isEmpty(year)) {
            yearView.showError();
            if (errorMessage == null) {
                errorMessage = "" + R.string.checkout_card_error_empty_fields;
            }
        } else {
            try {
                year_int = Integer.valueOf(year);
            } catch (Exception ignored) {
                yearView.showError();
                if (errorMessage == null) {
                    errorMessage = "" + R.string.checkout_card_error_invalid_format;
                }
            }
        }

        // Card number and CVV are only checked for emptiness here; their format is left to the
        // Card's own validation below.
        if (TextUtils.isEmpty(card)) {
            cardNumber.showError();
            if (errorMessage == null) {
                errorMessage = "" + R.string.checkout_card_error_empty_fields;
            }
        }

        if (TextUtils.isEmpty(cvv)) {
            cvvView.showError();
            if (errorMessage == null) {
                errorMessage = "" + R.string.checkout_card_error_empty_fields;
            }
        }

        // Card element used for Stripe payments
        Card.Builder builder = new Card.Builder(card, month_int, year_int, cvv);
        builder.name(name);

        Card card_validated = builder.build();
        // Success needs both no earlier field error and a passing validateCard; only then is the
        // listener called and the dialog closed.
        if (errorMessage == null && card_validated.validateCard()) {

            ResultClickListener<Card> listener = getResultClickListener();
            if (listener != null) {
                listener.onResult(card_validated);
            }

            // closing dialog
            dismiss();

        } else {

            // Validate fields manually

            if (cardNumber.getError() == null && !card_validated.validateNumber()) {
                cardNumber.showError();
                if (errorMessage == null) {
                    errorMessage = "" + R.string.checkout_card_error_invalid_format;
                }
            }

            if (cvvView.getError() == null && !card_validated.validateCVC()) {
                cvvView.showError();
                if (errorMessage == null) {
                    errorMessage = "" + R.string.checkout_card_error_invalid_format;
                }
            }

            // Expiry is judged on month and year together, so both views are flagged when the date
            // fails.
            if (monthView.getError() == null && yearView.getError() == null && !card_validated.validateExpiryDate()) {
                monthView.showError();
                yearView.showError();
                if (errorMessage == null) {
                    errorMessage = "" + R.string.checkout_card_error_invalid_format;
                }
            }

        }
        // Converts the stored id text back to an int for the error dialog.
        if (errorMessage != null) {
            DialogHelper.error(getActivity(), Integer.valueOf(errorMessage));
        }
    }

    // Month
    private void onMonthClicked() {
        // Twelve zero-padded labels; the tapped index i maps to month i + 1.
        CharSequence months[] = new CharSequence[]{"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setItems(months, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // In this case, 'i' value will behave as an index of the Array
                monthView.setText(String.valueOf(i + 1));
            }
        });
        builder.create().show();
    }

    // Year
    private void onYearClicked() {
        // Offers ten consecutive years starting at the current one, for example Y through Y + 9.
        int total_years = 10;
        int starting_year = Calendar.getInstance().get(Calendar.YEAR);
        CharSequence years[] = new CharSequence[total_years];
        for (int i = 0; i < years.length; i++) {
            years[i] = "" + starting_year;
            starting_year++;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setItems(years, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Copies the chosen label from the same array, so the year field always holds four
                // digits from the list.
                yearView.setText(years[i]);
            }
        });
        builder.create().show();
    }

}
