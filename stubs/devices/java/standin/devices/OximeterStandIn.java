/*
 * Stands for the pulse oximeter (Bluetooth LE) when the app runs under Robolectric. Its service
 * holds four notify characteristics (cd01 to cd04) and the command characteristic cd20. It checks
 * the app's password packet (AA 55 04 B1 00 00 and the checksum) and answers on cd01 with
 * AA 55 03 B1 ss cs (ss 0 accepted, 1 refused); once accepted it sends its readings on cd04 as
 * realtime packets AA 55 53 spo2 pulse cs, provided the app subscribed to all four.
 */
package standin.devices;

import android.bluetooth.BluetoothGattService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class OximeterStandIn extends DeviceStandIn {

    public static final UUID SERVICE = UUID.fromString("ba11f08c-5f14-0b0d-1000-00000000cd00");
    public static final UUID PASSWORD = uuid("cd01");
    public static final UUID CONFIG = uuid("cd02");
    public static final UUID STATUS = uuid("cd03");
    public static final UUID REALTIME = uuid("cd04");
    public static final UUID COMMAND = uuid("cd20");

    private final List<int[]> readings = new ArrayList<>();
    private boolean refusePassword;
    private boolean passwordAccepted;

    public OximeterStandIn(int spo2, int pulse) {
        super("iChoice", SERVICE);
        readings.add(new int[]{spo2, pulse});
    }

    /** A further reading, sent after the earlier ones. */
    public OximeterStandIn thenReading(int spo2, int pulse) {
        readings.add(new int[]{spo2, pulse});
        return this;
    }

    /** The oximeter refuses every password. */
    public OximeterStandIn refusePassword() {
        refusePassword = true;
        return this;
    }

    public boolean isPasswordAccepted() {
        return passwordAccepted;
    }

    @Override
    protected List<BluetoothGattService> services() {
        return Collections.singletonList(service(SERVICE, notifying(PASSWORD, false), notifying(CONFIG, false),
                notifying(STATUS, false), notifying(REALTIME, false), writable(COMMAND)));
    }

    @Override
    protected void onConnected() {
        passwordAccepted = false;
    }

    @Override
    protected void onWritten(UUID characteristic, byte[] value) {
        if (!characteristic.equals(COMMAND) || value.length != 7 || value[0] != (byte) 0xaa
                || value[1] != 0x55 || value[3] != (byte) 0xb1 || passwordAccepted) {
            return;
        }
        boolean valid = !refusePassword && value[6] == checksum(value, 2, 6);
        notify(PASSWORD, packet((byte) 0x03, (byte) 0xb1, (byte) (valid ? 0 : 1)));
        if (valid && isSubscribed(PASSWORD) && isSubscribed(CONFIG) && isSubscribed(STATUS)
                && isSubscribed(REALTIME)) {
            passwordAccepted = true;
            for (int[] reading : readings) {
                notify(REALTIME, packet((byte) 0x53, (byte) reading[0], (byte) reading[1]));
            }
        }
    }

    /** AA 55, three bytes, and their checksum. */
    private static byte[] packet(byte a, byte b, byte c) {
        byte[] packet = {(byte) 0xaa, 0x55, a, b, c, 0};
        packet[5] = checksum(packet, 2, 5);
        return packet;
    }

    /** Sum of the bytes from start up to end (exclusive), modulo 256. */
    private static byte checksum(byte[] data, int start, int end) {
        int sum = 0;
        for (int i = start; i < end; i++) {
            sum += data[i];
        }
        return (byte) sum;
    }
}
