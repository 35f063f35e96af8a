/*
 * Stand-in for the app's server, for running the app and its tests on this machine.
 * Content from the seed files: languages, screens and ads, skins, placements, animations,
 * settings, fitness and kids videos with categories, challenges, routines (circuits, exercises,
 * ratings) and recipes. prepare() fills in what the seeds leave implied: media URLs, parent ids
 * of nested items and category links.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import static standin.server.Web.*;

final class Content {
    private static final int PER_PAGE = 2;

    private Content() {
    }

    static void register(AppServer s) {
        Store st = s.store;
        s.on("GET", "/api/languages", r -> obj("data", st.seed("app", "languages")));
        s.on("GET", "/api/screens", r -> st.seed("app", "screens"));
        s.on("GET", "/api/screens/ads", r -> st.seed("app", "ads"));
        s.on("GET", "/api/skins", r -> st.seed("app", "skins"));
        s.on("GET", "/api/placements", r -> st.seed("app", "placements"));
        s.on("GET", "/api/animations", r -> st.inLang("app", "animations", r.lang()));
        s.on("GET", "/api/settings", r -> {
            if (!"android".equals(r.q("platform"))) throw err(422, "The given data was invalid", "platform", "Unknown platform");
            return st.seed("app", "settings");
        });

        s.on("GET", "/api/fitnessVideo", r -> page(st.inLang("fitness", "videos", r.lang()), r.qi("page", 1), PER_PAGE));
        s.on("GET", "/api/fitnessVideo/category", r -> st.inLang("fitness", "categories", r.lang()));
        s.on("GET", "/api/challengeVideo", r -> page(st.inLang("fitness", "challenges", r.lang()), r.qi("page", 1), r.qi("limit", 20)));
        s.on("GET", "/api/kidsFitnessVideo", r -> page(st.inLang("fitness", "kids", r.lang()), r.qi("page", 1), PER_PAGE));
        s.on("GET", "/api/kidsFitnessVideo/category", r -> st.inLang("fitness", "kidsCategories", r.lang()));
        s.on("GET", "/api/routines/circuits/{id}", r -> {
            for (JsonElement routine : st.seed("fitness", "routines"))
                for (JsonElement c : arr(routine.getAsJsonObject(), "circuits"))
                    if (num(c.getAsJsonObject(), "id") == r.pi("id")) return c;
            throw err(404, "No such circuit");
        });
        s.on("GET", "/api/routines/{idOrType}", r -> {
            String key = r.path.get("idOrType");
            if (key.equals("regular") || key.equals("challenge")) {
                JsonArray out = new JsonArray();
                for (JsonElement e : st.inLang("fitness", "routines", r.lang()))
                    if (key.equals(str(e.getAsJsonObject(), "type"))) out.add(rated(st, e.getAsJsonObject()));
                return out;
            }
            return rated(st, routine(st, key));
        });
        s.on("POST", "/api/routines/{id}/rate", r -> {
            routine(st, r.path.get("id"));
            int rate = r.qi("rate", 0);
            if (rate < 1 || rate > 5) throw err(422, "The given data was invalid", "rate", "The rate must be between 1 and 5");
            st.ratings.computeIfAbsent("routine:" + r.pi("id"), k -> new ArrayList<>()).add(rate);
            return rated(st, routine(st, r.path.get("id")));
        });

        s.on("GET", "/api/recipes/mainCategories", r -> st.inLang("food", "mainCategories", r.lang()));
        s.on("GET", "/api/recipes", r -> {
            int category = r.qi("main_category", 0);
            JsonArray out = new JsonArray();
            for (JsonObject e : byTitle(st.inLang("food", "recipes", r.lang()))) {
                boolean in = category == 0;
                for (JsonElement c : arr(e, "mainCategories")) in |= num(c.getAsJsonObject(), "id") == category;
                if (in) out.add(e);
            }
            return page(out, r.qi("page", 1), PER_PAGE);
        });
        s.on("GET", "/api/recipes/search/{title}", r -> {
            String words = r.path.get("title").toLowerCase(Locale.ROOT).trim();
            JsonArray out = new JsonArray();
            for (JsonObject e : byTitle(st.inLang("food", "recipes", r.lang())))
                if (!words.isEmpty() && str(e, "title").toLowerCase(Locale.ROOT).contains(words)) out.add(e);
            return out;
        });
        s.on("GET", "/api/recipes/{id}", r -> {
            JsonObject recipe = Store.byId(st.seed("food", "recipes"), r.path.get("id"));
            if (recipe == null) throw err(404, "No such recipe");
            return recipe;
        });
    }

    /** One page of a list: {"data", "current_page", "last_page", "next_page" (0 = none), "per_page", "total"}. */
    static JsonObject page(JsonArray items, int page, int perPage) {
        int per = Math.max(1, perPage), last = Math.max(1, (items.size() + per - 1) / per);
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * per; page >= 1 && i < Math.min(items.size(), page * per); i++) data.add(items.get(i));
        return obj("data", data, "current_page", page, "last_page", last, "next_page", page < last ? page + 1 : 0,
                "per_page", per, "total", items.size());
    }

    private static List<JsonObject> byTitle(JsonArray items) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : items) list.add(e.getAsJsonObject());
        list.sort(Comparator.comparing(o -> str(o, "title")));
        return list;
    }

    private static JsonObject routine(Store st, String id) {
        JsonObject routine = Store.byId(st.seed("fitness", "routines"), id);
        if (routine == null) throw err(404, "No such routine");
        return routine;
    }

    /** The routine with the mean of its ratings. */
    private static JsonObject rated(Store st, JsonObject routine) {
        JsonObject copy = routine.deepCopy();
        List<Integer> rates = st.ratings.getOrDefault("routine:" + str(routine, "id"), new ArrayList<>());
        copy.addProperty("rating", round(rates.stream().mapToInt(Integer::intValue).average().orElse(0), 1));
        copy.addProperty("ratings_count", rates.size());
        return copy;
    }

    /** Fills in what the seeds leave implied. */
    static void prepare(Store st) {
        String img = "android_image android_thumbnail android_low_resolution_image ";
        for (JsonElement e : st.seed("fitness", "videos")) {
            JsonObject v = e.getAsJsonObject();
            media(st, v, true, img + "ios_image ios_thumbnail");
            JsonArray subs = new JsonArray(), cats = new JsonArray();
            for (JsonElement c : st.seed("fitness", "categories"))
                for (JsonElement sub : arr(c.getAsJsonObject(), "subcategories"))
                    if (contains(arr(v, "subcategory_ids"), num(sub.getAsJsonObject(), "id"))) {
                        subs.add(sub);
                        if (!cats.contains(c)) cats.add(c);
                    }
            v.add("subcategories", subs);
            v.add("categories", cats);
            v.remove("subcategory_ids");
        }
        for (JsonElement e : st.seed("fitness", "challenges")) media(st, e.getAsJsonObject(), true, img + "intro_img_url home_img_url");
        for (JsonElement e : st.seed("fitness", "kids")) {
            JsonObject k = e.getAsJsonObject();
            media(st, k, true, img);
            JsonArray cats = new JsonArray();
            for (JsonElement c : st.seed("fitness", "kidsCategories")) {
                JsonObject cat = c.getAsJsonObject().deepCopy();
                JsonArray subs = new JsonArray();
                for (JsonElement sub : arr(cat, "subcategories"))
                    if (contains(arr(k, "subcategory_ids"), num(sub.getAsJsonObject(), "id"))) subs.add(sub);
                cat.add("subcategories", subs);
                if (subs.size() > 0) cats.add(cat);
            }
            k.add("categories", cats);
            k.remove("subcategory_ids");
        }
        for (JsonElement e : st.seed("fitness", "exerciseVideos")) media(st, e.getAsJsonObject(), true, "android_thumbnail android_image");
        for (JsonElement e : st.seed("fitness", "routines")) {
            JsonObject routine = e.getAsJsonObject();
            media(st, routine, false, "image image_home_screen intro_image");
            for (JsonElement c : arr(routine, "circuits")) {
                JsonObject circuit = c.getAsJsonObject();
                media(st, circuit, false, "image");
                circuit.addProperty("routine_id", num(routine, "id"));
                circuit.addProperty("lang_id", num(routine, "lang_id"));
                int order = 0;
                for (JsonElement x : arr(circuit, "content")) {
                    JsonObject ex = x.getAsJsonObject();
                    ex.addProperty("mId", num(circuit, "id") * 10 + ++order);
                    ex.addProperty("order", order);
                    ex.addProperty("circuit_id", num(circuit, "id"));
                    JsonObject video = Store.byId(st.seed("fitness", "exerciseVideos"), str(ex, "fitness_video_id"));
                    ex.add("fitnessVideo", video == null ? new JsonObject() : video.deepCopy());
                }
            }
        }
        for (JsonElement e : st.seed("food", "recipes")) {
            JsonObject recipe = e.getAsJsonObject();
            int id = num(recipe, "id"), lang = num(recipe, "lang_id"), origin = num(recipe, "parent_id") > 0 ? num(recipe, "parent_id") : id;
            String m = str(recipe, "media");
            recipe.addProperty("thumbnail", st.base + "/media/" + m + "_thumb.png");
            recipe.addProperty("highRes", st.base + "/media/" + m + ".png");
            JsonArray images = new JsonArray();
            images.add(obj("id", id * 10 + 1, "recipeId", id, "name", str(recipe, "title"), "url", st.base + "/media/" + m + ".png",
                    "width", 640, "height", 480, "fileName", m + "_" + id + ".png"));
            recipe.add("images", images);
            recipe.remove("media");
            int n = 0;
            for (JsonElement sec : arr(recipe, "ingredientSections")) {
                JsonObject section = sec.getAsJsonObject();
                int sid = id * 10 + ++n;
                section.addProperty("id", sid);
                section.addProperty("recipeId", origin);
                section.addProperty("lang_id", lang);
                int k = 0;
                for (JsonElement in : arr(section, "ingredients")) {
                    in.getAsJsonObject().addProperty("id", sid * 10 + ++k);
                    in.getAsJsonObject().addProperty("sectionId", sid);
                    in.getAsJsonObject().addProperty("lang_id", lang);
                }
            }
            recipe.add("steps", numbered(arr(recipe, "steps"), id, "stepNumber"));
            recipe.add("tips", numbered(arr(recipe, "tips"), id, "tipNumber"));
            recipe.add("subcategories", new JsonArray());
            JsonArray mains = new JsonArray();
            for (JsonElement c : st.seed("food", "mainCategories"))
                if (contains(arr(recipe, "main_category_ids"), num(c.getAsJsonObject(), "id"))) mains.add(c);
            recipe.add("mainCategories", mains);
            recipe.remove("main_category_ids");
        }
        for (JsonElement e : st.seed("shop", "devices")) {
            JsonObject d = e.getAsJsonObject();
            String m = str(d, "media");
            d.addProperty("main_image", st.base + "/media/" + m + ".png");
            JsonArray images = new JsonArray();
            images.add(obj("id", num(d, "id") * 10 + 1, "device_id", num(d, "id"), "link", st.base + "/media/" + m + "_full.png", "key", "full_page_screen_image"));
            images.add(obj("id", num(d, "id") * 10 + 2, "device_id", num(d, "id"), "link", st.base + "/media/" + m + "_cart.png", "key", "cart_screen_image"));
            d.add("images", images);
            d.remove("media");
        }
        for (JsonElement e : st.seed("medical", "symptomCategories"))
            for (JsonElement sym : arr(e.getAsJsonObject(), "symptoms")) {
                sym.getAsJsonObject().addProperty("parent_id", num(e.getAsJsonObject(), "id"));
                sym.getAsJsonObject().addProperty("category_id", num(e.getAsJsonObject(), "id"));
                sym.getAsJsonObject().addProperty("lang_id", num(e.getAsJsonObject(), "lang_id"));
            }
    }

    /** Placeholder media named after the item's "media" stem: video files and PNG images. */
    private static void media(Store st, JsonObject o, boolean video, String imageKeys) {
        String m = str(o, "media");
        if (m == null) return;
        if (video) {
            o.addProperty("file", st.base + "/media/" + m + ".mp4");
            o.addProperty("fileHd", st.base + "/media/" + m + "_hd.mp4");
        }
        for (String key : imageKeys.trim().split(" ")) o.addProperty(key, st.base + "/media/" + m + "_" + key + ".png");
        o.remove("media");
    }

    private static JsonArray numbered(JsonArray texts, int recipeId, String numberKey) {
        JsonArray out = new JsonArray();
        for (int i = 0; i < texts.size(); i++)
            out.add(obj("id", recipeId * 10 + i + 1, "recipeId", recipeId, numberKey, i + 1, "value", texts.get(i).getAsString()));
        return out;
    }

    private static boolean contains(JsonArray ids, int id) {
        for (JsonElement e : ids) if (e.getAsInt() == id) return true;
        return false;
    }
}
