/*
 * Represents a workout routine with its circuits, intro and home-screen images, expiry and
 * language, as Gson reads it from JSON and the routine DAO stores it. Its circuits are
 * FitnessCircuit objects nested under the "circuits" key. Duration arrives as text such as "12:30"
 * or "12.30", and getDuration turns it into milliseconds. The expiry string is parsed into a
 * number for the Expirable interface, which also takes getId.
 */
package es.fenravel.entities.routines;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import es.fenravel.utils.DebugLogger;
import es.fenravel.utils.ExpiryDateComparator.Expirable;
import es.fenravel.utils.Utils;

import java.util.List;

public class FitnessRoutine implements Expirable {

    @SerializedName("lang_id")
    private int langId;

    @SerializedName("id")
    private int mId;

    @SerializedName("title")
    private String mTitle;

    @SerializedName("subtitle")
    private String mSubtitle;

    @SerializedName("description")
    private String mDescription;

    /**
     * Minutes and seconds as text, separated by a dot or a colon rather than given as a number;
     * read it in milliseconds through getRoutineDuration.
     */
    @SerializedName("duration")
    private String mDuration;

    @SerializedName("calories")
    private int mCalories;

    @SerializedName("status")
    private String mStatus;

    @SerializedName("image")
    private String mThumbnailUrl;

    @SerializedName("circuits")
    private List<FitnessCircuit> mCircuits;

    /**
     * Kept as the raw JSON string; getExpiryDateLong parses it again on each call.
     */
    @SerializedName("date_expiry")
    private String expiryDate;

    @SerializedName("intro_image")
    private String introImageUrl;

    @SerializedName("intro_subtitle")
    private String introSubTitle;

    @SerializedName("intro_title")
    private String introTitle;

    @SerializedName("image_home_screen")
    private String imageHomeScreenUrl;

    @SerializedName("type")
    private String type;

    @SerializedName("parent_id")
    private int parentId;

    @Override
    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    /**
     * Implements Expirable by handing the string to Utils.parseLong, so the result for null or
     * malformed text depends on that helper.
     */
    @Override
    public long getExpiryDateLong() {
        return Utils.parseLong(expiryDate);
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String status) {
        mStatus = status;
    }

    public String getSubtitle() {
        return mSubtitle;
    }

    public void setSubtitle(String subtitle) {
        mSubtitle = subtitle;
    }

    public String getDuration() {
        return mDuration;
    }

    public void setDuration(String duration) {
        mDuration = duration;
    }

    public int getCalories() {
        return mCalories;
    }

    public void setCalories(int calories) {
        mCalories = calories;
    }

    public String getThumbnailUrl() {
        return mThumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        mThumbnailUrl = thumbnailUrl;
    }

    public List<FitnessCircuit> getCircuits() {
        return mCircuits;
    }

    public void setCircuits(List<FitnessCircuit> circuits) {
        mCircuits = circuits;
    }

    public String getIntroTitle() {
        return introTitle;
    }

    public void setIntroTitle(String intro_title) {
        this.introTitle = intro_title;
    }

    public String getIntroSubTitle() {
        return introSubTitle;
    }

    public void setIntroSubTitle(String intro_sub_title) {
        this.introSubTitle = intro_sub_title;
    }

    public String getIntroImageUrl() {
        return introImageUrl;
    }

    public void setIntroImageUrl(String introImageUrl) {
        this.introImageUrl = introImageUrl;
    }

    public String getImageHomeScreenUrl() {
        return imageHomeScreenUrl;
    }

    public void setImageHomeScreenUrl(String imageHomeScreenUrl) {
        this.imageHomeScreenUrl = imageHomeScreenUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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
     * Same rule as FitnessCircuit.getOriginId: a positive parentId wins, otherwise mId. The
     * database helper passes it when looking up this routine's stored circuits.
     */
    public int getOriginId() {
        return parentId > 0 ? parentId : mId;
    }

    /**
     * The dot is checked before the colon. "12.30" gives 12 * 60000 + 30 * 1000 = 750000 ms and
     * "5:07" gives 307000. Text with neither separator, such as "45", yields 0, as do null and
     * empty text.
     */
    public static long getDuration(String duration) {
        long millis = 0;

        if (!TextUtils.isEmpty(duration)) {

            String[] items = null;
            if (duration.contains(".")) {
                items = duration.split("\\.");
            } else if (duration.contains(":")) {
                items = duration.split(":");
            }

            // split drops trailing empty parts, so "12." gives a single item and only the minutes
            // count.
            if (items != null && items.length > 0) {

                // A bad minutes part is logged and skipped without stopping the seconds: ".30"
                // splits into "" and "30" and returns 30000.
                try {
                    millis = millis + Integer.parseInt(items[0]) * (60 * 1000L);
                } catch (Exception e) {
                    DebugLogger.e(FitnessRoutine.class.getSimpleName(), "getDuration", e);
                }

                // Parts after the second are ignored, so "1:02:03" counts as 1 minute 2 seconds.
                if (items.length > 1) {
                    try {
                        millis = millis + Integer.parseInt(items[1]) * 1000;
                    } catch (Exception e) {
                        DebugLogger.e(FitnessRoutine.class.getSimpleName(), "getDuration", e);
                    }
                }
            }
        }

        return millis;
    }

    private static final long DEFAULT_ROUTINE_DURATION = 600000;

    /**
     * Reads this routine's own duration text through the static parser.
     */
    public long getRoutineDuration() {
        return getDuration(mDuration);
    }
}
