/*
 * Holds a device id and its expiry time. It exposes that time through IMeasureTime, so code
 * written for timestamped measurements can handle it too.
 */
package es.fenravel.entities.reminders;

import es.fenravel.interfaces.measure.IMeasureTime;

public class DeviceReminder implements IMeasureTime {
    private int deviceId;
    private long dateExpire;

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public long getDateExpire() {
        return dateExpire;
    }

    public void setDateExpire(long dateExpire) {
        this.dateExpire = dateExpire;
    }

    @Override
    public long getMeasurementTime() {
        return dateExpire;
    }

    @Override
    public long getMeasurementTimeInMillis() {
        // dateExpire is treated as seconds here. For example, a stored 90 becomes 90000
        // milliseconds.
        return getMeasurementTime() * 1000;
    }

    @Override
    public void setMeasurementTime(long time) {
        setDateExpire(time);
    }

    @Override
    public long getMeasureTimeInMilliseconds() {
        return getMeasurementTimeInMillis();
    }
}
