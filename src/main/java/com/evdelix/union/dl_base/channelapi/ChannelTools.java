/*
 * Builds a canonical string from a JSONObject and asks the server to sign it.
 * mapJsonURLEncodeString turns every value into a string and writes the keys in sorted order.
 * getChannelSign sends that string as sign_str and passes the returned sign field, or the failure,
 * to the caller's callback.
 */
package com.evdelix.union.dl_base.channelapi;

import com.evdelix.union.dl_common.common.RequestManager;
import com.evdelix.union.dl_common.network.interfaces.HttpCallback;
import com.evdelix.union.dl_common.utils.LogUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

import org.json.JSONObject;

public class ChannelTools {

    public static void getChannelSign(JSONObject map, final HttpCallback<String> callback) {
        Map<String,Object> verify = new HashMap<String,Object>();
        verify.put("sign_str", mapJsonURLEncodeString(map));

        RequestManager.request("https://api.gamesdk.example/v1/channel/channelSign", verify, new HttpCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                // A null response becomes onFail(-1). A response without sign yields onSuccess
                // with "", since optString defaults to an empty string. A null callback drops the
                // result in every branch.
                if (result != null){
                    String sign = result.optString("sign");
                    if (callback != null) {
                        callback.onSuccess(sign);
                    }
                } else {
                    if (callback != null) {
                        callback.onFail(-1, "数据异常");
                    }
                }
            }

            @Override
            public void onFail(int code, String error) {
                if (callback != null){
                    callback.onFail(code, error);
                }
            }
        });
    }

    public static String mapJsonURLEncodeString(JSONObject map) {
        Map<String, String> tempMap = new HashMap<String, String>();
        Iterator<String> it = map.keys();
        while (it.hasNext()) {
            String key = it.next();
            // optString stringifies every value, so numbers and nested objects also end up as
            // quoted strings.
            tempMap.put(key, map.optString(key));
        }

        // Sorting the keys makes the output independent of JSONObject iteration order. For
        // example, {"b":2,"a":"x"} becomes {"a":"x","b":"2"}.
        SortedSet<String> keys = new TreeSet<String>(tempMap.keySet());
        String jsonString = "{";
        for (String key : keys) {
            String value = String.valueOf(tempMap.get(key));
            jsonString += JSONObject.quote(key) + ":" + JSONObject.quote(value) + ",";
        }

        // Removes the trailing comma; an empty map gives "{}".
        jsonString = (keys.isEmpty() ? jsonString : jsonString.substring(0, jsonString.length() - 1)) + "}";
        LogUtil.d("json result: " + jsonString);

        return jsonString;
    }

}
