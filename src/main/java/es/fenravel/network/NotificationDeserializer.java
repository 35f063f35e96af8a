/*
 * Builds a Notification from a JSON object field by field, setting only keys whose values are
 * present and not JSON null, so absent keys leave the Notification's own defaults in place. The
 * created_at string is parsed as a UTC timestamp into epoch milliseconds. Click-action fields come
 * from a nested object and are copied only when all three of its sub-keys are present.
 */
package es.fenravel.network;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import es.fenravel.entities.notifications.Notification;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class NotificationDeserializer implements JsonDeserializer<Notification>
{
	/**
	 * The pattern uses hyphens, not colons, between hours, minutes and seconds, so a time written
	 * with colons does not match it.
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss", Locale.US);

	public NotificationDeserializer()
	{
		// Reading timestamps as UTC keeps the resulting epoch value independent of the device's
		// time zone.
		mDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
	}

	private boolean isDataAvailable(JsonElement jsonElement)
	{
		// A missing key (null) and an explicit JSON null are both treated as absent.
		return jsonElement != null && !jsonElement.isJsonNull();
	}

	@Override
	public Notification deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException
	{
		// getAsJsonObject throws if the element is not an object; unlike UserDeserializer, there
		// is no null return for other element types.
		JsonObject jsonObject = json.getAsJsonObject();

		Notification notification = new Notification();
		JsonElement data = jsonObject.get("id");
		if (isDataAvailable(data))
			notification.setId(data.getAsInt());

		data = jsonObject.get("title");
		if (isDataAvailable(data))
			notification.setTitle(data.getAsString());

		data = jsonObject.get("message");
		if (isDataAvailable(data))
			notification.setMessage(data.getAsString());

		data = jsonObject.get("image");
		if (isDataAvailable(data))
			notification.setImage(data.getAsString());

		data = jsonObject.get("created_at");
		if (isDataAvailable(data))
		{
			try
			{
				// A string that doesn't match the pattern is caught below and leaves the date
				// unset instead of failing the whole notification.
				long date = mDateFormat.parse(data.getAsString()).getTime();
				notification.setDate(date);
			} catch (ParseException e)
			{
			}
		}

		data = jsonObject.get("status");
		if (isDataAvailable(data))
			notification.setRead(data.getAsInt() == 1);

		data = jsonObject.get("click_action");
		if (isDataAvailable(data) && data.isJsonObject())
		{
			JsonObject clickAction = data.getAsJsonObject();
			if (clickAction != null)
			{
				JsonElement clickType = clickAction.get("type"), clickScreenName = clickAction.get("screen_name"), clickButtonText = clickAction.get("button_text");
				// The three click fields are set together or not at all, so a click action missing
				// any one of them is ignored.
				if (isDataAvailable(clickType) && isDataAvailable(clickScreenName) && isDataAvailable(clickButtonText))
				{
					notification.setClickType(clickType.getAsString());
					notification.setClickScreenName(clickScreenName.getAsString());
					notification.setClickButtonText(clickButtonText.getAsString());
				}
			}
		}

		return notification;
	}
}
