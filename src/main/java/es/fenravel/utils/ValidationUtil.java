package es.fenravel.utils;

import android.text.TextUtils;
import android.util.Patterns;

/**
 * Checks for the values typed in the login, sign-up and address forms.
 */
public class ValidationUtil {

    /**
     * Shortest password accepted.
     */
    public static final int MIN_PASSWORD_LENGTH = 6;

    /**
     * Surrounding spaces are ignored.
     */
    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    /**
     * At least MIN_PASSWORD_LENGTH characters, not all of them spaces.
     */
    public static boolean isValidPassword(String password) {
        return password != null && password.trim().length() > 0 && password.length() >= MIN_PASSWORD_LENGTH;
    }
}
