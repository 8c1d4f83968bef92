package platform;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the platform and pay server, which cannot be reached here: an HTTP server on
 * 127.0.0.1, on a port chosen at its start, answering the paths that OrderNetWork and SplashModel
 * call. Values come from each request: the code from the uid, a fresh token and ts, an order id
 * that names the goods and counts the orders, and the flowers each uid was credited through the
 * pay callback. A request missing what it needs gets status 0 and a msg.
 */
public class PlatformServer {

    private interface Handler {
        JSONObject answer(Map<String, String> params) throws JSONException;
    }

    private final HttpServer server;
    private final String url;
    private final AtomicInteger orders = new AtomicInteger();
    private final Map<String, Integer> flowers = new ConcurrentHashMap<>();

    private PlatformServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        url = "http://127.0.0.1:" + server.getAddress().getPort();
        route("/cfg", this::cfg);
        route("/api/record/v1/record/record_user_to_game", this::code);
        route("/api/token/v1/index/user_token", this::token);
        route("/goods/v2/pay/create_order", p -> order(p, true));
        route("/pay/get_code", this::code);
        route("/pay/get_token_and_ts", this::token);
        route("/pay/create_order", p -> order(p, false));
        route("/pay/get_goods_report", p -> ok(new JSONArray().put(String.valueOf(orders.get()))));
        route("/pay/login", this::login);
        route("/pay/callback", this::callback);
        server.start();
    }

    public static PlatformServer start() throws IOException {
        return new PlatformServer();
    }

    public String url() {
        return url;
    }

    public void stop() {
        server.stop(0);
    }

    private JSONObject cfg(Map<String, String> params) throws JSONException {
        return new JSONObject()
                .put("create_order", url + "/pay/create_order")
                .put("get_code", url + "/pay/get_code")
                .put("get_token_and_ts", url + "/pay/get_token_and_ts")
                .put("get_goods_report", url + "/pay/get_goods_report")
                .put("login", url + "/pay/login")
                .put("android_huantv_callback", url + "/pay/callback")
                .put("android_google_callback", url + "/pay/callback");
    }

    private JSONObject code(Map<String, String> params) throws JSONException {
        if (empty(params.get("uid"))) {
            return error("no uid");
        }
        return ok(new JSONObject().put("code", "code_" + params.get("uid")));
    }

    private JSONObject token(Map<String, String> params) throws JSONException {
        return ok(new JSONObject()
                .put("token", UUID.randomUUID().toString())
                .put("ts", String.valueOf(System.currentTimeMillis() / 1000)));
    }

    //platform orders answer data.data.order, pay-server orders data.order with its price and name
    private JSONObject order(Map<String, String> params, boolean platform) throws JSONException {
        int goods = parse(params.get("goods_id"));
        if (goods <= 0 || empty(params.get("code")) || empty(params.get("token"))) {
            return error("bad order request");
        }
        String order = "order_" + goods + "_" + orders.incrementAndGet();
        if (platform) {
            return ok(new JSONObject().put("data", new JSONObject().put("order", order)));
        }
        int num = Math.max(parse(params.get("goods_num")), 1);
        return ok(new JSONObject().put("order", order)
                .put("price", String.valueOf(num * 100))
                .put("goods_name", num + " flowers"));
    }

    private JSONObject login(Map<String, String> params) throws JSONException {
        if (empty(params.get("uid"))) {
            return error("no uid");
        }
        Integer count = flowers.get(params.get("uid"));
        return ok(new JSONObject().put("flower", count == null ? 0 : count));
    }

    private JSONObject callback(Map<String, String> params) throws JSONException {
        int coins = parse(params.get("coin_num"));
        if (empty(params.get("ext")) || empty(params.get("cg_order_id")) || coins <= 0) {
            return error("bad report");
        }
        flowers.merge(params.get("ext"), coins, Integer::sum);
        return ok(new JSONObject());
    }

    private void route(String path, Handler handler) {
        server.createContext(path, exchange -> {
            byte[] body;
            try {
                Map<String, String> params = parseParams(exchange.getRequestURI().getRawQuery());
                params.putAll(parseParams(new String(readAll(exchange.getRequestBody()), "UTF-8")));
                body = handler.answer(params).toString().getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
            } catch (Exception e) {
                body = String.valueOf(e).getBytes("UTF-8");
                exchange.sendResponseHeaders(500, body.length);
            }
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    private static JSONObject ok(Object data) throws JSONException {
        return new JSONObject().put("status", 1).put("msg", "").put("data", data);
    }

    private static JSONObject error(String msg) throws JSONException {
        return new JSONObject().put("status", 0).put("msg", msg);
    }

    private static Map<String, String> parseParams(String s) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (s == null || s.isEmpty()) {
            return params;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                params.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
