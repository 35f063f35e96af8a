package com.norvomex.ivyconnect.device.callback;

/**
 * Reports the library's attempt to reconnect after the link dropped.
 */
public interface DeviceReconnectCallback {
    void onDeviceReconnecting();
    void onDeviceReconnectingSuccess();
    void onDeviceReconnectingFailed(com.norvomex.ivyconnect.util.Error error);
}
