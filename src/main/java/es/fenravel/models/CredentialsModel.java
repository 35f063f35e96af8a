/*
 * Immutable credential bundle passed between Android components as a Parcelable. Three
 * constructors cover an update request identified by email and id, an email/password login, and a
 * social-login user, and only the update variant sets isForUpdate. The Parcel constructor has to
 * read the fields in exactly the order writeToParcel writes them.
 */
package es.fenravel.models;

import android.os.Parcel;
import android.os.Parcelable;

import es.fenravel.utils.FacebookHelper;

public class CredentialsModel implements Parcelable {
    private final String email;
    private final String socialId;
    private final String password;
    private final String firstName;
    private final String lastName;
    private final boolean isForUpdate;
    private final int id;

    /**
     * Update variant: the password is an empty string, and the social and name fields are null.
     */
    public CredentialsModel(String email, int id) {
        this.email = email;
        this.password = "";
        this.socialId = null;
        this.firstName = null;
        this.lastName = null;
        this.isForUpdate = true;
        this.id = id;
    }

    /**
     * Plain login: id stays 0, and the social and name fields are null.
     */
    public CredentialsModel(String email, String password) {
        this.email = email;
        this.password = password;
        this.socialId = null;
        this.firstName = null;
        this.lastName = null;
        this.isForUpdate = false;
        this.id = 0;
    }

    /**
     * Social login: the user's id fills both password and socialId, and the names come from the
     * social profile.
     */
    public CredentialsModel(FacebookHelper.FbUser fbUser) {
        this.email = fbUser.email;
        this.password = fbUser.id;
        this.socialId = fbUser.id;
        this.firstName = fbUser.firstName;
        this.lastName = fbUser.lastName;
        this.isForUpdate = false;
        this.id = 0;
    }

    /**
     * The boolean travels as an int, where 1 means true; the read order mirrors writeToParcel
     * field for field.
     */
    protected CredentialsModel(Parcel in) {
        email = in.readString();
        password = in.readString();
        socialId = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        isForUpdate = in.readInt() == 1;
        id = in.readInt();
    }

    public static final Creator<CredentialsModel> CREATOR = new Creator<CredentialsModel>() {
        @Override
        public CredentialsModel createFromParcel(Parcel in) {
            return new CredentialsModel(in);
        }

        @Override
        public CredentialsModel[] newArray(int size) {
            return new CredentialsModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(email);
        dest.writeString(password);
        dest.writeString(socialId);
        dest.writeString(firstName);
        dest.writeString(lastName);
        // Written as 1 or 0 to match the constructor's comparison with 1.
        dest.writeInt(isForUpdate ? 1 : 0);
        dest.writeInt(id);
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getSocialId() {
        return socialId;
    }

    public boolean isForUpdate() {
        return isForUpdate;
    }

    public int getId() {
        return id;
    }
}
