/*
 * Holds one entry of the skin schedule as Gson maps it from JSON. The title is mapped to a skin
 * name by AppSkins, and the start and end are compared against minutes from midnight.
 */
package es.fenravel.skins;

import com.google.gson.annotations.SerializedName;

public class NetworkSkinObject {
    @SerializedName("title")
    private String mTitle;
    @SerializedName("activity_period_start")
    private int mActivityPeriodStart;
    @SerializedName("activity_period_end")
    private int mActivityPeriodEnd;

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public int getActivityPeriodStart() {
        return mActivityPeriodStart;
    }

    public void setActivityPeriodStart(int activityPeriodStart) {
        mActivityPeriodStart = activityPeriodStart;
    }

    public int getActivityPeriodEnd() {
        return mActivityPeriodEnd;
    }

    public void setActivityPeriodEnd(int activityPeriodEnd) {
        mActivityPeriodEnd = activityPeriodEnd;
    }
}
