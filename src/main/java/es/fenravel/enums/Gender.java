package es.fenravel.enums;

/**
 * 1 - Male
 * 2 - Female
*/

public enum Gender {
    Male(1),
    Female(2);

    public final int value;

    Gender(int value) {
        this.value = value;
    }

    /**
     * Returns the constant whose value equals id; any unmatched id, such as 0 or 3, yields Male.
     */
    public static Gender getGender(int id) {

        for (Gender type : Gender.values()) {
            if (type.value == id) {
                return type;
            }
        }

        return Male;
    }

}
