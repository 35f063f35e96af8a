/*
 * Gson model of an error response whose "error" object carries a message, an HTTP code and an
 * optional map of detail errors. getFullError combines the message with every detail value into
 * one string, which both Retrofit callbacks pass to ServerCallback.onError. Each getter returns
 * null, or -1 for the status code, when the "error" object is absent.
 */
package es.fenravel.network;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import es.fenravel.utils.Utils;

import java.util.Iterator;
import java.util.Map;

public class ServerError
{
    @SerializedName("error")
    private ErrorBody errorBody;

    public String getErrorMessage()
    {
        return errorBody != null ? errorBody.message : null;
    }

    public String getErrorDetails()
    {
        return errorBody != null ? errorBody.buildDetailedError() : null;
    }

    public String getFullError()
    {
        String error = null;
        if (errorBody != null)
        {
            // Example: message "Invalid data" with detail values "taken" and "short" gives
            // "Invalid data:taken short"; with an empty message, the details alone are used.
            String message = Utils.nullToEmpty(errorBody.message), details = Utils.nullToEmpty(errorBody.buildDetailedError());
            if (!TextUtils.isEmpty(details))
            {
                if (TextUtils.isEmpty(message))
                    message = details;
                else
                    message += ":" + details;
            }

            error = message.trim();
        }

        return error;
    }

    public int getStatusCode()
    {
        // -1 stands for "no error object", so isUnauthorized is then false.
        return errorBody != null ? errorBody.httpCode : -1;
    }

    public boolean isUnauthorized()
    {
        return getStatusCode() == 401;
    }

    private static class ErrorBody
    {
        private String message;

        private String code;

        @SerializedName("http_code")
        private int httpCode;

        private String href;

        @SerializedName("details")
        private ErrorDetails details;

        /**
         * Returns null when the response had no "details" object.
         */
        public String buildDetailedError()
        {
            return details != null ? details.getTotalDetailErrors() : null;
        }
    }

    public static class ErrorDetails
    {
        /**
         * Only the map's values are used when building text; the keys are ignored.
         */
        private final Map<String, String> errors;

        public ErrorDetails(Map<String, String> errors)
        {
            this.errors = errors;
        }

        public Map<String, String> getErrors()
        {
            return errors;
        }

        public String getTotalDetailErrors()
        {
            String result = null;

            // A null or empty map yields null rather than an empty string.
            if (errors != null && !errors.isEmpty())
            {
                Iterator<String> iterator = errors.values().iterator();
                StringBuilder sb = new StringBuilder();
                while (iterator.hasNext())
                    sb.append(iterator.next()).append(" ");

                // Each value is followed by a space, and trim removes the last one, so the values
                // "x" and "y" give "x y".
                result = sb.toString().trim();
            }

            return result;
        }
    }
}
