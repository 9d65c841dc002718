// Stand-in for the app's servers, which can't be had here: its own app server (AppServer), the live
// server of the host library com.boblive.host.utils (LiveServer) and the analytics collector
// (AnalyticsCollector). One loopback HTTP server answers all three; everything it answers is
// computed from data.json and from what earlier requests changed, kept in memory per instance.
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

/**
 * Starts and stops the stand-in, routes each request to one of the three servers and holds what
 * they share: the data file, the users and the users' current tokens.
 * <ul>
 * <li>analytics collector: any path ending in {@code /buriedpoint_logs} or {@code /system/devicelog};
 * <li>live server: any path ending in one of its relative paths ({@code http://srv_ip/srv_file/<path>});
 * <li>app server: any other path whose last segment is {@code <YhHttpInterface method>.do}.
 * </ul>
 * Usage from a test: {@code StandInServer s = new StandInServer().start(0); ... s.getUrl() ...; s.stop();}
 */
public class StandInServer {

    /** A request the server turns down: the app server answers it as "ret", the live server as "errcode". */
    static final class Refused extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Refused(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    final JSONObject data;
    final Map<Long, JSONObject> users = new LinkedHashMap<>();
    final Random random = new Random();
    private final Map<Long, String> tokens = new HashMap<>();
    private final AppServer app;
    private final LiveServer live;
    private final AnalyticsCollector analytics = new AnalyticsCollector();
    private HttpServer http;

    public StandInServer() {
        data = parse(read(StandInServer.class.getResourceAsStream("data.json")));
        JSONArray list = data.optJSONArray("users");
        for (int i = 0; i < list.length(); i++) {
            JSONObject user = list.optJSONObject(i);
            users.put(user.optLong("user_id"), user);
        }
        app = new AppServer(this);
        live = new LiveServer(this);
    }

    /** Command line: {@code java standin.server.StandInServer [port]} (0 or none = any free port). */
    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stand-in servers listening on " + server.getUrl());
    }

    /** Listens on 127.0.0.1:port (0 = any free port); returns this server. */
    public synchronized StandInServer start(int port) throws IOException {
        if (http != null) {
            throw new IllegalStateException("already started on port " + getPort());
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
        return this;
    }

    /** Stops listening; the lock is let go first, so an answer under way can finish. */
    public void stop() {
        HttpServer server;
        synchronized (this) {
            server = http;
            http = null;
        }
        if (server != null) {
            server.stop(0);
        }
    }

    /** The port actually bound. */
    public synchronized int getPort() {
        if (http == null) {
            throw new IllegalStateException("not started");
        }
        return http.getAddress().getPort();
    }

    /**
     * Changes the data the answers are computed from, as the servers' operators would (a switch
     * turned, a date deleted): {@code change} gets data.json's content, and later answers follow it.
     */
    public synchronized void change(Change change) {
        try {
            change.apply(data);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** A change of the data (see change). */
    public interface Change {
        void apply(JSONObject data) throws JSONException;
    }

    /** {@code http://127.0.0.1:<port>}: the app server's HOST, the reserve buried-point URL, and (without the scheme) the live server's srv_ip. */
    public String getUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JSONObject reply;
        try {
            String path = exchange.getRequestURI().getPath();
            String name = path.substring(path.lastIndexOf('/') + 1);
            String body = read(exchange.getRequestBody());
            if (path.endsWith("/buriedpoint_logs") || path.endsWith("/system/devicelog")) {
                reply = analytics.answer(path, body);
            } else {
                Map<String, String> params = params(exchange.getRequestURI().getRawQuery(), body);
                reply = live.answer(path, params);
                if (reply == null && name.endsWith(".do")) {
                    reply = app.answer(name.substring(0, name.length() - 3), params,
                            exchange.getRequestHeaders().getFirst("Host"));
                }
            }
            if (reply == null) {
                status = 404;
                reply = obj("error", "no such endpoint: " + path);
            }
        } catch (RuntimeException e) {
            status = 500;
            reply = obj("error", e.toString());
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- users and tokens, shared by the app server and the live server ----

    /** Hands out a new token; the user's earlier token stops working ("logged in elsewhere"). */
    String newToken(long userId) {
        String token = Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Long.toHexString(userId);
        tokens.put(userId, token);
        return token;
    }

    boolean isLoggedIn(long userId) {
        return tokens.containsKey(userId);
    }

    /** The user whose current token this is, or null. */
    JSONObject userByToken(String userId, String token) {
        long id = number(userId);
        return token != null && token.equals(tokens.get(id)) ? users.get(id) : null;
    }

    /** The user whose current token is {@code token}, or null (the live session "ss" is the app token). */
    JSONObject userByToken(String token) {
        for (Map.Entry<Long, String> entry : tokens.entrySet()) {
            if (entry.getValue().equals(token)) {
                return users.get(entry.getKey());
            }
        }
        return null;
    }

    // ---- small helpers ----

    static Refused refuse(int code, String message) {
        return new Refused(code, message);
    }

    static JSONObject obj(Object... keysAndValues) {
        JSONObject object = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            put(object, (String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return object;
    }

    /** Puts a value; null removes the key. */
    static JSONObject put(JSONObject object, String key, Object value) {
        try {
            return object.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(key + "=" + value, e);
        }
    }

    /** Copies every key of {@code from} into {@code to}. */
    static JSONObject putAll(JSONObject to, JSONObject from) {
        for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
            String key = keys.next();
            put(to, key, from.opt(key));
        }
        return to;
    }

    static JSONObject parse(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            throw refuse(400, "bad json: " + e.getMessage());
        }
    }

    /** Finds the element of {@code list} whose {@code key} has this value (compared as text). */
    static JSONObject find(JSONArray list, String key, Object value) {
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            if (item != null && item.optString(key).equals(String.valueOf(value))) {
                return item;
            }
        }
        return null;
    }

    /** A whole number from request text; 0 when absent or not a number. */
    static long number(String text) {
        try {
            return text == null ? 0 : (long) Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double decimal(String text) {
        try {
            return text == null || text.trim().isEmpty() ? 0 : Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static Date date(String text, String pattern) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            format.setLenient(false);
            return format.parse(text);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    /** Age in whole years of a "yyyy-MM-dd" birthday; -1 when it does not parse. */
    static int age(String birthday) {
        Date born = date(birthday, "yyyy-MM-dd");
        if (born == null) {
            return -1;
        }
        Calendar birth = Calendar.getInstance();
        birth.setTime(born);
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        return now.get(Calendar.DAY_OF_YEAR) < birth.get(Calendar.DAY_OF_YEAR) ? age - 1 : age;
    }

    private static Map<String, String> params(String query, String body) {
        Map<String, String> params = new LinkedHashMap<>();
        form(query, params);
        if (body.trim().startsWith("{")) {
            JSONObject json = parse(body);
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                params.put(key, json.optString(key));
            }
        } else {
            form(body, params);
        }
        return params;
    }

    private static void form(String text, Map<String, String> params) {
        if (text == null) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (!pair.isEmpty()) {
                params.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (IOException | IllegalArgumentException e) {
            return text;
        }
    }

    private static String read(InputStream in) {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("cannot read " + (in == null ? "data.json" : "the request"), e);
        }
    }
}
