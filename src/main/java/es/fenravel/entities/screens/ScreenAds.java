package es.fenravel.entities.screens;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

/**
 * An ad slot (GET /api/screens/ads). Placements point at it by id; its type tells whether it is
 * shown full screen or as a thumbnail in a list, and adId is the ad-space id.
 */
@Entity(tableName = "screen_ads")
public class ScreenAds {

    public static final String TYPE_FULL_SCREEN = "fullscreen";

    public static final String TYPE_THUMBNAIL = "thumbnail";

    /**
     * Returned by getAdsId when adId is not a number; the ad rows treat it as "no ad".
     */
    public static final long NO_ADS_ID = -1;

    @SerializedName("id")
    @PrimaryKey
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("type")
    private String type;

    @SerializedName("ad_id")
    @ColumnInfo(name = "ad_id")
    private String adId;

    public boolean isFullScreen() {
        return TYPE_FULL_SCREEN.equalsIgnoreCase(type);
    }

    public boolean isThumbNail() {
        return TYPE_THUMBNAIL.equalsIgnoreCase(type);
    }

    public long getAdsId() {
        try {
            return Long.parseLong(adId);
        } catch (NumberFormatException e) {
            return NO_ADS_ID;
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }
}
