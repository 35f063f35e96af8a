/*
 * Holds one recipe in three forms: Gson fills it from server JSON, Room maps its non-ignored
 * fields to the Recipe table, and the Parcel methods carry those same columns between components.
 * The six list fields are kept out of the table by @Ignore and out of the Parcel by omission, so a
 * copy rebuilt from a Parcel has them null until they are set again. Only three fields carry
 * explicit JSON names; the rest are plain data. Besides getters and setters, it derives three
 * values: the id that shared ingredient sections are filed under, the expiry as a number, and
 * which stored image link each view uses.
 */
package es.fenravel.models.nutrition;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

import es.fenravel.utils.ExpiryDateComparator.Expirable;
import es.fenravel.utils.Utils;

import java.util.List;

/**
 * A recipe as sent by the server and stored in the Recipe table. The lists (images, ingredient
 * sections, steps, tips, subcategories, main categories) are not columns: they are stored in their
 * own tables and attached again by NutritionDbHelper. Only the columns travel in a Parcel. It is
 * Expirable so day plans can order recipes by date_expiry.
 */
@Entity(tableName = "Recipe")
public class Recipe implements Parcelable, Expirable {

    /**
     * The server id is the primary key as given, not generated; since langId is not part of the
     * key, two rows with the same id cannot coexist in different languages.
     */
    @PrimaryKey
    private int id;

    /**
     * Kept as the server's text; getExpiryDateLong converts it on every call rather than storing a
     * number.
     */
    @SerializedName("date_expiry")
    @ColumnInfo(name = "date_expiry")
    private String expiryDate;

    private String provider;

    private String title;

    private String shortTitle;

    private String brand;

    private String author;

    private String photographer;

    private String servingSize;

    /**
     * Unlike servingSize and serving, which are free text, servings is a whole number and defaults
     * to 0 when the JSON lacks it.
     */
    private int servings;

    private String yield;

    private String description;

    /**
     * Both times are long fields and travel with writeLong and readLong, so changing their type
     * means changing both Parcel methods too.
     */
    private long totalTime;

    private long activeTime;

    private String makeAheadTip;

    private String equipment;

    private String parseId;

    private String serving;

    /**
     * The nutrient amounts are ints that default to 0, so a value missing from the JSON cannot be
     * told apart from a real zero.
     */
    private int calories;

    private int carbohydrates;

    private int fat;

    private int monounsaturatedFat;

    private int protein;

    private int saturatedFat;

    private int cholesterol;

    private int dietaryFiber;

    private int potassium;

    private int sodium;

    /**
     * These nutrition values are text, unlike the int amounts above, so they are kept exactly as
     * sent and nothing here parses them.
     */
    private String carbohydrateServings;

    private String exchange;

    private String nutritionBonus;

    private String addedSugars;

    private String totalSugars;

    /**
     * 0 when the JSON has no parent_id; getOriginId treats 0 or any negative value as no parent.
     */
    @SerializedName("parent_id")
    @ColumnInfo(name = "parent_id")
    private int parentId;

    /**
     * thumbnail backs the collection image, while highRes backs both the detail and the fullscreen
     * images.
     */
    private String thumbnail;

    private String highRes;

    /**
     * Set on the device (NutritionDbHelper locks recipes at random for users without a
     * subscription).
     */
    @ColumnInfo(name = "is_locked")
    private boolean locked;

    /**
     * Also mapped explicitly to lang_id in JSON and in the table, like parent_id and date_expiry.
     */
    @SerializedName("lang_id")
    @ColumnInfo(name = "lang_id")
    private int langId;

    /**
     * Gson may fill these lists from JSON, but Room neither reads nor writes them and the Parcel
     * leaves them out, so they are null unless something sets them.
     */
    @Ignore
    private List<Image> images;

    @Ignore
    private List<IngredientSection> ingredientSections;

    @Ignore
    private List<Step> steps;

    @Ignore
    private List<Tip> tips;

    @Ignore
    private List<RecipeSubcategory> subcategories;

    @Ignore
    private List<RecipeMainCategory> mainCategories;

    /**
     * Needed by Room and Gson, since the only other constructor takes a Parcel.
     */
    public Recipe() {
    }

    /**
     * Ingredient sections are filed under the parent recipe when there is one, so translations
     * share the sections of the original.
     */
    public int getOriginId() {
        // For a translation with id 42 and parentId 7 this returns 7; for an original with id 42
        // and parentId 0 it returns 42.
        return parentId > 0 ? parentId : id;
    }

    /**
     * date_expiry holds Unix seconds as text.
     */
    @Override
    public long getExpiryDateLong() {
        // The result for null or non-numeric text is whatever Utils.parseLong returns, so ordering
        // by expiry depends on that helper.
        return Utils.parseLong(expiryDate);
    }

