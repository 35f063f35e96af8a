/*
 * A screen definition parsed from JSON by Gson and persisted through ScreenDbHelper, which writes
 * its fields, options and titles through separate DAOs. When loaded back, the title list holds
 * only the requested language, and the field list is rebuilt with option fields first and text
 * fields after them, each appended through addLocalizedField. The field list is typed to the
 * common base class, so the helper sorts its entries by runtime class.
 */
package es.fenravel.entities.screens;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Screen {

    public static final String TEXT_FIELD_TYPE = "text";
    public static final String IMAGE_FIELD_TYPE = "image";
    public static final String OPTION_FIELD_TYPE = "option";
    @SerializedName("id")
    private int mId;
    @SerializedName("type")
    private String type;
    @SerializedName("ad_id")
    private int mAdId;
    @SerializedName("ad_order")
    private int mAdOrder;
    @SerializedName("image")
    private String image;
    @SerializedName("status")
    private int status;
    /**
     * Only LocalizedField and OptionLocalizedField entries are saved; saveScreen skips entries of
     * any other subclass.
     */
    @SerializedName("fields")
    private List<BaseLocalizedField> mListLocalizedField;
    @SerializedName("title")
    private List<ScreenTitle> screenTitles;
    @SerializedName("bananas")
    private String bananas;

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public List<BaseLocalizedField> getListLocalizedField() {
        return mListLocalizedField;
    }

    public void setListLocalizedField(List<BaseLocalizedField> listLocalizedField) {
        mListLocalizedField = listLocalizedField;
    }

    /**
     * Creates the list lazily, so a screen read from the database with no fields yet can still
     * collect them in call order.
     */
    public void addLocalizedField(BaseLocalizedField localizedField) {
        if (mListLocalizedField == null) {
            mListLocalizedField = new ArrayList<>();
        }
        mListLocalizedField.add(localizedField);
    }

    public int getAdOrder() {
        return mAdOrder;
    }

    public void setAdOrder(int adOrder) {
        mAdOrder = adOrder;
    }

    public int getAdId() {
        return mAdId;
    }

    public void setAdId(int adId) {
        this.mAdId = adId;
    }

    public List<ScreenTitle> getScreenTitles() {
        return screenTitles;
    }

    public void setScreenTitles(List<ScreenTitle> screenTitles) {
        this.screenTitles = screenTitles;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBananas() {
        return bananas;
    }

    public void setBananas(String bananas) {
        this.bananas = bananas;
    }
}
