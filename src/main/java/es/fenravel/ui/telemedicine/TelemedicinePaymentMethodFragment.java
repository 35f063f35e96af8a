/*
 * Card-payment step of the telemedicine flow, with fields for holder name, card number, expiry
 * month and year, and CVV. Every edit rebuilds a Stripe Card, and the next button is enabled only
 * while that card validates. On next, a progress dialog appears, the button is disabled and Stripe
 * is asked for a token. On success, the token id and any valid coupon code go to DoctorApi and the
 * flow advances; on error, the button is re-enabled and an error dialog is shown. alertDialog
 * holds at most one dialog, closed before a new one opens and when the view is destroyed.
 */
package es.fenravel.ui.telemedicine;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.stripe.android.ApiResultCallback;
import com.stripe.android.Stripe;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

import es.fenravel.FenraVelApplication;
import es.fenravel.R;
import es.fenravel.entities.payment.Coupon;
import es.fenravel.network.api.calls.doctor.DoctorApi;
import es.fenravel.ui.views.AppDialogBuilder;
import es.fenravel.utils.UiUtil;
import es.fenravel.utils.Utils;

public class TelemedicinePaymentMethodFragment extends TelemedicineBaseFragment implements TextView.OnEditorActionListener {

    private Coupon coupon;

    private EditText nameEditText;
    private EditText cardNumberEditText;
    private EditText cardMonthEditText;
    private EditText cardYearEditText;
    private EditText cardCvvEditText;
    private Card currentCard;

    private AlertDialog alertDialog;

    public static TelemedicinePaymentMethodFragment newInstance(final Coupon coupon) {
        final TelemedicinePaymentMethodFragment fragment = new TelemedicinePaymentMethodFragment();
        fragment.coupon = coupon;
        return fragment;
    }

    /**
     * Returns null for empty text, non-numeric text or values outside int range. For example, ""
     * or "1a" gives null and "07" gives 7.
     */
    private static Integer parseNumber(final EditText editText) {
        try {
            return Integer.valueOf(editText.getText().toString());
        } catch (Exception e) {
            return null;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_telemedicine_payment_method, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        nameEditText = view.findViewById(R.id.et_name);
        cardNumberEditText = view.findViewById(R.id.et_card_number);
        cardMonthEditText = view.findViewById(R.id.et_card_month);
        cardYearEditText = view.findViewById(R.id.et_card_year);
        cardCvvEditText = view.findViewById(R.id.et_card_cvv);
        // Only the CVV field, the last input, gets the Done handling that hides the keyboard.
        cardCvvEditText.setOnEditorActionListener(this);

        nameEditText.addTextChangedListener(textWatcher);
        cardNumberEditText.addTextChangedListener(textWatcher);
        cardMonthEditText.addTextChangedListener(textWatcher);
        cardYearEditText.addTextChangedListener(textWatcher);
        cardCvvEditText.addTextChangedListener(textWatcher);
        // Runs once before any typing, so the next button starts in the state that matches the
        // current field contents.
        updatePaymentInfoState();
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(final CharSequence s, final int start, final int count,
                                      final int after) {

        }

        @Override
        public void onTextChanged(final CharSequence s, final int start, final int before,
                                  final int count) {

        }

        @Override
        public void afterTextChanged(final Editable s) {
            updatePaymentInfoState();
        }
    };

    private void updatePaymentInfoState() {
        // currentCard is refreshed only while a listener is attached. onNextClicked relies on that
        // cached value rather than rebuilding the card.
        if (mListener != null) {
            currentCard = createCard();
            if (currentCard == null) {
                mListener.onDisableNextButton();
            } else {
                mListener.onEnableNextButton();
            }
        }
    }

    /**
     * Cheap local checks come first: a non-blank trimmed name, numeric month and year, and a
     * non-empty CVV. The card number is not checked here; Card.validateCard judges it together
     * with the rest.
     */
    private Card createCard() {
        final String name = nameEditText.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            return null;
        }

        final String number = cardNumberEditText.getText().toString();

        final Integer cardMonth = parseNumber(cardMonthEditText);
        if (cardMonth == null) {
            return null;
        }

        final Integer cardYear = parseNumber(cardYearEditText);
        if (cardYear == null) {
            return null;
        }

        final String cvv = cardCvvEditText.getText().toString();
        if (TextUtils.isEmpty(cvv)) {
            return null;
        }

        final Card.Builder builder = new Card.Builder(number, cardMonth, cardYear, cvv);
        // The trimmed holder name is attached to the card sent for tokenizing.
        builder.name(name);
        final Card card = builder.build();
        if (card.validateCard()) {
            return card;
        }
        return null;
    }

    @Override
    protected View[] getSkinViews() {
        return new View[]{getView()};
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            v.clearFocus();
            UiUtil.hideKeyboard(getActivity(), v);
        }
        return false;
    }

    @Override
    public boolean onNextClicked() {
        // Returns true on every path. Without a valid cached card, only a toast is shown.
        if (currentCard == null) {
            FenraVelApplication.showToast("Invalid card info");
        } else {
            if (mListener != null) {
                final FragmentActivity activity = getActivity();
                if (activity != null) {
                    // Any earlier dialog is closed first so the field tracks only the progress
                    // dialog. Disabling next keeps a second token request from starting while one
                    // is pending.
                    closeDialog();
                    alertDialog = new AppDialogBuilder().showProgressDialogWithOutButton(activity);
                    mListener.onDisableNextButton();
                    new Stripe(FenraVelApplication.getApp(), Utils.getStripePublisherKey()).createToken(currentCard, tokenCallback);
                }
            }
        }
        return true;
    }

    private ApiResultCallback<Token> tokenCallback = new ApiResultCallback<Token>() {
        @Override
        public void onError(Exception e) {
            // A null activity means the fragment is detached, so no UI work is done.
            final FragmentActivity activity = getActivity();
            if (activity == null) {
                return;
            }
            closeDialog();
            FenraVelApplication.showToast(e.getMessage());
            if (mListener != null) {
                mListener.onEnableNextButton();
            }
            alertDialog = new AppDialogBuilder().showMessageDialog(activity, getContent(R.string.telemedicine_payment_method_error), getString(android.R.string.ok), null);
        }

        @Override
        public void onSuccess(Token result) {
            // The token is sent before the activity check, so it reaches DoctorApi even if the
            // fragment has detached. The coupon code is included only when a coupon exists and
            // reports itself valid; otherwise null is sent.
            DoctorApi.sendTelemedicineToken(result.getId(), (coupon != null && coupon.isValidCoupon()) ? coupon.getCode() : null);
            final FragmentActivity activity = getActivity();
            if (activity == null) {
                return;
            }
            closeDialog();
            if (mListener != null) {
                mListener.onEnableNextButton();
                // The button is re-enabled before the page changes.
                mListener.nextPage();
            }
        }
    };

    @Override
    public void onDestroyView() {
        // Closing first ensures no dialog outlives the fragment's view.
        closeDialog();
        super.onDestroyView();
    }

    private void closeDialog() {
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
    }
}
