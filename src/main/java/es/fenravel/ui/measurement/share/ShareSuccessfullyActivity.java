/*
 * Final step of sharing by email: it shows the address the data was sent to and a button that
 * closes the screen. It sets RESULT_OK as soon as it is created, so leaving by the button or by
 * Back both return OK to ShareConfirmActivity, which then closes itself and the email screen.
 */
package es.fenravel.ui.measurement.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;

import es.fenravel.R;
import es.fenravel.ui.base.activity.ToolbarActivity;
import es.fenravel.ui.views.LocalizedButton;
import es.fenravel.ui.views.LocalizedTextView;
import es.fenravel.utils.Throws;
import es.fenravel.utils.Utils;

public class ShareSuccessfullyActivity extends ToolbarActivity {

    /**
     * Started for a result with code 105, the same code ShareConfirmActivity checks in
     * onActivityResult.
     */
    public static void start(@NonNull Activity activity, @NonNull String email) {
        activity.startActivityForResult(new Intent(activity, ShareSuccessfullyActivity.class)
                .putExtra("EMAIL", email), 105);
    }

    private LocalizedButton bt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before anything else so the result is OK however the screen is left.
        setResult(Activity.RESULT_OK);
        Intent intent = getIntent();
        Throws.requiredKeys(intent, "EMAIL");
        String email = intent.getStringExtra("EMAIL");
        setContentView(R.layout.thermometer_share_successfully);
        ActionBar supportActionBar = getSupportActionBar();
        Utils.setTitle(this, R.string.share_popup3_header);
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }

        ((LocalizedTextView) findViewById(R.id.input)).setText(email);
        bt = (LocalizedButton) findViewById(R.id.bt);
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Nullable
    @Override
    protected View[] getSkinViews() {
        return new View[]{bt};
    }
}
