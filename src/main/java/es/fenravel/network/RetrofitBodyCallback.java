/*
 * Adapts a Retrofit call that returns a raw body to a ServerCallback that receives the body as a
 * String. A successful response delivers the body text. An error response becomes a readable
 * message by trying to parse its error body, or else the HTTP status message, as a ServerError.
 * The callback is held through a soft reference, so once it has been cleared nothing is delivered.
 */
package es.fenravel.network;

import android.util.Log;

import com.google.gson.Gson;

import es.fenravel.FenraVelApplication;
import es.fenravel.R;

import java.io.IOException;
import java.lang.ref.SoftReference;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RetrofitBodyCallback implements Callback<ResponseBody>
{
    /**
     * A soft reference lets the garbage collector reclaim the callback under memory pressure; any
     * result that arrives after that is dropped.
     */
    private SoftReference<ServerCallback<String>> callbackSoftReference;

    public RetrofitBodyCallback(ServerCallback<String> callback)
    {
        this.callbackSoftReference = new SoftReference<>(callback);
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response)
    {
        ServerCallback<String> serverCallback = getServerCallback();

        if (serverCallback == null)
            return;

		if (response.isSuccessful())
		{
			ResponseBody body = response.body();
			if (body != null)
			{
				try
				{
					// string() reads the whole body into memory, and a body can be consumed only
					// once.
					serverCallback.onSuccess(body.string());
				} catch (IOException e)
				{
					// A read failure on a successful response is reported with that response's
					// status code.
					serverCallback.onError(e.getMessage(), response.code());
				}
			} else
				serverCallback.onError(response.message(), response.code());
		} else
		{
			ResponseBody body = response.errorBody();
			String errStr = null;

			try
			{
				if (body != null)
					errStr = body.string();
			} catch (IOException e)
			{
                Log.e(RetrofitCallback.class.getSimpleName(), "body.string()", e);
			}

			// Falls back to the HTTP reason phrase when there is no error body or reading it
			// failed.
			if (errStr == null)
				errStr = response.message();

			if (errStr != null)
			{
				try
				{
					// If the text is not a ServerError in JSON form, parsing throws or yields no
					// message, and the raw text is passed on unchanged.
					Gson gson = FenraVelApplication.getParsingGson();
					ServerError serverError = gson.fromJson(errStr, ServerError.class);
					if (serverError != null)
					{
						String buf = serverError.getFullError();
						if (buf != null)
							errStr = buf;
					}
				} catch (Exception e)
				{
				}
			} else
				errStr = FenraVelApplication.getApp().getString(R.string.unknown_server_error);

			serverCallback.onError(errStr, response.code());
		}
	}

	@Override
	public void onFailure(Call<ResponseBody> call, Throwable t)
	{
		ServerCallback<String> serverCallback = getServerCallback();
		if (serverCallback != null)
		{
			// The code -1 marks a transport failure that has no HTTP status.
			serverCallback.onError(t.getMessage(), -1);
		}
	}

    private ServerCallback<String> getServerCallback()
    {
        return callbackSoftReference != null ? callbackSoftReference.get() : null;
    }
}
