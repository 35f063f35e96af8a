/*
 * Holds one child temperature reading as a Realm object that can also be converted to and from
 * JSON with Gson and passed between Android components as a Parcelable. Every public getter and
 * setter goes through a realmGet$/realmSet$ pair. On a plain instance that pair reads or writes
 * the Java field; a RealmObjectProxy subclass can override the pair to use the stored row instead.
 * createMeasureDb builds a new unsaved record with its time and key filled in.
 * toTemperaturePostMeasure copies part of the record into the ChildPostTemperature object used for
 * posting. The Parcel constructor and writeToParcel must keep the same field order.
 */
package es.fenravel.entities.measurements;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import es.fenravel.db.RealmHelper;
import es.fenravel.entities.measurements.net.ChildPostTemperature;
import es.fenravel.enums.MeasureType;
import es.fenravel.interfaces.measure.IMeasureModel;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.annotations.RealmField;
import io.realm.es_fenravel_entities_measurements_ChildTemperatureRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

@RealmClass(name = "child_temp_measure")
@SuppressWarnings("all")
public class ChildTemperature extends RealmObject implements IMeasureModel, Parcelable,
        es_fenravel_entities_measurements_ChildTemperatureRealmProxyInterface {

    @RealmField(name = "userId")
    private int userId;

    @RealmField(name = "childId")
    private int childId;

    /**
     * Stored in the column "temp" but named "temperature" in JSON; no range or unit is checked
     * anywhere in this class.
     */
    @RealmField(name = "temp")
    @SerializedName("temperature")
    private double temperature;

    /**
     * Realm primary key; createMeasureDb fills it from RealmHelper so that a new record has its
     * key before it is saved.
     */
    @PrimaryKey
    @RealmField(name = "uId")
    @SerializedName("uId")
    protected String uId;

    /**
     * Filled from the JSON key "id" and kept apart from uId, which is the Realm key and the value
     * that toTemperaturePostMeasure sends.
     */
    @RealmField(name = "serverId")
    @SerializedName("id")
    protected int serverId;

    @RealmField(name = "week")
    @SerializedName("week")
    protected int week;

    @RealmField(name = "month")
    @SerializedName("month")
    protected int month;

    @RealmField(name = "year")
    @SerializedName("year")
    protected int year;

    /**
     * Stored as a long, but setCreatedAt accepts only an int, which is widened on assignment.
     */
    @RealmField(name = "createdAt")
    @SerializedName("created_at")
    protected long createdAt;

    /**
     * Both millisecond getters multiply this value by 1000, so it is held in units a thousand
     * times coarser than milliseconds.
     */
    @RealmField(name = "measureTime")
    @SerializedName("measurement_time")
    protected long measurementTime;

    @RealmField(name = "note")
    @SerializedName("note")
    protected String note;

    @RealmField(name = "manually")
    @SerializedName("manually")
    protected boolean manually;

    @Override
    public int getUserId() {
        return realmGet$userId();
    }

    @Override
    public void setUserId(int userId) {
        realmSet$userId(userId);
    }

    public double getTemperature() {
        return realmGet$temperature();
    }

    public void setTemperature(double temperature) {
        realmSet$temperature(temperature);
    }

    @Override
    public String getuId() {
        return realmGet$uId();
    }

    public void setuId(String uId) {
        realmSet$uId(uId);
    }

    public int getServerId() {
        return realmGet$serverId();
    }

    public void setServerId(int serverId) {
        realmSet$serverId(serverId);
    }

    @Override
    public long getCreatedAt() {
        return realmGet$createdAt();
    }

    /**
     * Takes an int, so values outside the int range cannot be set through this method, only
     * through realmSet$createdAt.
     */
    public void setCreatedAt(int createdAt) {
        realmSet$createdAt(createdAt);
    }

    public int getWeek() {
        return realmGet$week();
    }

    public void setWeek(int week) {
        realmSet$week(week);
    }

    public int getMonth() {
        return realmGet$month();
    }

    public void setMonth(int month) {
        realmSet$month(month);
    }

    public int getYear() {
        return realmGet$year();
    }

    public void setYear(int year) {
        realmSet$year(year);
    }

    @Override
    public long getMeasurementTime() {
        return realmGet$measurementTime();
    }

    /**
     * Uses long arithmetic, so there is no int overflow: a stored 1500 becomes 1,500,000. The
     * result is the same as getMeasureTimeInMilliseconds.
     */
    @Override
    public long getMeasurementTimeInMillis() {
        return getMeasurementTime() * 1000;
    }

    @Override
    public void setMeasurementTime(long measurementTime) {
        realmSet$measurementTime(measurementTime);
    }

    @Override
    public String getNote() {
        return realmGet$note();
    }

    @Override
    public void setNote(String note) {
        realmSet$note(note);
    }

    public boolean isManually() {
        return realmGet$manually();
    }

    public void setManually(boolean manually) {
        realmSet$manually(manually);
    }

    /**
     * Does the same multiplication as getMeasurementTimeInMillis; both exist to satisfy
     * IMeasureModel.
     */
    @Override
    public long getMeasureTimeInMilliseconds() {
        return getMeasurementTime() * 1000;
    }

    @Override
    public MeasureType getMeasureType() {
        // Constant, so every instance reports the same kind whatever its field values are.
        return MeasureType.CHILD_THERMOMETER;
    }

    public int getChildId() {
        return realmGet$childId();
    }

    public void setChildId(int childId) {
        realmSet$childId(childId);
    }


    /**
     * uId, measurementTime, note and manually go through the ChildPostTemperature constructor, and
     * childId and temperature are set afterwards. userId, serverId, createdAt, week, month and
     * year are not copied.
     */
    public ChildPostTemperature toTemperaturePostMeasure() {
        ChildPostTemperature temperature = new ChildPostTemperature(realmGet$uId(), realmGet$measurementTime(), realmGet$note(), realmGet$manually());
        temperature.setChildId(realmGet$childId());
        temperature.setTemperature(realmGet$temperature());
        return temperature;
    }

    /**
     * Returns an object that is not yet attached to any Realm. Apart from time and key, its fields
     * keep Java defaults (0, 0.0, null note, false) until the caller sets them.
     */
    public static ChildTemperature createMeasureDb() {
        ChildTemperature temperature = new ChildTemperature();
        temperature.setMeasurementTime(RealmHelper.generateMeasureTime());
        temperature.setuId(RealmHelper.generateUniqueId());
        return temperature;
    }


    /**
     * The proxy check is false for a plain instance. A Realm proxy subclass takes this branch to
     * pick up its object context.
     */
    public ChildTemperature() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Reads in exactly the order writeToParcel writes; moving one read shifts every value after
     * it. manually arrives as a byte, and any non-zero value means true.
     */
    protected ChildTemperature(Parcel in) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$uId(in.readString());
        realmSet$userId(in.readInt());
        realmSet$childId(in.readInt());
        realmSet$serverId(in.readInt());
        realmSet$createdAt(in.readLong());
        realmSet$week(in.readInt());
        realmSet$month(in.readInt());
        realmSet$year(in.readInt());
        realmSet$measurementTime(in.readLong());
        realmSet$note(in.readString());
        realmSet$manually(in.readByte() != 0);
        realmSet$temperature(in.readDouble());
    }

    /**
     * Writes uId, userId, childId, serverId, createdAt, week, month, year, measurementTime, note,
     * manually as a 1 or 0 byte, then temperature.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(realmGet$uId());
        dest.writeInt(realmGet$userId());
        dest.writeInt(realmGet$childId());
        dest.writeInt(realmGet$serverId());
        dest.writeLong(realmGet$createdAt());
        dest.writeInt(realmGet$week());
        dest.writeInt(realmGet$month());
        dest.writeInt(realmGet$year());
        dest.writeLong(realmGet$measurementTime());
        dest.writeString(realmGet$note());
        dest.writeByte((byte) (realmGet$manually() ? 1 : 0));
        dest.writeDouble(realmGet$temperature());
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written to the parcel.
        return 0;
    }

    /**
     * Parcelable requires this static CREATOR; createFromParcel rebuilds the record through the
     * Parcel constructor.
     */
    public static final Parcelable.Creator<ChildTemperature> CREATOR = new Parcelable.Creator<ChildTemperature>() {
        @Override
        public ChildTemperature createFromParcel(Parcel in) {
            return new ChildTemperature(in);
        }

        @Override
        public ChildTemperature[] newArray(int size) {
            return new ChildTemperature[size];
        }
    };

    /**
     * These pairs implement the Realm proxy interface and read or write the field directly. The
     * public accessors above depend on them for every access.
     */
    @Override
    public int realmGet$childId() {
        return childId;
    }

    @Override
    public void realmSet$childId(int value) {
        childId = value;
    }

    @Override
    public int realmGet$userId() {
        return userId;
    }

    @Override
    public void realmSet$userId(int value) {
        userId = value;
    }

    @Override
    public double realmGet$temperature() {
        return temperature;
    }

    @Override
    public void realmSet$temperature(double value) {
        temperature = value;
    }

    @Override
    public String realmGet$uId() {
        return uId;
    }

    @Override
    public void realmSet$uId(String value) {
        uId = value;
    }

    @Override
    public int realmGet$serverId() {
        return serverId;
    }

    @Override
    public void realmSet$serverId(int value) {
        serverId = value;
    }

    @Override
    public int realmGet$week() {
        return week;
    }

    @Override
    public void realmSet$week(int value) {
        week = value;
    }

    @Override
    public int realmGet$month() {
        return month;
    }

    @Override
    public void realmSet$month(int value) {
        month = value;
    }

    @Override
    public int realmGet$year() {
        return year;
    }

    @Override
    public void realmSet$year(int value) {
        year = value;
    }

    @Override
    public long realmGet$createdAt() {
        return createdAt;
    }

    @Override
    public void realmSet$createdAt(long value) {
        createdAt = value;
    }

    @Override
    public long realmGet$measurementTime() {
        return measurementTime;
    }

    @Override
    public void realmSet$measurementTime(long value) {
        measurementTime = value;
    }

    @Override
    public String realmGet$note() {
        return note;
    }

    @Override
    public void realmSet$note(String value) {
        note = value;
    }

    @Override
    public boolean realmGet$manually() {
        return manually;
    }

    @Override
    public void realmSet$manually(boolean value) {
        manually = value;
    }
}
