/*
 * Asks a server whether the current plugin update should be recalled, using an old and new SDK
 * version pair stored in preferences as "old&new". When the stored text is empty or does not split
 * into exactly two parts, no request is sent. The GET runs asynchronously. The caller's callback
 * gets onSuccess(null) only when the reply has ret 1 and content.status true, and it never gets
 * onFailure.
 */
package com.evdelix.plugin_core.common;

import android.content.Context;
import android.text.TextUtils;

import com.evdelix.core.interfaces.UnionCallBack;
import com.evdelix.plugin_core.utils.HttpUtil;
import com.evdelix.plugin_core.utils.LogUtil;
import com.evdelix.plugin_core.utils.PreferenceUtil;

import org.json.JSONObject;

public class PluginRecallManager {
    /**sdk插件撤回*/
    public static final String EVDELIX_SDK_PLUGIN_VERSION_OLD_AND_NEW = "evdelix_sdk_plugin_version_old_and_new";
    private static String recallUrl = "https://authorize.plugin-host.example/v1/game/replacePlanRecall";

    public static void requestRecall(Context context, final UnionCallBack callBack) {
        // For example, "3&4" sends old_sdk_version=3 and sdk_version=4, together with the app's
        // DL_APPID meta-data as game_id and a fixed sdk_type of 2.
        String versions = PreferenceUtil.getString(context, EVDELIX_SDK_PLUGIN_VERSION_OLD_AND_NEW);
        if (!TextUtils.isEmpty(versions)) {
            String[] verisonsArray = versions.split("&");
            if (verisonsArray.length != 2) {
                LogUtil.d("requestRecall:" + verisonsArray.length);
                return;
            }
            String sdk_version = verisonsArray[0];
            String sdk_version_new = verisonsArray[1];
            String sdk_type = "2";
            String game_id = SdkUtils.getAppId(context);
            String requestUrl = recallUrl + "?sdk_version=" + sdk_version_new + "&old_sdk_version=" + sdk_version + "&game_id=" + game_id + "&sdk_type=" + sdk_type;
            HttpUtil.getAsyn(requestUrl, new UnionCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    // A missing content object throws inside the try, and that is caught and
                    // logged the same as malformed JSON.
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int ret = jsonObject.optInt("ret");
                            LogUtil.d("检查插件是否需要撤回:" + result);
                            if (ret == 1) {
                                boolean status = jsonObject.optJSONObject("content").optBoolean("status");
                                if (status) {
                                    callBack.onSuccess(null);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    LogUtil.d("onSuccess:" + result);
                }

                @Override
                public void onFailure(String error) {
                    LogUtil.d("onFailure:" + error);
                }
            });
        }

    }
}
