package es.fenravel.network.api.calls.doctor.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Doctor shown on the call screen. Parcelable because the call screen hands it to the rating
 * popup in an Intent.
 */
public class Doctor implements Parcelable {

    @SerializedName("name")
    private String name;
    @SerializedName("licence")
    private String licence;

    /**
     * Gson uses this constructor; keys missing from the JSON stay null.
     */
    public Doctor() { }

    public String getName() {
        return name;
    }

    public String getLicence() {
        return licence;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the read order in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(licence);
    }

    protected Doctor(Parcel in) {
        name = in.readString();
        licence = in.readString();
    }

    public static final Creator<Doctor> CREATOR = new Creator<Doctor>() {
        @Override
        public Doctor createFromParcel(Parcel in) {
            return new Doctor(in);
        }

        @Override
        public Doctor[] newArray(int size) {
            return new Doctor[size];
        }
    };
}
