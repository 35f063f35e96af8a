/*
 * Exercise entry for fitness routine lists. It carries circuit, level and order numbers alongside
 * video and image details, and can be parcelled between Android components. As an
 * IRoutineListItem, it answers the list's image, title and subtitle calls from its own fields and
 * returns itself when the list asks for an exercise.
 */
package es.fenravel.entities.routines;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import es.fenravel.ui.fitness.IRoutineListItem;

public class ExtFitnessExercise implements Parcelable, IRoutineListItem {
    private int mCircuitId;
    private int mLevelId;
    private int mOrder;
    private String mData;
    private String mType;
    private int mVideoId;
    private String mTitle;
    private String mDuration;
    private String mFile;
    private String mFullImageUrl;
    private String mThumbnailUrl;
    private String mSubtitle;
    private String mDescription;
    private String fileHd;

    public int getCircuitId() {
        return mCircuitId;
    }

    public void setCircuitId(int mCircuitId) {
        this.mCircuitId = mCircuitId;
    }

    public int getLevelId() {
        return mLevelId;
    }

    public void setLevelId(int mLevelId) {
        this.mLevelId = mLevelId;
    }

    public int getOrder() {
        return mOrder;
    }

    public void setOrder(int mOrder) {
        this.mOrder = mOrder;
    }

    public String getData() {
        return mData;
    }

    public void setData(String mData) {
        this.mData = mData;
    }

    public String getType() {
        return mType;
    }

    public void setType(String mType) {
        this.mType = mType;
    }

    public int getVideoId() {
        return mVideoId;
    }

    public void setVideoId(int mVideoId) {
        this.mVideoId = mVideoId;
    }

    /**
     * The list image is the thumbnail, not mFullImageUrl, so a null thumbnail gives a null image
     * even when a full image is set.
     */
    @Override
    public String getImageUrl() {
        return getThumbnailUrl();
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getDuration() {
        return mDuration;
    }

    public void setDuration(String mDuration) {
        this.mDuration = mDuration;
    }

    public String getFile() {
        return mFile;
    }

    public void setFile(String mFile) {
        this.mFile = mFile;
    }

    public String getFullImageUrl() {
        return mFullImageUrl;
    }

    public void setFullImageUrl(String mFullImageUrl) {
        this.mFullImageUrl = mFullImageUrl;
    }

    public String getThumbnailUrl() {
        return mThumbnailUrl;
    }

    public void setThumbnailUrl(String mThumbnailUrl) {
        this.mThumbnailUrl = mThumbnailUrl;
    }

    @Override
    public String getSubtitle() {
        return mSubtitle;
    }

    public void setSubtitle(String mSubtitle) {
        this.mSubtitle = mSubtitle;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String mDescription) {
        this.mDescription = mDescription;
    }

    public String getFileHd() {
        return fileHd;
    }

    public void setFileHd(String fileHd) {
        this.fileHd = fileHd;
    }

    /**
     * Prefers the HD file and falls back to mFile when fileHd is null or empty. For example,
     * fileHd "" with mFile set returns mFile.
     */
    public String getPossibleFileUrl() {
        if(TextUtils.isEmpty(fileHd))
            return mFile;
        else
            return fileHd;
    }

    /**
     * Order and types must mirror the Parcel constructor field for field, since values are read
     * back by position. A new field must go in the same spot in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mCircuitId);
        dest.writeInt(this.mLevelId);
        dest.writeInt(this.mOrder);
        dest.writeString(this.mData);
        dest.writeString(this.mType);
        dest.writeInt(this.mVideoId);
        dest.writeString(this.mTitle);
        dest.writeString(this.mDuration);
        dest.writeString(this.mFile);
        dest.writeString(this.mFullImageUrl);
        dest.writeString(this.mThumbnailUrl);
        dest.writeString(this.mSubtitle);
        dest.writeString(this.mDescription);
        dest.writeString(this.fileHd);
    }

    /**
     * No-argument constructor; it leaves every field at 0 or null until the setters fill it.
     */
    public ExtFitnessExercise() {
    }

    protected ExtFitnessExercise(Parcel in) {
        this.mCircuitId = in.readInt();
        this.mLevelId = in.readInt();
        this.mOrder = in.readInt();
        this.mData = in.readString();
        this.mType = in.readString();
        this.mVideoId = in.readInt();
        this.mTitle = in.readString();
        this.mDuration = in.readString();
        this.mFile = in.readString();
        this.mFullImageUrl = in.readString();
        this.mThumbnailUrl = in.readString();
        this.mSubtitle = in.readString();
        this.mDescription = in.readString();
        this.fileHd = in.readString();
    }

    /**
     * Required by Parcelable; it rebuilds instances and typed arrays from a parcel through the
     * protected constructor.
     */
    public static final Creator<ExtFitnessExercise> CREATOR = new Creator<ExtFitnessExercise>() {
        @Override
        public ExtFitnessExercise createFromParcel(Parcel source) {
            return new ExtFitnessExercise(source);
        }

        @Override
        public ExtFitnessExercise[] newArray(int size) {
            return new ExtFitnessExercise[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are parcelled.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns this same object, not a copy, so changes made through the result also change this
     * list item.
     */
    @Override
    public ExtFitnessExercise toExtFitnessExercise() {
        return this;
    }
}
