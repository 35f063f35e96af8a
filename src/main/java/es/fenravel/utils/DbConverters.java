/*
 * Converts a list of strings to a JSON array string and back with Gson, through a lazily created
 * shared instance.
 */
package es.fenravel.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class DbConverters {

    /**
     * TypeToken keeps the List<String> element type that Gson needs to rebuild the list from JSON.
     */
    private Type typeTokenList = new TypeToken<List<String>>(){}.getType();
    private final Gson gson = new Gson();

    private static DbConverters dbConverters;

    private DbConverters() {

    }

    public static DbConverters get() {
        if(dbConverters == null) {
            dbConverters = new DbConverters();
        }
        return dbConverters;
    }

    public static List<String> fromString(String json) {
        List<String> readMore =  get().gson.fromJson(json, get().typeTokenList);
        return readMore;
    }

    public static String fromArrayLisr(List<String> list) {
        String json = get().gson.toJson(list);
        return json;
    }
}
