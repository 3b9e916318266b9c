package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the three servers the app talks to, none of which is here: the app's own server
 * (http://www.portal.example), its update server (https://update.example) and WeChat's sign-in
 * endpoint (https://api.weixin.qq.com). It keeps its state in memory, seeded from data/seed.json,
 * and computes each answer from that state and the request. The hosts file stubs/hosts points the
 * three names at this machine; it listens on loopback, port 80 for http and 443 for https, with the
 * key the build makes (target/standin.p12), which the client trusts through the JVM's trust store.
 */
public class StandInServer {
    static final String OK = "000000";
    static final String BASE = "http://www.portal.example";
    private static StandInServer running;
    private static HttpServer http;

    final Path data;
    final SecureRandom random = new SecureRandom();
    /** Codes sent by SMS, by phone; the SMS gateway is a device, so they go to the log. */
    final Map<String, String> sentCodes = new HashMap<>();
    final Map<String, User> users = new HashMap<>();
    final Map<String, Set<Integer>> pushed = new HashMap<>();
    public final Map<String, JsonObject> orders = new HashMap<>();
    final Map<String, String> orderOwners = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    public final List<JsonObject> messages = new ArrayList<>();
    public final JsonObject release;
    /** While set, as a test may set it, every call of the app's API is refused with this message. */
    public String maintenance;
    int nextAddressId = 1;

    static class User {
        String code;
        JsonObject info;
        final List<JsonObject> addresses = new ArrayList<>();
        final List<String> accepted = new ArrayList<>();
        final List<JsonObject> withdrawals = new ArrayList<>();
    }

    StandInServer(Path data) throws IOException {
        this.data = data;
        JsonObject seed = parse(new String(Files.readAllBytes(data.resolve("seed.json")), StandardCharsets.UTF_8));
        for (JsonElement m : seed.getAsJsonArray("messages")) messages.add(m.getAsJsonObject());
        for (JsonElement o : seed.getAsJsonArray("orders")) orders.put(o.getAsJsonObject().get("order_code").getAsString(), o.getAsJsonObject());
        release = seed.getAsJsonObject("release");
    }

    /**
     * Starts the stand-in on its ports once for this JVM, and each call gives it a fresh state from
     * the seed, which it hands back.
     */
    public static synchronized StandInServer start() throws Exception {
        running = new StandInServer(Paths.get(System.getProperty("standin.data", "stubs/server/data")));
        if (http == null) {
            InetAddress loopback = InetAddress.getByName("127.0.0.1");
            HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
            char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore", "target/standin.p12"))) {
                keys.load(in, password);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, password);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
            for (HttpServer server : new HttpServer[]{http, https}) {
                server.createContext("/", exchange -> running.handle(exchange));
                server.start();
            }
        }
        return running;
    }

    /** The code last sent to this phone, read as the phone would read its SMS. */
    public synchronized String codeFor(String phone) {
        return sentCodes.get(phone);
    }

    synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = exchange.getRequestBody().readAllBytes();
        byte[] answer;
        String type = "application/json; charset=utf-8";
        int status = 200;
        try {
            if (path.equals("/tools/green_user.ashx")) {
                answer = json(api(parse(new String(body, StandardCharsets.UTF_8))));
            } else if (path.equals("/tools/upload_ajax.ashx")) {
                answer = json(upload(exchange.getRequestHeaders().getFirst("Content-Type"), body));
            } else if (path.equals("/tools/versionUpdate.ashx")) {
                JsonObject asked = parse(new String(body, StandardCharsets.UTF_8));
                answer = json(release.get("id").getAsInt() == asked.get("id").getAsInt() ? release : new JsonObject());
            } else if (path.equals("/sns/oauth2/access_token")) {
                answer = json(accessToken(query(exchange.getRequestURI().getRawQuery())));
            } else if (path.equals("/shopping/index.aspx")) {
                answer = Files.readAllBytes(data.resolve("shop.html"));
                type = "text/html; charset=utf-8";
            } else if (files.containsKey(path) || Files.isRegularFile(data.resolve("files" + path).normalize())) {
                answer = files.containsKey(path) ? files.get(path) : Files.readAllBytes(data.resolve("files" + path).normalize());
                type = path.endsWith(".png") ? "image/png" : "application/octet-stream";
            } else {
                status = 404;
                answer = "not found".getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            status = 400;
            answer = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, answer.length);
        exchange.getResponseBody().write(answer);
        exchange.close();
    }

    public static JsonObject parse(String json) {
        return new JsonParser().parse(json).getAsJsonObject();
    }

    static byte[] json(JsonElement element) {
        return new Gson().toJson(element).getBytes(StandardCharsets.UTF_8);
    }

    static Map<String, String> query(String raw) {
        Map<String, String> params = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    static JsonObject response(String code, String msg, JsonElement data) {
        JsonObject response = new JsonObject();
        response.addProperty("respCode", code);
        response.addProperty("msg", msg);
        response.add("data", data == null ? JsonNull.INSTANCE : data);
        return response;
    }

    static JsonObject ok(String msg, JsonElement data) {
        return response(OK, msg, data);
    }

    static JsonObject refuse(String msg) {
        return response("100001", msg, null);
    }

    static String text(JsonObject object, String name) {
        JsonElement value = object == null ? null : object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** The user whose phone and checked code match a successful code check, else null. */
    User loggedIn(JsonObject load) {
        User user = users.get(text(load, "mobile_code"));
        return user != null && user.code != null && user.code.equals(text(load, "checked_code")) ? user : null;
    }

    static JsonArray page(List<? extends JsonElement> items, JsonObject page) {
        int size = page.get("page_size").getAsInt();
        int from = page.get("page_index").getAsInt() * size;
        JsonArray slice = new JsonArray();
        for (int i = from; i >= 0 && i < items.size() && i < from + size; i++) slice.add(items.get(i));
        return slice;
    }

    public JsonObject api(JsonObject request) {
        if (maintenance != null) return refuse(maintenance);
        String function = text(request, "function_name");
        JsonElement data = request.get("data");
        JsonObject payload = data != null && data.isJsonObject() ? data.getAsJsonObject() : new JsonObject();
        switch (function) {
            case "screen.user.send.code": {
                String code = String.format("%04d", random.nextInt(10000));
                sentCodes.put(data.getAsString(), code);
                System.out.println("[stand-in SMS] " + data.getAsString() + ": " + code);
                return ok("验证码已发送", null);
            }
            case "screen.user.send.code_check": {
                String phone = text(payload, "mobile_code");
                String code = text(payload, "checked_code");
                if (code.isEmpty() || !code.equals(sentCodes.get(phone))) return refuse("验证码错误");
                User user = users.computeIfAbsent(phone, p -> new User());
                user.code = code;
                JsonObject load = new JsonObject();
                load.addProperty("mobile_code", phone);
                load.addProperty("checked_code", code);
                load.addProperty("isold", user.info == null ? 0 : 1);
                return ok("登录成功", load);
            }
            case "screen.user.msg_list": {
                List<JsonObject> newest = new ArrayList<>(messages);
                newest.sort((a, b) -> b.get("add_time").getAsString().compareTo(a.get("add_time").getAsString()));
                JsonArray rows = new JsonArray();
                for (JsonElement m : page(newest, payload.getAsJsonObject("page"))) rows.add(summary(m.getAsJsonObject()));
                return ok("成功", rows);
            }
            case "screen.user.active_msg": {
                JsonObject message = message(payload.getAsJsonObject("green_user_msg_active_").get("id").getAsInt());
                if (message == null) return refuse("消息不存在");
                message.addProperty("isread", 1);
                JsonObject detail = new JsonObject();
                for (String name : new String[]{"msg_title", "content", "add_time"}) detail.add(name, message.get(name));
                return ok("成功", detail);
            }
            case "screen.user.hot_msg": {
                Set<Integer> sent = pushed.computeIfAbsent(text(payload, "mobile_code"), p -> new HashSet<>());
                JsonArray rows = new JsonArray();
                for (JsonObject m : messages) if (sent.add(m.get("id").getAsInt())) rows.add(summary(m));
                return ok("成功", rows);
            }
            default:
                return user(function, payload);
        }
    }

    /** The functions that need a logged-in user. */
    JsonObject user(String function, JsonObject payload) {
        JsonObject load = payload.has("green_user_load") ? payload.getAsJsonObject("green_user_load") : payload;
        User user = loggedIn(load);
        if (user == null) return refuse("请先登录");
        String phone = text(load, "mobile_code");
        switch (function) {
            case "screen.user.load":
                return ok("成功", user.info == null ? new JsonObject() : user.info);
            case "screen.user.update": {
                JsonObject info = payload.deepCopy();
                info.remove("green_user_load");
                user.info = info;
                return ok("保存成功", info);
            }
            case "screen.user.getacount": {
                return ok("成功", account(user));
            }
            case "screen.user.reveive.addresslist": {
                JsonArray rows = new JsonArray();
                user.addresses.forEach(rows::add);
                return ok("成功", rows);
            }
            case "screen.user.reveive.address":
                return address(user, payload.get("edit_type").getAsInt(), payload.getAsJsonObject("green_user_address"));
            case "screen.user.orders": {
                List<JsonObject> mine = new ArrayList<>();
                for (int i = user.accepted.size() - 1; i >= 0; i--) mine.add(orders.get(user.accepted.get(i)));
                return ok("成功", page(mine, payload.getAsJsonObject("page")));
            }
            case "screen.user.scan.code": {
                JsonObject order = orders.get(text(payload, "order_code"));
                return order == null ? refuse("订单不存在") : ok("成功", order);
            }
            case "screen.user.scan.coded": {
                String code = text(payload, "order_code");
                if (!orders.containsKey(code)) return refuse("订单不存在");
                if (orderOwners.containsKey(code)) return refuse("订单已被接受");
                orderOwners.put(code, phone);
                user.accepted.add(code);
                return ok("接单成功", orders.get(code));
            }
            case "screen.user.getcash": {
                List<JsonObject> newest = new ArrayList<>(user.withdrawals);
                Collections.reverse(newest);
                return ok("成功", page(newest, payload.getAsJsonObject("page")));
            }
            case "screen.user.get.cash": {
                double amount = payload.get("get_cash").getAsDouble();
                if (amount <= 0 || amount > account(user).get("my_cash").getAsDouble()) return refuse("可提现余额不足");
                JsonObject record = new JsonObject();
                record.addProperty("get_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                record.addProperty("get_cash", amount);
                record.addProperty("pay_type", text(payload, "pay_type"));
                record.addProperty("openid", text(payload, "openid"));
                user.withdrawals.add(record);
                return ok("提现成功", record);
            }
            default:
                return refuse("未知的接口：" + function);
        }
    }

    /** The user's usercash: the weight and cash of their accepted orders, less what they withdrew. */
    JsonObject account(User user) {
        double weight = 0, own = 0, got = 0;
        for (String code : user.accepted) {
            weight += orders.get(code).get("wight_kg").getAsDouble();
            own += orders.get(code).get("get_cash").getAsDouble();
        }
        for (JsonObject w : user.withdrawals) got += w.get("get_cash").getAsDouble();
        JsonObject cash = new JsonObject();
        cash.addProperty("all_weight", cents(weight));
        cash.addProperty("own_money", cents(own));
        cash.addProperty("get_money", cents(got));
        cash.addProperty("my_cash", cents(own - got));
        return cash;
    }

    /** Sums of money and weight kept to two decimals, as they are shown. */
    static double cents(double value) {
        return Math.round(value * 100) / 100.0;
    }

    JsonObject address(User user, int editType, JsonObject address) {
        JsonObject found = null;
        for (JsonObject a : user.addresses) if (a.get("Id").getAsInt() == address.get("Id").getAsInt()) found = a;
        if (editType == 1) {
            found = address.deepCopy();
            found.addProperty("Id", nextAddressId++);
            user.addresses.add(found);
        } else if (found == null) {
            return refuse("地址不存在");
        } else if (editType == 0) {
            user.addresses.remove(found);
            return ok("删除成功", null);
        } else if (editType == 2) {
            user.addresses.set(user.addresses.indexOf(found), found = address.deepCopy());
        } else {
            return refuse("未知的编辑类型");
        }
        if (found.get("isdefault").getAsInt() == 1) {
            for (JsonObject a : user.addresses) if (a != found) a.addProperty("isdefault", 0);
        }
        return ok(editType == 1 ? "添加成功" : "修改成功", found);
    }

    JsonObject message(int id) {
        for (JsonObject m : messages) if (m.get("id").getAsInt() == id) return m;
        return null;
    }

    static JsonObject summary(JsonObject message) {
        JsonObject row = new JsonObject();
        for (String name : new String[]{"id", "msg_title", "description", "imgUrl", "isread"}) row.add(name, message.get(name));
        return row;
    }

    /** WeChat's code-for-token exchange, not rebuilt: a token and an openid for any non-empty code. */
    static JsonObject accessToken(Map<String, String> params) {
        JsonObject answer = new JsonObject();
        String code = params.getOrDefault("code", "");
        // Unlike WeChat, which also checks appid, secret and grant_type, accepts each code once
        // and adds refresh_token and scope, this stub accepts any non-empty code as often as it is
        // sent and reads no secret.
        if (code.isEmpty()) {
            answer.addProperty("errcode", 40029);
            answer.addProperty("errmsg", "invalid code");
        } else {
            answer.addProperty("access_token", UUID.randomUUID().toString());
            answer.addProperty("expires_in", 7200);
            // The openid is derived from appid plus code, so each new code gives a new openid,
            // whereas WeChat keeps one openid per user for each app.
            answer.addProperty("openid", "o" + UUID.nameUUIDFromBytes((params.get("appid") + code).getBytes(StandardCharsets.UTF_8)));
        }
        return answer;
    }

    /** Stores the file part of a multipart form and answers where it is served. */
    JsonObject upload(String contentType, byte[] body) {
        byte[] boundary = ("--" + contentType.substring(contentType.indexOf("boundary=") + 9)).getBytes(StandardCharsets.ISO_8859_1);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int name = text.indexOf("filename=\"");
        int start = text.indexOf("\r\n\r\n", name) + 4;
        int end = text.indexOf("\r\n" + new String(boundary, StandardCharsets.ISO_8859_1), start);
        String filename = text.substring(name + 10, text.indexOf('"', name + 10));
        String path = "/upload/" + (files.size() + 1) + "_" + filename;
        files.put(path, Arrays.copyOfRange(body, start, end));
        JsonObject answer = new JsonObject();
        answer.add("path", new JsonPrimitive(BASE + path));
        return answer;
    }
}
