package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ad SDK's server, which can't be had. It answers from the JSON files in its data
 * folder: configs by type (type.json), tokens for the app ids in apps.json, ads by placement id
 * (ads.json) with their images, APK downloads, and the event APIs, whose bodies it keeps so a test
 * can read them.
 */
public class AdServer {
    private static HttpServer server;
    private static File dataDir;
    private static final List<JSONObject> events = new ArrayList<>();

    public static synchronized void start(int port, File data) throws Exception {
        if (server != null) {
            return;
        }
        dataDir = data;
        server = Http.serve(port, AdServer::handle);
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /**
     * The bodies received by an API path such as "api/1003", oldest first.
     */
    public static synchronized List<JSONObject> received(String path) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject event : events) {
            if (event.optString("path").equals(path)) {
                list.add(event.optJSONObject("body"));
            }
        }
        return list;
    }

    public static synchronized void clearReceived() {
        events.clear();
    }

    private static void handle(HttpExchange exchange) {
        try {
            String path = exchange.getRequestURI().getPath().substring(1);
            String text = Http.body(exchange).trim();
            JSONObject body = text.startsWith("{") ? new JSONObject(text) : new JSONObject();
            if (path.startsWith("image/")) {
                Http.send(exchange, 200, Files.readAllBytes(new File(dataDir, path).toPath()));
                return;
            }
            if (path.startsWith("apk/")) {
                Http.send(exchange, 200, ("apk " + path.substring(4)).getBytes(StandardCharsets.UTF_8));
                return;
            }
            JSONObject answer;
            switch (path) {
                case "config":
                    answer = config(body.optString("type"));
                    break;
                case "token":
                    answer = token(body.optString("app_id"), body.optString("session_id"));
                    break;
                case "ad":
                    answer = ad(body.optString("placement_id"), body.optString("platform"));
                    break;
                default:
                    synchronized (AdServer.class) {
                        events.add(new JSONObject().put("path", path).put("body", body));
                    }
                    answer = new JSONObject().put("code", 200);
            }
            Http.send(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            try {
                Http.send(exchange, 500, e.toString().getBytes(StandardCharsets.UTF_8));
            } catch (Exception ignored) {
            }
        }
    }

    private static JSONObject config(String type) throws Exception {
        File file = new File(dataDir, type + ".json");
        if (type.isEmpty() || !file.isFile()) {
            return new JSONObject().put("code", 404).put("msg", "no config " + type);
        }
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        return new JSONObject().put("code", 200).put("md5", hash("MD5", text)).put("data", new JSONObject(text));
    }

    /**
     * A token for a known app id, derived from the id and the session; an unknown id is refused.
     */
    private static JSONObject token(String appId, String session) throws Exception {
        if (!read("apps.json").optJSONObject("apps").has(appId)) {
            return new JSONObject().put("code", 403).put("msg", "unknown app id " + appId);
        }
        return new JSONObject().put("code", 200).put("token", hash("SHA-256", appId + ":" + session));
    }

    /**
     * The ad of a placement from ads.json, as served to the given platform; none for an unknown
     * placement.
     */
    private static JSONObject ad(String placementId, String platform) throws Exception {
        JSONObject ad = read("ads.json").optJSONObject(placementId);
        if (ad == null || !ad.optString("platform", "appicplay").equals(platform)) {
            return new JSONObject().put("code", 404).put("msg", "no ad for " + placementId);
        }
        return new JSONObject().put("code", 200).put("data", ad);
    }

    private static JSONObject read(String name) throws Exception {
        return new JSONObject(new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8));
    }

    private static String hash(String algorithm, String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
