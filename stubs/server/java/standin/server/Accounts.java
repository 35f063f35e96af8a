/*
 * Stand-in for the app's server, for running the app and its tests on this machine.
 * Users (register, log in, profile, log out, password reset, e-mail check, FCM token, language),
 * uploads, the AI questionnaire with the week plan made from it, and notifications.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static standin.server.Web.*;

final class Accounts {
    private static final String EMAIL = "[^@\\s]+@[^@\\s]+\\.[^@\\s]+";

    private Accounts() {
    }

    static void register(AppServer s) {
        Store st = s.store;
        s.on("POST", "/api/users/login", r -> {
            JsonObject u = st.userByEmail(r.f("email"));
            if (u == null || r.f("password") == null || !r.f("password").equals(str(u, "_password")))
                throw err(401, "These credentials do not match our records", "email", "Wrong e-mail or password");
            device(r, u, r.q("fcm_token"), r.q("device_id"), r.q("language_code"));
            return obj("data", st.userJson(u, st.issueToken(num(u, "id"))));
        });
        s.on("GET", "/api/users/me", r -> obj("data", st.userJson(r.user(), r.token())));
        s.on("POST", "/api/users/logout", r -> {
            JsonObject u = r.user();
            st.tokens.remove(r.token());
            return obj("data", st.userJson(u, null));
        });
        s.on("POST", "/api/users/generate-forgot-password-link", r -> resetLink(st, str(r.jsonObj(), "email")));
        s.on("GET", "/api/users/sendResetPasswordLink", r -> resetLink(st, r.q("email")));
        s.on("POST", "/api/users/forgot-password/{code}", r -> {
            String email = st.resetCodes.get(r.path.get("code"));
            if (email == null) throw err(422, "The reset code is not valid or was already used", "code", "Invalid code");
            String password = str(r.jsonObj(), "new_password");
            if (password == null || password.trim().length() < 6)
                throw err(422, "The given data was invalid", "new_password", "The password must be at least 6 characters");
            st.resetCodes.remove(r.path.get("code"));
            JsonObject u = st.userByEmail(email);
            u.addProperty("_password", password);
            return obj("id", num(u, "id"), "token", st.issueToken(num(u, "id")));
        });
        s.on("GET", "/api/users/register/validate/email", r -> {
            String email = r.q("email");
            if (email == null || !email.trim().matches(EMAIL)) throw err(422, "The given data was invalid", "email", "The email must be a valid email address");
            if (st.userByEmail(email) != null) throw err(422, "The given data was invalid", "email", "The email has already been taken");
            return obj("data", obj("status", "available"));
        });
        s.on("PUT", "/api/users/fcm/update", r -> {
            String fcm = r.q("fcm_token");
            if (fcm == null || fcm.isEmpty()) throw err(422, "The given data was invalid", "fcm_token", "The fcm token is required");
            r.user().addProperty("_fcm", fcm);
            return obj("data", obj("message", "FCM token updated"));
        });
        s.on("PUT", "/api/users/language/update", r -> {
            String code = r.q("language_code");
            boolean known = false;
            for (JsonElement l : st.seed("app", "languages")) known |= str(l.getAsJsonObject(), "code").equalsIgnoreCase(String.valueOf(code));
            if (!known) throw err(422, "The given data was invalid", "language_code", "Unknown language");
            r.user().addProperty("_lang", code);
            return obj("language_code", code);
        });
        s.on("POST", "/api/users/register", r -> {
            String email = r.f("email"), password = r.f("password"), social = r.f("social_id");
            Errors bad = new Errors();
            if (email == null || !email.trim().matches(EMAIL)) bad.add("email", "The email must be a valid email address");
            else if (st.userByEmail(email) != null) bad.add("email", "The email has already been taken");
            if (password == null || (social == null && password.trim().length() < 6)) bad.add("password", "The password must be at least 6 characters");
            bad.check();
            int id = st.nextId();
            JsonObject u = obj("id", id, "name", null, "lastname", null, "email", email.trim(), "gender", 1, "age", null,
                    "physical_activity", 2, "weight_units", 1, "height_units", 1, "birthdate", null, "avatar_image_url", null,
                    "height", null, "weight", null, "bananas", 0, "type", 1, "_password", password, "_social", social);
            profile(st, r, u, true);
            st.users.put(id, u);
            device(r, u, r.f("fcm_token"), r.f("device_id"), r.f("language_code"));
            st.notify(id, "Welcome", "Answer a few questions to get your <b>personal plan</b>.", "ai_questions", "Start");
            return obj("data", st.userJson(u, st.issueToken(id)));
        });
        s.on("POST", "/api/users/{id}", r -> {
            JsonObject u = r.own("id");
            String email = r.f("email");
            if (email != null && st.userByEmail(email) != null && st.userByEmail(email) != u)
                throw err(422, "The given data was invalid", "email", "The email has already been taken");
            if (email != null && !email.trim().matches(EMAIL)) throw err(422, "The given data was invalid", "email", "The email must be a valid email address");
            profile(st, r, u, false);
            if (r.f("new_password") != null) u.addProperty("_password", r.f("new_password"));
            if (r.f("language_code") != null) u.addProperty("_lang", r.f("language_code"));
            return obj("data", st.userJson(u, r.token()));
        });

        s.on("POST", "/api/fileUpload", r -> {
            r.user();
            Part file = r.file("file");
            if (file != null) return new Raw("text/plain; charset=UTF-8", st.saveFile(file).getBytes(java.nio.charset.StandardCharsets.UTF_8));
            Part image = r.file("image");
            if (image == null) throw err(422, "The given data was invalid", "file", "A file is required");
            return obj("data", obj("url", st.saveFile(image)));
        });
        s.on("POST", "/api/fileDelete", r -> {
            r.user();
            String url = r.f("file_path");
            String key = url == null ? null : url.replace(st.base, "");
            if (key == null || st.files.remove(key) == null) throw err(404, "No such file", "file_path", "Unknown file");
            return "deleted";
        });

        s.on("GET", "/api/ai-questions/{userId}", r -> {
            r.own("userId");
            JsonObject a = st.aiAnswers.get(r.pi("userId"));
            if (a == null) throw err(422, "The user has not answered the questions yet");
            return a;
        });
        s.on("POST", "/api/ai-questions/{userId}", r -> answers(st, r));
        s.on("PUT", "/api/ai-questions/{userId}", r -> answers(st, r));
        s.on("GET", "/api/personalizedPlanAllData", r -> plan(st, r));

        s.on("GET", "/api/notification/user", r -> {
            int uid = r.userId();
            JsonArray mine = new JsonArray();
            List<JsonObject> all = new ArrayList<>(st.notifications.values());
            for (int i = all.size() - 1; i >= 0; i--) if (num(all.get(i), "_user") == uid) mine.add(all.get(i));
            return Content.page(mine, 1, Math.max(1, mine.size()));
        });
        s.on("GET", "/api/notification/{id}", r -> notification(st, r));
        s.on("POST", "/api/notification/set_status_open/{id}", r -> {
            JsonObject n = notification(st, r);
            n.addProperty("status", 1);
            return n;
        });
    }

    private static void device(Req r, JsonObject u, String fcm, String device, String lang) {
        if (fcm != null && !fcm.isEmpty()) u.addProperty("_fcm", fcm);
        if (device != null) u.addProperty("_device", device);
        if (lang != null) u.addProperty("_lang", lang);
    }

    /** Applies the profile parts; at registration height and weight come in the chosen units. */
    private static void profile(Store st, Req r, JsonObject u, boolean inChosenUnits) {
        Errors bad = new Errors();
        for (String k : new String[]{"name", "lastname", "email"}) if (r.f(k) != null) u.addProperty(k, r.f(k).trim());
        String birth = r.f("birthdate");
        if (birth != null) {
            try {
                if (LocalDate.parse(birth).isAfter(LocalDate.now())) bad.add("birthdate", "The birthdate must be in the past");
                u.addProperty("birthdate", birth);
            } catch (RuntimeException e) {
                bad.add("birthdate", "The birthdate must be a date (yyyy-MM-dd)");
            }
        }
        choice(r, u, "gender", 1, 2, bad);
        choice(r, u, "physical_activity", 1, 3, bad);
        choice(r, u, "weight_units", 1, 3, bad);
        choice(r, u, "height_units", 1, 3, bad);
        choice(r, u, "type", 1, 1, bad);
        if (r.f("age") != null) u.addProperty("age", r.f("age"));
        double height = r.f("height") == null ? 0 : toDouble(r.f("height"), "height");
        double weight = r.f("weight") == null ? 0 : toDouble(r.f("weight"), "weight");
        if (inChosenUnits && num(u, "height_units") == 2) height *= 30.48;     // ft -> cm
        if (inChosenUnits && num(u, "weight_units") == 2) weight *= 0.45359237; // lb -> kg
        if (height < 0 || height > 300) bad.add("height", "The height is out of range");
        else if (height > 0) u.addProperty("height", String.valueOf(round(height, 1)));
        if (weight < 0 || weight > 500) bad.add("weight", "The weight is out of range");
        else if (weight > 0) u.addProperty("weight", String.valueOf(round(weight, 1)));
        bad.check();
        Part avatar = r.file("avatar_image_file");
        if (avatar != null) u.addProperty("avatar_image_url", st.saveFile(avatar));
    }

    private static void choice(Req r, JsonObject u, String key, int min, int max, Errors bad) {
        String v = r.f(key);
        if (v == null) return;
        int n = toInt(v, key);
        if (n < min || n > max) bad.add(key, "The selected " + key + " is invalid");
        else u.addProperty(key, n);
    }

    private static JsonObject resetLink(Store st, String email) {
        JsonObject u = st.userByEmail(email);
        if (u == null) throw err(422, "We can't find a user with that e-mail address", "email", "Unknown e-mail");
        String code = hex(6);
        st.resetCodes.put(code, str(u, "email"));
        st.mail(str(u, "email"), "reset:" + code);
        return obj("data", obj("status", "sent"));
    }

    private static JsonObject notification(Store st, Req r) {
        JsonObject n = st.notifications.get(r.pi("id"));
        if (n == null || num(n, "_user") != r.userId()) throw err(404, "No such notification");
        return n;
    }

    private static JsonObject answers(Store st, Req r) {
        r.own("userId");
        JsonObject in = r.jsonObj();
        Errors bad = new Errors();
        range(in, "primary_goal", 0, 3, bad);
        range(in, "exercises_week", 0, 7, bad);
        range(in, "fitness_level", 0, 2, bad);
        range(in, "place", 0, 1, bad);
        range(in, "dumbbells", 0, 1, bad);
        range(in, "eat_day", 1, 10, bad);
        range(in, "weight_unit", 1, 3, bad);
        if (dbl(in, "weight") <= 0) bad.add("weight", "The weight must be positive");
        bad.check();
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
        JsonObject old = st.aiAnswers.get(r.pi("userId"));
        JsonObject a = obj("primary_goal", num(in, "primary_goal"), "exercises_week", num(in, "exercises_week"),
                "fitness_level", num(in, "fitness_level"), "weight", str(in, "weight"), "weight_unit", num(in, "weight_unit"),
                "place", num(in, "place"), "dumbbells", num(in, "dumbbells"), "eat_day", num(in, "eat_day"),
                "allergies", str(in, "allergies"), "concerns", str(in, "concerns"),
                "created_at", old == null ? now : str(old, "created_at"), "updated_at", now);
        st.aiAnswers.put(r.pi("userId"), a);
        return a;
    }

    private static void range(JsonObject in, String key, int min, int max, Errors bad) {
        JsonElement e = in.get(key);
        int v = e == null || e.isJsonNull() ? Integer.MIN_VALUE : num(in, key);
        if (v < min || v > max) bad.add(key, "The " + key + " must be between " + min + " and " + max);
    }

    /**
     * The week plan from the stored answers: training days spread by exercises_week, meals per
     * day by eat_day; recipes that name an allergy are left out, ordered by calories for the goal.
     */
    private static JsonArray plan(Store st, Req r) {
        JsonObject a = st.aiAnswers.get(r.userId());
        if (a == null) throw err(422, "The user has not answered the questions yet");
        long start = r.qi("start_date", 0), end = r.qi("end_date", 0);
        if (start <= 0 || end < start) throw err(422, "The given data was invalid", "end_date", "The end date must follow the start date");
        int lang = r.lang(), days = (int) Math.min(31, (end - start) / 86400 + 1);
        List<JsonObject> routines = new ArrayList<>(), recipes = new ArrayList<>();
        for (JsonElement e : st.inLang("fitness", "routines", lang))
            if ("regular".equals(str(e.getAsJsonObject(), "type"))) routines.add(e.getAsJsonObject());
        String[] allergies = String.valueOf(str(a, "allergies")).toLowerCase(Locale.ROOT).split("[,;\\s]+");
        for (JsonElement e : st.inLang("food", "recipes", lang)) {
            String text = e.toString().toLowerCase(Locale.ROOT);
            boolean avoid = false;
            for (String al : allergies) avoid |= al.length() > 2 && !al.equals("null") && !al.equals("none") && text.contains(al);
            if (!avoid) recipes.add(e.getAsJsonObject());
        }
        int goal = num(a, "primary_goal");
        if (goal == 0) recipes.sort(Comparator.comparingInt(x -> num(x, "calories")));
        if (goal == 1) recipes.sort(Comparator.comparingInt(x -> -num(x, "calories")));
        int perWeek = num(a, "exercises_week"), meals = Math.min(num(a, "eat_day"), recipes.size()), next = 0;
        JsonArray out = new JsonArray();
        for (int i = 0; i < days; i++) {
            long date = start + i * 86400L;
            JsonArray dayRoutines = new JsonArray(), dayRecipes = new JsonArray();
            if (!routines.isEmpty() && (i % 7 + 1) * perWeek / 7 != (i % 7) * perWeek / 7)
                dayRoutines.add(dated(routines.get(next++ % routines.size()), date));
            for (int m = 0; m < meals; m++) dayRecipes.add(dated(recipes.get((i + m) % recipes.size()), date));
            out.add(obj("date", date, "routines", dayRoutines, "recipes", dayRecipes));
        }
        return out;
    }

    private static JsonObject dated(JsonObject item, long date) {
        JsonObject copy = item.deepCopy();
        copy.addProperty("date_expiry", String.valueOf(date));
        return copy;
    }
}
