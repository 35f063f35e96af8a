/*
 * Stands for a Bluetooth LE device when the app runs under Robolectric. Robolectric's Bluetooth
 * shadows play the phone's Bluetooth stack; a stand-in plays the device on the other side: it
 * advertises its name to the app's scans, accepts the app's GATT connection with its services,
 * notices the app's descriptor and characteristic writes and answers them with notifications.
 * Every event reaches the app's BluetoothGattCallback on the main looper. Subclasses only encode
 * their device's packets.
 */
package standin.devices;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

public abstract class DeviceStandIn {

    /**
     * While installed and not connected, the device advertises this often (main looper time).
     */
    public static final long ADVERTISING_INTERVAL_MS = 100;

    /**
     * Client characteristic configuration descriptor, written by the app to subscribe.
     */
    protected static final UUID CCCD = uuid("2902");

    /**
     * Status a link loss is reported with (the stack's connection timeout).
     */
    public static final int LINK_LOST = 8;

    private static int addresses = 0;

    private final String name;
    private final UUID[] advertisedServices;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<UUID> writeTargets = new ArrayList<>();
    private final List<byte[]> writeValues = new ArrayList<>();
    private final Set<UUID> subscribed = new HashSet<>();

    private BluetoothAdapter adapter;
    private BluetoothDevice device;
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private List<BluetoothGattService> services = new ArrayList<>();
    private boolean present;
    private boolean connected;
    private int writeStatus = BluetoothGatt.GATT_SUCCESS;
    private int subscribeStatus = BluetoothGatt.GATT_SUCCESS;
    private int dropStatus = 0;

    protected DeviceStandIn(String name, UUID... advertisedServices) {
        this.name = name;
        this.advertisedServices = advertisedServices;
    }

    /**
     * The device's GATT table, built anew for every connection.
     */
    protected abstract List<BluetoothGattService> services();

    /**
     * The app switched on notifications or indications of this characteristic.
     */
    protected void onSubscribed(UUID characteristic) {
    }

    /**
     * The app wrote this value to this characteristic (after the write was acknowledged).
     */
    protected void onWritten(UUID characteristic, byte[] value) {
    }

    /**
     * A new connection is up; per-connection state should start over.
     */
    protected void onConnected() {
    }

    /* ---------------------------------------------------------------------------------------------
     * What tests call
     * ---------------------------------------------------------------------------------------------
     */

    /**
     * Switches the phone side on for a scan to pass the app's checks: Bluetooth enabled, the BLE
     * feature present and location on.
     */
    public static void enablePhoneBluetooth(Context context) {
        BluetoothAdapter adapter = context.getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        Settings.Secure.putInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE,
                Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
    }

    /**
     * Puts the device in range of the application's adapter and starts advertising.
     */
    public DeviceStandIn install() {
        return install(RuntimeEnvironment.getApplication());
    }

    public DeviceStandIn install(Context context) {
        adapter = context.getSystemService(BluetoothManager.class).getAdapter();
        addresses++;
        device = adapter.getRemoteDevice(String.format(Locale.ROOT, "C0:DE:00:00:%02X:%02X",
                (addresses >> 8) & 0xff, addresses & 0xff));
        shadowOf(device).setName(name);
        shadowOf(device).setType(BluetoothDevice.DEVICE_TYPE_LE);
        shadowOf(device).setGattConnectionInterceptor(this::onGattConnection);
        present = true;
        main.post(advertising);
        return this;
    }

    /**
     * The device goes out of range: it stops advertising, an open link is lost and reconnects
     * never complete.
     */
    public void remove() {
        present = false;
        main.removeCallbacks(advertising);
        if (connected) {
            dropConnection(LINK_LOST);
        }
    }

    /**
     * The link drops with this GATT status; the device stays in range and takes a reconnect.
     */
    public void dropConnection(int gattStatus) {
        if (connected) {
            dropStatus = gattStatus;
            main.post(() -> shadowOf(gatt).notifyDisconnection(device.getAddress()));
        }
    }

    /**
     * Answers the following characteristic writes with this GATT status and ignores them
     * (GATT_SUCCESS restores normal service).
     */
    public void failWrites(int gattStatus) {
        writeStatus = gattStatus;
    }

    /**
     * Answers the following descriptor writes (subscriptions) with this GATT status and ignores
     * them (GATT_SUCCESS restores normal service).
     */
    public void failSubscriptions(int gattStatus) {
        subscribeStatus = gattStatus;
    }

