/*
 * Stand-in for the app's API and CDN server, which can't be had here. It does the server's work on
 * this machine from the data it ships in stubs/server/data: it hands out user ids, checks postal
 * codes, keeps push tokens, feedback, email signups and metrics, answers the feed of a postal code with
 * dates counted from today, and serves the cover and page images. Its ports and paths are the
 * defaults of res/xml/dev_preferences.xml: the API over HTTPS, the CDN over plain HTTP.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class FlyerServer {
    /** The CDN's port (plain HTTP) and the API's (HTTPS). */
    public static final int PORT = 8765;
    public static final int API_PORT = 8443;

    private static FlyerServer running;

    private final Path dataDir;
    private final JSONObject data;
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final List<JSONObject> feedback = Collections.synchronizedList(new ArrayList<>());
    private final List<JSONObject> emails = Collections.synchronizedList(new ArrayList<>());
    private final List<JSONObject> metrics = Collections.synchronizedList(new ArrayList<>());

    private FlyerServer(Path dataDir) throws IOException, JSONException {
        this.dataDir = dataDir;
        this.data = new JSONObject(new String(Files.readAllBytes(dataDir.resolve("flyers.json")), StandardCharsets.UTF_8));
    }

    /** Starts the server on this machine's loopback address once; later calls return the same one. */
    public static synchronized FlyerServer start() throws IOException, JSONException {
        if (running == null) {
            FlyerServer server = new FlyerServer(Paths.get(System.getProperty("stubserver.data", "stubs/server/data")));
            HttpServer http;
            HttpsServer https;
            try {
                http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
                https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), API_PORT), 0);
            } catch (BindException e) {
                throw new IOException("port " + PORT + " or " + API_PORT + " is taken: is another stub server running?", e);
            }
            https.setHttpsConfigurator(new HttpsConfigurator(tlsContext()));
            http.createContext("/cdn/", server::handle);
            https.createContext("/api/", server::handle);
            for (HttpServer s : new HttpServer[] {http, https}) {
                s.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "stub-server");
                    t.setDaemon(true);
                    return t;
                }));
                s.start();
            }
            running = server;
        }
        return running;
    }

    /** TLS with the key the build made, in the store that the tests' JVM trusts (see pom.xml). */
    private static SSLContext tlsContext() throws IOException {
        try {
            char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(Paths.get(System.getProperty("javax.net.ssl.trustStore")))) {
                keys.load(in, password);
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, password);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(keyManagers.getKeyManagers(), null, null);
            return tls;
        } catch (GeneralSecurityException e) {
            throw new IOException("no TLS key for the stub server", e);
        }
    }

    /** The push token registered for a user id, or null. */
    public String tokenOf(String uid) {
        return tokens.get(uid);
    }

    public List<JSONObject> feedback() {
        return feedback;
    }

    public List<JSONObject> emails() {
        return emails;
    }

    public List<JSONObject> metrics() {
        return metrics;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            boolean post = "POST".equals(exchange.getRequestMethod());
            if (path.startsWith("/cdn/")) {
                serveFile(exchange, path.substring("/cdn/".length()));
            } else if (path.equals("/api/newuser")) {
                String uid = UUID.randomUUID().toString();
                tokens.put(uid, "");
                sendJson(exchange, 200, ok().put("uid", uid));
            } else if (post && path.equals("/api/edituser")) {
                JSONObject body = body(exchange);
                String uid = body.optString("uid");
                String token = body.optString("token");
                if (!tokens.containsKey(uid)) {
                    sendJson(exchange, 200, error(404, "Unknown user", "This user id was not handed out by the server."));
                } else if (token.isEmpty()) {
                    sendJson(exchange, 200, error(400, "No token", "A registration token is needed."));
                } else {
                    tokens.put(uid, token);
                    sendJson(exchange, 200, ok());
                }
            } else if (post && path.equals("/api/postalcode")) {
                JSONObject body = body(exchange);
                String code = body.optString("postalcode").replace(" ", "").toUpperCase();
                if (flyersFor(code).length() == 0) {
                    sendJson(exchange, 200, error(402, "Not in your area yet", "There are no flyers for " + code + " yet."));
                } else {
                    sendJson(exchange, 200, ok());
                }
            } else if (path.startsWith("/api/flo/")) {
                serveFeed(exchange, path.substring("/api/flo/".length()));
            } else if (post && path.equals("/api/feedback")) {
                JSONObject body = body(exchange);
                if (body.optString("comment").trim().isEmpty()) {
                    sendJson(exchange, 200, error(400, "No comment", "The feedback has no comment."));
                } else {
                    feedback.add(body);
                    sendJson(exchange, 200, ok());
                }
            } else if (post && path.equals("/api/email")) {
                JSONObject body = body(exchange);
                if (!body.optString("email").contains("@")) {
                    sendJson(exchange, 200, error(400, "Bad email", "That is not an email address."));
                } else {
                    emails.add(body);
                    sendJson(exchange, 200, ok());
                }
            } else if (post && path.equals("/api/metrics/")) {
                JSONObject body = body(exchange);
                JSONArray actions = body.getJSONArray("actions");
                for (int i = 0; i < actions.length(); i++) {
                    metrics.add(actions.getJSONObject(i).put("userid", body.optString("userid")));
                }
                sendJson(exchange, 200, ok());
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (JSONException e) {
            send(exchange, 400, "text/plain", ("bad request: " + e.getMessage()).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    /** The feed as the app parses it: an object of flyers keyed by id, or an error object. */
    private void serveFeed(HttpExchange exchange, String postalCode) throws IOException, JSONException {
        String version = exchange.getRequestHeaders().getFirst("FF_APP_VER");
        if (compareVersions(version == null ? "" : version, data.getString("minAppVersion")) < 0) {
            sendJson(exchange, 200, error(401, "Update required",
                    "This version of the app is out of date. Please update it to keep browsing flyers."));
            return;
        }
        JSONArray flyers = flyersFor(postalCode.toUpperCase());
        if (flyers.length() == 0) {
            sendJson(exchange, 200, error(404, "No flyers", "There are no flyers for " + postalCode + " yet."));
            return;
        }
        String host = "http://localhost:" + PORT;
        DateTimeFormatter format = DateTimeFormatter.ofPattern("dd/MM/yyyy");
        LocalDate today = LocalDate.now();
        JSONObject feed = new JSONObject();
        for (int i = 0; i < flyers.length(); i++) {
            JSONObject flyer = new JSONObject(flyers.getJSONObject(i).toString());
            flyer.put("date", today.plusDays(flyer.getInt("startDays")).format(format));
            flyer.put("dateEnd", today.plusDays(flyer.getInt("endDays")).format(format));
            if (flyer.has("htmlFlyerUrl")) {
                flyer.put("htmlFlyerUrl", host + flyer.getString("htmlFlyerUrl"));
            }
            flyer.remove("regions");
            flyer.remove("startDays");
            flyer.remove("endDays");
            feed.put(String.valueOf(flyer.getInt("id")), flyer);
        }
        sendJson(exchange, 200, feed);
    }

    /** Covers, page images and the HTML page of a flyer's folder. */
    private void serveFile(HttpExchange exchange, String file) throws IOException, JSONException {
        String[] parts = file.split("/", 2);
        JSONObject flyer = parts.length == 2 ? flyerInFolder(parts[0]) : null;
        if (flyer != null) {
            String name = parts[1];
            Matcher page = Pattern.compile(Pattern.quote(flyer.getString("pageName")) + "_full_\\d+_(\\d\\d)\\."
                    + Pattern.quote(flyer.getString("pageFormat"))).matcher(name);
            if (name.equals(flyer.getString("cover"))) {
                send(exchange, 200, "image/png", Files.readAllBytes(dataDir.resolve("cover.png")));
                return;
            }
            if (page.matches() && Integer.parseInt(page.group(1)) >= 1
                    && Integer.parseInt(page.group(1)) <= flyer.getInt("numPages")) {
                send(exchange, 200, "image/png", Files.readAllBytes(dataDir.resolve("page.png")));
                return;
            }
            if (name.equals("index.html") && flyer.has("htmlFlyerUrl")) {
                StringBuilder html = new StringBuilder("<html><head><title>" + flyer.getString("name") + "</title></head><body>");
                for (int p = 1; p <= flyer.getInt("numPages"); p++) {
                    html.append(String.format("<p><img src=\"%s_full_100_%02d.%s\"></p>", flyer.getString("pageName"), p,
                            flyer.getString("pageFormat")));
                }
                send(exchange, 200, "text/html", html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
        }
        send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    /** The flyers served in the area of a postal code's first three characters. */
    private JSONArray flyersFor(String postalCode) throws JSONException {
        JSONArray result = new JSONArray();
        if (postalCode.length() < 3) {
            return result;
        }
        String area = postalCode.substring(0, 3);
        JSONArray flyers = data.getJSONArray("flyers");
        for (int i = 0; i < flyers.length(); i++) {
            JSONArray regions = flyers.getJSONObject(i).getJSONArray("regions");
            for (int r = 0; r < regions.length(); r++) {
                if (regions.getString(r).equals(area)) {
                    result.put(flyers.getJSONObject(i));
                }
            }
        }
        return result;
    }

    private JSONObject flyerInFolder(String folder) throws JSONException {
        JSONArray flyers = data.getJSONArray("flyers");
        for (int i = 0; i < flyers.length(); i++) {
            if (flyers.getJSONObject(i).getString("flyerFolderName").equals(folder)) {
                return flyers.getJSONObject(i);
            }
        }
        return null;
    }

    /** Compares dotted version numbers; a missing or unreadable part counts as 0. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = Integer.compare(part(x, i), part(y, i));
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i]) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("Code", 200);
    }

    private static JSONObject error(int code, String title, String message) throws JSONException {
        return new JSONObject().put("Code", code).put("AlertTitle", title).put("AlertMessage", message);
    }

    private static JSONObject body(HttpExchange exchange) throws IOException, JSONException {
        return new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
    }

    private static void sendJson(HttpExchange exchange, int status, JSONObject json) throws IOException {
        send(exchange, status, "application/json", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
