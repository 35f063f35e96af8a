/*
 * Stands for the wrist blood-pressure monitor (Bluetooth LE) when the app runs under Robolectric.
 * When the app subscribes to its password characteristic it sends a random key (A1 k k k k); it
 * accepts the app's 0x20 password only if it is the key XOR B728C564, takes the app's 0x02 time
 * (seconds, little endian) as its clock, and once the app subscribes to the measurement
 * characteristic it sends its stored readings (stamped before that time) and then the new
 * reading (stamped after it) as 0x1E packets: systolic, diastolic, mean, time and pulse, little
 * endian.
 */
package standin.devices;

import android.bluetooth.BluetoothGattService;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.UUID;

public class WristMonitorStandIn extends DeviceStandIn {

    public static final UUID SERVICE = uuid("7809");
    public static final UUID WRITE = uuid("8a81");
    public static final UUID PASSWORD = uuid("8a82");
    public static final UUID MEASUREMENT = uuid("8a91");

    private static final int PASSWORD_MASK = 0xb728c564;

    private final int[] reading;
    private final List<int[]> memory = new ArrayList<>();
    private final Random random = new Random();
    private int key;
    private boolean passwordAccepted;
    private Integer clock;

    public WristMonitorStandIn(int systolic, int diastolic, int pulse) {
        super("B810A0", SERVICE);
        reading = new int[]{systolic, diastolic, pulse};
    }

    /**
     * Adds an older reading kept in the monitor's memory; it is sent before the new one.
     */
    public WristMonitorStandIn withStoredReading(int systolic, int diastolic, int pulse) {
        memory.add(new int[]{systolic, diastolic, pulse});
        return this;
    }

    public boolean isPasswordAccepted() {
        return passwordAccepted;
    }

    /** The time the app set, in the monitor's seconds, or null. */
    public Integer getClock() {
        return clock;
    }

    @Override
    protected List<BluetoothGattService> services() {
        return Collections.singletonList(service(SERVICE, writable(WRITE),
                notifying(PASSWORD, true), notifying(MEASUREMENT, true)));
    }

    @Override
    protected void onConnected() {
        passwordAccepted = false;
        clock = null;
    }

    @Override
    protected void onSubscribed(UUID characteristic) {
        if (characteristic.equals(PASSWORD)) {
            key = random.nextInt();
            notify(PASSWORD, ByteBuffer.allocate(5).put((byte) 0xa1).putInt(key).array());
        } else if (characteristic.equals(MEASUREMENT) && passwordAccepted && clock != null) {
            for (int i = 0; i < memory.size(); i++) {
                notify(MEASUREMENT, packet(memory.get(i), clock - 3600 * (memory.size() - i)));
            }
            notify(MEASUREMENT, packet(reading, clock + 60));
        }
    }

    @Override
    protected void onWritten(UUID characteristic, byte[] value) {
        if (!characteristic.equals(WRITE) || value.length < 5) {
            return;
        }
        if (value[0] == 0x20) {
            passwordAccepted = ByteBuffer.wrap(value).getInt(1) == (key ^ PASSWORD_MASK);
        } else if (value[0] == 0x02 && passwordAccepted) {
            clock = littleEndian(4).put(value, 1, 4).getInt(0);
        }
    }

    private static byte[] packet(int[] values, int time) {
        int mean = values[1] + (values[0] - values[1]) / 3;
        return littleEndian(13).put((byte) 0x1e).putShort((short) values[0]).putShort((short) values[1])
                .putShort((short) mean).putInt(time).putShort((short) values[2]).array();
    }
}
