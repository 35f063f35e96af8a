/*
 * Asks the user to pay for a telemedicine consultation, showing the price and any coupon discount.
 * Arguments from create() seed price, currency and coupon. Entering or clearing a code in the
 * coupon view refetches products through DoctorApi, and serverCallback replaces all three values
 * and redraws the message. The yes button passes the current coupon to the flow listener, and the
 * no button finishes the activity.
 */
package es.fenravel.ui.telemedicine;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.MetricAffectingSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.TypefaceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import es.fenravel.FenraVelApplication;
import es.fenravel.R;
import es.fenravel.entities.payment.Coupon;
import es.fenravel.models.Products;
import es.fenravel.network.ServerCallback;
import es.fenravel.network.api.calls.doctor.DoctorApi;
import es.fenravel.ui.views.LocalizedTextView;
import es.fenravel.ui.views.complex.CouponSectionView;
import es.fenravel.utils.TextManager;

public class TelemedicineConsultationPaymentFragment extends TelemedicineBaseFragment {

    /**
     * Price, currency and coupon start from the arguments, and each successful products response
     * overwrites them.
     */
    private float price;
    private String currency;
    private CouponSectionView couponView;
    private Coupon coupon;
    private LocalizedTextView messageTextView;
    private View btnYes;
    private View btnNo;
    private View testingInfo;

    /**
     * A valid coupon shows the discounted price beside the struck-through original; otherwise the
     * plain price is shown. The validation message is toasted only when an invalid coupon came
     * back and the coupon field holds text, so a result after clearing the field shows no toast.
     * Errors only toast and leave the previous message in place.
     */
    private ServerCallback<Products> serverCallback = new ServerCallback<Products>() {
        @Override
        public void onSuccess(Products response) {
            coupon = response.getCoupon();
            currency = response.getTelemedicineConsultation().getCurrencySign();
            price = response.getTelemedicineConsultation().getPrice();

            if (coupon != null && coupon.isValidCoupon()) {
                displayPriceByDiscount(response.getTelemedicineConsultation().getDiscountPrice());
            } else {
                String enteredText = couponView.getEnteredText();

                if (coupon != null && !coupon.isValidCoupon() && !TextUtils.isEmpty(enteredText)) {
                    FenraVelApplication.showToast(coupon.getValidationMessage());
                }

                displayPrice();
            }
        }

        @Override
        public void onError(String details, int id) {
            FenraVelApplication.showToast(details);
        }
    };

