package es.fenravel.entities.payment;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import es.fenravel.enums.MeasureUnit;
import es.fenravel.utils.Utils;

import java.util.List;

/**
 * Entity class that represents the data of a payment device
 */
public class PaymentDevice implements Parcelable {

    /**
     * Android rebuilds instances through this public static CREATOR whenever a PaymentDevice is
     * read back from a Parcel.
     */
    public static final Creator<PaymentDevice> CREATOR = new Creator<PaymentDevice>() {
        @Override
        public PaymentDevice createFromParcel(Parcel source) {
            return new PaymentDevice(source);
        }

        @Override
        public PaymentDevice[] newArray(int size) {
            return new PaymentDevice[size];
        }
    };

    /**1[N]
     * The id of the device
     */
    private int id;

    /**2[D]
     * Price of the product without the currency symbol or ISO code
     */
    @SerializedName("price")
    private double price;

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    /**
     * Nothing in this class chooses between price and discountPrice; isUseDiscount is only carried
     * so callers can decide which one to show.
     */
    public double getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(double discountPrice) {
        this.discountPrice = discountPrice;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCurrencySign() {
        return currencySign;
    }

    public void setCurrencySign(String currencySign) {
        this.currencySign = currencySign;
    }

    public boolean isUseDiscount() {
        return isUseDiscount;
    }

    public void setIsUseDiscount(boolean isUseDiscount) {
        this.isUseDiscount = isUseDiscount;
    }

    public String getCartScreenTitle() {
        return cartScreenTitle;
    }

    public void setCartScreenTitle(String cartScreenTitle) {
        this.cartScreenTitle = cartScreenTitle;
    }

    public String getCartScreenSubtitle() {
        return cartScreenSubtitle;
    }

    public void setCartScreenSubtitle(String cartScreenSubtitle) {
        this.cartScreenSubtitle = cartScreenSubtitle;
    }

    public String getFullPageScreenTitle() {
        return fullPageScreenTitle;
    }

    public void setFullPageScreenTitle(String fullPageScreenTitle) {
        this.fullPageScreenTitle = fullPageScreenTitle;
    }

    public String getFullPageScreenCartTitle() {
        return fullPageScreenCartTitle;
    }

    public void setFullPageScreenCartTitle(String fullPageScreenCartTitle) {
        this.fullPageScreenCartTitle = fullPageScreenCartTitle;
    }

    /**
     * The *Active fields are plain ints; this class gives no meaning to their values and only
     * stores and parcels them.
     */
    public int getFullPageScreenCartTitleActive() {
        return fullPageScreenCartTitleActive;
    }

    public void setFullPageScreenCartTitleActive(int fullPageScreenCartTitleActive) {
        this.fullPageScreenCartTitleActive = fullPageScreenCartTitleActive;
    }

    public String getFullPageScreenCartSubtitle() {
        return fullPageScreenCartSubtitle;
    }

    public void setFullPageScreenCartSubtitle(String fullPageScreenCartSubtitle) {
        this.fullPageScreenCartSubtitle = fullPageScreenCartSubtitle;
    }

    public int getFullPageScreenCartSubtitleActive() {
        return fullPageScreenCartSubtitleActive;
    }

    public void setFullPageScreenCartSubtitleActive(int fullPageScreenCartSubtitleActive) {
        this.fullPageScreenCartSubtitleActive = fullPageScreenCartSubtitleActive;
    }

    public String getFullPageDescription() {
        return fullPageDescription;
    }

    public void setFullPageDescription(String fullPageDescription) {
        this.fullPageDescription = fullPageDescription;
    }

    public String getAllProductsScreenTitle() {
        return allProductsScreenTitle;
    }

    public void setAllProductsScreenTitle(String allProductsScreenTitle) {
        this.allProductsScreenTitle = allProductsScreenTitle;
    }

    public String getAllProductsScreenSubtitle() {
        return allProductsScreenSubtitle;
    }

    public void setAllProductsScreenSubtitle(String allProductsScreenSubtitle) {
        this.allProductsScreenSubtitle = allProductsScreenSubtitle;
    }

    public int getAllProductsScreenSubtitleActive() {
        return allProductsScreenSubtitleActive;
    }

    public void setAllProductsScreenSubtitleActive(int allProductsScreenSubtitleActive) {
        this.allProductsScreenSubtitleActive = allProductsScreenSubtitleActive;
    }

    public int getActive() {
        return active;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Kept as a String, so leading zeros of the code are preserved.
     */
    public String getEan13() {
        return ean13;
    }

    public void setEan13(String ean13) {
        this.ean13 = ean13;
    }

    /**
     * Dimensions carry no unit of their own; dimensUnit says which one applies, and all three at 0
     * means getDimensionsText returns null.
     */
    public float getDimensWidth() {
        return dimensWidth;
    }

    public void setDimensWidth(float dimensWidth) {
        this.dimensWidth = dimensWidth;
    }

    public float getDimensHeight() {
        return dimensHeight;
    }

    public void setDimensHeight(float dimensHeight) {
        this.dimensHeight = dimensHeight;
    }

    public float getDimensLength() {
        return dimensLength;
    }

    public void setDimensLength(float dimensLength) {
        this.dimensLength = dimensLength;
    }

    /**
     * Raw code handed to MeasureUnit.getMeasureUnit when the dimensions text is built.
     */
    public int getDimensUnit() {
        return dimensUnit;
    }

    public void setDimensUnit(int dimensUnit) {
        this.dimensUnit = dimensUnit;
    }

    public String getFurtherInfo() {
        return furtherInfo;
    }

    public void setFurtherInfo(String furtherInfo) {
        this.furtherInfo = furtherInfo;
    }

    /**
     * Returns the held list itself, not a copy, so changes made through it affect this device;
     * null when the JSON had no images.
     */
    public List<DeviceImage> getImages() {
        return images;
    }

    public void setImages(List<DeviceImage> images) {
        this.images = images;
    }

    /**
     * Entries may be null or empty; getFormattedMeasurementRanges skips those.
     */
    public List<String> getMeasureRange() {
        return measureRange;
    }

    public void setMeasureRange(List<String> measureRange) {
        this.measureRange = measureRange;
    }

    public List<String> getTechDetails() {
        return techDetails;
    }

    public void setTechDetails(List<String> techDetails) {
        this.techDetails = techDetails;
    }

    /**
     * May be null or empty, in which case getAvailableImageUrl falls back to the image list.
     */
    public String getMainImageUrl() {
        return mainImageUrl;
    }

    public void setMainImageUrl(String mainImageUrl) {
        this.mainImageUrl = mainImageUrl;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**3[S]
     * Currency ISO code of the device price
     */
    @SerializedName("currency")
    private String currency;

    /**4[S]
     * Currency sign of the device price
     */
    @SerializedName("currency_sign")
    private String currencySign;

    /**5[D]
     * The discounted price of the device without the currency symbol or ISO code
     */
    @SerializedName("discount_price")
    private double discountPrice;

    /**6[N]
     * Indicates if the discounted price should be used
     */
    @SerializedName("is_use_discount")
    private boolean isUseDiscount;

    /**7[S]:
     * Title text of the cart screen
     */
    @SerializedName("cart_screen_title")
    private String cartScreenTitle;

    /**8[S]
     * Subtitle text of the the cart screen
     */
    @SerializedName("cart_screen_subtitle")
    private String cartScreenSubtitle;

    /**9[S]
     * Title text of the full detail device page
     */
    @SerializedName("full_page_screen_title")
    private String fullPageScreenTitle;

    /**10[S]
     * Title text of the cart on the full detail device page
     */
    @SerializedName("full_page_screen_cart_title")
    private String fullPageScreenCartTitle;

    /**11[N]
     * Indicates if the cart title text in the full detail device page screen is active
     */
    @SerializedName("full_page_screen_cart_title_active")
    private int fullPageScreenCartTitleActive;

    /**12[S]
     * Subtitle text of the cart on the full detail screen
     */
    @SerializedName("full_page_screen_cart_subtitle")
    private String fullPageScreenCartSubtitle;

    /**13[N]
     * Indicates if the cart subtitle text in the full detail device page screen is active
     */
    @SerializedName("full_page_screen_cart_subtitle_active")
    private int fullPageScreenCartSubtitleActive;

    /**14[S]
     * Text of the description on the full detail screen
     */
    @SerializedName("full_page_description")
    private String fullPageDescription;

    /**15[S]
     * Title text of the all products screen
     */
    @SerializedName("all_products_screen_title")
    private String allProductsScreenTitle;

    /**16[S]
     * Subtitle text of the all products screen
     */
    @SerializedName("all_products_screen_subtitle")
    private String allProductsScreenSubtitle;

    /**17[N]
     * Indicates if the subtitle text in the all products screen is active
     */
    @SerializedName("all_products_screen_subtitle_active")
    private int allProductsScreenSubtitleActive;

    /**18[N]
     * Indicates if the product is set as active
     */
    @SerializedName("active")
    private int active;

    /**19[S]
     * Name of product
     */
    @SerializedName("name")
    private String name;

    /**20[S]
     * EAN-13 code of the product
     */
    @SerializedName("ean13")
    private String ean13;

    /**21[D]
     * Width of the product
     */
    @SerializedName("dimens_width")
    private float dimensWidth;

    /**22[D]
     * Height of the product
     */
    @SerializedName("dimens_height")
    private float dimensHeight;

    /**23[D]
     * Length of the product
     */
    @SerializedName("dimens_length")
    private float dimensLength;

    /**24[N]
     * Unit for the size of the product, as understood by MeasureUnit
     */
    @SerializedName("dimens_unit")
    private int dimensUnit;

    /**25[S]
     * Further information
     */
    @SerializedName("further_info")
    private String furtherInfo;

    /**26[AS]
     * An array of device image objects
     */
    @SerializedName("images")
    private List<DeviceImage> images;

    /**27
     * An array of measure types and ranges
     */
    @SerializedName("measure_range")
    private List<String> measureRange;

    /**28
     * An array of technical details
     */
    @SerializedName("tech_details")
    private List<String> techDetails;

    /**29[S]
     * An image URL of the main / highlighted device image
     */
    @SerializedName("main_image")
    private String mainImageUrl;

    /**30[S]
     * Manufacturer identification code, if available
     */
    @SerializedName("reference")
    private String reference;

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    /** Returns the main image url if specified. Otherwise returns the first image in the images list*/
    public String getAvailableImageUrl() {
        // Starts from mainImageUrl so that a non-empty main image always wins over the list.
        String imageUrl = mainImageUrl;
        // Falls back only when the main URL is null or empty and at least one image exists;
        // otherwise the result can still be null or empty. The first image's link is returned as
        // is, even if it is itself empty.
        if(TextUtils.isEmpty(mainImageUrl) && images != null && images.size() > 0) {
            imageUrl = images.get(0).getLink();
        }

        return imageUrl;
    }

    /**
     * Returns the dimensions (height x width x length) in the form of a String followed by the
     * unit text, or null if all dimensions are 0
     */
    public String getDimensionsText() {
        // A single non-zero dimension is enough to print all three: height 10, width 0 and length
        // 2 give "10.0 x0.0 x2.0" followed directly by the unit text. Null is returned only when
        // all three are exactly 0.
        return dimensHeight != 0 || dimensWidth != 0 || dimensLength != 0 ?
                dimensHeight + " x" + dimensWidth + " x" + dimensLength
                        + Utils.getDeviceDimensionUnitText(MeasureUnit.getMeasureUnit(dimensUnit))
                : null;
    }

    /**
     * Returns a String listing the non-empty measurement ranges separated by line breaks, or null
     * if there are none
     */
    public String getFormattedMeasurementRanges() {
        // Null only when the list is null or empty; a list holding nothing but null or empty
        // strings yields an empty string instead.
        String result = null;
        if(measureRange != null && measureRange.size() > 0) {
            StringBuilder strBuilder = new StringBuilder();
            for(String rangeText : measureRange) {
                if(!TextUtils.isEmpty(rangeText)) {
                    // The separator goes before every kept entry except the first, so ["0-10", "",
                    // "20-30"] becomes "0-10\n20-30", with no leading or trailing line break.
                    if(strBuilder.length() != 0) {
                        strBuilder.append("\n");
                    }
                    strBuilder.append(rangeText);
                }
            }
            result = strBuilder.toString();
        }

        return result;
    }

    /**
     * Returns the non-empty technical details of the Device separated by line breaks, each one
     * starting with an asterisk (*) bullet, or null if there are none
     */
    public String getFormattedTechDetails() {
        // As with measurement ranges, a list of only null or empty details yields an empty string,
        // not null.
        String result = null;
        if(techDetails != null && techDetails.size() > 0) {
            StringBuilder strBuilder = new StringBuilder();
            for(String techDetail : techDetails) {
                if(!TextUtils.isEmpty(techDetail)) {
                    if(strBuilder.length() != 0) {
                        strBuilder.append("\n");
                    }
                    // The bullet has no space after it: ["A", "B"] gives "*A\n*B".
                    strBuilder.append("*").append(techDetail);
                }
            }
            result = strBuilder.toString();
        }

        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in a fixed order that the Parcel constructor reads back one by one. A
        // new field or a reordering must change both places identically, or every later field is
        // read as the wrong value.
        dest.writeInt(this.id);
        dest.writeDouble(this.price);
        dest.writeString(this.currency);
        dest.writeString(this.currencySign);
        dest.writeDouble(this.discountPrice);
        // The flag is written as a byte, 1 for true and 0 for false, and read back as true for any
        // non-zero byte.
        dest.writeByte(this.isUseDiscount ? (byte) 1 : (byte) 0);
        dest.writeString(this.cartScreenTitle);
        dest.writeString(this.cartScreenSubtitle);
        dest.writeString(this.fullPageScreenTitle);
        dest.writeString(this.fullPageScreenCartTitle);
        dest.writeInt(this.fullPageScreenCartTitleActive);
        dest.writeString(this.fullPageScreenCartSubtitle);
        dest.writeInt(this.fullPageScreenCartSubtitleActive);
        dest.writeString(this.fullPageDescription);
        dest.writeString(this.allProductsScreenTitle);
        dest.writeString(this.allProductsScreenSubtitle);
        dest.writeInt(this.allProductsScreenSubtitleActive);
        dest.writeInt(this.active);
        dest.writeString(this.name);
        dest.writeString(this.ean13);
        dest.writeFloat(this.dimensWidth);
        dest.writeFloat(this.dimensHeight);
        dest.writeFloat(this.dimensLength);
        dest.writeInt(this.dimensUnit);
        dest.writeString(this.furtherInfo);
        // A null list is written as a -1 length and comes back as null from createTypedArrayList;
        // DeviceImage must stay Parcelable for this to work.
        dest.writeTypedList(this.images);
        dest.writeStringList(this.measureRange);
        dest.writeStringList(this.techDetails);
        dest.writeString(this.mainImageUrl);
        dest.writeString(this.reference);
    }

    /**
     * Gson can build instances through this no-arg constructor; keys absent from the JSON leave
     * fields at 0, false or null.
     */
    public PaymentDevice() {
    }

    /**
     * Must read the same types in the same order as writeToParcel writes them.
     */
    protected PaymentDevice(Parcel in) {
        this.id = in.readInt();
        this.price = in.readDouble();
        this.currency = in.readString();
        this.currencySign = in.readString();
        this.discountPrice = in.readDouble();
        this.isUseDiscount = in.readByte() != 0;
        this.cartScreenTitle = in.readString();
        this.cartScreenSubtitle = in.readString();
        this.fullPageScreenTitle = in.readString();
        this.fullPageScreenCartTitle = in.readString();
        this.fullPageScreenCartTitleActive = in.readInt();
        this.fullPageScreenCartSubtitle = in.readString();
        this.fullPageScreenCartSubtitleActive = in.readInt();
        this.fullPageDescription = in.readString();
        this.allProductsScreenTitle = in.readString();
        this.allProductsScreenSubtitle = in.readString();
        this.allProductsScreenSubtitleActive = in.readInt();
        this.active = in.readInt();
        this.name = in.readString();
        this.ean13 = in.readString();
        this.dimensWidth = in.readFloat();
        this.dimensHeight = in.readFloat();
        this.dimensLength = in.readFloat();
        this.dimensUnit = in.readInt();
        this.furtherInfo = in.readString();
        // Rebuilds each image through DeviceImage.CREATOR; the list is null if a null list was
        // written.
        this.images = in.createTypedArrayList(DeviceImage.CREATOR);
        this.measureRange = in.createStringArrayList();
        this.techDetails = in.createStringArrayList();
        this.mainImageUrl = in.readString();
        this.reference = in.readString();
    }
}
