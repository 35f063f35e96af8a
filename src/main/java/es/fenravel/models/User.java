/*
 * Holds one user's profile as a Realm object that is stored under the table name user_info. Each
 * enum-valued property is persisted as an int column, paired with an enum field that Realm does
 * not store. Getters fill that enum lazily from the int, and setters write both the int and the
 * enum. Height and weight are always kept internally in centimeters and kilograms. The unit fields
 * only change how getHeight and getWeight present those values. Age comes from the stored age
 * string, or is computed from the birth date when that string is missing.
 */
package es.fenravel.models;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.annotations.Expose;

import es.fenravel.enums.Gender;
import es.fenravel.enums.MeasureUnit;
import es.fenravel.enums.PhysActivity;
import es.fenravel.enums.Role;
import es.fenravel.utils.Utils;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.annotations.RealmField;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

@RealmClass(name = "user_info")
public class User extends RealmObject {

    @RealmField(name = "id")
    @PrimaryKey
    private int id;

    @RealmField(name = "name")
    private String name;

    @RealmField(name = "lastName")
    private String lastName;

    @RealmField(name = "email")
    private String email;

    @RealmField(name = "gender")
    @Expose(serialize = false, deserialize = false)
    private int genderRlm;

    /**
     * Realm does not persist this field. It stays null until getGender resolves it from genderRlm,
     * so a freshly loaded object has no cached enum.
     */
    @Ignore
    private Gender gender;

    /**
     * Free text with no parsing or validation anywhere in this class.
     */
    @RealmField(name = "body_build_type")
    private String bodyBuildType;

    @RealmField(name = "auth_token")
    private String authToken;

    /**
     * Kept as a string in the server date format. getBirth and getPossibleAgeValue parse it on
     * each call.
     */
    @RealmField(name = "birth_date")
    private String birthDate;

    @RealmField(name = "ph_activity")
    @Expose(serialize = false, deserialize = false)
    private int physicalActivityRlm;

    @Ignore
    private PhysActivity physicalActivity;

    @RealmField(name = "avatar_url")
    private String avatarUrl;

    @RealmField(name = "age")
    private String age;

    /**
     * Always in kilograms, whatever weightUnit is. A value of zero or less means unknown.
     */
    @RealmField(name = "weight")
    private float weight;

    @RealmField(name = "weight_unit")
    @Expose(serialize = false, deserialize = false)
    private int weightUnitRlm;

    @Ignore
    private MeasureUnit weightUnit;

    /**
     * Always in centimeters, whatever heightUnit is. A value of zero or less means unknown.
     */
    @RealmField(name = "height")
    private float height;

    @RealmField(name = "height_unit")
    @Expose(serialize = false, deserialize = false)
    private int heightUnitRlm;

    @Ignore
    private MeasureUnit heightUnit;

    @RealmField(name = "bananas")
    private int bananas;

    @RealmField(name = "role")
    @Expose(serialize = false, deserialize = false)
    private int typeRlm;

    @Ignore
    private Role type;

