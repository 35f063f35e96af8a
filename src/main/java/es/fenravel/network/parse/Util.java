/*
 * Treats a JSON element as usable when it is present and not an explicit JSON null.
 */
package es.fenravel.network.parse;

import com.google.gson.JsonElement;

abstract class Util {
	
	public static boolean isDataAvailable(JsonElement je) {
		return (je != null && !je.isJsonNull());
	}

}
