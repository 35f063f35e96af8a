/*
 * Holds one subscription plan as parsed by Gson from its JSON keys and carried between components
 * as a Parcelable. Two derived values sit on top of the raw fields. getAvailableAmount prefers the
 * new amount when it is positive, and isMonthPlan accepts an English or Spanish period with an
 * interval count of 1. writeToParcel and the parcel constructor must list the fields in the same
 * order.
 */
package es.fenravel.entities.payment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SubscriptionPlan implements Parcelable {

    /**
     * Both spellings are accepted by isMonthPlan, so a plan labelled in either language counts as
     * monthly.
     */
    public static final String MONTH_PLAN_PRODUCT_PERIOD = "month";
    public static final String MONTH_PLAN_PRODUCT_PERIOD_ES = "mes";

    public static final Creator<SubscriptionPlan> CREATOR = new Creator<SubscriptionPlan>() {
        @Override
        public SubscriptionPlan createFromParcel(Parcel source) {
            return new SubscriptionPlan(source);
        }

        @Override
        public SubscriptionPlan[] newArray(int size) {
            return new SubscriptionPlan[size];
        }
    };

    @SerializedName("id")
    protected String id;

    @SerializedName("amount")
    protected float amount;

    @SerializedName("new_amount")
    protected float newAmount;

    @SerializedName("currency")
    protected String currency;

    @SerializedName("currency_sign")
    protected String currencySign;

    @SerializedName("product_period")
    protected String productPeriod;

    @SerializedName("interval_count")
    protected int intervalCount;

    @SerializedName("product_title")
    protected String productTitle;

    @SerializedName("trial_period")
    protected int trialPeriod;

    /** Indicates if the plan is selected or not by default*/
    @SerializedName("is_selected_by_default")
    protected boolean isSelectedByDefault;

    @SerializedName("ios_iap_id ")
    protected String iosIapId;

    @SerializedName("stripe_coupon_id")
    protected String stripeCouponId;

    @SerializedName("coupon")
    private Coupon coupon;

    public SubscriptionPlan() { }

    public String getId() {
        return id;
    }

    public float getAmount() {
        return amount;
    }

    public float getNewAmount() {
        return newAmount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getCurrencySign() {
        return currencySign;
    }

    public String getProductPeriod() {
        return productPeriod;
    }

    public int getIntervalCount() {
        return intervalCount;
    }

    public String getProductTitle() {
        return productTitle;
    }

    public int getTrialPeriod() {
        return trialPeriod;
    }

    public String getStripeCouponId() {
        return stripeCouponId;
    }

    public Coupon getCoupon() {
        return coupon;
    }

    public boolean isSelectedByDefault() {
        return isSelectedByDefault;
    }

    /**
     * Returns the new amount if available. Otherwise, returns the regular amount.
     */
    public float getAvailableAmount() {
        // With amount 9.99 and newAmount 7.99 this returns 7.99. If newAmount is 0 (also its value
        // when the JSON key is absent) or negative, it returns 9.99.
        return newAmount > 0 ? newAmount : amount;
    }

    /**
     * Indicates if this plan is a month plan or not. This validation is made taking into account
     * the fields productPeriod (with value MONTH_PLAN_PRODUCT_PERIOD or
     * MONTH_PLAN_PRODUCT_PERIOD_ES) and intervalCount (which must be 1 for a month plan).
     */
    public boolean isMonthPlan() {
        // The comparison is case-sensitive, so "Month" does not match. A null period gives false,
        // because the constant's equals is called with null. For example, "mes" with intervalCount
        // 1 gives true, and "month" with intervalCount 3 gives false.
        return (MONTH_PLAN_PRODUCT_PERIOD.equals(productPeriod)
                || MONTH_PLAN_PRODUCT_PERIOD_ES.equals(productPeriod))
                && intervalCount == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The boolean is stored as one byte, 1 or 0. The coupon goes through writeParcelable, which
     * records its class, so the reader must supply Coupon's class loader.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeFloat(this.amount);
        dest.writeFloat(this.newAmount);
        dest.writeString(this.currency);
        dest.writeString(this.currencySign);
        dest.writeString(this.productPeriod);
        dest.writeInt(this.intervalCount);
        dest.writeString(this.productTitle);
        dest.writeInt(this.trialPeriod);
        dest.writeByte(this.isSelectedByDefault ? (byte) 1 : (byte) 0);
        dest.writeString(this.iosIapId);
        dest.writeString(this.stripeCouponId);
        dest.writeParcelable(this.coupon, flags);
    }

    /**
     * Reads follow writeToParcel exactly. Adding, removing or reordering a field in only one of
     * the two methods shifts every value read after it.
     */
    protected SubscriptionPlan(Parcel in) {
        this.id = in.readString();
        this.amount = in.readFloat();
        this.newAmount = in.readFloat();
        this.currency = in.readString();
        this.currencySign = in.readString();
        this.productPeriod = in.readString();
        this.intervalCount = in.readInt();
        this.productTitle = in.readString();
        this.trialPeriod = in.readInt();
        this.isSelectedByDefault = in.readByte() != 0;
        this.iosIapId = in.readString();
        this.stripeCouponId = in.readString();
        this.coupon = in.readParcelable(Coupon.class.getClassLoader());
    }

}
