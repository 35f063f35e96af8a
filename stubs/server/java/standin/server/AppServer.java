/*
 * Stand-in for the app's server, for running the app and its tests on this machine.
 * A small HTTP server (the JDK's com.sun.net.httpserver and Gson) serving the endpoints the app
 * calls from memory and seed files (stubs/server/seed, or the directory in the system property
 * standin.server.seed), with generated placeholder media. Start: AppServer.start(port), or
 * main [port] (default 8080), which prints the base URL. It mails and charges nothing: what it
 * would mail and what it charged are readable through the accessors for tests below.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import static standin.server.Web.*;

public final class AppServer {
    interface Handler {
        Object handle(Req r) throws Exception;
    }

    private static final class Route {
        final String method;
        final String[] segments;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.segments = pattern.substring(1).split("/");
            this.handler = handler;
        }
    }

    final Store store;
    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "standin-server");
        t.setDaemon(true);
        return t;
    });
    private final List<Route> routes = new ArrayList<>();
    private volatile boolean reachable = true;
    private final AtomicInteger dropped = new AtomicInteger();

    private AppServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        store = new Store("http://127.0.0.1:" + http.getAddress().getPort(), seedDir());
        Accounts.register(this);
        Measures.register(this);
        Content.register(this);
        Shop.register(this);
        Medical.register(this);
        on("GET", "/media/{name}", r -> media(r.path.get("name")));
        on("GET", "/uploads/{name}", r -> {
            byte[] data = store.files.get("/uploads/" + r.path.get("name"));
            if (data == null) throw err(404, "No such file");
            return new Raw(type(r.path.get("name")), data);
        });
        http.createContext("/", this::serve);
        http.setExecutor(executor);
        http.start();
    }

    public static AppServer start(int port) throws IOException {
        return new AppServer(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return store.base;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        AppServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(server.baseUrl());
    }

    // ---- accessors for tests (the server itself mails nothing)

    /** The code of the last password-reset link asked for this e-mail (the forgot_secret). */
    public String lastResetCode(String email) {
        synchronized (store) {
            List<String> mails = store.outbox.getOrDefault(email.toLowerCase(Locale.ROOT), Collections.emptyList());
            for (int i = mails.size() - 1; i >= 0; i--)
                if (mails.get(i).startsWith("reset:")) return mails.get(i).substring(6);
            return null;
        }
    }

    /** A new access token for the user of this e-mail, as a magic link (access_token=) carries it. */
    public String accessToken(String email) {
        synchronized (store) {
            JsonObject u = store.userByEmail(email);
            return u == null ? null : store.issueToken(u.get("id").getAsInt());
        }
    }

    /** What would have been mailed to this address: "reset:<code>", "report:..." lines. */
    public List<String> outbox(String email) {
        synchronized (store) {
            return new ArrayList<>(store.outbox.getOrDefault(email.toLowerCase(Locale.ROOT), Collections.emptyList()));
        }
    }

    /** The charges recorded for a user (devices order, subscription, consultation), as JSON text. */
    public List<String> payments(int userId) {
        synchronized (store) {
            List<String> out = new ArrayList<>();
            for (JsonObject p : store.payments) if (num(p, "user_id") == userId) out.add(p.toString());
            return out;
        }
    }

    /** Adds a notification for a user, as the server's staff would; returns its id. */
    public int addNotification(int userId, String title, String message) {
        synchronized (store) {
            return store.notify(userId, title, message, null, null);
        }
    }

    /**
     * A doctor takes the call waiting in this queue entry. Returns the "tokbox" push payload
     * ({"doctor_id","api_key","token","session_id"}) that reaches the app through FCM, or null.
     */
    public String answerCall(int queueId) {
        synchronized (store) {
            return Medical.answer(store, queueId);
        }
    }

    /** The user's telemedicine treatments (with their symptoms, medications, allergies, conditions), as JSON text. */
    public List<String> treatments(int userId) {
        synchronized (store) {
            List<String> out = new ArrayList<>();
            for (JsonObject t : store.treatments.values()) if (num(t, "_user") == userId) out.add(t.toString());
            return out;
        }
    }

    /** The push (FCM) token the server holds for the user of this e-mail, or null. */
    public String fcmToken(String email) {
        synchronized (store) {
            JsonObject u = store.userByEmail(email);
            return u == null || !u.has("_fcm") ? null : u.get("_fcm").getAsString();
        }
    }

    /** While false the server drops every connection unanswered, as a server that cannot be reached. */
    public void setReachable(boolean reachable) {
        this.reachable = reachable;
    }

    /** How many requests the server dropped while it was unreachable. */
    public int droppedRequests() {
        return dropped.get();
    }

    /** The paths ("/uploads/name") of the files uploaded and not deleted. */
    public List<String> uploads() {
        synchronized (store) {
            return new ArrayList<>(store.files.keySet());
        }
    }

    /** Sets the value of one of the app settings that GET /api/settings serves, as the staff would. */
    public void setSetting(String key, String value) {
        synchronized (store) {
            for (JsonElement e : store.seed("app", "settings"))
                if (key.equals(str(e.getAsJsonObject(), "key"))) e.getAsJsonObject().addProperty("value", value);
        }
    }

    // ---- routing

    void on(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, handler));
    }

    private void serve(HttpExchange ex) {
        try (ex) {
            if (!reachable) {
                dropped.incrementAndGet();
                return;
            }
            String method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            boolean head = method.equals("HEAD");
            byte[] body = ex.getRequestBody().readAllBytes();
            Req r = new Req(this, head ? "GET" : method, ex.getRequestURI().getRawQuery(), ex.getRequestHeaders(), body);
            int status = 200;
            String type = "application/json; charset=UTF-8";
            byte[] out;
            try {
                Route route = match(r, ex.getRequestURI().getRawPath());
                Object result;
                synchronized (store) {
                    result = route.handler.handle(r);
                    if (result instanceof Raw) {
                        type = ((Raw) result).type;
                        out = ((Raw) result).body;
                    } else {
                        out = GSON.toJson(clean(tree(result))).getBytes(StandardCharsets.UTF_8);
                    }
                }
            } catch (ApiError e) {
                status = e.status;
                out = GSON.toJson(e.body()).getBytes(StandardCharsets.UTF_8);
            } catch (RuntimeException e) {
                boolean bad = e instanceof com.google.gson.JsonParseException || e instanceof IllegalStateException
                        || e instanceof UnsupportedOperationException || e instanceof NumberFormatException;
                ApiError error = bad ? err(422, "The request could not be read: " + e.getMessage()) : err(500, "Server error: " + e);
                status = error.status;
                out = GSON.toJson(error.body()).getBytes(StandardCharsets.UTF_8);
            }
            send(ex, status, type, out, head);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Route match(Req r, String rawPath) {
        String trimmed = rawPath.replaceAll("/+$", "");
        String[] parts = trimmed.isEmpty() ? new String[0] : trimmed.substring(1).split("/");
        boolean pathFound = false;
        for (Route route : routes) {
            if (route.segments.length != parts.length) continue;
            boolean ok = true;
            for (int i = 0; i < parts.length && ok; i++) {
                String s = route.segments[i];
                ok = s.startsWith("{") || s.equals(parts[i]);
            }
            if (!ok) continue;
            pathFound = true;
            if (!route.method.equals(r.method)) continue;
            for (int i = 0; i < parts.length; i++)
                if (route.segments[i].startsWith("{"))
                    r.path.put(route.segments[i].substring(1, route.segments[i].length() - 1), URLDecoder.decode(parts[i].replace("+", "%2B"), StandardCharsets.UTF_8));
            return route;
        }
        throw err(pathFound ? 405 : 404, pathFound ? "Method not allowed" : "Not found: " + rawPath);
    }

    /** Sends the body, or the asked byte range of it (for video seeking); HEAD gets the headers only. */
    private static void send(HttpExchange ex, int status, String type, byte[] body, boolean head) throws IOException {
        String range = ex.getRequestHeaders().getFirst("Range");
        int from = 0, to = body.length - 1;
        if (status == 200 && range != null && range.startsWith("bytes=") && body.length > 0) {
            String[] fromTo = range.substring(6).split("-", 2);
            try {
                if (fromTo[0].isEmpty()) from = Math.max(0, body.length - Integer.parseInt(fromTo[1]));
                else from = Integer.parseInt(fromTo[0]);
                if (fromTo.length > 1 && !fromTo[1].isEmpty() && !fromTo[0].isEmpty()) to = Math.min(to, Integer.parseInt(fromTo[1]));
            } catch (NumberFormatException ignored) {
                from = 0;
            }
            if (from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + body.length);
                ex.sendResponseHeaders(416, -1);
                return;
            }
            status = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        int length = to - from + 1;
        if (head) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(length));
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, length == 0 ? -1 : length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body, from, length);
        }
    }

    private static Raw media(String name) {
        if (!name.matches("[A-Za-z0-9_.-]+\\.(png|jpg|jpeg|mp4)")) throw err(404, "No such media");
        return new Raw(type(name), name.endsWith(".mp4") ? mp4() : png(name));
    }

    private static String type(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        return n.endsWith(".mp4") ? "video/mp4" : n.endsWith(".png") || n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/png" : "application/octet-stream";
    }

    /** The seed directory: the system property, else stubs/server/seed from here or above the classes. */
    private static Path seedDir() throws IOException {
        String prop = System.getProperty("standin.server.seed");
        if (prop != null) return Paths.get(prop);
        List<Path> tries = new ArrayList<>();
        tries.add(Paths.get("").toAbsolutePath());
        try {
            tries.add(Paths.get(AppServer.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
        } catch (Exception ignored) {
            // no code source: the working directory alone is tried
        }
        for (Path start : tries)
            for (Path p = start; p != null; p = p.getParent())
                for (String sub : new String[]{"stubs/server/seed", "server/seed", "seed"}) {
                    Path dir = p.resolve(sub);
                    if (Files.isRegularFile(dir.resolve("app.json"))) return dir;
                }
        throw new IOException("Seed directory not found; set -Dstandin.server.seed=<dir>");
    }

    static JsonArray list(Iterable<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }
}
