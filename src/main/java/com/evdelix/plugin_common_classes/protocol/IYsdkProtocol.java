/*
 * Declares the YSDK operations handed to the loaded UnionYsdkInner class: login and logout,
 * login-record access, recharge and goods purchase, configuration lookup, callback factories and
 * Activity lifecycle forwarding. EvdelixSdkApi.initSdk supplies a HotYsdk implementation through
 * registerYsdkProtocol. Several members take or return Object, so the record from getLoginRecord
 * is passed back as the argument of getLoginRecordOpenId, getLoginRecordToken and
 * getLoginRecordInfo.
 */
package com.evdelix.plugin_common_classes.protocol;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evdelix.ysdk.iapi.YUnionCallBack;
import com.evdelix.ysdk.model.entity.YsdkEntity;

import java.util.Map;

import org.json.JSONObject;

public interface IYsdkProtocol {

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void handleIntent(Intent intent);

    void setUserListener(Object listener);

    Object getLoginRecord();


    Object ePlatformQQ();

    Object ePlatformWX();

    Object getPlatform();

    String getLoginRecordOpenId(Object loginRecord);

    String getLoginRecordToken(Object loginRecord);

    void logout();

    boolean isePlatformQQ();

    boolean isePlatformWX();

    void login(String typeName);

    void recharge(String serverId, String contentInfo, boolean isCanChange, byte[] sig, String ts, final Context context, final YUnionCallBack payCallback);

    JSONObject getConfigJson(Activity context, String key);

    void onDestroy(Activity activity);

    void initYsdk(Activity activity);

    /**
     * Overload with no argument, unlike the getLoginRecordOpenId above that takes a login record.
     */
    String getLoginRecordOpenId();

    void onCreate(Activity activity);

    boolean isAPMidasActivity(Activity activity);

    void onResume(Activity activity);

    Map<String, String> getLoginRecordInfo(Object loginRecord);

    void buyGoods(String serverId, String name, YUnionCallBack payCallback);

    void onPause(Activity activity);

    void onRestart(Activity activity);

    void onStop(Activity activity);

    YsdkEntity getYsdkEntity();

    /**
     * Returns Object; YSDKPayCallback in this document has a constructor with this same parameter
     * list.
     */
    Object createYSDKPayCallback(String orderId, Context context, YUnionCallBack cb);

    Object createUserListener(Activity context, YUnionCallBack listener);
}
