package es.fenravel.db;

import android.content.Context;
import android.util.Base64;

import java.security.SecureRandom;

/**
 * <p>It keeps bytes of encryption key and stores it in Preferences storage</p>
 */
public class DbKeyStoreStorage {
    // prefs name
    private static final String PREF_NAME = "a_pref";
    // prefs filed name
    private static final String PREF_KEY_NAME = "k_v";

    /**
     * It gets key from Preferences storage if a key exist otherwise generates new random key.
     *
     * @param keySize byte key size
     * @param context an application context
     * @return byte[] of key
     */
    public synchronized static byte[] getDbKey(int keySize, Context context) {
        // A stored key is reused only if it decodes to exactly keySize bytes. Otherwise a new
        // random key replaces it, so data encrypted with the old key can no longer be opened with
        // the returned key.
        String savedKey = getPrefKeyText(context);
        if (savedKey != null) {
            byte[] key = getBytesByString(savedKey);
            if (key.length == keySize) {
                return key;
            }
        }

        byte[] key = generateRandomKey(keySize);
        // apply() writes in the background. The key is returned at once, without waiting for the
        // write.
        savePrefKey(context, getStringByBytes(key));
        return key;
    }

    /**
     * NO_WRAP is used both ways so the stored text holds no line breaks.
     */
    private static byte[] getBytesByString(String str) {
        return Base64.decode(str, Base64.NO_WRAP);
    }

    private static String getStringByBytes(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    private static byte[] generateRandomKey(int keySize) {
        byte[] key = new byte[keySize];
        final SecureRandom secureRandom = new SecureRandom();
        secureRandom.nextBytes(key);
        return key;
    }

    private static String getPrefKeyText(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(PREF_KEY_NAME, null);
    }

    private static void savePrefKey(Context context, String key) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putString(PREF_KEY_NAME, key).apply();
    }
}
