/*
 * Precondition checks for Bundle and Intent arguments that throw a RuntimeException when the
 * container is null or lacks any listed key, plus factory methods for those exceptions.
 */
package es.fenravel.utils;

import android.content.Intent;
import android.os.Bundle;

public class Throws {

    public static void requiredKeys(Bundle bundle, String... keys) {
        if (bundle == null) {
            throw bundleIsNull();
        }
        for (String key: keys) {
            // Stops at the first missing key; the message does not name which key it was.
            if (!bundle.containsKey(key)) {
                throw bundle();
            }
        }
    }

    public static void requiredKeys(Intent intent, String... keys) {
        if (intent == null) {
            // A null Intent reports the same "Bundle is null!" message as a null Bundle.
            throw bundleIsNull();
        }
        for (String key: keys) {
            if (!intent.hasExtra(key)) {
                throw bundle();
            }
        }
    }

    public static RuntimeException bundle() {
        return new RuntimeException("Can't find bundle key!");
    }

    public static RuntimeException bundleIsNull() {
        return new RuntimeException("Bundle is null!");
    }

    public static RuntimeException contextIsNotEventListener() {
        return new RuntimeException("Fragment context is not event listener!");
    }

}
