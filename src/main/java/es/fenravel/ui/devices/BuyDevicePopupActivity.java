/*
 * Popup screen with two choices: buy a device, which opens the device list, or continue to
 * measurements. The static starter stores a type under "KEY_TYPE", and the continue button reads
 * it back to pick which measurement screen to start. The screen has no fragment; its content comes
 * only from the buy_device_popup layout.
 */
package es.fenravel.ui.devices;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;

import es.fenravel.R;
import es.fenravel.ui.base.activity.SinglePaneActivity;
import es.fenravel.ui.measurement.MeasurementsActivity;

public class BuyDevicePopupActivity extends SinglePaneActivity {

    private View buyDevice;
    private View btnContinue;

    /**
     * The type given here is the one the continue button later forwards to MeasurementsActivity.
     */
    public static void startBuyDevicePopupActivity(Activity activity, int type) {
        Intent intent = new Intent(activity, BuyDevicePopupActivity.class);
        intent.putExtra("KEY_TYPE", type);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        buyDevice = findViewById(R.id.buy_device);
        btnContinue = findViewById(R.id.btn_continue);

        buyDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BuyDevicePopupActivity.this, DevicesListActivity.class);
                startActivity(intent);
            }
        });

        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing extra defaults to 0. Only 0, 1, 3 and 4 start MeasurementsActivity,
                // each with the same value. Any other type, for example 2, makes the tap do
                // nothing.
                switch (getIntent().getIntExtra("KEY_TYPE", 0)) {
                    case 0:
                        MeasurementsActivity.start(BuyDevicePopupActivity.this, 0);
                        break;
                    case 1:
                        MeasurementsActivity.start(BuyDevicePopupActivity.this, 1);
                        break;
                    case 3:
                        MeasurementsActivity.start(BuyDevicePopupActivity.this, 3);
                        break;
                    case 4:
                        MeasurementsActivity.start(BuyDevicePopupActivity.this, 4);
                        break;
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home/up button just closes this activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected View[] getSkinViews() {
        return new View[] {buyDevice, btnContinue};
    }

    @Override
    protected Fragment createFragment() {
        // Returning null means no fragment is added, so the views found in onCreate come straight
        // from getLayout.
        return null;
    }

    @Override
    protected int getLayout() {
        return R.layout.buy_device_popup;
    }
}
