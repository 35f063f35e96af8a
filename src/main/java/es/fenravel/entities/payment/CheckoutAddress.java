/*
 * Holds one address as seven strings, filled from and written to JSON by Gson through the
 * SerializedName keys. It crosses Parcels through writeToParcel and the protected Parcel
 * constructor, which must read the fields in the same order they are written. Only name can change
 * after construction.
 */
package es.fenravel.entities.payment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Shipping or billing address, sent to and read back from the server and passed between the
 * checkout dialogs in a Bundle. suite is the optional second address line.
 */
public class CheckoutAddress implements Parcelable {

    /**
     * Android calls createFromParcel to rebuild an address and newArray for typed arrays; the
     * field must stay public, static and named CREATOR.
     */
    public static final Creator<CheckoutAddress> CREATOR = new Creator<CheckoutAddress>() {
        @Override
        public CheckoutAddress createFromParcel(Parcel source) {
            return new CheckoutAddress(source);
        }

        @Override
        public CheckoutAddress[] newArray(int size) {
            return new CheckoutAddress[size];
        }
    };

    @SerializedName("email")
    private String email;

    @SerializedName("name")
    private String name;

    @SerializedName("street")
    private String street;

    @SerializedName("city")
    private String city;

    @SerializedName("zip")
    private String zip;

    /** Country code chosen in the app. */
    @SerializedName("country")
    private String country;

    @SerializedName("suite")
    private String suite;

    /**
     * Takes the fields in the same order as the Parcel layout; any of them may be null, since
     * writeString and readString carry null through.
     */
    public CheckoutAddress(String email, String name, String street, String city, String zip, String country, String suite) {
        this.email = email;
        this.name = name;
        this.street = street;
        this.city = city;
        this.zip = zip;
        this.country = country;
        this.suite = suite;
    }

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }

    /**
     * The only setter, so name is the single field that can change after construction.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getStreet() {
        return street;
    }

    public String getCity() {
        return city;
    }

    public String getZip() {
        return zip;
    }

    public String getCountry() {
        return country;
    }

    public String getSuite() {
        return suite;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written to the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Seven strings in a row: the Parcel constructor must read them in exactly this order.
        dest.writeString(this.email);
        dest.writeString(this.name);
        dest.writeString(this.street);
        dest.writeString(this.city);
        dest.writeString(this.zip);
        dest.writeString(this.country);
        dest.writeString(this.suite);
    }

    /**
     * Reads the seven strings back in write order; swapping two of these lines would, for example,
     * put the city into street.
     */
    protected CheckoutAddress(Parcel in) {
        this.email = in.readString();
        this.name = in.readString();
        this.street = in.readString();
        this.city = in.readString();
        this.zip = in.readString();
        this.country = in.readString();
        this.suite = in.readString();
    }
}
