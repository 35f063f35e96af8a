/*
 * Stands for the blood glucose meter (Bluetooth LE) when the app runs under Robolectric. It takes
 * the app's commands (5A 0A cc followed by the phone's time) on its write characteristic and
 * answers on its notify characteristic: 0x00 with its info packet, each 0x03 with its next stored
 * reading (55 0C 03, the reading's time, the value in mg/dL little endian at bytes 9-10) or, when
 * none is left, with the end packet (55 03 05). A meter holding no reading ends at once.
 */
package standin.devices;

import android.bluetooth.BluetoothGattService;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class GlucoseMeterStandIn extends DeviceStandIn {

    public static final UUID SERVICE = uuid("1000");
    public static final UUID WRITE = uuid("1001");
    public static final UUID NOTIFY = uuid("1002");

    private final int[] readings;
    private int next;

    /**
     * A meter holding these readings in mg/dL, oldest first.
     */
    public GlucoseMeterStandIn(int... readings) {
        super("Bioland-BGM", SERVICE);
        this.readings = readings;
    }

    @Override
    protected List<BluetoothGattService> services() {
        return Collections.singletonList(service(SERVICE, writable(WRITE), notifying(NOTIFY, false)));
    }

    @Override
    protected void onConnected() {
        next = 0;
    }

    @Override
    protected void onWritten(UUID characteristic, byte[] value) {
        if (!characteristic.equals(WRITE) || value.length < 3 || value[0] != 0x5a) {
            return;
        }
        if (value[2] == 0x00) {
            notify(NOTIFY, withChecksum(new byte[]{0x55, 0x08, 0x00, 0x01, 0x02, 0x00, 0x00, 0x00}));
        } else if (value[2] == 0x03 && next < readings.length) {
            // Readings are stamped an hour apart, the newest an hour ago.
            Calendar time = Calendar.getInstance();
            time.add(Calendar.HOUR_OF_DAY, next - readings.length);
            int reading = readings[next++];
            notify(NOTIFY, withChecksum(new byte[]{0x55, 0x0c, 0x03,
                    (byte) (time.get(Calendar.YEAR) - 2000), (byte) (time.get(Calendar.MONTH) + 1),
                    (byte) time.get(Calendar.DAY_OF_MONTH), (byte) time.get(Calendar.HOUR_OF_DAY),
                    (byte) time.get(Calendar.MINUTE), 0x00, (byte) reading, (byte) (reading >> 8), 0x00}));
        } else if (value[2] == 0x03) {
            notify(NOTIFY, withChecksum(new byte[]{0x55, 0x03, 0x05, 0x00}));
        }
    }

    /** The last byte becomes the sum of the others. */
    private static byte[] withChecksum(byte[] packet) {
        int sum = 0;
        for (int i = 0; i < packet.length - 1; i++) {
            sum += packet[i] & 0xff;
        }
        packet[packet.length - 1] = (byte) sum;
        return packet;
    }
}
