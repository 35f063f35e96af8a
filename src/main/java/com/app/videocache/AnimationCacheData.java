/*
 * Immutable holder for one animation download request: the remote link, the target directory and
 * file name, and a key that the caching service broadcasts once the file is stored. It is
 * Parcelable so that lists of it can travel in an Intent extra to the service.
 */
package com.app.videocache;

import android.os.Parcel;
import android.os.Parcelable;

public class AnimationCacheData implements Parcelable {

    private final String serverLink;
    private final String filePath;
    private final String fileName;
    private final String animationKey;

    public AnimationCacheData(String serverLink, String filePath, String fileName, String animationKey) {
        this.serverLink = serverLink;
        this.filePath = filePath;
        this.fileName = fileName;
        this.animationKey = animationKey;
    }

    public String getServerLink() {
        return serverLink;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public String getAnimationKey() {
        return animationKey;
    }

    /**
     * Field order here must match the reading order in the Parcel constructor, because Parcel
     * strings are read back by position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.serverLink);
        dest.writeString(this.filePath);
        dest.writeString(this.fileName);
        dest.writeString(this.animationKey);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads the four strings in the same order writeToParcel wrote them, so the result is a new
     * object and never the sender's instance.
     */
    protected AnimationCacheData(Parcel in) {
        this.serverLink = in.readString();
        this.filePath = in.readString();
        this.fileName = in.readString();
        this.animationKey = in.readString();
    }

    public static final Parcelable.Creator<AnimationCacheData> CREATOR = new Parcelable.Creator<AnimationCacheData>() {
        @Override
        public AnimationCacheData createFromParcel(Parcel source) {
            return new AnimationCacheData(source);
        }

        @Override
        public AnimationCacheData[] newArray(int size) {
            return new AnimationCacheData[size];
        }
    };
}
