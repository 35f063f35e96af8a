/*
 * Shows a guest the monthly subscription price as a reminder, with a single button that closes the
 * screen. onCreate starts loading plans without a coupon code. The callback picks the first month
 * plan and fills the info text, or finishes the activity if no month plan exists or the load
 * fails.
 */
package es.fenravel.ui.telemedicine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import es.fenravel.FenraVelApplication;
import es.fenravel.R;
import es.fenravel.db.SubscriptionPlanRepository;
import es.fenravel.entities.payment.SubscriptionPlan;
import es.fenravel.network.ServerCallback;
import es.fenravel.ui.base.activity.ToolbarActivity;
import es.fenravel.ui.views.LocalizedButton;
import es.fenravel.utils.TextManager;

import java.util.List;

public class TelemedicineGuestReminderActivity extends ToolbarActivity {

    private LocalizedButton btYes;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.telemedicine_guest_reminder);

        // No coupon code is passed here, so the plans are requested with a null code.
        SubscriptionPlanRepository.get().load(subscriptionsServerCallback, null);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Clearing the background drawable leaves the action bar without its own fill.
            actionBar.setBackgroundDrawable(null);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        btYes = findViewById(R.id.btYes);
        btYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private ServerCallback<List<SubscriptionPlan>> subscriptionsServerCallback = new ServerCallback<List<SubscriptionPlan>>() {

        @Override
        public void onSuccess(List<SubscriptionPlan> result) {
            SubscriptionPlan monthPlan = null;
            // Only the first month plan found is used; if the list has none, the screen closes.
            for (SubscriptionPlan subscriptionPlan: result){
                if (subscriptionPlan.isMonthPlan()) {
                    monthPlan = subscriptionPlan;
                    break;
                }
            }

            if (monthPlan != null) {
                drawMonthPlan(monthPlan);
            } else {
                finish();
            }
        }

        @Override
        public void onError(String responseErrorMessage, int responseCode) {
            FenraVelApplication.showShortToast(responseErrorMessage);
            finish();
        }

    };

    private void drawMonthPlan(SubscriptionPlan monthPlan){
        TextView infoTextView = findViewById(R.id.info_text);

        String infoText = TextManager.getText(this, R.string.telemedicine_suggestion_become_subscriber1_text);
        // Uses getAmount only, so any newAmount is not shown. The float is written through string
        // concatenation, for example 9.99.
        infoText = infoText.replace("{subscription_price}", ""+monthPlan.getAmount());
        infoText = infoText.replace("{subscription_currency_sign}", monthPlan.getCurrencySign());

        infoTextView.setText(infoText);

        // The text view becomes visible only after both placeholders are replaced.
        infoTextView.setVisibility(View.VISIBLE);
    }

    @Override
    protected View[] getSkinViews() {
        return new View[]{
            btYes
        };
    }

}
