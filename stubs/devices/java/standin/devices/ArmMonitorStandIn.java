/*
 * Stands for the arm blood-pressure monitor (Bluetooth LE) when the app runs under Robolectric.
 * Once the app subscribes to its notify characteristic it inflates the cuff (0x20 packets with the
 * cuff pressure) and sends the result (0x1C: systolic, diastolic, mean and pulse, big endian) or
 * the error status it was told to fail with (FF FE FF code). It takes the app's ack and off
 * commands on its write characteristic and answers the off command with the turning-off status
 * FF FE 01.
 */
package standin.devices;

import android.bluetooth.BluetoothGattService;

import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class ArmMonitorStandIn extends DeviceStandIn {

    public static final UUID SERVICE = uuid("fff0");
    public static final UUID WRITE = uuid("fff3");
    public static final UUID NOTIFY = uuid("fff4");

    /** Error codes of the status packet, as the monitor reports them. */
    public static final int ERROR_SENSOR = 1;
    public static final int ERROR_CANNOT_CALCULATE = 2;
    public static final int ERROR_ABNORMAL_RESULT = 3;
    public static final int ERROR_HIGH_RESULT = 4;
    public static final int ERROR_LOOSE_CUFF = 5;
    public static final int ERROR_LOW_BATTERY = 6;

    private static final byte COMMAND_ACK = 0x05;
    private static final byte COMMAND_OFF = 0x02;

    private final int systolic;
    private final int diastolic;
    private final int pulse;
    private int errorCode = 0;
    private boolean acknowledged;
    private boolean turnedOff;

    public ArmMonitorStandIn(int systolic, int diastolic, int pulse) {
        super("IVBPA", SERVICE);
        this.systolic = systolic;
        this.diastolic = diastolic;
        this.pulse = pulse;
    }

    /**
     * The measurement ends with this error code instead of a result.
     */
    public ArmMonitorStandIn failWith(int errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    /** Whether the app acknowledged the result. */
    public boolean isAcknowledged() {
        return acknowledged;
    }

    /** Whether the app told the monitor to switch off. */
    public boolean isTurnedOff() {
        return turnedOff;
    }

    @Override
    protected List<BluetoothGattService> services() {
        return Collections.singletonList(service(SERVICE, writable(WRITE), notifying(NOTIFY, false)));
    }

    @Override
    protected void onConnected() {
        acknowledged = false;
        turnedOff = false;
    }

    @Override
    protected void onSubscribed(UUID characteristic) {
        if (!characteristic.equals(NOTIFY)) {
            return;
        }
        // The cuff inflates to 30 above systolic in four steps.
        int top = Math.min(systolic + 30, 255);
        for (int step = 1; step <= 4; step++) {
            notify(NOTIFY, new byte[]{0x20, (byte) (top * step / 4)});
        }
        if (errorCode != 0) {
            notify(NOTIFY, new byte[]{(byte) 0xff, (byte) 0xfe, (byte) 0xff, (byte) errorCode});
            return;
        }
        int mean = diastolic + (systolic - diastolic) / 3;
        notify(NOTIFY, ByteBuffer.allocate(9).put((byte) 0x1c).putShort((short) systolic)
                .putShort((short) diastolic).putShort((short) mean).putShort((short) pulse).array());
    }

    @Override
    protected void onWritten(UUID characteristic, byte[] value) {
        // Commands: 02 40 DD 04 FF FD cc pp ss, with the command cc at byte 6.
        if (!characteristic.equals(WRITE) || value.length < 9 || value[0] != 0x02) {
            return;
        }
        if (value[6] == COMMAND_ACK) {
            acknowledged = true;
        } else if (value[6] == COMMAND_OFF) {
            turnedOff = true;
            notify(NOTIFY, new byte[]{(byte) 0xff, (byte) 0xfe, 0x01});
        }
    }
}
