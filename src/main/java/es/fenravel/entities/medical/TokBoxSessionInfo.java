/*
 * Holds four strings (doctor id, API key, token, session id) and lets them pass between Android
 * components as a Parcelable. Values arrive either through the public constructor or from Gson via
 * the JSON keys, and CREATOR rebuilds them from a Parcel through the protected constructor. All
 * fields are final, so an instance does not change after it is built.
 */
package es.fenravel.entities.medical;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class TokBoxSessionInfo implements Parcelable {

    @SerializedName("doctor_id")
    private final String doctorId;
    @SerializedName("api_key")
    private final String apiKey;
    @SerializedName("token")
    private final String token;
    @SerializedName("session_id")
    private final String sessionId;

    public TokBoxSessionInfo(String doctorId, String apiKey, String token, String sessionId) {
        this.doctorId = doctorId;
        this.apiKey = apiKey;
        this.token = token;
        this.sessionId = sessionId;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getToken() {
        return token;
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * TextUtils.isEmpty treats null and a zero length alike, so any of these three being null or
     * empty gives false; doctorId is not checked.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(apiKey) && !TextUtils.isEmpty(token) && !TextUtils.isEmpty(sessionId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor, since a Parcel
        // holds values by position; reordering either side swaps the fields.
        dest.writeString(doctorId);
        dest.writeString(apiKey);
        dest.writeString(token);
        dest.writeString(sessionId);
    }

    protected TokBoxSessionInfo(Parcel dest) {
        doctorId = dest.readString();
        apiKey = dest.readString();
        token = dest.readString();
        sessionId = dest.readString();
    }

    public static final Creator<TokBoxSessionInfo> CREATOR = new Creator<TokBoxSessionInfo>() {
        @Override
        public TokBoxSessionInfo createFromParcel(Parcel in) {
            return new TokBoxSessionInfo(in);
        }

        @Override
        public TokBoxSessionInfo[] newArray(int size) {
            return new TokBoxSessionInfo[size];
        }
    };
}
