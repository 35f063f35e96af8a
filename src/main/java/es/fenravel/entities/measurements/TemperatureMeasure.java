/*
 * Stores one temperature reading as a Realm object, converts it to JSON with Gson, and passes it
 * between Android components as a Parcelable. Each public getter and setter calls the matching
 * realmGet$/realmSet$ method instead of touching the field. On a plain instance those methods read
 * and write the fields below, while a Realm-managed proxy subclass overrides them to reach the
 * stored row. New records come from createMeasureDb, which fills in the primary key and the
 * measurement time. toTemperaturePostMeasure turns a record into the network payload, and the
 * Parcel constructor and writeToParcel must handle the fields in the same order.
 */
package es.fenravel.entities.measurements;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import es.fenravel.db.RealmHelper;
import es.fenravel.entities.measurements.net.TemperaturePostMeasure;
import es.fenravel.enums.MeasureType;
import es.fenravel.interfaces.measure.IMeasureModel;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.annotations.RealmField;
import io.realm.es_fenravel_entities_measurements_TemperatureMeasureRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * The RealmModel for temperature measurements.
 */
@RealmClass(name = "temp_measure")
public class TemperatureMeasure extends RealmObject implements IMeasureModel, Parcelable,
        es_fenravel_entities_measurements_TemperatureMeasureRealmProxyInterface {

    /**
     * Primary key in Realm and the "uId" key in JSON; createMeasureDb fills it from
     * RealmHelper.generateUniqueId, and the bare constructor leaves it null until setuId is
     * called.
     */
    @PrimaryKey
    @RealmField(name = "uId")
    @SerializedName("uId")
    protected String uId;

    @RealmField(name = "userId")
    private int userId;

    /**
     * Mapped from the JSON key "id", not "serverId"; it stays 0 on a record made by
     * createMeasureDb and is not copied into the post payload.
     */
    @RealmField(name = "serverId")
    @SerializedName("id")
    protected int serverId;

    @RealmField(name = "createdAt")
    @SerializedName("created_at")
    protected long createdAt;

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
     * Held in seconds: both millisecond getters multiply it by 1000, so a stored 90 comes back as
     * 90000.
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

    /**
     * The temperature.
     */
    @RealmField(name = "temp")
    @SerializedName("temperature")
    private double temperature;

    /**
     * Goes through realmGet$userId rather than the field, so a managed proxy that overrides the
     * accessor returns the database value instead of this object's unused field.
     */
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
     * The int argument is widened to the long column, so only values within int range can be set
     * here.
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

    @Override
    public long getMeasurementTimeInMillis() {
        return getMeasurementTime() * 1000L;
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

    @Override
    public long getMeasureTimeInMilliseconds() {
        return getMeasurementTime() * 1000L;
    }

    @Override
    public MeasureType getMeasureType() {
        return MeasureType.THERMOMETER;
    }

    /**
     * Passes uId, measurement time, note and the manual flag to the constructor, then sets the
     * temperature; serverId, userId, createdAt, week, month and year are left out of the payload.
     */
    public TemperaturePostMeasure toTemperaturePostMeasure() {
        TemperaturePostMeasure temperaturePostMeasure = new TemperaturePostMeasure(realmGet$uId(), realmGet$measurementTime(), realmGet$note(), realmGet$manually());
        temperaturePostMeasure.setTemperature(realmGet$temperature());
        return temperaturePostMeasure;
    }

    /**
     * Stamps a measurement time and a new uId from RealmHelper; every other field, temperature
     * included, keeps its Java default of 0, false or null.
     */
    public static TemperatureMeasure createMeasureDb(){
        TemperatureMeasure temperatureMeasure = new TemperatureMeasure();
        temperatureMeasure.setMeasurementTime(RealmHelper.generateMeasureTime());
        temperatureMeasure.setuId(RealmHelper.generateUniqueId());
        return temperatureMeasure;
    }

    /**
     * Only a Realm-generated proxy passes this check and gets its object context injected; a plain
     * instance built with new skips it.
     */
    public TemperatureMeasure() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    // PARCELABLE CLASS
    private TemperatureMeasure(Parcel in) {
        // Reads in the same order writeToParcel writes (alphabetical by field name). A Parcel
        // stores no field names, so reordering only one side would shift every later value into
        // the wrong field.
        realmSet$createdAt(in.readLong());
        // Stored as an int; only 1 reads back as true, and any other value reads as false.
        realmSet$manually(in.readInt() == 1);
        realmSet$measurementTime(in.readLong());
        realmSet$month(in.readInt());
        realmSet$note(in.readString());
        realmSet$serverId(in.readInt());
        realmSet$temperature(in.readDouble());
        realmSet$uId(in.readString());
        realmSet$userId(in.readInt());
        realmSet$week(in.readInt());
        realmSet$year(in.readInt());
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This write order is what the Parcel constructor expects; add a new field at the same
        // position in both methods.
        parcel.writeLong(realmGet$createdAt());
        parcel.writeInt(realmGet$manually() ? 1 : 0);
        parcel.writeLong(realmGet$measurementTime());
        parcel.writeInt(realmGet$month());
        parcel.writeString(realmGet$note());
        parcel.writeInt(realmGet$serverId());
        parcel.writeDouble(realmGet$temperature());
        parcel.writeString(realmGet$uId());
        parcel.writeInt(realmGet$userId());
        parcel.writeInt(realmGet$week());
        parcel.writeInt(realmGet$year());
    }

    /**
     * Android uses this to rebuild instances through the private Parcel constructor and to create
     * typed arrays of them.
     */
    public static final Parcelable.Creator<TemperatureMeasure> CREATOR = new Parcelable.Creator<TemperatureMeasure>() {

        @Override
        public TemperatureMeasure createFromParcel(Parcel parcel) {
            return new TemperatureMeasure(parcel);
        }

        @Override
        public TemperatureMeasure[] newArray(int i) {
            return new TemperatureMeasure[i];
        }
    };

    // REALM ACCESSORS
    @Override
    public long realmGet$createdAt() {
        // On an unmanaged instance these accessors read the plain fields; a managed proxy subclass
        // overrides each one.
        return createdAt;
    }

    @Override
    public boolean realmGet$manually() {
        return manually;
    }

    @Override
    public long realmGet$measurementTime() {
        return measurementTime;
    }

    @Override
    public int realmGet$month() {
        return month;
    }

    @Override
    public String realmGet$note() {
        return note;
    }

    @Override
    public int realmGet$serverId() {
        return serverId;
    }

    @Override
    public double realmGet$temperature() {
        return temperature;
    }

    @Override
    public String realmGet$uId() {
        return uId;
    }

    @Override
    public int realmGet$userId() {
        return userId;
    }

    @Override
    public int realmGet$week() {
        return week;
    }

    @Override
    public int realmGet$year() {
        return year;
    }

    @Override
    public void realmSet$createdAt(long createdAt) {
        // Setters store whatever they are given without checks, so a null uId or note is accepted
        // here.
        this.createdAt = createdAt;
    }

    @Override
    public void realmSet$manually(boolean manually) {
        this.manually = manually;
    }

    @Override
    public void realmSet$measurementTime(long measurementTime) {
        this.measurementTime = measurementTime;
    }

    @Override
    public void realmSet$month(int month) {
        this.month = month;
    }

    @Override
    public void realmSet$note(String note) {
        this.note = note;
    }

    @Override
    public void realmSet$serverId(int serverId) {
        this.serverId = serverId;
    }

    @Override
    public void realmSet$temperature(double temperature) {
        this.temperature = temperature;
    }

    @Override
    public void realmSet$uId(String uId) {
        this.uId = uId;
    }

    @Override
    public void realmSet$userId(int userId) {
        this.userId = userId;
    }

    @Override
    public void realmSet$week(int week) {
        this.week = week;
    }

    @Override
    public void realmSet$year(int year) {
        this.year = year;
    }

}
