package es.fenravel.enums;

/**
 * Activity levels with int codes 1 to 3.
 */
public enum PhysActivity {
    LOW(1),
    MEDIUM(2),
    HIGH(3);

    public final int value;

    PhysActivity(int value) {
        this.value = value;
    }

    /**
     * Linear search by value; an unmatched level, such as 0 or 4, defaults to MEDIUM.
     */
    public static PhysActivity getPhysActivity(int activityLevel) {

        for (PhysActivity type : PhysActivity.values()){
            if (type.value == activityLevel) {
                return type;
            }
        }

        return MEDIUM;
    }

}
