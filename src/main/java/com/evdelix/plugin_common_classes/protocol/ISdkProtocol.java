/*
 * Declares analytics, registration, login, payment-completion, Alipay and resume/pause hooks;
 * EvdelixSdkApi.initSdk hands a ProxyImpl implementation to the loaded UnionYsdkInner class
 * through registerSdkProtocol.
 */
package com.evdelix.plugin_common_classes.protocol;

import android.app.Activity;
import android.content.Context;

import com.evdelix.core.common.bean.PayInfo;
import com.evdelix.core.interfaces.UnionCallBack;

import org.json.JSONObject;

public interface ISdkProtocol {

    void initAnalysis(Context applicationContext,JSONObject info);
    void register(String... param);
    void login(String... param);
    void payComplete(JSONObject orderInfo, PayInfo payInfo);
    void activeAnalysis(Context context);
    void startAlipay(Activity context,String userId, UnionCallBack payCallback);
    void onResume(Activity activity);
    void onPause(Activity activity);
}