    /**
     * These defaults apply only to the int columns, so every enum getter has a valid code to
     * resolve. Imperial units here affect only how height and weight are shown, not how they are
     * stored.
     */
    public User() {
        genderRlm = Gender.Male.value;
        weightUnitRlm = MeasureUnit.IMPERIAL.value;
        heightUnitRlm = MeasureUnit.IMPERIAL.value;
        typeRlm = Role.USER.value;
        physicalActivityRlm = PhysActivity.MEDIUM.value;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLastName() {
        return this.lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return this.email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Gender getGender() {
        if (gender == null) {
            gender = Gender.getGender(genderRlm);
        }
        return gender;
    }

    public void setGender(Gender gender) {
        // The argument must be non-null because its value is read. When the code is unchanged, the
        // cache is left alone, since it can only have come from that same code.
        if (genderRlm == gender.value) {
            return;
        }
        genderRlm = gender.value;
        this.gender = gender;
    }

    public String getBodyBuildType() {
        return this.bodyBuildType;
    }

    public void setBodyBuildType(String bodyBuildType) {
        this.bodyBuildType = bodyBuildType;
    }

    public String getAuthToken() {
        return this.authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public String getBirthDate() {
        return birthDate;
    }

    /**
     * Returns null when no birth date is set, or when it fails to parse. A parse failure is
     * logged, not thrown.
     */
    public Date getBirth() {
        Date date = null;
        if (birthDate != null) {
            try {
                date = Utils.getServerDateFormat().parse(birthDate);
            } catch (ParseException e) {
                Log.e(User.class.getSimpleName(), "getBirth", e);
            }
        }
        return date;
    }

    /**
     * A value of zero or less clears the birth date, so instants at or before the epoch cannot be
     * stored this way.
     */
    public void setBirthDate(long millis) {
        if (millis > 0) {
            birthDate = Utils.getServerDateFormat().format(millis);
        } else {
            birthDate = null;
        }
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public PhysActivity getPhysicalActivity() {
        if (physicalActivity == null) {
            physicalActivity = PhysActivity.getPhysActivity(physicalActivityRlm);
        }
        return physicalActivity;
    }

    public void setPhysicalActivity(PhysActivity physicalActivity) {
        this.physicalActivityRlm = physicalActivity.value;
        this.physicalActivity = physicalActivity;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getAge() {
        return this.age;
    }

    /**
     * Returns a positive age in years, or -1 when neither source gives one. The age string is
     * tried first; a null, non-numeric, zero or negative value falls through to the birth date.
     */
    public int getPossibleAgeValue() {
        int age;
        try {
            age = this.age != null ? Integer.parseInt(String.valueOf(this.age)) : 0;
        } catch (NumberFormatException e) {
            age = 0;
        }
        try {
            // Fall back to computing the age from the birth date
            if (age <= 0) {
                if (!TextUtils.isEmpty(birthDate)) {
                    Date birth = Utils.getServerDateFormat().parse(birthDate);
                    Calendar today = Calendar.getInstance();
                    Calendar userBirth = Calendar.getInstance();
                    userBirth.setTime(birth);
                    // For example, if the birth date is 15 June 2000 and today is 10 June 2024,
                    // the year difference is 24. The months match and 15 is greater than 10, so
                    // the result is 23.
                    age = today.get(Calendar.YEAR) - userBirth.get(Calendar.YEAR);
                    if (userBirth.get(Calendar.MONTH) > today.get(Calendar.MONTH)) {
                        age--;
                    } else if (userBirth.get(Calendar.MONTH) == today.get(Calendar.MONTH)
                            && userBirth.get(Calendar.DAY_OF_MONTH) > today.get(Calendar.DAY_OF_MONTH)) {
                        age--;
                    }
                }
            }
        } catch (NumberFormatException e) {
        } catch (ParseException e) {
        }
        // The -1 sentinel also makes isChild report true for a user whose age is unknown.
        return age > 0 ? age : -1;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public float getHeightInCentimeters() {
        return height > 0 ? height : -1;
    }

    /**
     * Returns decimal feet for imperial units, not feet and inches. For example, 182.88 cm divided
     * by 30.48 gives "6.0". Returns null when the height is unknown.
     */
    public String getHeight() {
        if (height <= 0) {
            return null;
        }
        switch (getHeightUnit()) {
            case IMPERIAL:
                return String.valueOf(height / 30.48f);
            case METRIC:
            case NOTHING:
            default:
                return String.valueOf(height);
        }
    }

    public MeasureUnit getHeightUnit() {
        if (heightUnit == null) {
            heightUnit = MeasureUnit.getMeasureUnit(heightUnitRlm);
        }
        return heightUnit;
    }

    /**
     * The parsed number is stored directly as centimeters, with no unit conversion. Text that is
     * not numeric stores -1, which marks the height as unknown.
     */
    public void setHeight(String height) {
        try {
            this.height = Float.parseFloat(height);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            this.height = -1;
        }
    }

    public void setHeightUnit(MeasureUnit heightUnit) {
        this.heightUnit = heightUnit;
        heightUnitRlm = heightUnit.value;
    }

    /**
     * Converts the input to centimeters before storing it, then records the unit for display. For
     * example, 6 imperial feet times 30.48 is stored as 182.88.
     */
    public void setHeight(float height, MeasureUnit heightUnit) {
        switch (heightUnit) {
            case IMPERIAL:
                this.height = height * 30.48f;
                break;
            case METRIC:
            case NOTHING:
                this.height = height;
        }
        setHeightUnit(heightUnit);

    }

    public float getWeightInKilograms() {
        return weight > 0 ? weight : -1;
    }

    /**
     * Imperial output is in pounds. For example, 68.04 kg divided by 0.45359236 gives about 150.
     * Returns null when the weight is unknown.
     */
    public String getWeight() {
        if (weight <= 0) {
            return null;
        }
        switch (getWeightUnit()) {
            case IMPERIAL:
                return String.valueOf(weight / 0.45359236f);
            case METRIC:
            case NOTHING:
            default:
                return String.valueOf(weight);
        }
    }

    public MeasureUnit getWeightUnit() {
        if (weightUnit == null) {
            weightUnit = MeasureUnit.getMeasureUnit(weightUnitRlm);
        }
        return weightUnit;
    }

    /**
     * Like setHeight(String), the raw number is taken as kilograms, and text that cannot be parsed
     * stores -1.
     */
    public void setWeight(String weight) {
        try {
            this.weight = Float.parseFloat(weight);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            this.weight = -1;
        }
    }

    public void setWeightUnit(MeasureUnit weightUnit) {
        this.weightUnit = weightUnit;
        weightUnitRlm = weightUnit.value;
    }

    /**
     * Converts pounds to kilograms for imperial input, so 150 becomes about 68.04. Metric and
     * NOTHING are stored as given.
     */
    public void setWeight(float weight, MeasureUnit weightUnit) {
        switch (weightUnit) {
            case IMPERIAL:
                this.weight = weight * 0.45359236f;
                break;
            case METRIC:
            case NOTHING:
                this.weight = weight;
        }
        setWeightUnit(weightUnit);
    }

    public int getBananas() {
        return bananas;
    }

    public void setBananas(int bananas) {
        this.bananas = bananas;
    }

    /**
     * Resolved lazily from the persisted typeRlm, like the other enum getters.
     */
    public Role getType() {
        if (type == null) {
            type = Role.getRole(typeRlm);
        }
        return type;
    }


    public void setType(Role type) {
        this.typeRlm = type.value;
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Builds each initial followed by a dot, then trims the last dot. A first name starting with J
     * and a last name starting with D give "J.D". If both names are empty, the result is an empty
     * string.
     */
    public String getNameInitials() {
        StringBuilder initials = new StringBuilder();
        if (!TextUtils.isEmpty(name)) {
            initials.append(name.charAt(0)).append(".");
        }
        if (!TextUtils.isEmpty(lastName)) {
            initials.append(lastName.charAt(0)).append(".");
        }
        return initials.length() > 0 ? initials.substring(0, initials.length() - 1) : initials.toString();
    }

    /**
     * Uses the derived age, so a user with no usable age or birth date gets -1 and counts as a
     * child.
     */
    public boolean isChild() {
        return getPossibleAgeValue() < 20;
    }
}
