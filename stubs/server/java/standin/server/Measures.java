/*
 * Stand-in for the app's server, for running the app and its tests on this machine.
 * Measurements of the four kinds (single, list, level, share, delete), children, their
 * temperatures (live check, report) and their notification settings.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import static standin.server.Web.*;

final class Measures {
    private static final String SCALE = "body-scale-measurements", ARM = "arm-pressure-measurements",
            WRIST = "wrist-pressure-measurements", TEMP = "body-temperature-measurements", CHILD = "child-temperature";
    private static final String[] SCALE_KEYS = {"weight", "bmi", "fat", "muscle", "bones", "water", "visceral", "basal", "protein"};

    private Measures() {
    }

    static void register(AppServer s) {
        Store st = s.store;
        for (String kind : new String[]{SCALE, ARM, WRIST, TEMP}) {
            String at = "/api/users/{userId}/" + kind;
            s.on("GET", at, r -> {
                r.own("userId");
                return AppServer.list(records(st, kind, r.pi("userId")));
            });
            s.on("POST", at, r -> save(st, r, kind, r.own("userId"), r.pi("userId"), r::q, true));
            s.on("POST", at + "-list", r -> saveList(st, r, kind, r.own("userId"), r.pi("userId")));
            s.on("DELETE", at + "/{id}", r -> {
                r.own("userId");
                return delete(st, kind, r.pi("userId"), r.pi("id"));
            });
            if (!kind.equals(TEMP)) s.on("GET", at + "-level", r -> {
                JsonObject u = r.own("userId");
                int index = kind.equals(SCALE) ? scaleLevel(u, r::q) : pressureLevel(r::q);
                return obj("data", obj("index", index));
            });
        }
        s.on("POST", "/api/users/{userId}/body-scale-measurements/share", r -> share(st, r, SCALE));
        s.on("POST", "/api/users/{userId}/blood-pressure-measurements/share", r -> share(st, r, ARM, WRIST));
        s.on("POST", "/api/users/{userId}/body-temperature-measurements/share", r -> share(st, r, TEMP));

        s.on("GET", "/api/children/settings", r -> settings(st, r.userId()));
        s.on("PUT", "/api/children/settings", r -> {
            JsonObject set = settings(st, r.userId());
            int units = toInt(String.valueOf(r.f("preferred_units")), "preferred_units"), notify = toInt(String.valueOf(r.f("notify")), "notify");
            double high = toDouble(String.valueOf(r.f("high_temp")), "high_temp"), low = toDouble(String.valueOf(r.f("low_temp")), "low_temp");
            Errors bad = new Errors();
            if (units != 1 && units != 2) bad.add("preferred_units", "The preferred units must be 1 (Celsius) or 2 (Fahrenheit)");
            if (notify != 0 && notify != 1) bad.add("notify", "The notify flag must be 0 or 1");
            if (low < 30 || high > 45 || low >= high) bad.add("high_temp", "The temperatures must be between 30 and 45 degrees, low below high");
            bad.check();
            set.addProperty("preferred_units", units);
            set.addProperty("notify", notify);
            set.addProperty("high_temp", high);
            set.addProperty("low_temp", low);
            return set;
        });
        s.on("GET", "/api/children", r -> {
            int uid = r.userId();
            JsonArray out = new JsonArray();
            for (JsonObject c : st.children.values()) if (num(c, "userId") == uid) out.add(c);
            return out;
        });
        s.on("POST", "/api/children", r -> {
            int id = st.nextId();
            JsonObject c = obj("id", id, "userId", r.userId(), "name", null, "birthdate", null, "gender", 0, "avatar_file_name", null);
            child(st, r, c, true);
            st.children.put(id, c);
            return c;
        });
        s.on("POST", "/api/children/report/{id}", r -> report(st, r));
        s.on("POST", "/api/children/{id}", r -> child(st, r, child(st, r, "id"), false));
        s.on("DELETE", "/api/children/{id}", r -> {
            child(st, r, "id");
            st.children.remove(r.pi("id"));
            st.measures.remove(CHILD + ":" + r.pi("id"));
            return obj("deleted", r.pi("id"));
        });
        String at = "/api/children/{childId}/" + TEMP;
        s.on("GET", at, r -> {
            child(st, r, "childId");
            String date = r.q("date");
            ZoneId zone = zone(r);
            JsonArray out = new JsonArray();
            for (JsonObject m : records(st, CHILD, r.pi("childId")))
                if (date == null || date.isEmpty() || day(m, zone).toString().equals(date)) out.add(m);
            return out;
        });
        s.on("POST", at, r -> save(st, r, CHILD, r.user(), child(st, r, "childId").get("id").getAsInt(), r::q, true));
        s.on("POST", at + "-list", r -> saveList(st, r, CHILD, r.user(), child(st, r, "childId").get("id").getAsInt()));
        s.on("DELETE", at + "/{id}", r -> delete(st, CHILD, child(st, r, "childId").get("id").getAsInt(), r.pi("id")));
        s.on("POST", at + "-check", r -> {
            JsonObject c = child(st, r, "childId"), set = settings(st, r.userId());
            double t = r.qd("temperature");
            String state = t >= dbl(set, "high_temp") ? "high" : t <= dbl(set, "low_temp") ? "low" : "normal";
            boolean notify = !state.equals("normal") && num(set, "notify") == 1;
            if (notify) st.notify(r.userId(), str(c, "name") + ": " + state + " temperature",
                    str(c, "name") + " measured " + t + " °C.", null, null);
            return obj("temperature", t, "state", state, "notified", notify);
        });
    }

    static List<JsonObject> records(Store st, String kind, int owner) {
        return st.measures.computeIfAbsent(kind + ":" + owner, k -> new ArrayList<>());
    }

    /** Stores one measurement (new, or the one with the same uid) and answers its ids. */
    private static JsonObject save(Store st, Req r, String kind, JsonObject user, int owner, Function<String, String> in, boolean strict) {
        Errors bad = new Errors();
        String uid = in.apply("uid");
        if (uid == null || uid.isEmpty()) bad.add("uid", "The uid is required");
        long time = in.apply("measurement_time") == null ? 0 : (long) toDouble(in.apply("measurement_time"), "measurement_time");
        if (time <= 0) time = System.currentTimeMillis() / 1000;
        JsonObject m = new JsonObject();
        if (kind.equals(SCALE)) {
            for (String k : SCALE_KEYS) m.addProperty(k, value(in, k, 0, k.equals("weight") ? 500 : 100000, bad));
            m.addProperty("resistance", (int) value(in, "resistance", 0, 100000, bad));
            if (m.get("weight").getAsDouble() <= 0) bad.add("weight", "The weight must be positive");
        } else if (kind.equals(ARM) || kind.equals(WRIST)) {
            m.addProperty("systolic", (int) value(in, "systolic", 50, 300, bad));
            m.addProperty("diastolic", (int) value(in, "diastolic", 30, 200, bad));
            m.addProperty("bpm", (int) value(in, "bpm", 20, 250, bad));
        } else {
            m.addProperty("temperature", value(in, "temperature", 30, 45, bad));
        }
        if (strict) bad.check();
        else if (!bad.isEmpty()) return null;
        if (kind.equals(SCALE)) m.addProperty("level", scaleLevel(user, k -> str(m, k)));
        if (kind.equals(ARM) || kind.equals(WRIST)) m.addProperty("level", pressureLevel(k -> str(m, k)));
        List<JsonObject> list = records(st, kind, owner);
        JsonObject old = null;
        for (JsonObject x : list) if (uid.equals(str(x, "uId"))) old = x;
        int id = old != null ? num(old, "id") : st.nextId();
        long created = old != null ? num(old, "created_at") : System.currentTimeMillis() / 1000;
        ZonedDateTime when = Instant.ofEpochSecond(time).atZone(zone(r));
        JsonObject rec = obj("id", id, "uId", uid, "userId", num(user, "id"), "week", when.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR),
                "month", when.getMonthValue(), "year", when.getYear(), "created_at", created, "measurement_time", time,
                "note", in.apply("note"), "manually", Boolean.parseBoolean(in.apply("manually")));
        if (kind.equals(CHILD)) rec.addProperty("childId", owner);
        m.entrySet().forEach(e -> rec.add(e.getKey(), e.getValue()));
        if (old != null) list.set(list.indexOf(old), rec);
        else list.add(rec);
        return obj("id", id, "uId", uid, "uid", uid, "created_at", created);
    }

    private static JsonArray saveList(Store st, Req r, String kind, JsonObject user, int owner) {
        JsonArray out = new JsonArray();
        for (JsonElement e : r.jsonArr()) {
            JsonObject item = e.getAsJsonObject();
            JsonObject saved = save(st, r, kind, user, owner, k -> str(item, k), false);
            if (saved != null) out.add(saved);
        }
        return out;
    }

    private static JsonObject delete(Store st, String kind, int owner, int id) {
        if (!records(st, kind, owner).removeIf(m -> num(m, "id") == id)) throw err(404, "No such measurement");
        return obj("deleted", id);
    }

    private static double value(Function<String, String> in, String key, double min, double max, Errors bad) {
        String v = in.apply(key);
        double d = v == null || v.isEmpty() ? 0 : toDouble(v, key);
        if ((v == null && min > 0) || d < min || d > max) bad.add(key, "The " + key + " must be between " + min + " and " + max);
        return d;
    }

    /** Blood pressure category (ESH): 1 low, 2 optimal, 3 normal, 4 high-normal, 5-7 hypertension grade 1-3. */
    static int pressureLevel(Function<String, String> in) {
        int sys = toInt(String.valueOf(in.apply("systolic")), "systolic"), dia = toInt(String.valueOf(in.apply("diastolic")), "diastolic");
        if (sys < 90 || dia < 60) return 1;
        int s = sys < 120 ? 2 : sys < 130 ? 3 : sys < 140 ? 4 : sys < 160 ? 5 : sys < 180 ? 6 : 7;
        int d = dia < 80 ? 2 : dia < 85 ? 3 : dia < 90 ? 4 : dia < 100 ? 5 : dia < 110 ? 6 : 7;
        return Math.max(s, d);
    }

    /**
     * Adults: body-fat category by sex (1 essential, 2 athletes, 3 fitness, 4 acceptable, 5 obese),
     * from the BMI when no fat was measured. Under 20: BMI class (1 under, 2 healthy, 3 over, 4 obese).
     */
    static int scaleLevel(JsonObject user, Function<String, String> in) {
        double weight = parse(in.apply("weight")), bmi = parse(in.apply("bmi")), fat = parse(in.apply("fat"));
        double height = user == null ? 0 : dbl(user, "height");
        if (bmi <= 0 && weight > 0 && height > 0) bmi = weight / Math.pow(height / 100, 2);
        Integer age = user == null ? null : Store.age(str(user, "birthdate"));
        if (age != null && age < 20) return bmi < 18.5 ? 1 : bmi < 25 ? 2 : bmi < 30 ? 3 : 4;
        if (fat <= 0) return bmi < 18.5 ? 1 : bmi < 25 ? 3 : bmi < 30 ? 4 : 5;
        double[] t = user != null && num(user, "gender") == 2 ? new double[]{14, 21, 25, 32} : new double[]{6, 14, 18, 25};
        return fat < t[0] ? 1 : fat < t[1] ? 2 : fat < t[2] ? 3 : fat < t[3] ? 4 : 5;
    }

    private static double parse(String v) {
        return v == null || v.isEmpty() ? 0 : toDouble(v, "value");
    }

    private static JsonObject share(Store st, Req r, String... kinds) {
        JsonObject u = r.own("userId"), in = r.jsonObj();
        long from = (long) dbl(in, "start_date"), to = (long) dbl(in, "end_date");
        String email = str(in, "email") != null ? str(in, "email") : str(u, "email");
        if (to < from) throw err(422, "The given data was invalid", "end_date", "The end date must follow the start date");
        int count = 0;
        for (String kind : kinds)
            for (JsonObject m : records(st, kind, r.pi("userId"))) {
                long t = num(m, "measurement_time");
                if (t >= from && t <= to) count++;
            }
        String link = hex(8);
        st.mail(email, "report:" + String.join("+", kinds) + " " + count + " measurements " + from + "-" + to + " link " + link);
        return obj("data", obj("link_id", link));
    }

    private static JsonObject settings(Store st, int userId) {
        return st.childSettings.computeIfAbsent(userId, k -> obj("id", st.nextId(), "preferred_units", 1, "notify", 1, "high_temp", 38.0, "low_temp", 35.5));
    }

    private static JsonObject child(Store st, Req r, String key) {
        JsonObject c = st.children.get(r.pi(key));
        if (c == null || num(c, "userId") != r.userId()) throw err(404, "No such child");
        return c;
    }

    private static JsonObject child(Store st, Req r, JsonObject c, boolean create) {
        Errors bad = new Errors();
        String name = r.f("name"), gender = r.f("gender"), birth = r.f("birthdate");
        if (name != null && !name.trim().isEmpty()) c.addProperty("name", name.trim());
        else if (create || name != null) bad.add("name", "The name is required");
        if (gender != null && (gender.trim().equals("1") || gender.trim().equals("2"))) c.addProperty("gender", Integer.parseInt(gender.trim()));
        else if (create || gender != null) bad.add("gender", "The gender must be 1 or 2");
        if (birth != null) {
            try {
                if (LocalDate.parse(birth).isAfter(LocalDate.now())) bad.add("birthdate", "The birthdate must be in the past");
                c.addProperty("birthdate", birth);
            } catch (RuntimeException e) {
                bad.add("birthdate", "The birthdate must be a date (yyyy-MM-dd)");
            }
        }
        bad.check();
        Part avatar = r.file("avatar_image_file");
        if (avatar != null) c.addProperty("avatar_file_name", st.saveFile(avatar));
        return c;
    }

    private static JsonObject report(Store st, Req r) {
        JsonObject c = child(st, r, "id");
        String period = String.valueOf(r.f("period"));
        int days = period.equals("day") ? 1 : period.equals("3_days") ? 3 : period.equals("week") ? 7
                : period.equals("2_weeks") ? 14 : period.equals("month") ? 30 : 0;
        if (days == 0) throw err(422, "The given data was invalid", "period", "The period must be day, 3_days, week, 2_weeks or month");
        try {
            ZoneId.of(String.valueOf(r.f("timezone")));
        } catch (RuntimeException e) {
            throw err(422, "The given data was invalid", "timezone", "The timezone is not valid");
        }
        long since = System.currentTimeMillis() / 1000 - days * 86400L;
        int n = 0;
        double max = 0, min = 0;
        for (JsonObject m : records(st, CHILD, num(c, "id"))) {
            if (num(m, "measurement_time") < since) continue;
            double t = dbl(m, "temperature");
            max = n == 0 ? t : Math.max(max, t);
            min = n == 0 ? t : Math.min(min, t);
            n++;
        }
        st.mail(str(r.user(), "email"), "report:child " + str(c, "name") + " " + period + " " + n + " readings"
                + (n > 0 ? ", min " + min + " max " + max : ""));
        return obj("status", "sent", "readings", n);
    }

    private static ZoneId zone(Req r) {
        try {
            return ZoneId.of(r.header("UserTimezone"));
        } catch (RuntimeException e) {
            return ZoneOffset.UTC;
        }
    }

    private static LocalDate day(JsonObject m, ZoneId zone) {
        return Instant.ofEpochSecond(num(m, "measurement_time")).atZone(zone).toLocalDate();
    }
}