    /**
     * Delivers one advertisement to every scan running now.
     */
    public void advertiseNow() {
        byte[] record = advertisement();
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(record), -60,
                SystemClock.elapsedRealtimeNanos());
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        if (scanner != null) {
            for (ShadowBluetoothLeScanner.ScanParams scan : new ArrayList<>(shadowOf(scanner).getActiveScans())) {
                ScanCallback callback = scan.scanCallback();
                if (callback != null && matches(scan.scanFilters(), result)) {
                    callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
                }
            }
        }
        for (BluetoothAdapter.LeScanCallback callback : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
            callback.onLeScan(device, -60, record);
        }
    }

    public String getName() {
        return name;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Whether the app has notifications or indications of this characteristic switched on.
     */
    public boolean isSubscribed(UUID characteristic) {
        return subscribed.contains(characteristic);
    }

    /**
     * Every value the app wrote to any characteristic, oldest first.
     */
    public List<byte[]> getWrites() {
        return new ArrayList<>(writeValues);
    }

    /**
     * Every value the app wrote to this characteristic, oldest first.
     */
    public List<byte[]> getWrites(UUID characteristic) {
        List<byte[]> result = new ArrayList<>();
        for (int i = 0; i < writeTargets.size(); i++) {
            if (writeTargets.get(i).equals(characteristic)) {
                result.add(writeValues.get(i));
            }
        }
        return result;
    }

    /* ---------------------------------------------------------------------------------------------
     * What subclasses call
     * ---------------------------------------------------------------------------------------------
     */

    /**
     * Sends a notification (or indication) with this value, after whatever is already queued. It
     * is lost when the app has not subscribed to the characteristic or the link is down by then.
     */
    protected void notify(final UUID characteristic, final byte[] value) {
        main.post(() -> {
            BluetoothGattCharacteristic target = find(characteristic);
            if (linkUp() && target != null && subscribed.contains(characteristic)) {
                target.setValue(value);
                app.onCharacteristicChanged(gatt, target, value);
            }
        });
    }

    protected static UUID uuid(String shortUuid) {
        return UUID.fromString("0000" + shortUuid + "-0000-1000-8000-00805f9b34fb");
    }

    protected static BluetoothGattService service(UUID uuid, BluetoothGattCharacteristic... characteristics) {
        BluetoothGattService service = new BluetoothGattService(uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (BluetoothGattCharacteristic characteristic : characteristics) {
            service.addCharacteristic(characteristic);
        }
        return service;
    }

    protected static BluetoothGattCharacteristic writable(UUID uuid) {
        return new BluetoothGattCharacteristic(uuid,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
    }

    /**
     * A characteristic that notifies (or, with indicate, indicates), with its configuration
     * descriptor.
     */
    protected static BluetoothGattCharacteristic notifying(UUID uuid, boolean indicate) {
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(uuid,
                BluetoothGattCharacteristic.PROPERTY_READ | (indicate
                        ? BluetoothGattCharacteristic.PROPERTY_INDICATE
                        : BluetoothGattCharacteristic.PROPERTY_NOTIFY),
                BluetoothGattCharacteristic.PERMISSION_READ);
        characteristic.addDescriptor(new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        return characteristic;
    }

    protected static ByteBuffer littleEndian(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }

    /* ---------------------------------------------------------------------------------------------
     * Radio and link
     * ---------------------------------------------------------------------------------------------
     */

    /**
     * Runs while the device is in range: advertises when not connected, and notices a link the
     * app closed without disconnecting.
     */
    private final Runnable advertising = new Runnable() {
        @Override
        public void run() {
            if (!present) {
                return;
            }
            if (connected && !linkUp()) {
                connected = false;
                subscribed.clear();
            }
            if (!connected) {
                advertiseNow();
            }
            main.postDelayed(this, ADVERTISING_INTERVAL_MS);
        }
    };

    /**
     * A link the app closed carries nothing more, as on a phone.
     */
    private boolean linkUp() {
        return connected && !shadowOf(gatt).isClosed();
    }

    /**
     * Flags, the complete local name and the advertised service UUIDs (16 bit where they are on
     * the Bluetooth base UUID, else 128 bit).
     */
    private byte[] advertisement() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(2);
        out.write(ScanRecord.DATA_TYPE_FLAGS);
        out.write(0x06);
        byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
        out.write(nameBytes.length + 1);
        out.write(ScanRecord.DATA_TYPE_LOCAL_NAME_COMPLETE);
        out.write(nameBytes, 0, nameBytes.length);
        for (UUID service : advertisedServices) {
            int value = (int) (service.getMostSignificantBits() >>> 32) & 0xffff;
            if (service.equals(uuid(String.format(Locale.ROOT, "%04x", value)))) {
                out.write(3);
                out.write(ScanRecord.DATA_TYPE_SERVICE_UUIDS_16_BIT_COMPLETE);
                out.write(value & 0xff);
                out.write(value >> 8);
            } else {
                ByteBuffer full = littleEndian(16);
                full.putLong(service.getLeastSignificantBits()).putLong(service.getMostSignificantBits());
                out.write(17);
                out.write(ScanRecord.DATA_TYPE_SERVICE_UUIDS_128_BIT_COMPLETE);
                out.write(full.array(), 0, 16);
            }
        }
        return out.toByteArray();
    }

    private static boolean matches(List<ScanFilter> filters, ScanResult result) {
        if (filters == null || filters.isEmpty()) {
            return true;
        }
        for (ScanFilter filter : filters) {
            if (filter.matches(result)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Called by the device shadow inside the app's connectGatt: the relay takes the app's place
     * as the gatt's callback, the gatt gets this device's services, and the link comes up.
     */
    private void onGattConnection(BluetoothGatt newGatt) {
        if (!present) {
            return;
        }
        ShadowBluetoothGatt shadow = shadowOf(newGatt);
        gatt = newGatt;
        app = shadow.getGattCallback();
        shadow.setGattCallback(relay);
        services = services();
        for (BluetoothGattService service : services) {
            shadow.addDiscoverableService(service);
            for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                if (characteristic.getDescriptor(CCCD) != null) {
                    shadow.allowCharacteristicNotification(characteristic);
                }
            }
        }
        main.post(() -> shadow.notifyConnection(device.getAddress()));
    }

    private BluetoothGattCharacteristic find(UUID characteristic) {
        for (BluetoothGattService service : services) {
            BluetoothGattCharacteristic found = service.getCharacteristic(characteristic);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Stands between the gatt shadow, which answers synchronously, and the app: it lets the
     * device see each event and hands the event on to the app on the main looper.
     */
    private final BluetoothGattCallback relay = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(final BluetoothGatt g, int status, final int newState) {
            subscribed.clear();
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                if (!present) {
                    return;
                }
                connected = true;
                onConnected();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                if (dropStatus != 0) {
                    status = dropStatus;
                    dropStatus = 0;
                }
                connected = false;
            }
            final int reported = status;
            main.post(() -> app.onConnectionStateChange(g, reported, newState));
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt g, final int status) {
            main.post(() -> {
                if (!shadowOf(g).isClosed()) {
                    app.onServicesDiscovered(g, status);
                }
            });
        }

        @Override
        public void onCharacteristicWrite(final BluetoothGatt g, final BluetoothGattCharacteristic characteristic, int status) {
            if (!linkUp()) {
                return;
            }
            final int answer = writeStatus;
            final byte[] value = characteristic.getValue() == null ? new byte[0] : characteristic.getValue().clone();
            if (answer == BluetoothGatt.GATT_SUCCESS) {
                writeTargets.add(characteristic.getUuid());
                writeValues.add(value);
            }
            main.post(() -> {
                // A gatt the app closed meanwhile hears of nothing more, as on a phone.
                if (!shadowOf(g).isClosed()) {
                    app.onCharacteristicWrite(g, characteristic, answer);
                }
                if (answer == BluetoothGatt.GATT_SUCCESS) {
                    onWritten(characteristic.getUuid(), value);
                }
            });
        }

        @Override
        public void onDescriptorWrite(final BluetoothGatt g, final BluetoothGattDescriptor descriptor, int status) {
            if (!linkUp()) {
                return;
            }
            final int answer = subscribeStatus;
            final UUID characteristic = descriptor.getCharacteristic().getUuid();
            boolean on = Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)
                    || Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
            final boolean subscribing = answer == BluetoothGatt.GATT_SUCCESS && CCCD.equals(descriptor.getUuid()) && on;
            if (answer == BluetoothGatt.GATT_SUCCESS && CCCD.equals(descriptor.getUuid()) && !on) {
                subscribed.remove(characteristic);
            }
            main.post(() -> {
                if (subscribing) {
                    subscribed.add(characteristic);
                }
                if (!shadowOf(g).isClosed()) {
                    app.onDescriptorWrite(g, descriptor, answer);
                }
                if (subscribing) {
                    onSubscribed(characteristic);
                }
            });
        }
    };
}
