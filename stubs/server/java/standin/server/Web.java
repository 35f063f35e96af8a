/*
 * Stand-in for the app's server, for running the app and its tests on this machine.
 * Shared plumbing: the request (path, query, form, multipart, JSON body, token user), the error
 * body the app reads, JSON helpers and the generated placeholder media.
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class Web {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();

    private Web() {
    }

    /** A failed request: answered with the app's error body {"error": {...}}. */
    static final class ApiError extends RuntimeException {
        final int status;
        final Map<String, String> errors = new LinkedHashMap<>();

        ApiError(int status, String message, String... fieldMessages) {
            super(message);
            this.status = status;
            for (int i = 0; i + 1 < fieldMessages.length; i += 2) errors.put(fieldMessages[i], fieldMessages[i + 1]);
        }

        JsonObject body() {
            JsonObject details = null;
            if (!errors.isEmpty()) {
                JsonObject map = new JsonObject();
                errors.forEach(map::addProperty);
                details = obj("errors", map);
            }
            return obj("error", obj("message", getMessage(), "code", codeName(status), "http_code", status,
                    "href", null, "details", details));
        }

        private static String codeName(int status) {
            switch (status) {
                case 401: return "unauthorized";
                case 403: return "forbidden";
                case 404: return "not_found";
                case 402: return "payment_required";
                default: return status < 500 ? "invalid_request" : "server_error";
            }
        }
    }

    static ApiError err(int status, String message, String... fieldMessages) {
        return new ApiError(status, message, fieldMessages);
    }

    /** Field, message pairs of a request that failed validation; check() answers 422 with them. */
    static final class Errors extends ArrayList<String> {
        void add(String field, String message) {
            add(field);
            add(message);
        }

        void check() {
            if (!isEmpty()) throw err(422, "The given data was invalid", toArray(new String[0]));
        }
    }

    /** A response that is not JSON: bytes with their content type. */
    static final class Raw {
        final String type;
        final byte[] body;

        Raw(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    /** One part of a multipart body. */
    static final class Part {
        String name, filename;
        byte[] data;

        String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    /** One request as the handlers see it. */
    static final class Req {
        final AppServer server;
        final String method;
        final Headers headers;
        final byte[] body;
        final Map<String, String> path = new HashMap<>();
        final Map<String, String> query;
        private Map<String, Part> parts;
        private Map<String, String> form;

        Req(AppServer server, String method, String rawQuery, Headers headers, byte[] body) {
            this.server = server;
            this.method = method;
            this.headers = headers;
            this.body = body;
            this.query = parseForm(rawQuery);
        }

        String header(String name) {
            return headers.getFirst(name);
        }

        String token() {
            String t = header("X-Ivy-UserAuthToken");
            return t == null || t.isEmpty() ? null : t;
        }

        /** The user of the token header; 401 with the app's error body without one. */
        JsonObject user() {
            JsonObject u = server.store.userByToken(token());
            if (u == null) throw err(401, "Unauthenticated: a valid user token is required");
            return u;
        }

        int userId() {
            return user().get("id").getAsInt();
        }

        /** The token user, who must be the user named in the path. */
        JsonObject own(String pathKey) {
            JsonObject u = user();
            if (pi(pathKey) != u.get("id").getAsInt()) throw err(403, "This resource belongs to another user");
            return u;
        }

        int pi(String key) {
            return toInt(path.get(key), key);
        }

        String q(String key) {
            return query.get(key);
        }

        int qi(String key, int def) {
            String v = q(key);
            return v == null || v.isEmpty() ? def : toInt(v, key);
        }

        double qd(String key) {
            String v = q(key);
            if (v == null) throw err(422, "The given data was invalid", key, "The " + key + " field is required");
            return toDouble(v, key);
        }

        /** The language asked for: lang_id, else the app's language header, else English. */
        int lang() {
            int id = qi("lang_id", 0);
            return id > 0 ? id : server.store.langId(header("SampleAppLanguage"));
        }

        /** A text field from a form-urlencoded or multipart body. */
        String f(String key) {
            String ct = String.valueOf(header("Content-Type"));
            if (ct.startsWith("multipart/")) {
                Part p = parts().get(key);
                return p == null || p.filename != null ? null : p.text();
            }
            if (form == null) form = parseForm(new String(body, StandardCharsets.UTF_8));
            return form.get(key);
        }

        Part file(String key) {
            Part p = parts().get(key);
            return p != null && p.filename != null ? p : null;
        }

        Map<String, Part> parts() {
            if (parts == null) {
                String ct = String.valueOf(header("Content-Type"));
                int i = ct.indexOf("boundary=");
                parts = i < 0 ? new HashMap<>() : multipart(body, ct.substring(i + 9).replace("\"", "").split(";")[0].trim());
            }
            return parts;
        }

        JsonElement json() {
            JsonElement e = body.length == 0 ? JsonNull.INSTANCE : JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (e.isJsonNull()) throw err(422, "A JSON body is required");
            return e;
        }

        JsonObject jsonObj() {
            JsonElement e = json();
            if (!e.isJsonObject()) throw err(422, "A JSON object is required");
            return e.getAsJsonObject();
        }

        JsonArray jsonArr() {
            JsonElement e = json();
            if (!e.isJsonArray()) throw err(422, "A JSON array is required");
            return e.getAsJsonArray();
        }
    }

    static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    /** Splits a multipart body; parts without a filename are plain fields whatever their type. */
    static Map<String, Part> multipart(byte[] body, String boundary) {
        Map<String, Part> parts = new LinkedHashMap<>();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), Math.max(headEnd, start));
            if (headEnd < 0 || next < 0) break;
            Part p = new Part();
            for (String line : new String(body, start, headEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                if (!line.toLowerCase().startsWith("content-disposition")) continue;
                p.name = attr(line, "name");
                p.filename = attr(line, "filename");
            }
            p.data = Arrays.copyOfRange(body, headEnd + 4, next);
            if (p.name != null) parts.put(p.name, p);
            pos = next + 2;
        }
        return parts;
    }

    private static String attr(String header, String key) {
        for (String piece : header.split(";")) {
            String t = piece.trim();
            if (t.startsWith(key + "=")) return t.substring(key.length() + 1).replace("\"", "");
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    static int toInt(String v, String key) {
        try {
            return v.contains(".") ? (int) Double.parseDouble(v) : Integer.parseInt(v.trim());
        } catch (RuntimeException e) {
            throw err(422, "The given data was invalid", key, "The " + key + " must be a number");
        }
    }

    static double toDouble(String v, String key) {
        try {
            return Double.parseDouble(v.trim());
        } catch (RuntimeException e) {
            throw err(422, "The given data was invalid", key, "The " + key + " must be a number");
        }
    }

    /** A JSON object from key, value pairs (values: null, numbers, strings, booleans, JSON). */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) o.add((String) kv[i], tree(kv[i + 1]));
        return o;
    }

    static JsonElement tree(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof String) return new JsonPrimitive((String) v);
        return GSON.toJsonTree(v);
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static int num(JsonObject o, String key) {
        String s = str(o, key);
        return s == null || s.isEmpty() ? 0 : toInt(s, key);
    }

    static double dbl(JsonObject o, String key) {
        String s = str(o, key);
        return s == null || s.isEmpty() ? 0 : toDouble(s, key);
    }

    static JsonArray arr(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** A deep copy without the keys that start with "_" (what the store keeps to itself). */
    static JsonElement clean(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet())
                if (!en.getKey().startsWith("_")) o.add(en.getKey(), clean(en.getValue()));
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(clean(x));
            return a;
        }
        return e;
    }

    static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    static double round(double v, int decimals) {
        double f = Math.pow(10, decimals);
        return Math.round(v * f) / f;
    }

    /** A small solid-colour PNG; the colour follows the name so different media look different. */
    static byte[] png(String name) {
        int rgb = 0x404040 | (name.hashCode() & 0xBFBFBF), size = 64, row = 1 + 3 * size;
        byte[] raw = new byte[size * row];
        for (int i = 0; i < raw.length; i++) {
            int x = i % row;
            raw[i] = x == 0 ? 0 : (byte) (rgb >> (8 * (2 - (x - 1) % 3)));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream(), z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            d.write(raw);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        CRC32 crc = new CRC32();
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        crc.update(t);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(t);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /**
     * A placeholder video: an MP4 file-type box, a movie box with only its header (one second
     * long, no tracks, so players can open it and play it to its end) and an empty media-data box.
     */
    static byte[] mp4() {
        ByteBuffer mvhd = ByteBuffer.allocate(108);
        mvhd.putInt(108).put("mvhd".getBytes(StandardCharsets.ISO_8859_1)).putInt(0).putInt(0).putInt(0)
                .putInt(1000).putInt(1000).putInt(0x00010000).putShort((short) 0x0100).put(new byte[10]);
        for (int m : new int[]{0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000}) mvhd.putInt(m);
        mvhd.put(new byte[24]).putInt(1);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
                'i', 's', 'o', 'm', 'm', 'p', '4', '1', 0, 0, 0, 116, 'm', 'o', 'o', 'v'});
        out.writeBytes(mvhd.array());
        out.writeBytes(new byte[]{0, 0, 0, 8, 'm', 'd', 'a', 't'});
        return out.toByteArray();
    }
}
