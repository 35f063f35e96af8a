/*
 * Holds one category tab in three forms: Gson fills it from JSON, Room maps it to the MainCategory
 * table, and writeToParcel with the Parcel constructor and CREATOR carry its three fields between
 * components.
 */
package es.fenravel.models.nutrition;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

/**
 * A recipe category shown as a tab of the nutrition screen. It is passed to each tab's fragment
 * as a Parcelable.
 */
@Entity(tableName = "MainCategory")
public class MainCategory implements Parcelable {

    @SerializedName("id")
    @PrimaryKey
    private int id;

    @SerializedName("title")
    private String title;

    @SerializedName("lang_id")
    @ColumnInfo(name = "lang_id")
    private int langId;

    /**
     * Needed by Room, Gson and buildAllRecipeMainCategory, which fill the fields through setters;
     * declaring the Parcel constructor removes the implicit no-argument one.
     */
    public MainCategory() {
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

    public int getLangId() {
        return langId;
    }

    public void setLangId(int langId) {
        this.langId = langId;
    }

    @Override
    public int describeContents() {
        // 0 because nothing written is a file descriptor.
        return 0;
    }

    /**
     * Order is id, title, langId; the Parcel constructor reads in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeInt(this.langId);
    }

    /**
     * Each read must match writeToParcel in type and position; reading title before id would
     * misread every later value.
     */
    protected MainCategory(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.langId = in.readInt();
    }

    public static final Parcelable.Creator<MainCategory> CREATOR = new Parcelable.Creator<MainCategory>() {
        @Override
        public MainCategory createFromParcel(Parcel source) {
            return new MainCategory(source);
        }

        @Override
        public MainCategory[] newArray(int size) {
            // Returns an array of nulls of the requested size for the Parcelable framework.
            return new MainCategory[size];
        }
    };
}
