/**
 * Stand-in for the SDK's server, which can't be had here: a small HTTP server on 127.0.0.1 that
 * computes each reply from the request and from what it was sent before. Point the code at it with
 * the system property evdelix.server (see url()).
 */
package com.evdelix.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkServer implements HttpHandler {

    private final HttpServer mServer;
    private final Map<String, List<Map<String, String>>> mReceived = new HashMap<>();
    private final Map<String, String> mZeusIds = new HashMap<>();
    private final Map<String, String> mUids = new HashMap<>();
    private final Set<String> mOrders = new HashSet<>();
    private final Set<String> mRecalls = new HashSet<>();

    private SdkServer() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", this);
        mServer.start();
    }

    public static SdkServer start() throws IOException {
        return new SdkServer();
    }

    /** The value for the system property evdelix.server. */
    public String url() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    /** Tells the server that plug-in version oldVersion, replaced by newVersion, is to be recalled. */
    public synchronized void recall(String oldVersion, String newVersion) {
        mRecalls.add(oldVersion + "&" + newVersion);
    }

    /** The parameters of each request sent to path, oldest first. */
    public synchronized List<Map<String, String>> received(String path) {
        List<Map<String, String>> list = mReceived.get(path);
        return list == null ? new ArrayList<Map<String, String>>() : new ArrayList<>(list);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        params.putAll(parse(new String(readAll(exchange.getRequestBody()), "UTF-8")));
        int status = 200;
        String body;
        try {
            JSONObject reply = reply(path, params);
            if (reply == null) {
                status = 404;
                reply = new JSONObject().put("code", 404).put("msg", "no such path: " + path);
            }
            body = reply.toString();
        } catch (JSONException e) {
            status = 500;
            body = e.toString();
        }
        byte[] bytes = body.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private synchronized JSONObject reply(String path, Map<String, String> params) throws JSONException {
        if (!mReceived.containsKey(path)) {
            mReceived.put(path, new ArrayList<Map<String, String>>());
        }
        mReceived.get(path).add(params);
        JSONObject ok = new JSONObject().put("code", 0).put("msg", "ok");
        switch (path) {
            case "/v1/device/info":
            case "/v1/data/statisticRoleInfo":
                return ok;
            case "/v1/payment/order": {
                if (isEmpty(params.get("user_id")) || isEmpty(params.get("trade_sn"))) {
                    return new JSONObject().put("code", -1).put("msg", "user_id 或 trade_sn 为空");
                }
                String orderSn = "SN" + System.currentTimeMillis() + mOrders.size();
                mOrders.add(orderSn);
                return ok.put("order_sn", orderSn).put("callback_url", params.get("callback_url"));
            }
            case "/v1/data/statistic": {
                String userId = params.get("user_id");
                if (isEmpty(userId)) {
                    return new JSONObject().put("code", -1).put("msg", "user_id 为空");
                }
                if (!mZeusIds.containsKey(userId)) {
                    mZeusIds.put(userId, "zeus" + (100000 + mZeusIds.size()));
                }
                return ok.put("zeus_user_id", mZeusIds.get(userId));
            }
            case "/v1/channel/channelSign":
                return ok.put("sign", md5(params.get("sign_str")));
            case "/v1/game/replacePlanRecall": {
                boolean status = mRecalls.contains(params.get("old_sdk_version") + "&" + params.get("sdk_version"));
                return new JSONObject().put("ret", 1).put("content", new JSONObject().put("status", status));
            }
            case "/v1/ysdk/login": {
                String extend = params.get("extend");
                String openId = extend == null ? null : new JSONObject(extend).optString("open_id");
                if (isEmpty(openId)) {
                    return new JSONObject().put("code", -1).put("msg", "open_id 为空");
                }
                boolean isNew = !mUids.containsKey(openId);
                if (isNew) {
                    mUids.put(openId, String.valueOf(20000000 + mUids.size()));
                }
                String uid = mUids.get(openId);
                JSONObject data = new JSONObject()
                        .put("authorize_code", UUID.randomUUID().toString().replace("-", ""))
                        .put("union_user_account", "ysdk_" + uid)
                        .put("uid", uid)
                        .put("is_new_user", isNew);
                return ok.put("data", data);
            }
            case "/v1/ysdk/payConfirm":
                return mOrders.contains(params.get("order")) ? ok
                        : new JSONObject().put("code", -1).put("msg", "订单不存在");
            default:
                return null;
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static Map<String, String> parse(String form) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (form == null || form.isEmpty()) {
            return map;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int len; (len = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }

    private static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(s).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