    /**
     * The keys are TelemedicineActivity constants, so this fragment and that activity use the same
     * argument names.
     */
    public static Fragment create(float price, String currency, Coupon coupon) {
        Bundle args = new Bundle();
        args.putFloat(TelemedicineActivity.KEY_PRICE, price);
        args.putString(TelemedicineActivity.KEY_CURRENCY, currency);
        args.putParcelable(TelemedicineActivity.KEY_COUPON_CODE, coupon);
        TelemedicineConsultationPaymentFragment fragment = new TelemedicineConsultationPaymentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_consultation_payment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        btnYes = view.findViewById(R.id.btn_yes);
        couponView = view.findViewById(R.id.coupon_view);

        couponView.applyInputTextFont(R.font.gotham_pro_bold);
        couponView.applyHintText(TextManager.getText(view.getContext(), R.string.telemedicine_popup_coupon_message));

        couponView.setTextResultCallback(new CouponSectionView.ITextResultCallback() {
                @Override
                public void onTextAccepted(String text) {
                    loadCoupon(text);
                }

                @Override
                public void onTextCleared() {
                    loadCoupon(null);
                }
        });

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the coupon as it stands now. Because loadCoupon nulls it when a request
                // starts, pressing yes before the response arrives passes null.
                if (mListener != null) {
                    mListener.nextPage(coupon);
                }
            }
        });

        btnNo = view.findViewById(R.id.btn_no);
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Activity activity = getActivity();

                if (activity != null) {
                    activity.finish();
                }
            }
        });

        testingInfo = view.findViewById(R.id.testing_info);

        // With no arguments the method stops here, leaving price, currency and the message view
        // unset.
        Bundle args = getArguments();
        if (args == null) {
            return;
        }

        price = args.getFloat(TelemedicineActivity.KEY_PRICE, 0f);
        currency = args.getString(TelemedicineActivity.KEY_CURRENCY);
        coupon = args.getParcelable(TelemedicineActivity.KEY_COUPON_CODE);

        messageTextView = view.findViewById(R.id.message);
        displayPrice();
    }

    /**
     * Fills the two placeholders of the question string. The float price prints with Java's
     * default conversion, so 25f appears as "25.0", and a null currency becomes empty text.
     */
    private void displayPrice() {
        String message = TextManager.getText(messageTextView.getContext(), R.string.telemedicine_popup_question);
        messageTextView.setText(message
                .replace("{product_price}", price + "")
                .replace("{product_currency}", currency != null ? currency : ""));
    }

    /**
     * Drops the current coupon before requesting, so a stale one is not passed on while the
     * request is pending. Clearing the field sends a null code.
     */
    private void loadCoupon(String code) {
        coupon = null;
        DoctorApi.getProducts(serverCallback, code);
    }

    /**
     * Builds the discount message from two templates. For example, with price 30.0, newPrice 24.0,
     * currency "€" and a price format of "{product_price} {product_currency}", the new text is
     * "24.0 €" and the old is "30.0 €". Both fill their placeholders in the promo string, and the
     * old text is then located to apply strike-through, 0.8 size and the regular font.
     */
    private void displayPriceByDiscount(float newPrice) {
        try {
            Context context = getContext();

            if (context != null) {

                String promoText = TextManager.getText(context, R.string.telemedicine_popup_discount_question);
                String message = TextManager.getText(context, R.string.telemedicine_popup_product_price_format);

                String newPriceText = message.replace("{product_price}", newPrice + "")
                        .replace("{product_currency}", currency != null ? currency : "");

                String oldPriceText = message.replace("{product_price}", price + "")
                        .replace("{product_currency}", currency != null ? currency : "");

                promoText = promoText
                        .replace("{product_discount_text}", newPriceText)
                        .replace("{product_price_text}", oldPriceText);

                Spannable spannable = SpannableString.valueOf(promoText);

                // indexOf marks only the first match. If the old and new texts are equal, that is
                // whichever placeholder appears first in the template, and no match leaves the
                // text unstyled.
                int oldPriceIndex = promoText.indexOf(oldPriceText);
                if (oldPriceIndex >= 0) {
                    spannable.setSpan(new StrikethroughSpan(), oldPriceIndex, oldPriceIndex + oldPriceText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannable.setSpan(new RelativeSizeSpan(0.8f), oldPriceIndex, oldPriceIndex + oldPriceText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannable.setSpan(TypefaceCompatSpan.buildSpan(ResourcesCompat.getFont(context, R.font.gotham_pro)), oldPriceIndex, oldPriceIndex + oldPriceText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                messageTextView.setText(spannable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * TypefaceSpan takes a Typeface only from API 28; older versions use this span instead.
     */
    public static class TypefaceCompatSpan extends MetricAffectingSpan {

        private final Typeface typeface;

        private TypefaceCompatSpan(Typeface typeface) {
            this.typeface = typeface;
        }

        /**
         * The typeface is applied for both measuring and drawing, so text width and glyphs change
         * together.
         */
        @Override
        public void updateMeasureState(TextPaint p) {
            p.setTypeface(typeface);
        }

        @Override
        public void updateDrawState(TextPaint tp) {
            tp.setTypeface(typeface);
        }

        /**
         * From API 28 on, the framework TypefaceSpan is returned. The private constructor makes
         * this factory the only way to create the compat span.
         */
        public static MetricAffectingSpan buildSpan(Typeface typeface) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return new TypefaceSpan(typeface);
            }

            return new TypefaceCompatSpan(typeface);
        }
    }

    /**
     * Lists the fragment root and the yes, no and testing-info views, all of which are null before
     * onViewCreated.
     */
    @Override
    protected View[] getSkinViews() {
        return new View[] {
                getView(),
                btnYes,
                btnNo,
                testingInfo
        };
    }
}
