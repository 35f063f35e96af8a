/*
 * Generic Retrofit callback that forwards the converted response body to a soft-referenced
 * ServerCallback. A successful response with a null body is reported as an error carrying the HTTP
 * code. A failed response takes its message from the error body parsed as a ServerError, falling
 * back to the raw text or the status message. Network failures use code -100 when ApiHelper
 * recognises a no-internet message, and -1 otherwise.
 */
package es.fenravel.network;

import android.util.Log;

import com.google.gson.Gson;

import es.fenravel.FenraVelApplication;
import es.fenravel.R;
import es.fenravel.network.api.ApiHelper;

import java.io.IOException;
import java.lang.ref.SoftReference;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RetrofitCallback<Result> implements Callback<Result>
{
	/**
	 * Once this reference is cleared, each entry point returns without delivering anything.
	 */
	private SoftReference<ServerCallback<Result>> callbackSoftReference;

	public RetrofitCallback(ServerCallback<Result> callback)
	{
		this.callbackSoftReference = new SoftReference<>(callback);
	}

	@Override
	public void onResponse(Call<Result> call, Response<Result> response)
	{
		ServerCallback<Result> serverCallback = getServerCallback();

		if (serverCallback == null)
			return;

		if (response.isSuccessful())
		{
			Result result = response.body();
			// A success with no converted body, for example a 204 reply, is treated as an error,
			// so onSuccess never receives null.
			if (result != null)
				serverCallback.onSuccess(result);
			else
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
					Gson gson = FenraVelApplication.getParsingGson();
					// getFullError joins the message and the detail entries; errStr is replaced
					// only when the result is non-null.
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
	public void onFailure(Call<Result> call, Throwable t)
	{
		ServerCallback<Result> serverCallback = getServerCallback();
		if (serverCallback != null)
		{
			// The separate -100 code lets callers tell a missing connection apart from other
			// failures, which use -1.
			if (ApiHelper.isNoInternetMessage(t.getMessage()))
				serverCallback.onError("No internet connection", -100);
			else
				serverCallback.onError(t.getMessage(), -1);
		}
	}

	private ServerCallback<Result> getServerCallback()
	{
		return callbackSoftReference != null ? callbackSoftReference.get() : null;
	}
}
