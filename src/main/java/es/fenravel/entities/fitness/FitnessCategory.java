/*
 * Fitness category with an id, a name, its subcategories and a language id, filled by Gson from
 * JSON and passed between Android components as a Parcelable. buildMainCategory makes a synthetic
 * category with id ALL_CATEGORY_ID that carries only the given title. writeToParcel and the Parcel
 * constructor share the order id, langId, name, subcategories; changing one without the other
 * shifts every later value.
 */
package es.fenravel.entities.fitness;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FitnessCategory implements Parcelable {

    /**
     * Id of the category made by buildMainCategory.
     */
    public static final int ALL_CATEGORY_ID = -1;

    /**
     * The result has id -1 and the given title; subCategories stays null and langId 0.
     */
    public static FitnessCategory buildMainCategory(String title) {
        FitnessCategory category = new FitnessCategory();
        category.setId(ALL_CATEGORY_ID);
        category.setName(title);
        return category;
    }

    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("subcategories")
    private List<FitnessSubCategory> subCategories;

    @SerializedName("lang_id")
    private int langId;



    /**
     * langId is not a parameter and remains 0 unless set later.
     */
    public FitnessCategory(int id, String name, List<FitnessSubCategory> subCategories) {
        this.id = id;
        this.name = name;
        this.subCategories = subCategories;
    }

    public FitnessCategory() {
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

    public List<FitnessSubCategory> getSubCategories() {
        return subCategories;
    }

    public void setSubCategories(List<FitnessSubCategory> subCategories) {
        this.subCategories = subCategories;
    }

    public int getLangId() {
        return langId;
    }

    public void setLangId(int langId) {
        this.langId = langId;
    }

    /**
     * Android rebuilds categories from a Parcel through this field; createFromParcel delegates to
     * the protected constructor.
     */
    public static final Parcelable.Creator<FitnessCategory> CREATOR = new Parcelable.Creator<FitnessCategory>() {
        @Override
        public FitnessCategory createFromParcel(Parcel in) {
            return new FitnessCategory(in);
        }

        @Override
        public FitnessCategory[] newArray(int size) {
            return new FitnessCategory[size];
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
     * The two ints come first, then name, then the list; the Parcel constructor reads them back in
     * this exact order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.langId);
        dest.writeString(this.name);
        // A null list is written as length -1, and createTypedArrayList turns it back into null.
        dest.writeTypedList(this.subCategories);
    }

    /**
     * Must match writeToParcel's order; reading langId before id here would swap the two values.
     */
    protected FitnessCategory(Parcel in) {
        this.id = in.readInt();
        this.langId = in.readInt();
        this.name = in.readString();
        this.subCategories = in.createTypedArrayList(FitnessSubCategory.CREATOR);
    }
}
