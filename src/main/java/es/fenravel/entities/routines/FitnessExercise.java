/*
 * Describes one exercise slot inside a circuit, together with the video it plays. Gson fills it
 * from JSON, the database helper stores it and reattaches its video per language, and Parcelable
 * carries it between components with its nested FitnessVideoExercise. toExtFitnessExercise merges
 * the exercise and its video into one flat ExtFitnessExercise.
 */
package es.fenravel.entities.routines;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class FitnessExercise implements Parcelable {

    private int mId;

    @SerializedName("level_id")
    private int mLevelId;

    @SerializedName("body_part_id")
    private int mBodyPartId;

    @SerializedName("order")
    private int mOrder;

    @SerializedName("soundtrack")
    private String mSoundtrack;

    /**
     * Key of the video row. The database helper copies it from mFitnessVideo before saving and
     * uses it to look up video rows by language.
     */
    @SerializedName("fitness_video_id")
    private int mFitnessVideoId;

    @SerializedName("circuit_id")
    private int mCircuitId;

    @SerializedName("data")
    private String mData;

    @SerializedName("type")
    private String mType;

    /**
     * Either nested in the JSON or attached later by the database helper for one language. It may
     * be null, and the helper then stores 0 in mFitnessVideoId.
     */
    @SerializedName("fitnessVideo")
    private FitnessVideoExercise mFitnessVideo;

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public int getFitnessVideoId() {
        return mFitnessVideoId;
    }

    public void setFitnessVideoId(int fitnessVideoId) {
        mFitnessVideoId = fitnessVideoId;
    }

    public int getCircuitId() {
        return mCircuitId;
    }

    public void setCircuitId(int circuitId) {
        mCircuitId = circuitId;
    }

    public String getData() {
        return mData;
    }

    public void setData(String data) {
        mData = data;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public int getLevelId() {
        return mLevelId;
    }

    public void setLevelId(int levelId) {
        mLevelId = levelId;
    }

    public int getBodyPartId() {
        return mBodyPartId;
    }

    public void setBodyPartId(int bodyPartId) {
        mBodyPartId = bodyPartId;
    }

    public int getOrder() {
        return mOrder;
    }

    public void setOrder(int order) {
        mOrder = order;
    }

    public String getSoundtrack() {
        return mSoundtrack;
    }

    public void setSoundtrack(String soundtrack) {
        mSoundtrack = soundtrack;
    }

    public FitnessVideoExercise getFitnessVideo() {
        return mFitnessVideo;
    }

    public void setFitnessVideo(FitnessVideoExercise fitnessVideo) {
        mFitnessVideo = fitnessVideo;
    }

    /**
     * Copies circuit, level, order, data and type from this exercise and everything else from the
     * attached video. mFitnessVideo must therefore be non-null, or the first video call throws
     * NullPointerException. mId, mBodyPartId and mSoundtrack are not carried over.
     */
    public ExtFitnessExercise toExtFitnessExercise() {
        ExtFitnessExercise item = new ExtFitnessExercise();

        item.setCircuitId(getCircuitId());
        item.setLevelId(getLevelId());
        item.setOrder(getOrder());
        item.setData(getData());
        item.setType(getType());

        item.setVideoId(mFitnessVideo.getId());
        item.setTitle(mFitnessVideo.getTitle());
        item.setDuration(mFitnessVideo.getDuration());
        item.setFile(mFitnessVideo.getFile());
        item.setFullImageUrl(mFitnessVideo.getFullImageUrl());
        item.setThumbnailUrl(mFitnessVideo.getThumbnailUrl());
        item.setSubtitle(mFitnessVideo.getSubtitle());
        item.setDescription(mFitnessVideo.getDescription());
        item.setFileHd(mFitnessVideo.getFileHd());

        return item;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the order the Parcel constructor reads. The nested video goes through
     * writeParcelable, which records its class name so it can be recreated.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mId);
        dest.writeInt(this.mLevelId);
        dest.writeInt(this.mBodyPartId);
        dest.writeInt(this.mOrder);
        dest.writeString(this.mSoundtrack);
        dest.writeInt(this.mFitnessVideoId);
        dest.writeInt(this.mCircuitId);
        dest.writeString(this.mData);
        dest.writeString(this.mType);
        dest.writeParcelable(this.mFitnessVideo, flags);
    }

    public FitnessExercise() {
    }

    public FitnessExercise(int id) {
        mId = id;
    }

    protected FitnessExercise(Parcel in) {
        this.mId = in.readInt();
        this.mLevelId = in.readInt();
        this.mBodyPartId = in.readInt();
        this.mOrder = in.readInt();
        this.mSoundtrack = in.readString();
        this.mFitnessVideoId = in.readInt();
        this.mCircuitId = in.readInt();
        this.mData = in.readString();
        this.mType = in.readString();
        // The video class's loader lets readParcelable resolve the class named in the parcel; a
        // video written as null reads back as null.
        this.mFitnessVideo = in.readParcelable(FitnessVideoExercise.class.getClassLoader());
    }

    /**
     * FitnessCircuit's createTypedArrayList uses this to rebuild each exercise of a circuit.
     */
    public static final Parcelable.Creator<FitnessExercise> CREATOR = new Parcelable.Creator<FitnessExercise>() {
        @Override
        public FitnessExercise createFromParcel(Parcel source) {
            return new FitnessExercise(source);
        }

        @Override
        public FitnessExercise[] newArray(int size) {
            return new FitnessExercise[size];
        }
    };
}
