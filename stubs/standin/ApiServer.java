package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the app's API server, which can't be had. It answers each request by its name
 * (api/<name>, a form post) from the JSON files in its data folder: the custom goods lists with
 * their goods (lists.json) and the users with their authorizations (users.json). Lists and goods
 * are filtered and paged as asked; share and upload links are made from the request, and a user's
 * upload page from the user's record; SMS codes are made and kept per phone. Images come from its
 * image folder.
 */
public class ApiServer {
    private static HttpServer server;
    private static File dataDir;
    private static final Map<String, String> smsCodes = new HashMap<>();
    private static final SecureRandom random = new SecureRandom();

    public static synchronized void start(int port, File data) throws Exception {
        if (server == null) {
            dataDir = data;
            server = Http.serve(port, ApiServer::handle);
        }
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /**
     * The SMS code last sent to a phone, or null.
     */
    public static synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    private static void handle(HttpExchange exchange) {
        try {
            String path = exchange.getRequestURI().getPath().substring(1);
            if (path.startsWith("image/")) {
                Http.send(exchange, 200, Files.readAllBytes(new File(dataDir, path).toPath()));
                return;
            }
            if (path.startsWith("upload/")) {
                JSONObject user = read("users.json").getJSONObject("users").optJSONObject(path.substring("upload/".length()));
                exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                Http.send(exchange, user == null ? 404 : 200, uploadPage(user).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> form = form(Http.body(exchange));
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
            JSONObject answer = answer(path.substring(path.lastIndexOf('/') + 1), form, base);
            Http.send(exchange, answer == null ? 404 : 200, String.valueOf(answer).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            try {
                Http.send(exchange, 500, e.toString().getBytes(StandardCharsets.UTF_8));
            } catch (Exception ignored) {
            }
        }
    }

    private static JSONObject answer(String name, Map<String, String> form, String base) throws Exception {
        JSONObject user = read("users.json").getJSONObject("users").optJSONObject(value(form, "userid"));
        switch (name) {
            case "DefinedForDmj":
                return page(read("lists.json").getJSONArray("lists"), "title", value(form, "title"), form, base);
            case "DefineSelfDetail": {
                JSONObject list = list(value(form, "id"));
                if (list == null) {
                    return fail("500", "no list");
                }
                JSONObject head = absolute(new JSONObject(list.toString()), base);
                head.remove("goods");
                return ok().put("data", head);
            }
            case "DefineSelfDetailList": {
                JSONObject list = list(value(form, "customListId"));
                return list == null ? fail("500", "no list") : page(list.getJSONArray("goods"), "title", value(form, "keyword"), form, base);
            }
            case "GetUserInfo":
                if (user == null) {
                    return fail("401", "not signed in");
                }
                JSONObject info = new JSONObject(user.toString());
                info.remove("auth");
                return ok().put("data", info);
            case "PDDIsBindAuth":
                return auth(user, "pdd", "601");
            case "WPHIsBindAuth":
                return auth(user, "wph", "801");
            case "JDIsBindAuth":
                return auth(user, "jd", "701");
            case "DefinedSelfShare":
                return ok().put("shareUrl", base + "share/" + value(form, "id") + "?u=" + value(form, "userid"));
            case "RegisterCode":
                synchronized (ApiServer.class) {
                    smsCodes.put(value(form, "userphone"), String.format("%04d", random.nextInt(10000)));
                }
                return ok().put("msg", "验证码已发送");
            case "GetUserUploadUrl":
                String kept = user == null ? null : smsCode(user.optString("userphone"));
                if (kept == null || !kept.equals(value(form, "smscode"))) {
                    return fail("500", "验证码错误").put("reset", true);
                }
                return ok().put("url", base + "upload/" + user.optString("userid"));
            default:
                return null;
        }
    }

    /**
     * The page a checked user uploads on: the user's id and masked phone.
     */
    private static String uploadPage(JSONObject user) {
        if (user == null) {
            return "<html><body><p>用户不存在</p></body></html>";
        }
        String phone = user.optString("userphone");
        return "<html><head><meta charset=\"utf-8\"><title>上传</title></head><body><h3>上传</h3><p>用户 " + user.optString("userid")
                + "</p><p>手机 " + phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4) + "</p></body></html>";
    }

    /**
     * The entries whose field contains the text, one page of them (pageNo from 1).
     */
    private static JSONObject page(JSONArray all, String field, String text, Map<String, String> form, String base) throws Exception {
        int pageNo = Integer.parseInt(form.getOrDefault("pageNo", "1"));
        int pageSize = Integer.parseInt(form.getOrDefault("pageSize", "10"));
        JSONArray page = new JSONArray();
        int matched = 0;
        for (int i = 0; i < all.length(); i++) {
            JSONObject entry = all.getJSONObject(i);
            if (entry.optString(field).contains(text) && matched++ >= (pageNo - 1) * pageSize && page.length() < pageSize) {
                JSONObject shown = absolute(new JSONObject(entry.toString()), base);
                shown.remove("goods");
                page.put(shown);
            }
        }
        return ok().put("data", page);
    }

    private static JSONObject auth(JSONObject user, String platform, String refusedCode) throws Exception {
        if (user != null && user.getJSONObject("auth").optBoolean(platform)) {
            return ok();
        }
        return fail(refusedCode, platform + " 账号未授权").put("url", user == null ? "" : user.optString("authurl"));
    }

    private static JSONObject list(String id) throws Exception {
        JSONArray lists = read("lists.json").getJSONArray("lists");
        for (int i = 0; i < lists.length(); i++) {
            if (lists.getJSONObject(i).optString("id").equals(id)) {
                return lists.getJSONObject(i);
            }
        }
        return null;
    }

    /**
     * Image paths in the data are served by this server.
     */
    private static JSONObject absolute(JSONObject entry, String base) throws Exception {
        for (String key : new String[]{"imgUrl", "headImgUrl"}) {
            if (entry.has(key)) {
                entry.put(key, base + entry.getString(key));
            }
        }
        return entry;
    }

    private static JSONObject ok() throws Exception {
        return new JSONObject().put("code", "200");
    }

    private static JSONObject fail(String code, String msg) throws Exception {
        return new JSONObject().put("code", code).put("msg", msg);
    }

    private static String value(Map<String, String> form, String key) {
        return form.getOrDefault(key, "");
    }

    private static Map<String, String> form(String body) throws Exception {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static JSONObject read(String name) throws Exception {
        return new JSONObject(new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8));
    }
}
