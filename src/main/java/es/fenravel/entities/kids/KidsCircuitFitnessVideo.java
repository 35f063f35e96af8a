/*
 * Holds one fitness video as Gson reads it from JSON: its texts, duration, an integer age
 * category, several image and file references, and a language id.
 */
package es.fenravel.entities.kids;

import com.google.gson.annotations.SerializedName;

public class KidsCircuitFitnessVideo {
    @SerializedName("id")
    private int id;
    @SerializedName("title")
    private String title;
    @SerializedName("subtitle")
    private String subtitle;
    @SerializedName("description")
    private String description;
    @SerializedName("duration")
    private String duration;
    @SerializedName("age_category")
    private int ageCategory;
    @SerializedName("android_image")
    private String androidImage;
    @SerializedName("file")
    private String file;
    @SerializedName("android_thumbnail")
    private String androidThumbnail;
    @SerializedName("android_low_resolution_image")
    private String androidLowResolutionImage;
    /**
     * Unlike the snake_case keys around it, this one is read from the camelCase JSON key fileHd.
     */
    @SerializedName("fileHd")
    private String fileHd;

    @SerializedName("lang_id")
    private int langId;
}
