/*
 * Stores one blood-pressure reading from a wrist device as a Realm object that Gson can serialize
 * and Android can send through a Parcel. The getters and setters call the realmGet$/realmSet$
 * pairs so that a managed proxy subclass can redirect them to the stored row. A new record needs
 * init to fill in its uId primary key and measurement time. toWristPostMeasure builds the upload
 * payload from a subset of the fields. writeToParcel and the private Parcel constructor must keep
 * the same field order, and the Parcelable methods reach this class through one of its implemented
 * interfaces.
 */
package es.fenravel.entities.measurements;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import es.fenravel.db.RealmHelper;
import es.fenravel.entities.measurements.net.WristPostMeasure;
import es.fenravel.enums.MeasureType;
import es.fenravel.interfaces.measure.IPressureModel;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.annotations.RealmField;
import io.realm.es_fenravel_entities_measurements_WristPressureMeasureRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * The RealmModel for pressure measurements taken with a wrist device.
 */
@RealmClass(name = "wrist_pressure_measure")
public class WristPressureMeasure extends RealmObject implements IPressureModel,
        es_fenravel_entities_measurements_WristPressureMeasureRealmProxyInterface {

    /**
     * Primary key in Realm and the "uId" key in JSON; init fills it from
     * RealmHelper.generateUniqueId, and until then it is null.
     */
    @PrimaryKey
    @RealmField(name = "uId")
    @SerializedName("uId")
    protected String uId;

    @RealmField(name = "userId")
    private int userId;

    /**
     * Mapped from the JSON key "id"; it is not copied by toWristPostMeasure.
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
     * Held in seconds: the millisecond getters multiply by 1000, and setMeasurementTimeInMillis
     * divides by 1000.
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

    @RealmField(name = "systolic")
    @SerializedName("systolic")
    protected int systolic;

    @RealmField(name = "diastolic")
    @SerializedName("diastolic")
    protected int diastolic;

    /**
     * The Realm column is named "bmp" and the JSON key is "bpm"; renaming either one changes the
     * stored schema or the wire format independently of the other.
     */
    @RealmField(name = "bmp")
    @SerializedName("bpm")
    protected int bpm;

    /**
     * Parceled and persisted, but toWristPostMeasure does not copy it into the upload payload.
     */
    @RealmField(name = "level")
    @SerializedName("level")
    private int level;

    /**
     * Like every accessor here, it goes through realmGet$/realmSet$ so that a managed proxy reads
     * and writes the row instead of this object's field.
     */
    @Override
    public int getLevel() {
        return realmGet$level();
    }

    @Override
    public void setLevel(int level) {
        realmSet$level(level);
    }

    @Override
    public String getuId() {
        return realmGet$uId();
    }

    public void setuId(String uId) {
        realmSet$uId(uId);
    }

    @Override
    public int getUserId() {
        return realmGet$userId();
    }

    @Override
    public void setUserId(int userId) {
        realmSet$userId(userId);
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

    public void setCreatedAt(long createdAt) {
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
     * Returns the same value as getMeasureTimeInMilliseconds; both are required by a supertype.
     */
    @Override
    public long getMeasurementTimeInMillis() {
        return getMeasurementTime() * 1000L;
    }

    @Override
    public void setMeasurementTime(long measurementTime) {
        realmSet$measurementTime(measurementTime);
    }

    /**
     * Integer division truncates: 1999 ms is stored as 1 s, and getMeasurementTimeInMillis then
     * returns 1000, so any part below a second is lost.
     */
    public void setMeasurementTimeInMillis(long measurementTime) {
        realmSet$measurementTime((measurementTime / 1000));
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
    public int getSystolic() {
        return this.realmGet$systolic();
    }

    @Override
    public void setSystolic(int systolic) {
        this.realmSet$systolic(systolic);
    }

    @Override
    public int getDiastolic() {
        return this.realmGet$diastolic();
    }

    @Override
    public void setDiastolic(int diastolic) {
        this.realmSet$diastolic(diastolic);
    }

    @Override
    public int getBpm() {
        return this.realmGet$bpm();
    }

    @Override
    public void setBpm(int bpm) {
        this.realmSet$bpm(bpm);
    }

    @Override
    public long getMeasureTimeInMilliseconds() {
        return getMeasurementTime() * 1000L;
    }

    @Override
    public MeasureType getMeasureType() {
        // Constant for this class: every wrist record reports WRIST_PRESSURE whatever its values.
        return MeasureType.WRIST_PRESSURE;
    }

    /**
     * Gives an existing instance a fresh measurement time and uId from RealmHelper; without it the
     * bare constructor leaves uId null and measurementTime 0.
     */
    public void init() {
        this.setMeasurementTime(RealmHelper.generateMeasureTime());
        this.setuId(RealmHelper.generateUniqueId());
    }

    /**
     * Passes uId, time, note and the manual flag to the constructor, then systolic, diastolic and
     * bpm through the getters; level, serverId, userId, createdAt, week, month and year are not
     * sent.
     */
    public WristPostMeasure toWristPostMeasure() {
        WristPostMeasure wristPostMeasure = new WristPostMeasure(realmGet$uId(), realmGet$measurementTime(), realmGet$note(), realmGet$manually());
        wristPostMeasure.setSystolic(this.getSystolic());
        wristPostMeasure.setDiastolic(this.getDiastolic());
        wristPostMeasure.setBpm(this.getBpm());
        return wristPostMeasure;
    }

    /**
     * Only a Realm-generated proxy passes this check and gets its object context injected; a plain
     * instance skips it.
     */
    public WristPressureMeasure() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    // PARCELABLE CLASS
    private WristPressureMeasure(Parcel in) {
        // Reads fourteen values in the same alphabetical order that writeToParcel writes them. The
        // Parcel holds no names, so the two lists must stay aligned or every later value lands in
        // the wrong field.
        realmSet$bpm(in.readInt());
        realmSet$createdAt(in.readLong());
        realmSet$diastolic(in.readInt());
        realmSet$level(in.readInt());
        // Stored as an int; only 1 becomes true, and any other value becomes false.
        realmSet$manually(in.readInt() == 1);
        realmSet$measurementTime(in.readLong());
        realmSet$month(in.readInt());
        realmSet$note(in.readString());
        realmSet$serverId(in.readInt());
        realmSet$systolic(in.readInt());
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
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This write order is the contract for the Parcel constructor; insert a new field at the
        // matching position in both methods.
        parcel.writeInt(realmGet$bpm());
        parcel.writeLong(realmGet$createdAt());
        parcel.writeInt(realmGet$diastolic());
        parcel.writeInt(realmGet$level());
        parcel.writeInt(realmGet$manually() ? 1 : 0);
        parcel.writeLong(realmGet$measurementTime());
        parcel.writeInt(realmGet$month());
        parcel.writeString(realmGet$note());
        parcel.writeInt(realmGet$serverId());
        parcel.writeInt(realmGet$systolic());
        parcel.writeString(realmGet$uId());
        parcel.writeInt(realmGet$userId());
        parcel.writeInt(realmGet$week());
        parcel.writeInt(realmGet$year());
    }

    /**
     * Android uses this to rebuild instances through the private Parcel constructor and to create
     * typed arrays of them.
     */
    public static final Parcelable.Creator<WristPressureMeasure> CREATOR = new Parcelable.Creator<WristPressureMeasure>() {

        @Override
        public WristPressureMeasure createFromParcel(Parcel parcel) {
            return new WristPressureMeasure(parcel);
        }

        @Override
        public WristPressureMeasure[] newArray(int i) {
            return new WristPressureMeasure[i];
        }
    };

    // REALM ACCESSORS
    @Override
    public int realmGet$bpm() {
        // On an unmanaged instance these accessors read the plain fields directly; a managed proxy
        // subclass overrides each one.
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

    @Override
    public void realmSet$bpm(int bpm) {
        // Setters store the value without range or null checks, so negative pressures or a null
        // uId pass through unchanged.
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
