/*
 * Sends form-encoded POSTs. Each request merges device parameters, the game and channel ids from
 * UnionSdkInfo, and the caller's parameters, and runs on a new thread. The HTTP outcome is reduced
 * to a code, 0 for success, an HTTP status of 400 or above, or CODE_NET_ERROR, plus a body. Both
 * are posted to the main looper, where the callback gets onSuccess with parsed JSON or onFail with
 * the code and body.
 */
package com.evdelix.union.dl_common.common;

import android.os.Handler;
import android.os.Looper;

import com.evdelix.union.dl_common.network.interfaces.HttpCallback;
import com.evdelix.union.dl_common.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * POST 请求：参数加上设备信息和游戏、渠道id，在子线程发送，在UI线程回调。
 * 系统属性 evdelix.server（如 http://127.0.0.1:8080）设置时，请求发往该服务器，保留原地址的路径和参数。
 */
public class RequestManager {

    /** 服务器无法连接 */
    public static final int CODE_NET_ERROR = -100;
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static void request(final String url, Map<String, Object> params, final HttpCallback<JSONObject> callback) {
        // The caller's params are added last, so a caller key such as game_id replaces the device
        // or id value of the same name.
        final Map<String, Object> all = new HashMap<>(DeviceInfo.getInstance().getParams());
        all.put("game_id", UnionSdkInfo.getInstance().getGameId());
        all.put("channel_id", UnionSdkInfo.getInstance().getChannelId());
        all.put("game_channel_id", UnionSdkInfo.getInstance().getGameChannelId());
        all.putAll(params);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stays -100 if the connection fails before any status arrives.
                int code = CODE_NET_ERROR;
                String body;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl(url)).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    OutputStream out = connection.getOutputStream();
                    out.write(encode(all).getBytes("UTF-8"));
                    out.close();
                    code = connection.getResponseCode();
                    // Statuses below 400 count as success: 200 becomes code 0 and its body is
                    // parsed. A 404 keeps code 404, and onFail gets the error body.
                    boolean ok = code < 400;
                    body = read(ok ? connection.getInputStream() : connection.getErrorStream());
                    if (ok) {
                        // The reset to 0 happens only after the body is read. If reading fails
                        // after a status arrived, onFail receives that status, even 200, with the
                        // exception text as the body.
                        code = 0;
                    }
                } catch (IOException e) {
                    body = e.toString();
                }
                LogUtil.d("RequestManager " + url + " code:" + code + ", result:" + body);
                final int resultCode = code;
                final String result = body;
                sMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (resultCode != 0) {
                            callback.onFail(resultCode, result);
                            return;
                        }
                        JSONObject json = null;
                        try {
                            // A success body that is not JSON reaches onSuccess as null, so
                            // callers must check for null.
                            json = new JSONObject(result);
                        } catch (JSONException e) {
                            LogUtil.e("RequestManager 返回的不是 JSON: " + result);
                        }
                        callback.onSuccess(json);
                    }
                });
            }
        }).start();
    }

    private static String serverUrl(String url) throws IOException {
        String server = System.getProperty("evdelix.server");
        // getFile keeps the path and query. With the property set to some base B, a url ending in
        // /v1/ysdk/login?a=1 is sent to B + "/v1/ysdk/login?a=1".
        return server == null ? url : server + new URL(url).getFile();
    }

    private static String encode(Map<String, Object> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getValue() == null) {
                // Null values are left out entirely. For example, a game_id missing from meta-data
                // produces no game_id field in the form.
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
        }
        return sb.toString();
    }

    private static String read(InputStream in) throws IOException {
        // getErrorStream can return null, for instance when there is no error body; this yields an
        // empty body rather than an exception.
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int len; (len = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, len);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
