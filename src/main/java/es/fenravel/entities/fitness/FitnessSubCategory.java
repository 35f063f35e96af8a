/*
 * Holds one sub-category: its id, language, parent category id and name. Gson fills it from JSON
 * using the SerializedName keys, and it travels between Android components as a Parcelable.
 */
package es.fenravel.entities.fitness;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class FitnessSubCategory implements Parcelable {

    @SerializedName("id")
    private int id;

    @SerializedName("lang_id")
    private int langId;

    @SerializedName("category_id")
    private int categoryId;

    @SerializedName("name")
    private String name;



    /**
     * No-argument constructor. The ints stay 0 and name stays null until setters or Gson fill
     * them.
     */
    public FitnessSubCategory() {

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLangId() {
        return langId;
    }

    public void setLangId(int langId) {
        this.langId = langId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the Parcel constructor: id, langId, categoryId, then
        // name. Swapping two ints would mix up their values with no error.
        dest.writeInt(this.id);
        dest.writeInt(this.langId);
        dest.writeInt(this.categoryId);
        dest.writeString(this.name);
    }

    /**
     * Reads the fields in the same order writeToParcel wrote them; name may come back null.
     */
    protected FitnessSubCategory(Parcel in) {
        this.id = in.readInt();
        this.langId = in.readInt();
        this.categoryId = in.readInt();
        this.name = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild instances from a Parcel and to allocate
     * typed arrays.
     */
    public static final Parcelable.Creator<FitnessSubCategory> CREATOR = new Parcelable.Creator<FitnessSubCategory>() {
        @Override
        public FitnessSubCategory createFromParcel(Parcel source) {
            return new FitnessSubCategory(source);
        }

        @Override
        public FitnessSubCategory[] newArray(int size) {
            return new FitnessSubCategory[size];
        }
    };
}
