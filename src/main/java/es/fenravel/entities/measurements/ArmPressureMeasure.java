/*
 * Stores one arm blood pressure reading as a Realm object keyed by a string uId, also mapped by
 * Gson from server JSON, where the server's id lands in serverId. Measurement time is kept in
 * seconds, with millisecond views derived by multiplying or dividing by 1000. init gives a fresh
 * reading its key and time, toArmPostMeasure copies the fields needed for an upload, and the
 * Parcel methods move all fourteen persisted fields between components. Those Parcel methods and
 * the realmGet$/realmSet$ accessors all touch the same fields, so a new field has to be added to
 * each of them to survive a Parcel round trip.
 */
package es.fenravel.entities.measurements;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import es.fenravel.db.RealmHelper;
import es.fenravel.entities.measurements.net.ArmPostMeasure;
import es.fenravel.enums.MeasureType;
import es.fenravel.interfaces.measure.IPressureModel;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.annotations.RealmField;
import io.realm.es_fenravel_entities_measurements_ArmPressureMeasureRealmProxyInterface;

@RealmClass(name = "arm_pressure_measure")
public class ArmPressureMeasure extends RealmObject implements IPressureModel,
        es_fenravel_entities_measurements_ArmPressureMeasureRealmProxyInterface {

    /**
     * Primary key, null until init or setuId assigns one.
     */
    @SerializedName("uId")
    @PrimaryKey
    @RealmField(name = "uId")
    protected String uId;

    /**
     * Server-side id from the JSON key id, kept apart from the local uId key.
     */
    @SerializedName("id")
    @RealmField(name = "serverId")
    protected int serverId;

    @SerializedName("created_at")
    @RealmField(name = "createdAt")
    protected long createdAt;

    @SerializedName("month")
    @RealmField(name = "month")
    protected int month;

    /**
     * Seconds since the epoch, stored in the column measureTime.
     */
    @SerializedName("measurement_time")
    @RealmField(name = "measureTime")
    protected long measurementTime;

    @SerializedName("systolic")
    @RealmField(name = "systolic")
    protected int systolic;

    @SerializedName("diastolic")
    @RealmField(name = "diastolic")
    protected int diastolic;

    @SerializedName("bpm")
    @RealmField(name = "bmp")
    protected int bpm;

    @SerializedName("note")
    @RealmField(name = "note")
    protected String note;

    @SerializedName("week")
    @RealmField(name = "week")
    protected int week;

    @SerializedName("year")
    @RealmField(name = "year")
    protected int year;

    @SerializedName("manually")
    @RealmField(name = "manually")
    protected boolean manually;

    /**
     * Has no SerializedName, so Gson maps it under its own field name userId.
     */
    @RealmField(name = "userId")
    private int userId;

    @RealmField(name = "level")
    @SerializedName("level")
    private int level;

    @Override
    public int getLevel() {
        return level;
    }

    @Override
    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * No-argument constructor, required by Realm and used by Gson to create instances.
     */
    public ArmPressureMeasure() {
    }

    @Override
    public String getuId() {
        return uId;
    }

    public void setuId(String uId) {
        this.uId = uId;
    }

    @Override
    public int getUserId() {
        return userId;
    }

    @Override
    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getServerId() {
        return serverId;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    @Override
    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(int createdAt) {
        this.createdAt = createdAt;
    }

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    @Override
    public long getMeasurementTime() {
        return measurementTime;
    }

    /**
     * Converts stored seconds to milliseconds: 1700 s gives 1,700,000 ms. Same result as
     * getMeasureTimeInMilliseconds.
     */
    @Override
    public long getMeasurementTimeInMillis() {
        return getMeasurementTime() * 1000;
    }

    /**
     * Measurement time in seconds since the epoch.
     */
    @Override
    public void setMeasurementTime(long measureTime) {
        this.measurementTime = measureTime;
    }

    /**
     * Integer division drops any sub-second part: 1,500 ms is stored as 1 s and reads back as
     * 1,000 ms.
     */
    public void setMeasurementTimeInMillis(long measurementTime) {
        this.measurementTime = measurementTime / 1000;
    }

    @Override
    public String getNote() {
        return note;
    }

    @Override
    public void setNote(String note) {
        this.note = note;
    }

    public boolean isManually() {
        return manually;
    }

    public void setManually(boolean manually) {
        this.manually = manually;
    }

    @Override
    public int getSystolic() {
        return systolic;
    }

    @Override
    public void setSystolic(int systolic) {
        this.systolic = systolic;
    }

    @Override
    public int getDiastolic() {
        return diastolic;
    }

    @Override
    public void setDiastolic(int diastolic) {
        this.diastolic = diastolic;
    }

    @Override
    public int getBpm() {
        return bpm;
    }

    @Override
    public void setBpm(int bpm) {
        this.bpm = bpm;
    }

    /**
     * Same seconds-to-milliseconds conversion as getMeasurementTimeInMillis.
     */
    @Override
    public long getMeasureTimeInMilliseconds() {
        return getMeasurementTime() * 1000;
    }

    /**
     * Always ARM_PRESSURE, whatever the field values.
     */
    @Override
    public MeasureType getMeasureType() {
        return MeasureType.ARM_PRESSURE;
    }

    /**
     * Prepares a new reading by taking its measurement time and unique id from RealmHelper;
     * calling it again on the same object replaces both values.
     */
    public void init() {
        setMeasurementTime(RealmHelper.generateMeasureTime());
        setuId(RealmHelper.generateUniqueId());
    }

    public ArmPostMeasure toArmPostMeasure() {
        // The raw seconds value is passed, not milliseconds; serverId, createdAt, level, userId
        // and the week, month and year fields are not carried over.
        ArmPostMeasure armPostMeasure = new ArmPostMeasure(uId, measurementTime, note, manually);
        armPostMeasure.setSystolic(getSystolic());
        armPostMeasure.setDiastolic(getDiastolic());
        armPostMeasure.setBpm(getBpm());

        return armPostMeasure;
    }

    /* Parcelable implementation */

    @Override
    public int describeContents() {
        // No file descriptors are written, so the flags are zero.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order written here must match the read order in the Parcel constructor
        // exactly, since Parcel values carry no names; swapping two ints would silently exchange
        // their values.
        dest.writeInt(this.realmGet$bpm());
        dest.writeLong(this.realmGet$createdAt());
        dest.writeInt(this.realmGet$diastolic());
        dest.writeInt(this.realmGet$level());
        // The boolean goes out as an int 1 or 0; the reader treats only 1 as true.
        dest.writeInt(this.realmGet$manually() ? (byte) 1 : (byte) 0);
        dest.writeLong(this.realmGet$measurementTime());
        dest.writeInt(this.realmGet$month());
        dest.writeString(this.realmGet$note());
        dest.writeInt(this.realmGet$serverId());
        dest.writeInt(this.realmGet$systolic());
        dest.writeString(this.realmGet$uId());
        dest.writeInt(this.realmGet$userId());
        dest.writeInt(this.realmGet$week());
        dest.writeInt(this.realmGet$year());
    }

    /**
     * Rebuilds a reading in the same fourteen-field order writeToParcel used, through the
     * realmSet$ accessors.
     */
    private ArmPressureMeasure(Parcel in) {
        this.realmSet$bpm(in.readInt());
        this.realmSet$createdAt(in.readLong());
        this.realmSet$diastolic(in.readInt());
        this.realmSet$level(in.readInt());
        this.realmSet$manually(in.readInt() == 1);
        this.realmSet$measurementTime(in.readLong());
        this.realmSet$month(in.readInt());
        this.realmSet$note(in.readString());
        this.realmSet$serverId(in.readInt());
        this.realmSet$systolic(in.readInt());
        this.realmSet$uId(in.readString());
        this.realmSet$userId(in.readInt());
        this.realmSet$week(in.readInt());
        this.realmSet$year(in.readInt());
    }

    /**
     * Android looks up this static CREATOR to rebuild readings, and arrays of them, from a Parcel.
     */
    public static final Parcelable.Creator<ArmPressureMeasure> CREATOR = new Parcelable.Creator<ArmPressureMeasure>() {
        @Override
        public ArmPressureMeasure createFromParcel(Parcel source) {
            return new ArmPressureMeasure(source);
        }

        @Override
        public ArmPressureMeasure[] newArray(int size) {
            return new ArmPressureMeasure[size];
        }
    };

    /**
     * Plain field accessors from the Realm proxy interface; the Parcel methods read through them
     * instead of the fields.
     */
    @Override
    public int realmGet$bpm() {
        return bpm;
    }

    @Override
    public long realmGet$createdAt() {
        return createdAt;
    }

    @Override
    public int realmGet$diastolic() {
        return diastolic;
    }

    @Override
    public int realmGet$level() {
        return level;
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
    public int realmGet$systolic() {
        return systolic;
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

    /**
     * Setters matching the getters above; each assigns its field directly with no conversion, so
     * realmSet$measurementTime takes seconds.
     */
    @Override
    public void realmSet$bpm(int bpm) {
        this.bpm = bpm;
    }

    @Override
    public void realmSet$createdAt(long createdAt) {
        this.createdAt = createdAt;
    }

    @Override
    public void realmSet$diastolic(int diastolic) {
        this.diastolic = diastolic;
    }

    @Override
    public void realmSet$level(int level) {
        this.level = level;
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
    public void realmSet$systolic(int systolic) {
        this.systolic = systolic;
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
