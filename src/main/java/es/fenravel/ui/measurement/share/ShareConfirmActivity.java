/*
 * Second step of sharing measurements by email: it shows the chosen address and, once the user
 * confirms, asks the server to send body, pressure or temperature data for the given date range to
 * that address. ShareEmailActivity opens it for a result with request code 105. After a successful
 * server reply it opens ShareSuccessfullyActivity with the same code. When that screen returns
 * RESULT_OK, this one also returns RESULT_OK and finishes, so the whole chain closes. Cancel
 * returns RESULT_CANCELED instead, which leaves the email screen open.
 */
package es.fenravel.ui.measurement.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;

import es.fenravel.FenraVelApplication;
import es.fenravel.R;
import es.fenravel.models.Data;
import es.fenravel.models.ShareLink;
import es.fenravel.network.ServerCallback;
import es.fenravel.network.api.ShareApi;
import es.fenravel.ui.base.activity.ToolbarActivity;
import es.fenravel.ui.views.LocalizedButton;
import es.fenravel.ui.views.LocalizedTextView;
import es.fenravel.utils.Throws;
import es.fenravel.utils.UserSessionInfo;
import es.fenravel.utils.Utils;

public class ShareConfirmActivity extends ToolbarActivity {

    /**
     * Puts the share type, the address and the start and end of the range into the extras that
     * onCreate requires. It then starts for a result with code 105, the code the caller's
     * onActivityResult checks for.
     */
    public static void start(@NonNull Activity activity,
                             @ShareEmailActivity.Type int type,
                             @NonNull String email,
                             long startDate,
                             long endDate) {
        activity.startActivityForResult(new Intent(activity, ShareConfirmActivity.class)
                .putExtra("TYPE", type)
                .putExtra("EMAIL", email)
                .putExtra("START", startDate)
                .putExtra("END", endDate), 105);
    }

    private LocalizedButton btCancel;
    private LocalizedButton btYes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Throws.requiredKeys(intent, "TYPE", "EMAIL", "START", "END");
        int type = intent.getIntExtra("TYPE", 0);
        String email = intent.getStringExtra("EMAIL");
        long startDate = intent.getLongExtra("START", 0);
        long endDate = intent.getLongExtra("END", 0);
        setContentView(R.layout.thermometer_share_confirm);
        Utils.setTitle(this, R.string.share_popup2_header);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }

        ((LocalizedTextView) findViewById(R.id.input)).setText(email);
        btCancel = (LocalizedButton) findViewById(R.id.btCancel);
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A cancelled result does not finish the email screen, so the user can correct the
                // address there.
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        btYes = (LocalizedButton) findViewById(R.id.btYes);
        btYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One callback serves all three share calls. Success moves on to the confirmation
                // screen with the address. An error only shows the server's message in a toast and
                // keeps this screen open, so Yes can be pressed again.
                ServerCallback<Data<ShareLink>> serverCallback = new ServerCallback<Data<ShareLink>>() {
                    @Override
                    public void onSuccess(Data<ShareLink> response) {
                        ShareSuccessfullyActivity.start(ShareConfirmActivity.this, email);
                    }

                    @Override
                    public void onError(String error, int statusCode) {
                        FenraVelApplication.showToast(error);
                    }
                };

                // Chooses the API call by the share type from ShareEmailActivity.Type; a value
                // other than BODY, PRESSURE or TEMPERATURE sends nothing and leaves the screen as
                // it is. Each call passes the signed-in user's id, the same range and the same
                // address.
                switch (type) {
                    case ShareEmailActivity.Type.BODY: {
                        ShareApi.shareBody(UserSessionInfo.getId(), startDate, endDate, email, serverCallback);
                        break;
                    }
                    case ShareEmailActivity.Type.PRESSURE: {
                        ShareApi.sharePressure(UserSessionInfo.getId(), startDate, endDate, email, serverCallback);
                        break;
                    }
                    case ShareEmailActivity.Type.TEMPERATURE: {
                        ShareApi.shareTemperature(UserSessionInfo.getId(), startDate, endDate, email, serverCallback);
                        break;
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 105 here is the success screen started from onSuccess. That screen sets RESULT_OK
        // as soon as it is created, so any way of leaving it passes this check. The OK is then
        // passed on to the email screen so that it closes too.
        if (requestCode == 105) {
            if (resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
    }

    @Nullable
    @Override
    protected View[] getSkinViews() {
        return new View[]{btCancel, btYes};
    }
}
