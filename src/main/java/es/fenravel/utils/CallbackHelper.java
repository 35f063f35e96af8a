/*
 * Null-safe shortcuts for reporting a result to a ServerCallback: each method forwards success
 * data or an error message and type, does nothing when the callback is null, and uses -1 as the
 * error type when none is given.
 */
package es.fenravel.utils;

import androidx.annotation.Nullable;

import es.fenravel.network.ServerCallback;

public class CallbackHelper {
    public static void error(@Nullable ServerCallback callback, String errorMessage){
        error(callback, errorMessage, -1);
    }

    public static void error(@Nullable ServerCallback callback, String errorMessage, int errorType){
        if (callback != null) {
            callback.onError(errorMessage, errorType);
        }
    }

    public static <Response> void success(@Nullable ServerCallback<Response> callback, Response data) {
        if (callback != null) {
            callback.onSuccess(data);
        }
    }
}
