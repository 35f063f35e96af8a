/*
 * Base for protocol handlers that receive GATT events forwarded by BluetoothLowEnergyManager;
 * every hook is a no-op, and onChange reports each packet as unknown until a subclass overrides
 * it.
 */
package com.norvomex.ivyconnect.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

public abstract class BluetoothLowEnergyMessenger {

    /**
     * Check received characteristic and execute it
     *
     * @return true if the packet is unknown
     */
    public boolean onChange(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        return true;
    }

    /**
     * Called on the main looper after the manager's services-discovered delay.
     */
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {}

    public void onWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {}

    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {}

    public void destroy() {}
}
