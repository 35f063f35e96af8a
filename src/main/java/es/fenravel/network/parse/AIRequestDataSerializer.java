/*
 * Writes an AIRequestDataModel as a flat JSON object whose keys match those the deserializer
 * reads. The timestamps are not written.
 */
package es.fenravel.network.parse;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import es.fenravel.entities.AIRequestDataModel;

import java.lang.reflect.Type;

public class AIRequestDataSerializer implements JsonSerializer<AIRequestDataModel> {


	@Override
	public JsonElement serialize(AIRequestDataModel src, Type typeOfSrc, JsonSerializationContext context) {
		JsonObject body = new JsonObject();

		body.addProperty("primary_goal", src.getGoal());
		body.addProperty("exercises_week", src.getExercisesPerWeek());
		body.addProperty("fitness_level", src.getFitnessLevel());
		// Weight is written as a string of the kilogram value, for example 70.0 becomes "70.0",
		// while the deserializer reads the weight key as a number.
		body.addProperty("weight", "" + src.getWeightInKilograms());
		// The weight unit must be non-null, because its value is read directly.
		body.addProperty("weight_unit", src.getWeightUnit().value);
		body.addProperty("place", src.getPlaceOfWork());
		body.addProperty("dumbbells", src.getDumbbellAccess());
		body.addProperty("eat_day", src.getMealsPerDay());
		// A null string is stored by Gson as JSON null, not dropped.
		body.addProperty("allergies", src.getAllergiesOrDietaryPreferences());
		body.addProperty("concerns", src.getHealthConcerns());

		return body;
	}
	

}
