/*
 * Holds one body-composition reading from a scale as a Realm object, with Gson names for JSON and
 * Parcelable support. The reading covers weight, BMI, water, basal, muscle, fat, bones, visceral,
 * protein, resistance and a level. Public accessors delegate to realmGet$/realmSet$ pairs, so a
 * RealmObjectProxy subclass can replace them with access to the stored row while a plain instance
 * uses its own fields. init stamps a new instance with a measurement time and a primary key, and
 * toScalePostMeasure copies the reading into a ScalePostMeasure for posting. writeToParcel and the
 * private Parcel constructor share one field order.
 */
package es.fenravel.entities.measurements;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import es.fenravel.db.RealmHelper;
import es.fenravel.entities.measurements.net.ScalePostMeasure;
import es.fenravel.enums.MeasureType;
import es.fenravel.interfaces.measure.IMeasureLevel;
import es.fenravel.interfaces.measure.IMeasureModel;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.annotations.RealmField;
import io.realm.es_fenravel_entities_measurements_ScaleMeasureRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * Table name "scale_measure"; the class implements IMeasureLevel as well as IMeasureModel, which
 * is why it carries the level field.
 */
@RealmClass(name = "scale_measure")
@SuppressWarnings({"unused", "WeakerAccess"})
public class ScaleMeasure extends RealmObject implements IMeasureLevel, IMeasureModel, Parcelable,
        es_fenravel_entities_measurements_ScaleMeasureRealmProxyInterface {

    //database fields

    @RealmField(name = "userId")
    private int userId;

    // Realm primary key; init fills it from RealmHelper.generateUniqueId, and toScalePostMeasure
    // passes it on.
    @PrimaryKey
    @RealmField(name = "uId")
    @SerializedName("uId")
    protected String uId;

    // Filled from the JSON key "id"; it is not part of the posted measure, which carries uId
    // instead.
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

    // An int here, while the IMeasureModel getter returns long; getCreatedAt widens it.
    @RealmField(name = "createdAt")
    @SerializedName("created_at")
    protected int createdAt;

    // The millisecond getters multiply this by 1000 in long arithmetic, so a stored 2000 reads as
    // 2,000,000.
    @RealmField(name = "measureTime")
    @SerializedName("measurement_time")
    protected long measurementTime;

    @RealmField(name = "note")
    @SerializedName("note")
    protected String note;

    @RealmField(name = "manually")
    @SerializedName("manually")
    protected boolean manually;


    //measure variables
    @RealmField(name = "weight")
    @SerializedName("weight")
    private double weight;

    @RealmField(name = "bmi")
    @SerializedName("bmi")
    private double bmi;

    @RealmField(name = "water")
    @SerializedName("water")
    private double water;

    @RealmField(name = "basal")
    @SerializedName("basal")
    private double basal;

    @RealmField(name = "muscle")
    @SerializedName("muscle")
    private double muscle;

    @RealmField(name = "fat")
    @SerializedName("fat")
    private double fat;

    @RealmField(name = "bones")
    @SerializedName("bones")
    private double bones;

    @RealmField(name = "visceral")
    @SerializedName("visceral")
    private double visceral;

    // The only measure kept as an int; it is parcelled with writeInt, while the other measures use
    // writeDouble.
    @RealmField(name = "resistance")
    @SerializedName("resistance")
    private int resistance;

    @RealmField(name = "protein")
    @SerializedName("protein")
    private double protein;

    // Backs IMeasureLevel. It travels through the parcel but is not copied by toScalePostMeasure.
    @RealmField(name = "level")
    @SerializedName("level")
    private int level;

    @Override
    public int getLevel() {
        return realmGet$level();
    }

    @Override
    public void setLevel(int value) {
        realmSet$level(value);
    }

    @Override
    public String getuId() {
        return realmGet$uId();
    }

    public void setuId(String uId) {
        realmSet$uId(uId);
    }

    @Override
    public long getMeasurementTime() {
        return realmGet$measurementTime();
    }

    @Override
    public void setMeasurementTime(long measurementTime) {
        realmSet$measurementTime(measurementTime);
    }

    @Override
    public int getUserId() {
        return realmGet$userId();
    }

    @Override
    public void setUserId(int userId) {
        realmSet$userId(userId);
    }

    // Same computation as getMeasurementTimeInMillis; both are required by IMeasureModel.
    @Override
    public long getMeasureTimeInMilliseconds() {
        return getMeasurementTime() * 1000;
    }

    @Override
    public long getMeasurementTimeInMillis() {
        return getMeasurementTime() * 1000;
    }

    @Override
    public MeasureType getMeasureType() {
        // Constant, so every instance reports SCALE whatever its field values are.
        return MeasureType.SCALE;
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

    // Stores the int as given; getCreatedAt returns it widened to long.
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

    public boolean isManually() {
        return realmGet$manually();
    }

    public void setManually(boolean manually) {
        realmSet$manually(manually);
    }

    public double getWeight() {
        return realmGet$weight();
    }

    public void setWeight(double weight) {
        realmSet$weight(weight);
    }

    public double getBmi() {
        return realmGet$bmi();
    }

    public void setBmi(double bmi) {
        realmSet$bmi(bmi);
    }

    public double getWater() {
        return realmGet$water();
    }

    public void setWater(double water) {
        realmSet$water(water);
    }

    public double getBasal() {
        return realmGet$basal();
    }

    public void setBasal(double basal) {
        realmSet$basal(basal);
    }

    public double getMuscle() {
        return realmGet$muscle();
    }

    public void setMuscle(double muscle) {
        realmSet$muscle(muscle);
    }

    public double getFat() {
        return realmGet$fat();
    }

    public void setFat(double fat) {
        realmSet$fat(fat);
    }

    public double getBones() {
        return realmGet$bones();
    }

    public void setBones(double bones) {
        realmSet$bones(bones);
    }

    public double getVisceral() {
        return realmGet$visceral();
    }

    public void setVisceral(double visceral) {
        realmSet$visceral(visceral);
    }

    @Override
    public String getNote() {
        return realmGet$note();
    }

    @Override
    public void setNote(String note) {
        realmSet$note(note);
    }

    public int getResistance() {
        return realmGet$resistance();
    }

    public void setResistance(int resistance) {
        realmSet$resistance(resistance);
    }

    public double getProtein() {
        return realmGet$protein();
    }

    public void setProtein(double protein) {
        realmSet$protein(protein);
    }

    // Changes this instance instead of building a new one. Calling it again replaces both the time
    // and the primary key, so call it only on a fresh object before it is first saved.
    public void init() {
        long measurementTime = RealmHelper.generateMeasureTime();
        setMeasurementTime(measurementTime);

        String uId = RealmHelper.generateUniqueId();
        setuId(uId);
    }

    // The constructor takes uId, measurementTime, note and manually, and the ten body measures
    // follow through setters. level, userId, serverId, createdAt, week, month and year are not
    // copied. The getters are used here, so a proxy-backed instance supplies its stored values.
    public ScalePostMeasure toScalePostMeasure() {
        ScalePostMeasure scalePostMeasure = new ScalePostMeasure(realmGet$uId(), realmGet$measurementTime(), realmGet$note(), realmGet$manually());
        scalePostMeasure.setWeight(getWeight());
        scalePostMeasure.setBmi(getBmi());
        scalePostMeasure.setFat(getFat());
        scalePostMeasure.setMuscle(getMuscle());
        scalePostMeasure.setBones(getBones());
        scalePostMeasure.setWater(getWater());
        scalePostMeasure.setVisceral(getVisceral());
        scalePostMeasure.setBasal(getBasal());
        scalePostMeasure.setResistance(getResistance());
        scalePostMeasure.setProtein(getProtein());
        return scalePostMeasure;
    }

    // A plain instance skips the proxy branch. Only a Realm proxy subclass injects its object
    // context here.
    public ScaleMeasure() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    // Fields are written in alphabetical order of their names, from basal to year. manually is
    // written as an int, 1 for true and 0 for false. Any field added here must be added at the
    // same position in the Parcel constructor.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(realmGet$basal());
        dest.writeDouble(realmGet$bmi());
        dest.writeDouble(realmGet$bones());
        dest.writeInt(realmGet$createdAt());
        dest.writeDouble(realmGet$fat());
        dest.writeInt(realmGet$level());
        dest.writeInt(realmGet$manually() ? 1 : 0);
        dest.writeLong(realmGet$measurementTime());
        dest.writeInt(realmGet$month());
        dest.writeDouble(realmGet$muscle());
        dest.writeString(realmGet$note());
        dest.writeDouble(realmGet$protein());
        dest.writeInt(realmGet$resistance());
        dest.writeInt(realmGet$serverId());
        dest.writeString(realmGet$uId());
        dest.writeInt(realmGet$userId());
        dest.writeDouble(realmGet$visceral());
        dest.writeDouble(realmGet$water());
        dest.writeInt(realmGet$week());
        dest.writeDouble(realmGet$weight());
        dest.writeInt(realmGet$year());
    }

    // Returns 0 because the parcel holds no file descriptors.
    @Override
    public int describeContents() {
        return 0;
    }

    // Mirrors writeToParcel read for read; a mismatch in order or type (int versus double, long
    // versus int) shifts every later value. manually is true only for an exact 1, and the proxy
    // context check runs after all fields are set.
    private ScaleMeasure(Parcel in) {
        realmSet$basal(in.readDouble());
        realmSet$bmi(in.readDouble());
        realmSet$bones(in.readDouble());
        realmSet$createdAt(in.readInt());
        realmSet$fat(in.readDouble());
        realmSet$level(in.readInt());
        realmSet$manually(in.readInt() == 1);
        realmSet$measurementTime(in.readLong());
        realmSet$month(in.readInt());
        realmSet$muscle(in.readDouble());
        realmSet$note(in.readString());
        realmSet$protein(in.readDouble());
        realmSet$resistance(in.readInt());
        realmSet$serverId(in.readInt());
        realmSet$uId(in.readString());
        realmSet$userId(in.readInt());
        realmSet$visceral(in.readDouble());
        realmSet$water(in.readDouble());
        realmSet$week(in.readInt());
        realmSet$weight(in.readDouble());
        realmSet$year(in.readInt());
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    // Parcelable requires this static CREATOR; createFromParcel rebuilds the reading through the
    // private Parcel constructor.
    public static final Creator<ScaleMeasure> CREATOR = new Creator<ScaleMeasure>() {
        public ScaleMeasure createFromParcel(Parcel in) {
            return new ScaleMeasure(in);
        }

        public ScaleMeasure[] newArray(int size) {
            return new ScaleMeasure[size];
        }
    };

    // These pairs implement the Realm proxy interface and read or write the field directly. Every
    // public accessor above goes through them, so a proxy can take over storage without changing
    // the callers.
    @Override
    public double realmGet$basal() {
        return basal;
    }

    @Override
    public void realmSet$basal(double value) {
        basal = value;
    }

    @Override
    public double realmGet$bmi() {
        return bmi;
    }

    @Override
    public void realmSet$bmi(double value) {
        bmi = value;
    }

    @Override
    public double realmGet$bones() {
        return bones;
    }

    @Override
    public void realmSet$bones(double value) {
        bones = value;
    }

    // Returns int, matching the field. Widening to long happens only in getCreatedAt.
    @Override
    public int realmGet$createdAt() {
        return createdAt;
    }

    @Override
    public void realmSet$createdAt(int value) {
        createdAt = value;
    }

    @Override
    public double realmGet$fat() {
        return fat;
    }

    @Override
    public void realmSet$fat(double value) {
        fat = value;
    }

    @Override
    public int realmGet$level() {
        return level;
    }

    @Override
    public void realmSet$level(int value) {
        level = value;
    }

    // Holds the boolean as a field. Only the parcel code turns it into the 1 or 0 int.
    @Override
    public boolean realmGet$manually() {
        return manually;
    }

    @Override
    public void realmSet$manually(boolean value) {
        manually = value;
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
    public int realmGet$month() {
        return month;
    }

    @Override
    public void realmSet$month(int value) {
        month = value;
    }

    @Override
    public double realmGet$muscle() {
        return muscle;
    }

    @Override
    public void realmSet$muscle(double value) {
        muscle = value;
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
    public double realmGet$protein() {
        return protein;
    }

    @Override
    public void realmSet$protein(double value) {
        protein = value;
    }

    @Override
    public int realmGet$resistance() {
        return resistance;
    }

    @Override
    public void realmSet$resistance(int value) {
        resistance = value;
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
    public String realmGet$uId() {
        return uId;
    }

    @Override
    public void realmSet$uId(String value) {
        uId = value;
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
    public double realmGet$visceral() {
        return visceral;
    }

    @Override
    public void realmSet$visceral(double value) {
        visceral = value;
    }

    @Override
    public double realmGet$water() {
        return water;
    }

    @Override
    public void realmSet$water(double value) {
        water = value;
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
    public double realmGet$weight() {
        return weight;
    }

    @Override
    public void realmSet$weight(double value) {
        weight = value;
    }

    @Override
    public int realmGet$year() {
        return year;
    }

    @Override
    public void realmSet$year(int value) {
        year = value;
    }
}
