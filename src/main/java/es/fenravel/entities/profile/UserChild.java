/*
 * Child profile persisted by Realm in the "children" table and also filled from JSON by Gson. The
 * birthdate is kept as a string in the shared server date format. setBirthTime and getBirthdayTime
 * convert it to and from epoch milliseconds through getDateFormat, and getNameInitials derives a
 * short label from the name.
 */
package es.fenravel.entities.profile;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import es.fenravel.utils.DebugLogger;
import es.fenravel.utils.Utils;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.annotations.RealmField;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

@RealmClass(name = "children")
public class UserChild extends RealmObject {
    @PrimaryKey
    @RealmField(name = "id")
    @SerializedName("id")
    private int id;

    /**
     * This field has no SerializedName, so Gson maps it by its field name, "userId".
     */
    @RealmField(name = "userId")
    private int userId;

    @RealmField(name = "name")
    @SerializedName("name")
    private String name;

    @RealmField(name = "birth")
    @SerializedName("birthdate")
    private String birthdate;

    @RealmField(name = "gender")
    @SerializedName("gender")
    private int gender;

    @RealmField(name = "img")
    @SerializedName("avatar_file_name")
    private String image;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBirthdate() {
        return birthdate;
    }

    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Formats epoch milliseconds into the birthdate string with the same format that
     * getBirthdayTime parses, so the two stay consistent.
     */
    public void setBirthTime(long birthdate) {
        this.birthdate = getDateFormat().format(birthdate);
    }

    /**
     * Returns 0 both when no birthdate is stored and when it cannot be parsed (the error is
     * logged), so callers cannot tell a missing date from a bad one.
     */
    public long getBirthdayTime() {
        if(!TextUtils.isEmpty(birthdate)) {
            try {
                Date birthdateDate = getDateFormat().parse(birthdate);
                return birthdateDate.getTime();
            }
            catch (ParseException e) {
                DebugLogger.e(UserChild.class.getSimpleName(), "getBirthdayTime", e);
            }
        }

        return 0;
    }

    /**
     * Takes the first letter of the first two space-separated words. For example, "Ana Maria
     * Lopez" gives "A.M" and "Ana" gives "A" with no dot. A null, empty or all-space name gives an
     * empty string.
     */
    public String getNameInitials() {
        if(!TextUtils.isEmpty(name)) {
            // Trimming first stops leading spaces from producing an empty first token. An
            // all-space name trims to "" and splits into one empty token, which the check below
            // catches.
            String[] nameArray = name.trim().split(" +");

            if(nameArray[0].isEmpty())
                return "";

            if(nameArray.length == 1)
                return String.valueOf(nameArray[0].charAt(0));

            return nameArray[0].charAt(0) + "." + nameArray[1].charAt(0);
        }

        return "";
    }

    public static SimpleDateFormat getDateFormat() {
        return Utils.getServerDateFormat();
    }

}
