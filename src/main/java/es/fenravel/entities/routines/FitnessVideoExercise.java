/*
 * Holds one exercise video's data, filled by Gson from the JSON keys named in the SerializedName
 * annotations, and carries it between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor must handle the fields in exactly the same sequence, or values land in the
 * wrong fields. getPossibleFileUrl chooses between the HD and regular video file. getDurationTime
 * hands the stored duration text to FitnessRoutine for conversion.
 */
package es.fenravel.entities.routines;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("WeakerAccess")
public class FitnessVideoExercise implements Parcelable {

	@SerializedName("id")
	private int mId;

	@SerializedName("title")
	private String mTitle;

	@SerializedName("subtitle")
	private String mSubtitle;

	@SerializedName("description")
	private String mDescription;

	@SerializedName("android_thumbnail")
	private String mThumbnailUrl;

	@SerializedName("android_image")
	private String mFullImageUrl;

	@SerializedName("file")
	private String mFile;

	/**
	 * HD video file. getPossibleFileUrl prefers it whenever it is non-empty.
	 */
	@SerializedName("fileHd")
	private String fileHd;

	/**
	 * Kept as the raw JSON text; getDurationTime turns it into a number.
	 */
	@SerializedName("duration")
	private String mDuration;

	@SerializedName("lang_id")
	private int langId;


	public FitnessVideoExercise() {
	}

	public int getId() {
		return mId;
	}

	public void setId(int mId) {
		this.mId = mId;
	}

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

	/**
	 * TextUtils.isEmpty treats both null and "" as absent, so with fileHd "" and mFile "a.mp4"
	 * this returns "a.mp4". If both are empty, mFile is returned as it is, which may be null.
	 */
	public String getPossibleFileUrl() {
		if (TextUtils.isEmpty(fileHd)) {
			return mFile;
		}
		return fileHd;
	}

	/**
	 * The numeric result and its unit come entirely from FitnessRoutine.getDuration applied to the
	 * stored text.
	 */
	public long getDurationTime() {
		return FitnessRoutine.getDuration(mDuration);
	}

	public void setFileHd(String fileHd) {
		this.fileHd = fileHd;
	}

	public int getLangId() {
		return langId;
	}

	public void setLangId(int langId) {
		this.langId = langId;
	}

	@Override
	public int describeContents() {
		// Zero means the flattened content holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		// Written sequence is id, title, duration, file, full image, thumbnail, subtitle,
		// description, langId, fileHd, which is not the declaration sequence. A new field must be
		// appended here and read at the same position in the Parcel constructor.
		parcel.writeInt(this.mId);
		parcel.writeString(this.mTitle);
		parcel.writeString(this.mDuration);
		parcel.writeString(this.mFile);
		parcel.writeString(this.mFullImageUrl);
		parcel.writeString(this.mThumbnailUrl);
		parcel.writeString(this.mSubtitle);
		parcel.writeString(this.mDescription);
		parcel.writeInt(this.langId);
		parcel.writeString(this.fileHd);
	}

	/**
	 * Reads back in the same sequence writeToParcel wrote, so the two methods must change
	 * together.
	 */
	protected FitnessVideoExercise(Parcel parcel) {
		this.mId = parcel.readInt();
		this.mTitle = parcel.readString();
		this.mDuration = parcel.readString();
		this.mFile = parcel.readString();
		this.mFullImageUrl = parcel.readString();
		this.mThumbnailUrl = parcel.readString();
		this.mSubtitle = parcel.readString();
		this.mDescription = parcel.readString();
		this.langId = parcel.readInt();
		this.fileHd = parcel.readString();
	}

	/**
	 * Android looks up this static field by name to rebuild instances and arrays from a Parcel.
	 */
	public static final Parcelable.Creator<FitnessVideoExercise> CREATOR = new Parcelable.Creator<FitnessVideoExercise>() {
		@Override
		public FitnessVideoExercise createFromParcel(Parcel parcel) {
			return new FitnessVideoExercise(parcel);
		}

		@Override
		public FitnessVideoExercise[] newArray(int i) {
			return new FitnessVideoExercise[i];
		}
	};
}
