/*
 * Holds one routine read by Gson from JSON, together with its categories and their subcategories,
 * and adds a flat form of those links for local use. prepareCategoryDataForLocal collapses the
 * nested category list into two comma-separated id strings, and isContainsCategoryId and
 * isContainsSubCategoryId answer membership by parsing those strings back. The lookups therefore
 * see only what the last call to prepareCategoryDataForLocal, or the matching setter, stored;
 * changing categories afterwards has no effect on them until it runs again.
 */
package es.fenravel.entities.kids;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class KidsRoutine {

    @SerializedName("id")
    private int id;
    @SerializedName("title")
    private String title;
    @SerializedName("duration")
    private String duration;
    @SerializedName("file")
    private String file;
    @SerializedName("age_category")
    private String ageCategory;
    @SerializedName("android_image")
    private String image;
    @SerializedName("android_thumbnail")
    private String thumbnail;
    @SerializedName("subtitle")
    private String subtitle;
    @SerializedName("description")
    private String description;
    @SerializedName("android_low_resolution_image")
    private String lowResolutionImage;
    @SerializedName("fileHd")
    private String fileHd;
    @SerializedName("lang_id")
    private int langId;
    /**
     * Initialised empty so a routine whose JSON lacks the categories key still gives size() zero.
     */
    @SerializedName("categories")
    private List<KidsRoutineCategory> categories = new ArrayList<>();

    // Comma-separated ids built by prepareCategoryDataForLocal()
    private String categoryIds;
    /**
     * Same format for subcategory ids; it becomes an empty string, not null, when categories exist
     * but none has subcategories.
     */
    private String subcategoryIds;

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

    public String getAgeCategory() {
        return ageCategory;
    }

    public void setAgeCategory(String ageCategory) {
        this.ageCategory = ageCategory;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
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

    public String getLowResolutionImage() {
        return lowResolutionImage;
    }

    public void setLowResolutionImage(String lowResolutionImage) {
        this.lowResolutionImage = lowResolutionImage;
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

    public String getCategoryIds() {
        return categoryIds;
    }

    public String getSubcategoryIds() {
        return subcategoryIds;
    }

    public void setCategoryIds(String categoryIds) {
        this.categoryIds = categoryIds;
    }

    public void setSubcategoryIds(String subcategoryIds) {
        this.subcategoryIds = subcategoryIds;
    }

    /**
     * Expects categories to be non-null. Ids go through HashSets first, so duplicates collapse and
     * the joined order follows set iteration, not list order: categories 3, 5, 3 with subcategory
     * 7 under the first give categoryIds holding 3 and 5 in some order and subcategoryIds "7".
     */
    public void prepareCategoryDataForLocal() {
        if (categories.size() > 0) {
            HashSet<Integer> categoryIdList = new HashSet<>();
            HashSet<Integer> subCategoryIdList = new HashSet<>();
            for (KidsRoutineCategory routineCategory: categories) {
                categoryIdList.add(routineCategory.getId());
                // A category may come without subcategories; its own id is still recorded above.
                if (routineCategory.getSubcategories() != null) {
                    for (KidsRoutineSubCategory subCategory:routineCategory.getSubcategories()) {
                        subCategoryIdList.add(subCategory.getId());
                    }
                }
            }


            StringBuilder stringBuilder = new StringBuilder();
            for (Integer catId: categoryIdList) {
                // A comma goes only between items, so there is no leading or trailing separator.
                if (stringBuilder.length() > 0) {
                    stringBuilder.append(",");
                }
                stringBuilder.append(catId);
            }
            categoryIds = stringBuilder.toString();

            StringBuilder stringBuilderForSubCat = new StringBuilder();
            for (Integer catId: subCategoryIdList) {
                if (stringBuilderForSubCat.length() > 0) {
                    stringBuilderForSubCat.append(",");
                }
                stringBuilderForSubCat.append(catId);
            }
            subcategoryIds = stringBuilderForSubCat.toString();

        } else {
            // With no categories both strings are cleared, so both lookups return false.
            categoryIds = null;
            subcategoryIds = null;
        }
    }

    /**
     * Splits categoryIds on commas and parses each token; a token that fails to parse is logged
     * and skipped, so an empty string (one empty token) yields false. Example: "3,5" with id 5
     * returns true.
     */
    public boolean isContainsCategoryId(int id) {
        if (categoryIds != null) {
            String[] stringIds = categoryIds.split(",");
            for (String stringId : stringIds) {
                try {
                    if (Integer.parseInt(stringId) == id) {
                        return true;
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }

        return false;
    }

    /**
     * Works like isContainsCategoryId on subcategoryIds; after preparing a routine whose
     * categories carry no subcategories, the empty string makes it return false for every id.
     */
    public boolean isContainsSubCategoryId(int id) {
        if (subcategoryIds != null) {
            String[] stringIds = subcategoryIds.split(",");
            for (String stringId : stringIds) {
                try {
                    if (Integer.parseInt(stringId) == id) {
                        return true;
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }

        return false;
    }
}
