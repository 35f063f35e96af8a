/*
 * Scans with the adapter-level LE scan used before API 21, tries each result against
 * connectToDevice(), and reports CONNECT_DEVICE_NOT_FOUND if nothing matched within scanTimeout
 * ms.
 */
package com.norvomex.ivyconnect.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.norvomex.ivyconnect.device.Device;
import com.norvomex.ivyconnect.device.callback.DeviceConnectCallback;
import com.norvomex.ivyconnect.util.Error;
import com.norvomex.ivyconnect.util.IvyLog;

/**
 * API 18
 */
class BluetoothLowEnergyManager18 extends BluetoothLowEnergyManager {

    /**
     * Set once a result queues a connection; the timeout runnable reads it to decide whether to
     * report a failure.
     */
    private boolean deviceFound;

    BluetoothLowEnergyManager18(Context context, Device device) {
        super(context, device);
    }

    @Override
    public boolean scan(final DeviceConnectCallback connectCallback, BluetoothLowEnergyMessenger messenger) {
        if (!super.scan(connectCallback, messenger)) {
            return false;
        }

        IvyLog.d("BluetoothLowEnergyManager18", "scan", "Scan started");

        // Reset for each scan so a match from an earlier scan cannot hide a timeout.
        deviceFound = false;

        // The timeout always calls stop(), so after a match the scan is stopped once more.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!deviceFound) {
                    connectFailed(Error.CONNECT_DEVICE_NOT_FOUND);
                }
                stop();
            }
        }, scanTimeout);

        bluetoothAdapter.startLeScan(leScanCallback);
        return true;
    }

    /**
     * <p>Device scan callback.</p>
     * Success scanned device (not really connected), only if it is a device by name.
     */
    @SuppressWarnings("deprecation")
    private final BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {

        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            // Each result is moved to the main looper before matching, so the name check and
            // deviceFound run there with the rest of the connect flow.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (connectToDevice(device)) {
                        stop();
                        deviceFound = true;
                    }
                }
            });
        }
    };

    @Override
    public void stop() {
        IvyLog.d("BluetoothLowEnergyManager18", "stop", "Scan stopped");
        //noinspection deprecation
        bluetoothAdapter.stopLeScan(leScanCallback);
    }
}
