/*
 * Builds a Screen from a JSON object, reading scalar keys through the shared key constants and
 * converting the title list and each entry of the fields array with this class's own Gson
 * instance. Field entries are sorted by their type key into the two localized-field models; other
 * entries are skipped. Null or non-object input gives null.
 */
package es.fenravel.network.parse;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import es.fenravel.entities.screens.LocalizedField;
import es.fenravel.entities.screens.OptionLocalizedField;
import es.fenravel.entities.screens.Screen;
import es.fenravel.entities.screens.ScreenTitle;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.List;

public class ScreenDeserializer implements JsonDeserializer<Screen> {

	private Gson gson;
	
	/**
	 * Created on first use by getScreenTitleListType and then reused.
	 */
	private Type screenTitleListType;
	

	public ScreenDeserializer() {

		gson = new Gson();
	}


	private Type getScreenTitleListType() {
		if (screenTitleListType == null) {
			Type type = new TypeToken<List<ScreenTitle>>() {}.getType();
			screenTitleListType = type;
		}
		return screenTitleListType;
	}
	

	@Override
	public Screen deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
		// Null or non-object input gives null, not an exception.
		if (json == null || !json.isJsonObject()) return null;

		Screen result = new Screen();

		JsonObject jobj = json.getAsJsonObject();
		JsonElement je;

		
		je = jobj.get(ParseConstants.ID);
		if (Util.isDataAvailable(je)) {
			result.setId(je.getAsInt());
		}
		
		je = jobj.get(ParseConstants.AD_ORDER);
		if (Util.isDataAvailable(je)) {
			int ord = je.getAsInt();
			result.setAdOrder(ord);
		}
		
		je = jobj.get(ParseConstants.AD_ID);
		if (Util.isDataAvailable(je)) {
			int id = je.getAsInt();
			result.setAdId(id);
		}
		
		je = jobj.get(ParseConstants.TITLE);
		if (Util.isDataAvailable(je)) {
			// Uses the private Gson instance, not the deserialization context, so titles are
			// mapped by Gson's defaults only.
			List<ScreenTitle> titles = (List<ScreenTitle>)gson.fromJson(je, getScreenTitleListType());
			result.setScreenTitles(titles);
		}

		je = jobj.get(ParseConstants.STATUS);
		if (Util.isDataAvailable(je)) {
			int status = je.getAsInt();
			result.setStatus(status);
		}
		
		je = jobj.get(ParseConstants.IMAGE);
		if (Util.isDataAvailable(je)) {
			String path = je.getAsString();
			result.setImage(path);
		}
		
		je = jobj.get(ParseConstants.BANANAS);
		if (Util.isDataAvailable(je)) {
			String bananas = je.getAsString();
			result.setBananas(bananas);
		}
		
		je = jobj.get(ParseConstants.TYPE);
		if (Util.isDataAvailable(je)) {
			String type = je.getAsString();
			result.setType(type);
		}
		
		Iterator<JsonElement> iter;
		JsonElement fieldType;
		String fieldTypeStr;
		// Inside this loop je and jobj are reused for each array entry, so every top-level key
		// must be read before it; non-object entries and entries without a type are skipped.
		je = jobj.get(ParseConstants.FIELDS);
		if (Util.isDataAvailable(je)) {
			if (je.isJsonArray()) {
				JsonArray arr = je.getAsJsonArray();
				iter = arr.iterator();
				while (iter.hasNext()) {
					je = iter.next();
					if (je instanceof JsonObject) {
						jobj = je.getAsJsonObject();
						je = jobj.get(ParseConstants.TYPE);
						if (Util.isDataAvailable(je)) {
							fieldType = je;
							fieldTypeStr = fieldType.getAsString();

							if (fieldTypeStr != null) {
								// Text and image fields share one model, option fields have their own
								switch (fieldTypeStr) {
									case "text":
									case "image":
										LocalizedField localizedField = gson.fromJson(jobj, LocalizedField.class);
										if (localizedField != null) {
											result.addLocalizedField(localizedField);
										}
										break;
									case "option":
										OptionLocalizedField optionLocalizedField = gson.fromJson(jobj, OptionLocalizedField.class);
										if (optionLocalizedField != null) {
											result.addLocalizedField(optionLocalizedField);
										}
										break;
									// Unknown type values are dropped silently, so a new field
									// type needs its own case here.
									default:
										break;
								}
							}
						}

					}
				}
			}
		}

		return result;
	}
	

}
