/*
 * Asks a guest whether to become a subscriber instead of paying for a single call, showing both
 * prices side by side. onCreate reads an optional coupon from the intent and loads subscription
 * plans. The plans callback picks the first month plan and then requests products. The products
 * callback stores the telemedicine consultation and fills in the text. Both buttons stay disabled
 * until monthPlan and consultation are set; a load error or a missing month plan closes the
 * screen. The caller gets the answer through the activity result for request code 104.
 */
package es.fenravel.ui.telemedicine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import es.fenravel.FenraVelApplication;
import es.fenravel.R;
import es.fenravel.db.SubscriptionPlanRepository;
import es.fenravel.entities.payment.Coupon;
import es.fenravel.entities.payment.SubscriptionPlan;
import es.fenravel.models.Products;
import es.fenravel.models.TelemedicineConsultation;
import es.fenravel.network.ServerCallback;
import es.fenravel.network.api.calls.doctor.DoctorApi;
import es.fenravel.ui.base.activity.ToolbarActivity;
import es.fenravel.ui.views.LocalizedButton;
import es.fenravel.utils.TextManager;

import java.util.List;

public class TelemedicineGuestConfirmActivity extends ToolbarActivity {

    private SubscriptionPlan monthPlan;
    private Coupon coupon;
    private TelemedicineConsultation consultation;

    private TextView infoTextView;
    private LocalizedButton btNo;
    private LocalizedButton btYes;

    /**
     * The coupon travels as a Parcelable extra under "data_key", which onCreate reads back. The
     * host receives the outcome in onActivityResult with request code 104.
     */
    public static void start (Activity host, Coupon coupon){
        Intent intent = new Intent(host, TelemedicineGuestConfirmActivity.class);
        intent.putExtra("data_key", coupon);
        host.startActivityForResult(intent, 104);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.telemedicine_guest_confirm);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        infoTextView = findViewById(R.id.info_text);

        btNo = findViewById(R.id.btNo);
        // Disabled until updateScreenPrice has both prices, so the user cannot answer before the
        // text is shown.
        btNo.setEnabled(false);
        btNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "no" answer reports RESULT_OK and the "yes" answer below reports
                // RESULT_CANCELED; the caller's handling depends on this exact mapping.
                setResult(RESULT_OK);
                finish();
            }
        });

        btYes = findViewById(R.id.btYes);
        btYes.setEnabled(false);
        btYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        coupon = getIntent().getParcelableExtra("data_key");
        // Only a coupon that is present and passes isValidCoupon sends its code; otherwise plans
        // are loaded with a null code.
        String couponCode = coupon != null && coupon.isValidCoupon() ? coupon.getCode() : null;

        SubscriptionPlanRepository.get().load(subscriptionsServerCallback, couponCode);
    }

    private ServerCallback<List<SubscriptionPlan>> subscriptionsServerCallback = new ServerCallback<List<SubscriptionPlan>>() {

        @Override
        public void onSuccess(List<SubscriptionPlan> result) {
            monthPlan = null;
            // The first month plan in server order wins, and any later month plans are ignored.
            for (SubscriptionPlan subscriptionPlan: result){
                if (subscriptionPlan.isMonthPlan()) {
                    monthPlan = subscriptionPlan;
                    break;
                }
            }

            if (monthPlan == null) {
                finish();
            } else {
                // The same coupon rule is applied again, so products are requested with the same
                // code that was used for the plans.
                String couponCode = coupon != null && coupon.isValidCoupon() ? coupon.getCode() : null;
                DoctorApi.getProducts(productsServerCallback, couponCode);
            }
        }

        @Override
        public void onError(String responseErrorMessage, int responseCode) {
            FenraVelApplication.showShortToast(responseErrorMessage);
            finish();
        }

    };

    private ServerCallback<Products> productsServerCallback = new ServerCallback<Products>() {
        @Override
        public void onSuccess(final Products result) {
            consultation = result.getTelemedicineConsultation();
            updateScreenPrice();
        }

        @Override
        public void onError(String responseErrorMessage, int responseCode) {
            FenraVelApplication.showShortToast(responseErrorMessage);
            finish();
        }
    };

    private void updateScreenPrice(){
        if (monthPlan != null && consultation != null){
            String infoText = TextManager.getText(this, R.string.telemedicine_suggestion_become_subscriber2_text);

            // A positive discount price replaces the list price. For example, a discount of 0 with
            // a price of 20 shows 20.0, because the float becomes text through string
            // concatenation.
            float callPrice = consultation.getDiscountPrice() > 0f ? consultation.getDiscountPrice() : consultation.getPrice();
            infoText = infoText.replace("{call_price}", ""+callPrice);
            infoText = infoText.replace("{call_currency_sign}", consultation.getCurrencySign());

            // The plan follows the same rule: newAmount replaces amount only when it is above
            // zero.
            float subscriptionPrice = monthPlan.getNewAmount() > 0 ? monthPlan.getNewAmount() : monthPlan.getAmount();
            infoText = infoText.replace("{subscription_price}", ""+subscriptionPrice);
            infoText = infoText.replace("{subscription_currency_sign}", monthPlan.getCurrencySign());

            infoTextView.setText(infoText);
            infoTextView.setVisibility(View.VISIBLE);

            btYes.setEnabled(true);
            btNo.setEnabled(true);
        } else {
            // Reached when either value is still missing, which closes the screen without showing
            // the text or enabling the buttons.
            finish();
        }
    }

    @Override
    protected View[] getSkinViews() {
        return new View[]{
                btNo, btYes
        };
    }

}
