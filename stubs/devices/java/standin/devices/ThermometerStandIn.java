/*
 * Stands for the thermometer (Bluetooth LE health thermometer and battery services) when the app
 * runs under Robolectric. Once the app has subscribed to the temperature, turn-off and battery
 * characteristics it measures: temperature packets (7C .. 7D, twelve bytes, device and surface
 * temperature in hundredths of a degree, little endian, at bytes 7-10) rising to the asked
 * temperature, its battery level, then the turn-off command 7C C5 01 01 7D. A monitoring
 * thermometer (a child's) instead goes on sending the temperature every second until it is
 * turned off.
 */
package standin.devices;

import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class ThermometerStandIn extends DeviceStandIn {

    public static final UUID THERMOMETER_SERVICE = uuid("1809");
    public static final UUID BATTERY_SERVICE = uuid("180f");
    public static final UUID TEMPERATURE = uuid("2a1c");
    public static final UUID TURN_OFF = uuid("2ab2");
    public static final UUID BATTERY = uuid("2a19");

    private static final byte[] TURN_OFF_COMMAND = {0x7c, (byte) 0xc5, 0x01, 0x01, 0x7d};

    private final Handler clock = new Handler(Looper.getMainLooper());
    private double celsius;
    private int battery = 80;
    private boolean monitoring;

    public ThermometerStandIn(double celsius) {
        super("IVBT01", THERMOMETER_SERVICE, BATTERY_SERVICE);
        this.celsius = celsius;
    }

    /** Battery level in percent. */
    public ThermometerStandIn withBattery(int percent) {
        battery = percent;
        return this;
    }

    /** Keeps measuring: a temperature packet every second while connected, until turnOff(). */
    public ThermometerStandIn monitoring() {
        monitoring = true;
        return this;
    }

    /** The temperature the following packets carry. */
    public void setTemperature(double celsius) {
        this.celsius = celsius;
    }

    /** The thermometer is switched off: it stops measuring and sends the turn-off command. */
    public void turnOff() {
        clock.removeCallbacks(reading);
        notify(TURN_OFF, TURN_OFF_COMMAND);
    }

    private final Runnable reading = new Runnable() {
        @Override
        public void run() {
            if (isConnected()) {
                int target = (int) Math.round(celsius * 100);
                ThermometerStandIn.this.notify(TEMPERATURE, packet(target, target));
                clock.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected List<BluetoothGattService> services() {
        return Arrays.asList(
                service(THERMOMETER_SERVICE, notifying(TEMPERATURE, true), notifying(TURN_OFF, true)),
                service(BATTERY_SERVICE, notifying(BATTERY, false)));
    }

    @Override
    protected void onSubscribed(UUID characteristic) {
        if (!isSubscribed(TEMPERATURE) || !isSubscribed(TURN_OFF) || !isSubscribed(BATTERY)) {
            return;
        }
        int target = (int) Math.round(celsius * 100);
        notify(TEMPERATURE, packet(target - 120, target - 80));
        notify(TEMPERATURE, packet(target - 10, target + 10));
        notify(BATTERY, new byte[]{(byte) battery});
        if (monitoring) {
            clock.removeCallbacks(reading);
            clock.postDelayed(reading, 1000);
        } else {
            notify(TURN_OFF, TURN_OFF_COMMAND);
        }
    }

    private static byte[] packet(int device, int surface) {
        byte[] value = littleEndian(12).put((byte) 0x7c).put((byte) 0x1c).position(7)
                .putShort((short) device).putShort((short) surface).array();
        value[11] = 0x7d;
        return value;
    }
}
