/*
 * Gson-mapped challenge video record that can be passed between Android components as a
 * Parcelable. Besides plain accessors, it picks which video file and which image to show by
 * falling back through several optional URL fields. It also converts its availability window
 * strings into epoch milliseconds with one shared parser. Parceling writes and reads every field
 * in one fixed order.
 */
package es.fenravel.entities.routines;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import es.fenravel.utils.DebugLogger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ChallengeVideo implements Parcelable {
    public static final String SERVER_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * One parser is shared by all instances. The English locale makes the pattern read the same on
     * any device, and parsing uses the device's default time zone.
     */
    private static final SimpleDateFormat serverDateFormat = new SimpleDateFormat(SERVER_DATE_FORMAT, Locale.ENGLISH);

    @SerializedName("id")
    private int id;

    @SerializedName("title")
    private String title;

    /**
     * Kept as text exactly as received; nothing in this class parses it.
     */
    @SerializedName("duration")
    private String duration;

    @SerializedName("file")
    private String file;

    @SerializedName("android_image")
    private String androidImage;

    @SerializedName("android_thumbnail")
    private String androidThumbnail;

    @SerializedName("subtitle")
    private String subtitle;

    @SerializedName("description")
    private String description;

    @SerializedName("android_low_resolution_image")
    private String androidLowResolutionImage;

    @SerializedName("fileHd")
    private String fileHd;

    @SerializedName("lang_id")
    private int langId;

    @SerializedName("parent_id")
    private int parentId;

    /**
     * Expected in SERVER_DATE_FORMAT and read back as a number through getAvailableFromTime.
     */
    @SerializedName("available_from")
    private String availableFrom;

    @SerializedName("available_to")
    private String availableTo;

    @SerializedName("calories")
    private int calories;

    @SerializedName("intro_img_url")
    private String introImageUrl;

    @SerializedName("home_img_url")
    private String homeImageUrl;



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

    public String getAndroidThumbnail() {
        return androidThumbnail;
    }

    public void setAndroidThumbnail(String androidThumbnail) {
        this.androidThumbnail = androidThumbnail;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAndroidLowResolutionImage() {
        return androidLowResolutionImage;
    }

    public void setAndroidLowResolutionImage(String androidLowResolutionImage) {
        this.androidLowResolutionImage = androidLowResolutionImage;
    }

    public String getFileHd() {
        return fileHd;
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

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public String getAvailableFrom() {
        return availableFrom;
    }

    public void setAvailableFrom(String availableFrom) {
        this.availableFrom = availableFrom;
    }

    public String getAvailableTo() {
        return availableTo;
    }

    /**
     * Returns -1 for a missing or unparseable value (the error is logged), so -1 means there is no
     * usable end time rather than a real moment.
     */
    public long getAvailableToTime() {
        if(!TextUtils.isEmpty(availableTo)) {
            try {
                // DateFormat.parse reads from the start of the text and may stop before the end,
                // so trailing characters after a valid match do not cause a failure.
                Date parsedDate = serverDateFormat.parse(availableTo);
                return parsedDate.getTime();
            }
            catch (ParseException e) {
                DebugLogger.e(ChallengeVideo.class.getSimpleName(), "getAvailableToTime", e);
                return -1;
            }
        }

        return -1;
    }

    /**
     * Follows the same rules as getAvailableToTime, applied to the start of the window, including
     * -1 for missing or unparseable text.
     */
    public long getAvailableFromTime() {
        if(!TextUtils.isEmpty(availableFrom)) {
            try {
                Date parsedDate = serverDateFormat.parse(availableFrom);
                return parsedDate.getTime();
            }
            catch (ParseException e) {
                DebugLogger.e(ChallengeVideo.class.getSimpleName(), "getAvailableFromTime", e);
                return -1;
            }
        }

        return -1;
    }

    public void setAvailableTo(String availableTo) {
        this.availableTo = availableTo;
    }

    public int getCalories() {
        return calories;
    }

    public void setCalories(int calories) {
        this.calories = calories;
    }

    public String getIntroImageUrl() {
        return introImageUrl;
    }

    public void setIntroImageUrl(String introImageUrl) {
        this.introImageUrl = introImageUrl;
    }

    public String getHomeImageUrl() {
        return homeImageUrl;
    }

    public void setHomeImageUrl(String homeImageUrl) {
        this.homeImageUrl = homeImageUrl;
    }

    /**
     * Prefers the HD file. An empty or null fileHd falls back to file, which is itself null if it
     * was never set.
     */
    public String getAvailableVideoUrl() {
        if(TextUtils.isEmpty(fileHd))
            return file;
        else
            return fileHd;
    }

    /**
     * Checks five image fields in order (low-res, intro, home, thumbnail, full Android image) and
     * returns the first that starts with "http". Relative paths and empty values are skipped, and
     * null comes back when none qualifies. For example, with only homeImageUrl and androidImage
     * holding absolute URLs, homeImageUrl wins.
     */
    public String getAvailableIntroImageUrl() {
        if(!TextUtils.isEmpty(androidLowResolutionImage) && androidLowResolutionImage.startsWith("http"))
            return androidLowResolutionImage;

        if(!TextUtils.isEmpty(introImageUrl) && introImageUrl.startsWith("http"))
            return introImageUrl;

        if(!TextUtils.isEmpty(homeImageUrl) && homeImageUrl.startsWith("http"))
            return homeImageUrl;

        if(!TextUtils.isEmpty(androidThumbnail) && androidThumbnail.startsWith("http"))
            return androidThumbnail;

        if(!TextUtils.isEmpty(androidImage) && androidImage.startsWith("http"))
            return androidImage;

        return null;
    }

    /**
     * Applies the same test in a different order, from the full Android image down to the low-res
     * one. So when androidImage and androidLowResolutionImage both hold absolute URLs, this
     * returns androidImage while the intro lookup returns the low-res image.
     */
    public String getAvailableHomeImageUrl() {
        if(!TextUtils.isEmpty(androidImage) && androidImage.startsWith("http"))
            return androidImage;

        if(!TextUtils.isEmpty(homeImageUrl) && homeImageUrl.startsWith("http"))
            return homeImageUrl;

        if(!TextUtils.isEmpty(introImageUrl) && introImageUrl.startsWith("http"))
            return introImageUrl;

        if(!TextUtils.isEmpty(androidThumbnail) && androidThumbnail.startsWith("http"))
            return androidThumbnail;

        if(!TextUtils.isEmpty(androidLowResolutionImage) && androidLowResolutionImage.startsWith("http"))
            return androidLowResolutionImage;

        return null;
    }

    /**
     * Returns the thumbnail only when it starts with "http", otherwise null.
     */
    private String getAndroidImageUrl() {
        if(!TextUtils.isEmpty(androidThumbnail) && androidThumbnail.startsWith("http"))
            return androidThumbnail;

        return null;
    }

    /**
     * Field order and types here must match the Parcel constructor exactly. Values are read back
     * by position, so inserting or reordering a field on only one side shifts every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.duration);
        dest.writeString(this.file);
        dest.writeString(this.androidImage);
        dest.writeString(this.androidThumbnail);
        dest.writeString(this.subtitle);
        dest.writeString(this.description);
        dest.writeString(this.androidLowResolutionImage);
        dest.writeString(this.fileHd);
        dest.writeInt(this.langId);
        dest.writeInt(this.parentId);
        dest.writeString(this.availableFrom);
        dest.writeString(this.availableTo);
        dest.writeInt(this.calories);
        dest.writeString(this.introImageUrl);
        dest.writeString(this.homeImageUrl);
    }

    /**
     * Leaves every field at 0 or null until Gson or the setters fill it.
     */
    public ChallengeVideo() {
    }

    protected ChallengeVideo(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.duration = in.readString();
        this.file = in.readString();
        this.androidImage = in.readString();
        this.androidThumbnail = in.readString();
        this.subtitle = in.readString();
        this.description = in.readString();
        this.androidLowResolutionImage = in.readString();
        this.fileHd = in.readString();
        this.langId = in.readInt();
        this.parentId = in.readInt();
        this.availableFrom = in.readString();
        this.availableTo = in.readString();
        this.calories = in.readInt();
        this.introImageUrl = in.readString();
        this.homeImageUrl = in.readString();
    }

    /**
     * Parcelable requires this public static field; Android uses it to rebuild instances and typed
     * arrays from a parcel.
     */
    public static final Creator<ChallengeVideo> CREATOR = new Creator<ChallengeVideo>() {
        @Override
        public ChallengeVideo createFromParcel(Parcel source) {
            return new ChallengeVideo(source);
        }

        @Override
        public ChallengeVideo[] newArray(int size) {
            return new ChallengeVideo[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written to the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
