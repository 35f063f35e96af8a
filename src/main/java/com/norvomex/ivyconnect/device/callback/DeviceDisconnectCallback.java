package com.norvomex.ivyconnect.device.callback;

/**
 * Reports that a connected device dropped the link, with the GATT status as an error.
 */
public interface DeviceDisconnectCallback {
    void onDeviceDisconnected(com.norvomex.ivyconnect.util.Error error);
}
