/*
 * Maps an integer role code from stored or received data to a Role; the single constant USER
 * carries code 1.
 */
package es.fenravel.enums;

public enum Role {
    USER(1);

    public final int value;

    Role(int value) {
        this.value = value;
    }

    /**
     * Any unknown value falls back to USER.
     */
    public static Role getRole(int value) {

        for (Role role : Role.values()){
            if (role.value == value) {
                return role;
            }
        }

        return USER;
    }

}
