/*
 * Collects card details and turns them into a Stripe Card that it hands to the shared
 * subscriptionController. The details are the holder name, number and CVC, plus an expiry month
 * and year picked from dialog lists. onViewCreated prefills the fields from any card the
 * controller already holds, builds the year list and wires the pickers and the subscribe button.
 * saveCardInfo then checks each field in turn and adds the controller's billing address when one
 * exists. Only when validateCard passes does it store the card and open the summary; any failed
 * check shows the same generic toast and leaves the controller unchanged.
 */
package es.fenravel.ui.subscription.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.stripe.android.model.Card;

import es.fenravel.FenraVelApplication;
import es.fenravel.R;
import es.fenravel.entities.payment.CheckoutAddress;
import es.fenravel.ui.views.LocalizedEditText;

import java.util.Calendar;

public class SubscriptionCreditCardFragment extends SubscriptionBaseFragment {

    public static final String TAG = SubscriptionCreditCardFragment.class.getSimpleName();

    private LocalizedEditText nameView;
    private LocalizedEditText cardNumberView;
    private TextView monthView;
    private TextView yearView;
    private LocalizedEditText cvvView;

    private final CharSequence[] monthArray =
            new CharSequence[]{"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};
    /**
     * Filled in onViewCreated with YEARS_COUNT consecutive years starting at the current one, so
     * its length has to match YEARS_COUNT or the filling loop runs past the end.
     */
    private final CharSequence[] years = new CharSequence[10];
    private static final int YEARS_COUNT = 10;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_credit_card_info_subscription, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        nameView = view.findViewById(R.id.name);
        cardNumberView = view.findViewById(R.id.card_number);
        monthView = view.findViewById(R.id.month);
        yearView = view.findViewById(R.id.year);

        cvvView = view.findViewById(R.id.cvv);

        // Prefills when the user comes back to edit a stored card; month and year are written as
        // plain numbers (3, not "03"), which parseNumber reads back as the same value.
        if (subscriptionController != null && subscriptionController.getCreditCard() != null) {
            cardNumberView.setText(subscriptionController.getCreditCard().getNumber());
            monthView.setText(String.valueOf(subscriptionController.getCreditCard().getExpMonth()));
            yearView.setText(String.valueOf(subscriptionController.getCreditCard().getExpYear()));
            cvvView.setText(subscriptionController.getCreditCard().getCVC());
            nameView.setText(subscriptionController.getCreditCard().getName());
        }

        view.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = getActivity();
                if (activity != null)
                    activity.onBackPressed();
            }
        });

        // The year list runs from the current year up to nine years later, in ascending order, so
        // index 0 is always this year.
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        for (int i = 0; i < YEARS_COUNT; i++) {
            years[i] = Integer.toString(currentYear);
            currentYear++;
        }

        monthView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(getActivity()).setItems(monthArray, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Writes which + 1 rather than the label, so picking "03" (index 2) shows
                        // "3"; parseNumber returns 3 for either text.
                        monthView.setText(String.valueOf(which + 1));
                    }
                }).create().show();
            }
        });

        yearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(getActivity()).setItems(years, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // years is already filled when this runs, because this listener is only
                        // attached after the loop above.
                        yearView.setText(years[which]);
                    }
                }).create().show();
            }
        });

        view.findViewById(R.id.subscribe).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCardInfo();
            }
        });
    }

    /**
     * Returns -1 for empty or non-numeric text, and callers treat -1 as invalid; the pickers only
     * offer positive values, so -1 never matches a real choice.
     */
    private int parseNumber(String numberStr) {
        if (TextUtils.isEmpty(numberStr))
            return -1;
        int number;
        try {
            number = Integer.parseInt(numberStr);
        } catch (Exception e) {
            return -1;
        }
        return number;
    }

    private void showInvalidCardInformationToast() {
        FenraVelApplication.showShortToast(getString(R.string.card_information_invalid));
    }

    /**
     * Checks run in order (month, year, number, CVC, name), and the first failure shows the toast
     * and returns. Month and year are only checked here as numbers; expiry and number rules are
     * left to validateCard below.
     */
    private void saveCardInfo() {
        int month = parseNumber(monthView.getText().toString());
        if (month == -1) {
            showInvalidCardInformationToast();
            return;
        }

        int year = parseNumber(yearView.getText().toString());
        if (year == -1) {
            showInvalidCardInformationToast();
            return;
        }

        Editable numberEditable = cardNumberView.getText();
        if (numberEditable == null || numberEditable.length() == 0) {
            showInvalidCardInformationToast();
            return;
        }

        Editable cvcEditable = cvvView.getText();
        if (cvcEditable == null || cvcEditable.length() == 0) {
            showInvalidCardInformationToast();
            return;
        }

        Editable name = nameView.getText();
        if (name == null || name.length() == 0) {
            showInvalidCardInformationToast();
            return;
        }

        // Stripe's Card.Builder takes number, expiry month, expiry year and CVC; the holder name
        // and address are set separately.
        Card.Builder builder = new Card.Builder(numberEditable.toString(), month, year, cvcEditable.toString());
        builder.name(name.toString());

        CheckoutAddress billingAddress = subscriptionController.getBillingAddress();
        if (billingAddress != null) {
            // The suite is appended after a comma, e.g. street "Main St" with suite "4B" gives
            // "Main St, 4B"; an empty suite leaves the street alone.
            String addressLine = billingAddress.getStreet();
            if (!TextUtils.isEmpty(billingAddress.getSuite())) {
                addressLine += ", " + billingAddress.getSuite();
            }
            builder.addressLine1(addressLine);
            builder.addressCity(billingAddress.getCity());
            builder.addressCountry(billingAddress.getCountry());
            builder.addressZip(billingAddress.getZip());
        }

        Card card = builder.build();
        // validateCard checks number, expiry and CVC together, and only a card that passes is
        // written to the controller before the summary screen opens.
        if (card.validateCard()) {
            subscriptionController.setCreditCard(card);
            subscriptionController.openSummaryFragment();
        } else {
            showInvalidCardInformationToast();
        }
    }
}
