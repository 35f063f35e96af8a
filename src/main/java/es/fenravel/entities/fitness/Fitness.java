/*
 * Describes one fitness item with text fields, media file links, per-platform images, its
 * categories and subcategories, a lock flag and a language id. Gson fills it from JSON, using
 * @SerializedName to map keys such as android_image onto fields. As a Parcelable it travels
 * between Android components: writeToParcel and the Parcel constructor must handle fields in the
 * same order, or values land in the wrong fields. getPossibeImageUrlByLowerQuality chooses among
 * the Android image links.
 */
package es.fenravel.entities.fitness;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Fitness implements Parcelable {

    private int id;
    private String title;
    private String subTitle;
    private String description;
    private String duration;
    private String file;

    @SerializedName("android_image")
    private String androidImage;

    @SerializedName("ios_image")
    private String iosImage;

    @SerializedName("android_thumbnail")
    private String androidThumbnail;

    @SerializedName("ios_thumbnail")
    private String iosThumbnail;

    @SerializedName("android_low_resolution_image")
    private String androidImageLowRes;

    /**
     * With no annotation, Gson reads this from a JSON key named categories, matching the field
     * name.
     */
    private List<FitnessCategory> categories;

    @SerializedName("subcategories")
    private List<FitnessSubCategory> subCategories;

    private boolean locked;

    @SerializedName("fileHd")
    private String fileHd;

    /**
     * Not set by the full constructor; it stays 0 unless Gson or setLangId sets it.
     */
    @SerializedName("lang_id")
    private int langId;



    /**
     * langId is not among the parameters and keeps its default of 0.
     */
    public Fitness(int id, String title, String subTitle, String description,
                   String duration, String file, String androidImage,
                   String iosImage, String androidThumbnail, String iosThumbnail,
                   String androidImageLowRes, List<FitnessCategory> categories,
                   List<FitnessSubCategory> subCategories, boolean locked, String fileHd) {
        this.id = id;
        this.title = title;
        this.subTitle = subTitle;
        this.description = description;
        this.duration = duration;
        this.file = file;
        this.androidImage = androidImage;
        this.iosImage = iosImage;
        this.androidThumbnail = androidThumbnail;
        this.iosThumbnail = iosThumbnail;
        this.androidImageLowRes = androidImageLowRes;
        this.categories = categories;
        this.subCategories = subCategories;
        this.locked = locked;
        this.fileHd = fileHd;
    }

    /**
     * Leaves every field at its Java default; Gson uses a no-argument constructor when one exists.
     */
    public Fitness() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getAndroidImage() {
        return androidImage;
    }

    public void setAndroidImage(String androidImage) {
        this.androidImage = androidImage;
    }

    public String getIosImage() {
        return iosImage;
    }

    public void setIosImage(String iosImage) {
        this.iosImage = iosImage;
    }

    public List<FitnessCategory> getCategories() {
        return categories;
    }

    public void setCategories(List<FitnessCategory> categories) {
        this.categories = categories;
    }

    public List<FitnessSubCategory> getSubCategories() {
        return subCategories;
    }

    public void setSubCategories(List<FitnessSubCategory> sub_categories) {
        this.subCategories = sub_categories;
    }

    public String getAndroidThumbnail() {
        return androidThumbnail;
    }

    public void setAndroidThumbnail(String androidThumbnail) {
        this.androidThumbnail = androidThumbnail;
    }

    public String getIosThumbnail() {
        return iosThumbnail;
    }

    public void setIosThumbnail(String iosThumbnail) {
        this.iosThumbnail = iosThumbnail;
    }

    public String getAndroidImageLowRes() {
        return androidImageLowRes;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setAndroidImageLowRes(String androidImageLowRes) {
        this.androidImageLowRes = androidImageLowRes;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public int getLangId() {
        return langId;
    }

    public void setLangId(int langId) {
        this.langId = langId;
    }

    public String getFileHd() {
        return fileHd;
    }

    public void setFileHd(String fileHd) {
        this.fileHd = fileHd;
    }

    /**
     * Returns the first non-empty link in the order thumbnail, low-resolution image, full image;
     * TextUtils.isEmpty treats null and "" alike, so both are skipped, and null is returned when
     * all three are empty. The iOS fields are never considered.
     */
    public String getPossibeImageUrlByLowerQuality() {
        if (!TextUtils.isEmpty(this.androidThumbnail)) {
            return this.androidThumbnail;
        } else if (!TextUtils.isEmpty(this.androidImageLowRes)) {
            return this.androidImageLowRes;
        } else if (!TextUtils.isEmpty(this.androidImage)) {
            return this.androidImage;
        } else {
            return null;
        }
    }

    /**
     * Android rebuilds Fitness objects and arrays from a Parcel through this static field; it
     * delegates to the protected Parcel constructor.
     */
    public static final Parcelable.Creator<Fitness> CREATOR = new Parcelable.Creator<Fitness>() {
        @Override
        public Fitness createFromParcel(Parcel in) {
            return new Fitness(in);
        }

        @Override
        public Fitness[] newArray(int size) {
            return new Fitness[size];
        }
    };

    /**
     * 0 means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the parcel layout: fileHd follows androidImageLowRes rather than its
     * declaration position, and the Parcel constructor reads in exactly this sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.subTitle);
        dest.writeString(this.description);
        dest.writeString(this.duration);
        dest.writeString(this.file);
        dest.writeString(this.androidImage);
        dest.writeString(this.iosImage);
        dest.writeString(this.androidThumbnail);
        dest.writeString(this.iosThumbnail);
        dest.writeString(this.androidImageLowRes);
        dest.writeString(this.fileHd);
        // A null list is written as length -1 and comes back as null from createTypedArrayList.
        dest.writeTypedList(categories);
        dest.writeTypedList(subCategories);
        dest.writeInt(this.locked ? 1 : 0); // 1 for true, 0 for false
        dest.writeInt(this.langId);
    }

    /**
     * Mirrors writeToParcel step by step; a new field must be written and read at the same
     * position in both methods.
     */
    protected Fitness(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.subTitle = in.readString();
        this.description = in.readString();
        this.duration = in.readString();
        this.file = in.readString();
        this.androidImage = in.readString();
        this.iosImage = in.readString();
        this.androidThumbnail = in.readString();
        this.iosThumbnail = in.readString();
        this.androidImageLowRes = in.readString();
        this.fileHd = in.readString();
        // Reading the lists uses each element class's CREATOR, so both element types must be
        // Parcelable.
        this.categories = in.createTypedArrayList(FitnessCategory.CREATOR);
        this.subCategories = in.createTypedArrayList(FitnessSubCategory.CREATOR);
        this.locked = in.readInt() == 1; // Convert 1 to true, otherwise false
        this.langId = in.readInt();
    }
}
