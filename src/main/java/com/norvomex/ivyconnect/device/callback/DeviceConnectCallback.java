/*
 * Reports whether connecting to a device succeeded or, with an error, failed.
 */
package com.norvomex.ivyconnect.device.callback;

public interface DeviceConnectCallback {
    void onDeviceConnected();
    void onDeviceConnectFailed(com.norvomex.ivyconnect.util.Error error);
}
