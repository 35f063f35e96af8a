/*
 * Builds a User from a JSON object using ParseKeys names, returning null for any other JSON
 * element. Plain fields are copied only when present and not JSON null. Gender, physical activity,
 * weight and height units, and type are converted from integers and get a default value when
 * absent. The reads sit in one try block, so an exception partway through returns a User holding
 * only the fields set before it.
 */
package es.fenravel.network;

import android.util.Log;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import es.fenravel.enums.Gender;
import es.fenravel.enums.MeasureUnit;
import es.fenravel.enums.PhysActivity;
import es.fenravel.enums.Role;
import es.fenravel.models.User;
import es.fenravel.utils.JsonUtil;

import java.lang.reflect.Type;

public class UserDeserializer implements JsonDeserializer<User>
{
	@Override
	public User deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException
	{
		User user = null;
		// instanceof is false for a null argument, JsonNull and arrays, so each of these produces
		// a null User.
		if (json instanceof JsonObject)
		{
			user = new User();
			try
			{
				JsonObject jo = (JsonObject) json;

				JsonElement data = jo.get(ParseKeys.ID);
				if (JsonUtil.isDataAvailable(data))
					user.setId(data.getAsInt());
				data = jo.get(ParseKeys.NAME);
				if (JsonUtil.isDataAvailable(data))
					user.setName(data.getAsString());
				data = jo.get(ParseKeys.LAST_NAME);
				if (JsonUtil.isDataAvailable(data))
					user.setLastName(data.getAsString());
				data = jo.get(ParseKeys.EMAIL);
				if (JsonUtil.isDataAvailable(data))
					user.setEmail(data.getAsString());
				data = jo.get(ParseKeys.GENDER);
				// The default applies only when the key is missing or null; a present value is
				// always passed to the enum's lookup.
				user.setGender(JsonUtil.isDataAvailable(data) ? Gender.getGender(data.getAsInt()) : Gender.Male);
				data = jo.get(ParseKeys.AGE);
				// Age, height and weight are stored as strings; getAsString also accepts JSON
				// numbers, so 30 becomes "30".
				if (JsonUtil.isDataAvailable(data))
					user.setAge(data.getAsString());
				data = jo.get(ParseKeys.PHYSICAL_ACTIVITY);
				user.setPhysicalActivity(JsonUtil.isDataAvailable(data) ? PhysActivity.getPhysActivity(data.getAsInt()) : PhysActivity.MEDIUM);
				data = jo.get(ParseKeys.WEIGHT_UNITS);
				// Weight and height units are read independently, so one can fall back to NOTHING
				// while the other is set.
				user.setWeightUnit(JsonUtil.isDataAvailable(data) ? MeasureUnit.getMeasureUnit(data.getAsInt()) : MeasureUnit.NOTHING);
				data = jo.get(ParseKeys.HEIGHT_UNITS);
				user.setHeightUnit(JsonUtil.isDataAvailable(data) ? MeasureUnit.getMeasureUnit(data.getAsInt()) : MeasureUnit.NOTHING);
				// The birth date has its own try, so a failure here is printed and the remaining
				// fields, from avatar through auth token, are still read.
				try
				{
					data = jo.get(ParseKeys.BIRTH_DATE);
					if (JsonUtil.isDataAvailable(data))
						user.setBirthDate(data.getAsString());
				} catch (Exception e)
				{
					e.printStackTrace();
				}
				data = jo.get(ParseKeys.AVATAR_IMAGE_URL);
				if (JsonUtil.isDataAvailable(data))
					user.setAvatarUrl(data.getAsString());
				data = jo.get(ParseKeys.HEIGHT);
				if (JsonUtil.isDataAvailable(data))
					user.setHeight(data.getAsString());
				data = jo.get(ParseKeys.WEIGHT);
				if (JsonUtil.isDataAvailable(data))
					user.setWeight(data.getAsString());
				data = jo.get(ParseKeys.BANANAS);
				// A non-numeric string here makes getAsInt throw, and the outer catch then ends
				// reading with the User only partly filled.
				if (JsonUtil.isDataAvailable(data))
					user.setBananas(data.getAsInt());
				data = jo.get(ParseKeys.TYPE);
				// A missing type defaults to Role.USER.
				user.setType(JsonUtil.isDataAvailable(data) ? Role.getRole(data.getAsInt()) : Role.USER);
				data = jo.get(ParseKeys.AUTH_TOKEN);
				if (JsonUtil.isDataAvailable(data))
					user.setAuthToken(data.getAsString());
			} catch (Exception e)
			{
				// Errors are logged, not rethrown, so Gson receives the partially filled User
				// instead of a JsonParseException.
				Log.e(UserDeserializer.class.getSimpleName(), "deserialize", e);
			}
		}
		return user;
	}
}
