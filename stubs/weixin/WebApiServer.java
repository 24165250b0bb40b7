/*
 * Stand-in for WeChat's web API (its sign-in endpoints /sns/oauth2/access_token and /sns/userinfo),
 * which cannot be reached here: a small HTTP server on loopback that trades the one-time codes of
 * the users it holds for tokens, and tokens for the users' profiles. The app reaches it through its
 * weixin_api_url setting.
 */
package weixin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class WebApiServer implements AutoCloseable {

    private final String appId;
    private final String appSecret;
    private final HttpServer server;
    /** one-time code -> profile */
    private final Map<String, JSONObject> codes = new ConcurrentHashMap<String, JSONObject>();
    /** access token -> profile */
    private final Map<String, JSONObject> tokens = new ConcurrentHashMap<String, JSONObject>();

    /**
     * Serves the app appId/appSecret on the loopback port given (0 for any free one).
     */
    public WebApiServer(int port, String appId, String appSecret) throws IOException {
        this.appId = appId;
        this.appSecret = appSecret;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/sns/oauth2/access_token", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    answer(exchange, accessToken(query(exchange)));
                } catch (JSONException e) {
                    throw new IOException(e);
                }
            }
        });
        server.createContext("/sns/userinfo", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    answer(exchange, userInfo(query(exchange)));
                } catch (JSONException e) {
                    throw new IOException(e);
                }
            }
        });
        server.start();
    }

    public String getBaseUrl() {
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    /**
     * Holds a user who signs in with the one-time code.
     */
    public void addUser(String code, String openId, String nickname, String headImageUrl) {
        JSONObject profile = new JSONObject();
        try {
            profile.put("openid", openId);
            profile.put("nickname", nickname);
            profile.put("headimgurl", headImageUrl);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        codes.put(code, profile);
    }

    private JSONObject accessToken(Map<String, String> query) throws JSONException {
        if (!appId.equals(query.get("appid")) || !appSecret.equals(query.get("secret"))) {
            return error(40125, "invalid appsecret");
        }
        if (!"authorization_code".equals(query.get("grant_type"))) {
            return error(40002, "invalid grant_type");
        }
        String code = query.get("code");
        // A code is used up here as at WeChat, but it never expires, whereas WeChat's codes lapse
        // after five minutes.
        JSONObject profile = code == null ? null : codes.remove(code);
        if (profile == null) {
            return error(40029, "invalid code");
        }
        String token = UUID.randomUUID().toString();
        // The token stays valid until the server closes, though expires_in says 7200 seconds,
        // unlike WeChat, whose tokens lapse.
        tokens.put(token, profile);
        // No refresh_token is given, unlike WeChat's answer, which carries one.
        JSONObject answer = new JSONObject();
        answer.put("access_token", token);
        answer.put("expires_in", 7200);
        answer.put("openid", profile.getString("openid"));
        answer.put("scope", "snsapi_userinfo");
        return answer;
    }

    private JSONObject userInfo(Map<String, String> query) throws JSONException {
        String token = query.get("access_token");
        JSONObject profile = token == null ? null : tokens.get(token);
        if (profile == null || !profile.getString("openid").equals(query.get("openid"))) {
            return error(40001, "invalid credential");
        }
        // The profile holds only openid, nickname and headimgurl, while WeChat's also gives sex,
        // province, city, country and privilege.
        return profile;
    }

    private static JSONObject error(int code, String message) throws JSONException {
        JSONObject answer = new JSONObject();
        answer.put("errcode", code);
        answer.put("errmsg", message);
        return answer;
    }

    private static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<String, String>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"),
                            URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
                }
            }
        }
        return query;
    }

    private static void answer(HttpExchange exchange, JSONObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
