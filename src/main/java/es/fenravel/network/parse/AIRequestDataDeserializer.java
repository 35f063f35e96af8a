/*
 * Turns a JSON object into an AIRequestDataModel field by field, setting only the keys that are
 * present and not JSON null. Non-object input gives null. Timestamps in yyyy-MM-dd HH:mm:ss form
 * become epoch milliseconds; a date that fails to parse is logged and left unset.
 */
package es.fenravel.network.parse;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import es.fenravel.entities.AIRequestDataModel;
import es.fenravel.enums.MeasureUnit;
import es.fenravel.utils.JsonUtil;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class AIRequestDataDeserializer implements JsonDeserializer<AIRequestDataModel> {
	
	/**
	 * English locale keeps month and digit parsing independent of the device language; the
	 * device's default time zone is used to turn the text into milliseconds.
	 */
	private SimpleDateFormat 					dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
	
	
	public AIRequestDataDeserializer() {
		super();
	}

	@Override
	public AIRequestDataModel deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
		// Stays null when the element is not a JSON object, and the method returns that null.
		AIRequestDataModel result = null;
		
		if (json instanceof JsonObject) {
			JsonObject jobj = (JsonObject) json;
			JsonElement je;
			
			result = new AIRequestDataModel();

			je = jobj.get("weight_unit");
			// A missing key or an explicit JSON null leaves the model's default for that field.
			if (JsonUtil.isDataAvailable(je)) {
				// The stored integer is mapped back to a MeasureUnit; weight itself is read as a
				// plain float in the next step.
				MeasureUnit type = MeasureUnit.getMeasureUnit(je.getAsInt());
				result.setWeightUnit(type);
			}

			je = jobj.get("weight");
			if (JsonUtil.isDataAvailable(je)) {
				result.setWeight(je.getAsFloat());
			}

			je = jobj.get("primary_goal");
			if (JsonUtil.isDataAvailable(je)) {
				result.setGoal(je.getAsInt());
			}

			je = jobj.get("exercises_week");
			if (JsonUtil.isDataAvailable(je)) {
				result.setExercisesPerWeek(je.getAsInt());
			}

			je = jobj.get("fitness_level");
			if (JsonUtil.isDataAvailable(je)) {
				result.setFitnessLevel(je.getAsInt());
			}

			je = jobj.get("place");
			if (JsonUtil.isDataAvailable(je)) {
				result.setPlaceOfWork(je.getAsInt());
			}
			
			je = jobj.get("dumbbells");
			if (JsonUtil.isDataAvailable(je)) {
				result.setDumbbellAccess(je.getAsInt());
			}

			je = jobj.get("eat_day");
			if (JsonUtil.isDataAvailable(je)) {
				result.setMealsPerDay(je.getAsInt());
			}

			je = jobj.get("allergies");
			if (JsonUtil.isDataAvailable(je)) {
				result.setAllergiesOrDietaryPreferences(je.getAsString());
			}

			je = jobj.get("concerns");
			if (JsonUtil.isDataAvailable(je)) {
				result.setHealthConcerns(je.getAsString());
			}

			je = jobj.get("created_at");
			// A parse failure is caught, printed and skipped, so one bad timestamp does not abort
			// the rest of the object.
			try {
				if (JsonUtil.isDataAvailable(je)) result.setCreatedAt(dateFormat.parse(je.getAsString()).getTime());
			} catch (ParseException e) {
				e.printStackTrace();
			}


			je = jobj.get("updated_at");
			try {
				if (JsonUtil.isDataAvailable(je)) result.setUpdatedAt(dateFormat.parse(je.getAsString()).getTime());
			} catch (ParseException e) {
				e.printStackTrace();
			}

		}
		
		return result;
	}

	
	
}