    /**
     * Returns the stored link with no fallback: a null thumbnail gives a null collection image
     * even when highRes is set.
     */
    public String getImageUrlForCollection() {
        return thumbnail;
    }

    /**
     * Detail and fullscreen views share highRes, so both change together when it is set.
     */
    public String getImageUrlForDetail() {
        return highRes;
    }

    public String getImageUrlForFullscreen() {
        return highRes;
    }

    @Override
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShortTitle() {
        return shortTitle;
    }

    public void setShortTitle(String shortTitle) {
        this.shortTitle = shortTitle;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getPhotographer() {
        return photographer;
    }

    public void setPhotographer(String photographer) {
        this.photographer = photographer;
    }

    public String getServingSize() {
        return servingSize;
    }

    public void setServingSize(String servingSize) {
        this.servingSize = servingSize;
    }

    public int getServings() {
        return servings;
    }

    public void setServings(int servings) {
        this.servings = servings;
    }

    public String getYield() {
        return yield;
    }

    public void setYield(String yield) {
        this.yield = yield;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public long getActiveTime() {
        return activeTime;
    }

    public void setActiveTime(long activeTime) {
        this.activeTime = activeTime;
    }

    public String getMakeAheadTip() {
        return makeAheadTip;
    }

    public void setMakeAheadTip(String makeAheadTip) {
        this.makeAheadTip = makeAheadTip;
    }

    public String getEquipment() {
        return equipment;
    }

    public void setEquipment(String equipment) {
        this.equipment = equipment;
    }

    public String getParseId() {
        return parseId;
    }

    public void setParseId(String parseId) {
        this.parseId = parseId;
    }

    public String getServing() {
        return serving;
    }

    public void setServing(String serving) {
        this.serving = serving;
    }

    public int getCalories() {
        return calories;
    }

    public void setCalories(int calories) {
        this.calories = calories;
    }

    public int getCarbohydrates() {
        return carbohydrates;
    }

    public void setCarbohydrates(int carbohydrates) {
        this.carbohydrates = carbohydrates;
    }

    public int getFat() {
        return fat;
    }

    public void setFat(int fat) {
        this.fat = fat;
    }

    public int getMonounsaturatedFat() {
        return monounsaturatedFat;
    }

    public void setMonounsaturatedFat(int monounsaturatedFat) {
        this.monounsaturatedFat = monounsaturatedFat;
    }

    public int getProtein() {
        return protein;
    }

    public void setProtein(int protein) {
        this.protein = protein;
    }

    public int getSaturatedFat() {
        return saturatedFat;
    }

    public void setSaturatedFat(int saturatedFat) {
        this.saturatedFat = saturatedFat;
    }

    public int getCholesterol() {
        return cholesterol;
    }

    public void setCholesterol(int cholesterol) {
        this.cholesterol = cholesterol;
    }

    public int getDietaryFiber() {
        return dietaryFiber;
    }

    public void setDietaryFiber(int dietaryFiber) {
        this.dietaryFiber = dietaryFiber;
    }

    public int getPotassium() {
        return potassium;
    }

    public void setPotassium(int potassium) {
        this.potassium = potassium;
    }

    public int getSodium() {
        return sodium;
    }

    public void setSodium(int sodium) {
        this.sodium = sodium;
    }

    public String getCarbohydrateServings() {
        return carbohydrateServings;
    }

    public void setCarbohydrateServings(String carbohydrateServings) {
        this.carbohydrateServings = carbohydrateServings;
    }

    public String getExchange() {
        return exchange;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public String getNutritionBonus() {
        return nutritionBonus;
    }

    public void setNutritionBonus(String nutritionBonus) {
        this.nutritionBonus = nutritionBonus;
    }

    public String getAddedSugars() {
        return addedSugars;
    }

    public void setAddedSugars(String addedSugars) {
        this.addedSugars = addedSugars;
    }

    public String getTotalSugars() {
        return totalSugars;
    }

    public void setTotalSugars(String totalSugars) {
        this.totalSugars = totalSugars;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getHighRes() {
        return highRes;
    }

    public void setHighRes(String highRes) {
        this.highRes = highRes;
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

    public List<Image> getImages() {
        return images;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }

    public List<IngredientSection> getIngredientSections() {
        return ingredientSections;
    }

    public void setIngredientSections(List<IngredientSection> ingredientSections) {
        this.ingredientSections = ingredientSections;
    }

    public List<Step> getSteps() {
        return steps;
    }

    public void setSteps(List<Step> steps) {
        this.steps = steps;
    }

    public List<Tip> getTips() {
        return tips;
    }

    public void setTips(List<Tip> tips) {
        this.tips = tips;
    }

    public List<RecipeSubcategory> getSubcategories() {
        return subcategories;
    }

    public void setSubcategories(List<RecipeSubcategory> subcategories) {
        this.subcategories = subcategories;
    }

    public List<RecipeMainCategory> getMainCategories() {
        return mainCategories;
    }

    public void setMainCategories(List<RecipeMainCategory> mainCategories) {
        this.mainCategories = mainCategories;
    }

    /**
     * 0 because nothing written is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the columns in declaration order; Recipe(Parcel) reads them back in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Adding a column means adding a write here and a read at the same position in
        // Recipe(Parcel); a missing or misplaced pair shifts every later read.
        dest.writeInt(this.id);
        dest.writeString(this.expiryDate);
        dest.writeString(this.provider);
        dest.writeString(this.title);
        dest.writeString(this.shortTitle);
        dest.writeString(this.brand);
        dest.writeString(this.author);
        dest.writeString(this.photographer);
        dest.writeString(this.servingSize);
        dest.writeInt(this.servings);
        dest.writeString(this.yield);
        dest.writeString(this.description);
        // The two times go as longs; writing them with writeInt would leave the reader four bytes
        // out of step for each of them.
        dest.writeLong(this.totalTime);
        dest.writeLong(this.activeTime);
        dest.writeString(this.makeAheadTip);
        dest.writeString(this.equipment);
        dest.writeString(this.parseId);
        dest.writeString(this.serving);
        dest.writeInt(this.calories);
        dest.writeInt(this.carbohydrates);
        dest.writeInt(this.fat);
        dest.writeInt(this.monounsaturatedFat);
        dest.writeInt(this.protein);
        dest.writeInt(this.saturatedFat);
        dest.writeInt(this.cholesterol);
        dest.writeInt(this.dietaryFiber);
        dest.writeInt(this.potassium);
        dest.writeInt(this.sodium);
        dest.writeString(this.carbohydrateServings);
        dest.writeString(this.exchange);
        dest.writeString(this.nutritionBonus);
        dest.writeString(this.addedSugars);
        dest.writeString(this.totalSugars);
        dest.writeInt(this.parentId);
        dest.writeString(this.thumbnail);
        dest.writeString(this.highRes);
        // The flag goes as one byte, 1 for true and 0 for false, since the reader below turns it
        // back into a boolean.
        dest.writeByte(this.locked ? (byte) 1 : (byte) 0);
        dest.writeInt(this.langId);
    }

    /**
     * Reached through CREATOR; it reads the values in exactly the order writeToParcel wrote them,
     * and the list fields stay null.
     */
    protected Recipe(Parcel in) {
        this.id = in.readInt();
        this.expiryDate = in.readString();
        this.provider = in.readString();
        this.title = in.readString();
        this.shortTitle = in.readString();
        this.brand = in.readString();
        this.author = in.readString();
        this.photographer = in.readString();
        this.servingSize = in.readString();
        this.servings = in.readInt();
        this.yield = in.readString();
        this.description = in.readString();
        this.totalTime = in.readLong();
        this.activeTime = in.readLong();
        this.makeAheadTip = in.readString();
        this.equipment = in.readString();
        this.parseId = in.readString();
        this.serving = in.readString();
        this.calories = in.readInt();
        this.carbohydrates = in.readInt();
        this.fat = in.readInt();
        this.monounsaturatedFat = in.readInt();
        this.protein = in.readInt();
        this.saturatedFat = in.readInt();
        this.cholesterol = in.readInt();
        this.dietaryFiber = in.readInt();
        this.potassium = in.readInt();
        this.sodium = in.readInt();
        this.carbohydrateServings = in.readString();
        this.exchange = in.readString();
        this.nutritionBonus = in.readString();
        this.addedSugars = in.readString();
        this.totalSugars = in.readString();
        this.parentId = in.readInt();
        this.thumbnail = in.readString();
        this.highRes = in.readString();
        // Any non-zero byte becomes true, which matches the 1 or 0 written by writeToParcel.
        this.locked = in.readByte() != 0;
        this.langId = in.readInt();
    }

    /**
     * Android finds this public static field by the name CREATOR when it rebuilds a Recipe from a
     * Parcel.
     */
    public static final Parcelable.Creator<Recipe> CREATOR = new Parcelable.Creator<Recipe>() {
        @Override
        public Recipe createFromParcel(Parcel source) {
            return new Recipe(source);
        }

        @Override
        public Recipe[] newArray(int size) {
            // Returns an array of nulls of the requested size, used when a Parcel holds an array
            // of recipes.
            return new Recipe[size];
        }
    };
}
