/*
 * Shows a popup-style screen where the user rates a doctor, started through start() with a
 * Parcelable Doctor and a doctor id string. onCreate closes at once if the intent, the doctor or
 * the id is missing; otherwise it shows the doctor's name. Yes sends the RateBananasView value
 * through DoctorApi.rateDoctor and closes the screen, and No just closes it. Back is ignored.
 * Every path out goes through the overridden finish, which opens the guest reminder screen when
 * the user is not subscribed.
 */
package es.fenravel.ui.telemedicine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.constraintlayout.widget.ConstraintLayout;

import es.fenravel.R;
import es.fenravel.network.api.calls.doctor.DoctorApi;
import es.fenravel.network.api.calls.doctor.models.Doctor;
import es.fenravel.ui.base.activity.BackToolBarActivity;
import es.fenravel.ui.views.LocalizedButton;
import es.fenravel.ui.views.LocalizedTextView;
import es.fenravel.ui.views.RateBananasView;
import es.fenravel.utils.TextManager;
import es.fenravel.utils.UserSessionInfo;
import es.fenravel.utils.Utils;

public class TelemedicineRateActivity extends BackToolBarActivity {
    /**
     * start() and onCreate must use the same extra keys, or the lookups return null and the
     * activity closes immediately.
     */
    private static final String DOCTOR = "DOCTOR";
    private static final String DOCTOR_ID = "DOCTOR_ID";

    private ConstraintLayout rootView;
    private LocalizedButton btYes;
    private LocalizedButton btNo;

    /**
     * The doctor is read back with getParcelableExtra, so it travels as a Parcelable extra.
     */
    public static void start(Context context, Doctor doctor, String doctorId) {
        context.startActivity(new Intent(context, TelemedicineRateActivity.class)
                .putExtra(DOCTOR, doctor)
                .putExtra(DOCTOR_ID, doctorId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // Each early exit calls the overridden finish, so a non-subscribed user still gets the
        // reminder screen even when no rating screen was shown.
        if (intent == null) {
            finish();
            return;
        }

        final Doctor doctor = intent.getParcelableExtra(DOCTOR);
        if (doctor == null) {
            finish();
            return;
        }

        final String doctorId = intent.getStringExtra(DOCTOR_ID);
        if (doctorId == null) {
            finish();
            return;
        }

        // The layout is inflated only after all three extras have been checked, so a rejected
        // start never builds the views.
        setContentView(R.layout.telemedecine_rate_popup);

        LocalizedTextView tvDoctorName = findViewById(R.id.title);
        TextManager.applyFormattedText(tvDoctorName, doctor.getName());

        rootView = findViewById(R.id.rootView);

        final RateBananasView rateBananasView = findViewById(R.id.rateBananas);
        btYes = findViewById(R.id.btYes);
        btYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rating is read from the view at click time. The third argument is null, and
                // finish follows as soon as the call returns.
                DoctorApi.rateDoctor(doctorId, rateBananasView.getRate(), null);
                finish();
            }
        });

        btNo = findViewById(R.id.btNo);
        btNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        //Disabled
    }

    @Override
    public void finish() {
        // This runs on every close path, including the early exits in onCreate. The reminder is
        // started before super.finish, so it opens as this screen goes away.
        if (!UserSessionInfo.isSubscribed()) {
            Intent intent = new Intent(this, TelemedicineGuestReminderActivity.class);
            startActivity(intent);
        }

        super.finish();
    }

    @Override
    protected void configureActionBar(ActionBar actionBar) {
        Utils.setTitle(this, R.string.telemedicine_rate_title);
    }

    /**
     * rootView, btYes and btNo are assigned only after the extras are validated; before that they
     * are null.
     */
    @Override
    protected View[] getSkinViews() {
        return new View[]{rootView, btYes, btNo};
    }
}
