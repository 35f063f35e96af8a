/*
 * Generic Gson wrapper that unwraps a response's payload from its "data" key.
 */
package es.fenravel.network;

import com.google.gson.annotations.SerializedName;

public class DataResponse<Response>
{
    @SerializedName("data")
    private Response data;

    public Response getData()
    {
        return data;
    }
}
