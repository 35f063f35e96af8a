/*
 * Shows the device catalog in a two-column grid, drawn from the local database and from the
 * server, and saves the server result back to the database. A tap on a device opens its details
 * for an authorized user and the not-registered screen otherwise; the cart menu item opens
 * DevicesCartListActivity. onNewIntent refetches from the server, and skin changes are passed to
 * the adapter.
 */
package es.fenravel.ui.devices;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import es.fenravel.FenraVelApplication;
import es.fenravel.R;
import es.fenravel.common.PositionClickListener;
import es.fenravel.entities.payment.PaymentDevice;
import es.fenravel.entities.payment.dao.PaymentDevicesDbHelper;
import es.fenravel.interfaces.ResultCallback;
import es.fenravel.network.ServerCallback;
import es.fenravel.network.api.PaymentDevicesApi;
import es.fenravel.ui.MainActivity;
import es.fenravel.ui.adapters.GridItemDecoration;
import es.fenravel.ui.base.activity.BackToolBarActivity;
import es.fenravel.utils.TextManager;
import es.fenravel.utils.UserSessionInfo;
import es.fenravel.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class DevicesListActivity extends BackToolBarActivity {

    private static final int COLUMN_COUNT = 2;
    private DevicesListAdapter devicesListAdapter;
    private PaymentDevicesDbHelper paymentDevicesDbHelper = new PaymentDevicesDbHelper();
    /**
     * Read once in onCreate and used by every later item click.
     */
    private boolean isAuthorizedUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_devices_list);

        RecyclerView recyclerView = findViewById(R.id.view_pager);
        devicesListAdapter = new DevicesListAdapter(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, COLUMN_COUNT));
        int paddingPx = getResources().getDimensionPixelSize(R.dimen.devices_list_spacing);
        // The spacing decoration needs the same column count as the grid layout manager.
        recyclerView.addItemDecoration(new GridItemDecoration(COLUMN_COUNT, paddingPx, true));
        recyclerView.setAdapter(devicesListAdapter);
        isAuthorizedUser = UserSessionInfo.isAuthorizedUser();
        devicesListAdapter.setItemClickListener(new PositionClickListener() {
            @Override
            public void onClick(int position) {
                if (isAuthorizedUser) {
                    PaymentDevice paymentDevice = devicesListAdapter.getItem(position);
                    if (paymentDevice != null) {
                        startActivity(DeviceInfoActivity.buildLaunchIntent(DevicesListActivity.this, paymentDevice));
                    }
                } else {
                    MainActivity.openNotRegisteredUserScreen(DevicesListActivity.this);
                }
            }
        });
        // The cached list is requested before the server list; both results go through drawDevices
        // and replace the adapter's list.
        paymentDevicesDbHelper.getAll(dbResultCallback);
        loadDevicesFromServer();
        Utils.setTitle(this, TextManager.getTextByRes(this, R.string.devices_list_title));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadDevicesFromServer();
    }

    private ResultCallback<List<PaymentDevice>> dbResultCallback = new ResultCallback<List<PaymentDevice>>() {
        @Override
        public void onResult(List<PaymentDevice> paymentDevices) {
            // A null result from the database is drawn as an empty list.
            if (paymentDevices == null) {
                paymentDevices = new ArrayList<>();
            }
            drawDevices(paymentDevices);
        }
    };

    private void drawDevices(List<PaymentDevice> paymentDevices) {
        devicesListAdapter.setPaymentDevices(paymentDevices);
    }

    private void loadDevicesFromServer() {
        PaymentDevicesApi.get().getDevices(TextManager.getPossibleLanguageId(), serverCallback);
    }

    private ServerCallback<List<PaymentDevice>> serverCallback = new ServerCallback<List<PaymentDevice>>() {
        @Override
        public void onSuccess(List<PaymentDevice> paymentDevices) {
            // When the activity is finishing, the response is neither drawn nor saved to the
            // database.
            if (!isFinishing()) {
                drawDevices(paymentDevices);
                paymentDevicesDbHelper.saveDevices(paymentDevices);
            }
        }

        @Override
        public void onError(String s, int i) {
            // On error only a toast is shown, and the list already drawn stays.
            FenraVelApplication.showToast(s);
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_cart, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.item_cart:
                startActivity(new Intent(this, DevicesCartListActivity.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);

        }
    }

    @Override
    protected View[] getSkinViews() {
        // No views are handed to the base skin handling; skin changes reach the grid through
        // applySkin instead.
        return null;
    }

    @Override
    protected void applySkin(String skinName) {
        devicesListAdapter.notifyBySkinName(skinName);
    }
}
