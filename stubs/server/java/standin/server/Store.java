/*
 * Stand-in for the app's server, for running the app and its tests on this machine.
 * The one in-memory store: what the app sends is kept here, content comes from the seed files.
 * Keys that start with "_" stay on the server (Web.clean drops them from answers).
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.stream.Stream;

import static standin.server.Web.*;

final class Store {
    final String base;
    final Map<String, JsonObject> seed = new HashMap<>();

    final Map<Integer, JsonObject> users = new LinkedHashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<String, String> resetCodes = new HashMap<>();      // code -> e-mail
    final Map<String, List<String>> outbox = new HashMap<>();    // e-mail -> messages it would get
    final Map<Integer, JsonObject> aiAnswers = new HashMap<>();
    final Map<String, List<JsonObject>> measures = new HashMap<>(); // kind:owner -> records
    final Map<Integer, JsonObject> children = new LinkedHashMap<>();
    final Map<Integer, JsonObject> childSettings = new HashMap<>();
    final Map<Integer, JsonObject> notifications = new LinkedHashMap<>();
    final Map<Integer, Map<Integer, Integer>> carts = new HashMap<>();  // user -> device -> qty
    final Map<Integer, JsonObject> addresses = new HashMap<>();
    final Map<Integer, JsonObject> subscriptions = new HashMap<>();
    final List<JsonObject> payments = new ArrayList<>();
    final Map<Integer, Integer> consultationCredits = new HashMap<>();
    final Map<Integer, JsonObject> patients = new LinkedHashMap<>();
    final Map<Integer, JsonObject> treatments = new LinkedHashMap<>();
    final Map<Integer, JsonObject> queues = new LinkedHashMap<>();
    final Map<String, List<Integer>> ratings = new HashMap<>();  // "doctor:id" / "routine:id"
    final Map<String, byte[]> files = new HashMap<>();           // "/uploads/name" -> bytes
    private int seq = 1000;

    Store(String base, Path seedDir) throws IOException {
        this.base = base;
        try (Stream<Path> list = Files.list(seedDir)) {
            for (Path p : (Iterable<Path>) list::iterator) {
                String name = p.getFileName().toString();
                if (!name.endsWith(".json")) continue;
                String text = new String(Files.readAllBytes(p), StandardCharsets.UTF_8).replace("{base}", base);
                seed.put(name.substring(0, name.length() - 5), JsonParser.parseString(text).getAsJsonObject());
            }
        }
        Content.prepare(this);
    }

    int nextId() {
        return ++seq;
    }

    JsonArray seed(String file, String key) {
        return arr(seed.get(file), key);
    }

    /** Seed items of one language (each carries lang_id). */
    JsonArray inLang(String file, String key, int lang) {
        JsonArray out = new JsonArray();
        for (JsonElement e : seed(file, key)) if (num(e.getAsJsonObject(), "lang_id") == lang) out.add(e);
        return out;
    }

    static JsonObject byId(JsonArray items, String id) {
        for (JsonElement e : items) if (id.equals(str(e.getAsJsonObject(), "id"))) return e.getAsJsonObject();
        return null;
    }

    int langId(String code) {
        for (JsonElement e : seed("app", "languages"))
            if (code != null && code.equalsIgnoreCase(str(e.getAsJsonObject(), "code"))) return num(e.getAsJsonObject(), "id");
        return 1;
    }

    // ---- users and tokens

    JsonObject userByToken(String token) {
        Integer id = token == null ? null : tokens.get(token);
        return id == null ? null : users.get(id);
    }

    JsonObject userByEmail(String email) {
        for (JsonObject u : users.values()) if (str(u, "email").equalsIgnoreCase(String.valueOf(email).trim())) return u;
        return null;
    }

    String issueToken(int userId) {
        String t = hex(20);
        tokens.put(t, userId);
        return t;
    }

    /** The user as the app reads it, with the token of this session and the age from the birthdate. */
    JsonObject userJson(JsonObject u, String token) {
        JsonObject o = clean(u).getAsJsonObject();
        Integer age = age(str(u, "birthdate"));
        if (age != null) o.addProperty("age", String.valueOf(age));
        o.addProperty("auth_token", token);
        return o;
    }

    static Integer age(String birthdate) {
        try {
            return birthdate == null ? null : Period.between(LocalDate.parse(birthdate), LocalDate.now()).getYears();
        } catch (RuntimeException e) {
            return null;
        }
    }

    void mail(String email, String message) {
        if (email != null) outbox.computeIfAbsent(email.toLowerCase(Locale.ROOT), k -> new ArrayList<>()).add(message);
    }

    int notify(int userId, String title, String message, String screen, String button) {
        int id = nextId();
        notifications.put(id, obj("id", id, "_user", userId, "title", title, "message", message,
                "image", base + "/media/notification.png", "created_at", utc("yyyy-MM-dd HH-mm-ss", System.currentTimeMillis()),
                "status", 0, "click_action", screen == null ? null : obj("type", "open_screen", "screen_name", screen, "button_text", button)));
        return id;
    }

    static String utc(String pattern, long millis) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    /** Stores an upload and gives its absolute URL. */
    String saveFile(Web.Part p) {
        String name = p.filename == null ? "" : p.filename.replaceAll("[^A-Za-z0-9._-]", "");
        int dot = name.lastIndexOf('.');
        String path = "/uploads/" + hex(8) + (dot >= 0 ? name.substring(dot) : "");
        files.put(path, p.data);
        return base + path;
    }

    // ---- coupons and payments

    /** The coupon as the app reads it, or null when no code was sent. */
    JsonObject coupon(String code) {
        if (code == null || code.trim().isEmpty()) return null;
        JsonObject c = couponSeed(code);
        return obj("code", code, "is_valid_coupon", c != null, "validation_message", c != null ? null : "The coupon code is not valid");
    }

    JsonObject couponSeed(String code) {
        if (code == null) return null;
        for (JsonElement e : seed("shop", "coupons"))
            if (code.trim().equalsIgnoreCase(str(e.getAsJsonObject(), "code"))) return e.getAsJsonObject();
        return null;
    }

    /** The price after a valid coupon (the same price without one). */
    double discounted(double price, String code) {
        JsonObject c = couponSeed(code);
        return c == null ? price : round(price * (100 - dbl(c, "percent")) / 100, 2);
    }

    /**
     * Takes a card token as the billing stand-in gives it ("tok_" + hex), once only, and records
     * the charge. Anything else is refused: nothing is paid without a card token.
     */
    JsonObject charge(int userId, String token, String what, double amount, String currency, String coupon) {
        if (token == null || !token.matches("tok_[0-9a-f]{8,}"))
            throw err(402, "The card token is not valid", "token", "A card token is required");
        for (JsonObject p : payments)
            if (token.equals(str(p, "token"))) throw err(402, "The card token was already used", "token", "The card token was already used");
        JsonObject p = obj("id", nextId(), "user_id", userId, "type", what, "token", token, "amount", round(amount, 2),
                "currency", currency, "coupon_code", couponSeed(coupon) != null ? coupon : null, "created_at", System.currentTimeMillis() / 1000);
        payments.add(p);
        return p;
    }
}
