/*
 * Scans through BluetoothLeScanner, available from API 21, in low-latency mode with an empty
 * filter list, so each advertiser is matched by name in connectToDevice(). A posted timeout of
 * scanTimeout ms stops the scanner and reports CONNECT_DEVICE_NOT_FOUND when no result matched.
 * Scanner failures are mapped to Error values and sent through connectFailed().
 */
package com.norvomex.ivyconnect.ble;

import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;

import com.norvomex.ivyconnect.device.Device;
import com.norvomex.ivyconnect.device.callback.DeviceConnectCallback;
import com.norvomex.ivyconnect.util.Error;
import com.norvomex.ivyconnect.util.IvyLog;

import java.util.ArrayList;
import java.util.List;

/**
 * API 21
 */
class BluetoothLowEnergyManager21 extends BluetoothLowEnergyManager {

    private boolean deviceFound;
    private ScanSettings scanSettings;
    private List<ScanFilter> scanFilters;
    private BluetoothLeScanner scanner;

    BluetoothLowEnergyManager21(Context context, Device device) {
        super(context, device);

        // Skipped when the base constructor found no adapter, which leaves scanner, settings and
        // filters null.
        if (bluetoothAdapter != null) {
            scanner = bluetoothAdapter.getBluetoothLeScanner();
            // Low-latency mode gives the fastest discovery within the scan window at a higher
            // power cost.
            scanSettings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
            // An empty list applies no filtering in the stack; names are checked in
            // connectToDevice() instead.
            scanFilters = new ArrayList<>();
        }
    }

    @Override
    public boolean scan(final DeviceConnectCallback connectCallback, BluetoothLowEnergyMessenger messenger) {
        if (!super.scan(connectCallback, messenger)) {
            return false;
        }

        IvyLog.d("BluetoothLowEnergyManager (21)", "scan", "Scan started");

        // Cleared for each scan and set only by onScanResult once a connection is queued.
        deviceFound = false;

        // Fires after scanTimeout ms; it stops the scanner in every case and reports not-found
        // only if no result matched.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!deviceFound) {
                    connectFailed(Error.CONNECT_DEVICE_NOT_FOUND);
                }
                stop();
            }
        }, scanTimeout);

        scanner.startScan(scanFilters, scanSettings, scanCallback);
        return true;
    }

    /**
     * Device scan callback.
     */
    private final ScanCallback scanCallback = new ScanCallback() {

        /**
         * Success scanned device (not really connected), only if it is a device by name.
         */
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            IvyLog.d("Scan Callback", "onScanResult", "Check device [" + result.getDevice().getName() + "]");
            // The first accepted device stops the scan; results for other devices fail
            // connectToDevice() and are ignored.
            if (connectToDevice(result.getDevice())) {
                stop();
                deviceFound = true;
            }
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            // Batch results arrive only when a report delay is set, which these settings do not
            // do, so they are only logged.
            for (ScanResult sr : results) {
                IvyLog.d("Scan Callback", "onBatchScanResults", "Result: " + sr.getDevice().getName());
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            // Scanner failures reach the app as connect failures carrying the scan-specific Error.
            Error error = toScanError(errorCode);
            connectFailed(error);
            IvyLog.e("Scan Callback", "onScanFailed", "Error Code: " + error.name());
        }

        // Maps the ScanCallback failure codes to Error values; any unlisted code becomes
        // SCAN_FAILED_UNKNOWN_ERROR.
        private Error toScanError(int errorCode) {
            switch (errorCode) {
                case ScanCallback.SCAN_FAILED_ALREADY_STARTED:
                    return Error.SCAN_FAILED_ALREADY_STARTED;

                case ScanCallback.SCAN_FAILED_APPLICATION_REGISTRATION_FAILED:
                    return Error.SCAN_FAILED_APPLICATION_REGISTRATION_FAILED;

                case ScanCallback.SCAN_FAILED_INTERNAL_ERROR:
                    return Error.SCAN_FAILED_INTERNAL_ERROR;

                case ScanCallback.SCAN_FAILED_FEATURE_UNSUPPORTED:
                    return Error.SCAN_FAILED_FEATURE_UNSUPPORTED;

                case 5: // out of hardware resources
                    return Error.SCAN_FAILED_OUT_OF_HARDWARE_RESOURCES;

                default:
                    return Error.SCAN_FAILED_UNKNOWN_ERROR;
            }
        }
    };

    @Override
    public void stop() {
        IvyLog.d("BluetoothLowEnergyManager (21)", "stop", "Scan stopped");
        scanner.stopScan(scanCallback);
    }
}
