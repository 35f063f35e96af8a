/*
 * Generic one-method callback that receives a result which may be null.
 */
package es.fenravel.utils;

import androidx.annotation.Nullable;

public interface Callback<R> {
    void onResult(@Nullable R result);
}
