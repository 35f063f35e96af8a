/*
 * Asks the user to confirm an action while a thermometer is already connected. It returns
 * RESULT_OK for Yes and RESULT_CANCELED for Cancel to the activity that started it with request
 * code 106, which must check for that code in onActivityResult.
 */
package es.fenravel.ui.measurement.thermometer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;

import es.fenravel.R;
import es.fenravel.ui.base.activity.ToolbarActivity;
import es.fenravel.ui.views.LocalizedButton;
import es.fenravel.utils.Utils;

public class ThermometerAlreadyConnectedActivity extends ToolbarActivity {

    private LocalizedButton btCancel;
    private LocalizedButton btYes;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, ThermometerAlreadyConnectedActivity.class);
        // Must go through startActivityForResult; a plain start would drop the answer.
        activity.startActivityForResult(intent, 106);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.thermometer_already_connected);

        Utils.setTitle(this, R.string.termometer_active_popup_header);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.setDisplayHomeAsUpEnabled(true);

        btCancel = findViewById(R.id.btCancel);
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving by back without a button also gives the caller RESULT_CANCELED, since no
                // result has been set.
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        btYes = findViewById(R.id.btYes);
        btYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    protected View[] getSkinViews() {
        return new View[]{btCancel, btYes};
    }
}
