/*
 * Holds one circuit of a workout routine. Gson fills it from the JSON keys in the annotations, the
 * database helper stores it through the circuit DAO, and it travels between Android components as
 * a Parcelable. Each circuit owns a list of FitnessExercise objects, which are written to and read
 * from the same parcel through FitnessExercise.CREATOR. Its title, subtitle and thumbnail also
 * serve the IRoutineListHeader interface.
 */
package es.fenravel.entities.routines;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import es.fenravel.ui.fitness.IRoutineListHeader;

import java.util.List;

public class FitnessCircuit implements Parcelable, IRoutineListHeader {

    @SerializedName("id")
    private int mId;

    @SerializedName("name")
    private String mName;

    @SerializedName("title")
    private String mTitle;

    @SerializedName("subtitle")
    private String mSubtitle;

    @SerializedName("image")
    private String mThumbnailUrl;

    /**
     * Length in minutes, possibly fractional, which getCircuitDuration turns into milliseconds.
     */
    @SerializedName("duration")
    private float mDuration;

    @SerializedName("routine_id")
    private int mRoutineId;

    @SerializedName("order")
    private int mOrder;

    @SerializedName("repeat")
    private int mRepeat;

    @SerializedName("lang_id")
    private int langId;

    /**
     * A positive value replaces mId in getOriginId, and the database helper passes it as the
     * parent id when looking up this circuit's exercises.
     */
    @SerializedName("parent_id")
    private int parentId;

    /**
     * Null when the JSON has no content array; writeTypedList and createTypedArrayList carry that
     * null through a parcel unchanged.
     */
    @SerializedName("content")
    private List<FitnessExercise> mFitnessExercises;

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    /**
     * Satisfies the header interface by reusing the image field, so the header image and the
     * thumbnail are the same URL.
     */
    @Override
    public String getImageUrl() {
        return getThumbnailUrl();
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    @Override
    public String getSubtitle() {
        return mSubtitle;
    }

    public void setSubtitle(String subtitle) {
        mSubtitle = subtitle;
    }

    public String getThumbnailUrl() {
        return mThumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        mThumbnailUrl = thumbnailUrl;
    }

    public float getDuration() {
        return mDuration;
    }

    public void setDuration(float duration) {
        mDuration = duration;
    }

    public int getRoutineId() {
        return mRoutineId;
    }

    public void setRoutineId(int routineId) {
        mRoutineId = routineId;
    }

    public int getOrder() {
        return mOrder;
    }

    public void setOrder(int order) {
        mOrder = order;
    }

    public int getRepeat() {
        return mRepeat;
    }

    public void setRepeat(int repeat) {
        mRepeat = repeat;
    }

    public List<FitnessExercise> getFitnessExercises() {
        return mFitnessExercises;
    }

    public void setFitnessExercises(List<FitnessExercise> fitnessExercises) {
        mFitnessExercises = fitnessExercises;
    }

    public int getLangId() {
        return langId;
    }

    public void setLangId(int langId) {
        this.langId = langId;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    /**
     * Example: parentId 12 and id 40 give 12, while parentId 0 gives 40, so rows without a parent
     * use their own id.
     */
    public int getOriginId() {
        return parentId > 0 ? parentId : mId;
    }

    /**
     * Converts minutes to milliseconds and the cast drops any fraction: 1.25 minutes gives 75000.
     */
    public long getCircuitDuration() {
        return (long) (mDuration * (60 * 1000));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel values are read back by position, not by name, so this order must match the Parcel
     * constructor exactly; a new field goes into the same slot in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mId);
        dest.writeString(this.mName);
        dest.writeString(this.mTitle);
        dest.writeString(this.mSubtitle);
        dest.writeString(this.mThumbnailUrl);
        dest.writeFloat(this.mDuration);
        dest.writeInt(this.mRoutineId);
        dest.writeInt(this.mOrder);
        dest.writeInt(this.mRepeat);
        dest.writeInt(this.langId);
        dest.writeInt(this.parentId);
        dest.writeTypedList(this.mFitnessExercises);
    }

    public FitnessCircuit() {
    }

    /**
     * Reads fields in the order writeToParcel wrote them.
     */
    protected FitnessCircuit(Parcel in) {
        this.mId = in.readInt();
        this.mName = in.readString();
        this.mTitle = in.readString();
        this.mSubtitle = in.readString();
        this.mThumbnailUrl = in.readString();
        this.mDuration = in.readFloat();
        this.mRoutineId = in.readInt();
        this.mOrder = in.readInt();
        this.mRepeat = in.readInt();
        this.langId = in.readInt();
        this.parentId = in.readInt();
        this.mFitnessExercises = in.createTypedArrayList(FitnessExercise.CREATOR);
    }

    /**
     * Needed by Parcelable so Android can rebuild circuits from a Parcel, including inside typed
     * lists of circuits.
     */
    public static final Parcelable.Creator<FitnessCircuit> CREATOR = new Parcelable.Creator<FitnessCircuit>() {
        @Override
        public FitnessCircuit createFromParcel(Parcel source) {
            return new FitnessCircuit(source);
        }

        @Override
        public FitnessCircuit[] newArray(int size) {
            return new FitnessCircuit[size];
        }
    };
}
