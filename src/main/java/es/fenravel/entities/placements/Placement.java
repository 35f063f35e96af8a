/*
 * Holds one placement record as read from JSON by Gson. Each field names its JSON key through
 * @SerializedName and has a plain getter and setter with no checks. The static constants give
 * string and int values, grouped by prefix for sections, elements and devices, plus an active
 * status code and a default repeat count. Translations arrive nested in the same JSON as a list of
 * PlacementTranslate, which PlacementDbHelper.savePlacement walks to store each one.
 */
package es.fenravel.entities.placements;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Placement {
    public static final String SECTION_TELEMEDICINE = "telemedicine";
    public static final String SECTION_DEVICES = "devices";
    public static final String SECTION_NUTRITION = "nutrition";
    public static final String SECTION_FITNESS = "fitness";
    public static final String ELEMENT_AD = "ad";
    public static final String ELEMENT_COINS = "coins";
    public static final String ELEMENT_RATE = "rate";
    public static final String ELEMENT_SHARE = "share";
    public static final String DEVICE_ANDROID = "android";
    public static final String DEVICE_IOS = "ios";
    public static final String DEVICE_BOTH = "both";
    /**
     * Status is an int, so a record whose JSON lacks the status key deserializes to 0, which does
     * not equal this value.
     */
    public static final int STATUS_ACTIVE = 1;
    public static final int DEFAULT_PLACEMENT_ADS_THUMBNAIL_REPEAT = 6;

    @SerializedName("id")
    private int mId;

    @SerializedName("title")
    private String mTitle;


    @SerializedName("description")
    private String mDescription;

    @SerializedName("status")
    private int mStatus;

    @SerializedName("devices")
    private String mDevices;

    @SerializedName("elements")
    private String mElements;

    @SerializedName("section")
    private String mSection;

    @SerializedName("repeatState")
    private int mRepeatState;

    @SerializedName("ad_id")
    private int mAdId;

    @SerializedName("sync_android")
    private int mSync;

    /**
     * Like every int field here, this stays 0 when its key is missing from the JSON.
     */
    @SerializedName("every")
    private int mEvery;

    /**
     * Gson leaves this null when the key is absent. PlacementDbHelper.savePlacement loops over it,
     * so it must be non-null before saving, though an empty list simply stores no translations.
     */
    @SerializedName("placements_translates")
    private List<PlacementTranslate> mPlacementTranslate;

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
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

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    public String getDevices() {
        return mDevices;
    }

    public void setDevices(String devices) {
        mDevices = devices;
    }

    public String getElements() {
        return mElements;
    }

    public void setElements(String elements) {
        mElements = elements;
    }

    public String getSection() {
        return mSection;
    }

    public void setSection(String section) {
        mSection = section;
    }

    public int getRepeatState() {
        return mRepeatState;
    }

    public void setRepeatState(int repeatState) {
        mRepeatState = repeatState;
    }

    public int getAdId() {
        return mAdId;
    }

    public void setAdId(int adId) {
        mAdId = adId;
    }

    public int getSync() {
        return mSync;
    }

    public void setSync(int sync) {
        mSync = sync;
    }

    public int getEvery() {
        return mEvery;
    }

    public void setEvery(int every) {
        mEvery = every;
    }

    public List<PlacementTranslate> getPlacementTranslate() {
        return mPlacementTranslate;
    }

    public void setPlacementTranslate(List<PlacementTranslate> placementTranslate) {
        mPlacementTranslate = placementTranslate;
    }
}
