/*
 * Adapts the YSDK library to the IYsdkProtocol interface so that callers never touch YSDKApi
 * directly. It reads JSON configs from assets, forwards activity lifecycle, intent and result
 * events to YSDKApi, and starts login, recharge and goods purchases. Login state is not cached
 * here: each query reads the record with YSDKApi.getLoginRecord into a fresh UserLoginRet, then
 * maps it to a platform, an entity or a map. Pay results reach the caller's YUnionCallBack through
 * YSDKPayCallback wrappers.
 */
package com.evdelix.plugin_core.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.evdelix.plugin_common_classes.protocol.IYsdkProtocol;
import com.evdelix.plugin_core.YSDKPayCallback;
import com.evdelix.plugin_core.listener.UnionUserListener;
import com.evdelix.ysdk.iapi.YUnionCallBack;
import com.evdelix.ysdk.model.entity.YsdkEntity;
import com.tencent.midas.proxyactivity.APMidasPayProxyActivity;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayBuyGoodsPara;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HotYsdk implements IYsdkProtocol {

    @Override
    public JSONObject getConfigJson(Activity act, String jsonFile) {
        JSONObject json;
        // try-with-resources closes the asset stream on every path, including each catch branch.
        try (InputStream is = act.getAssets().open(jsonFile)) {
            Log.d("", "JSON_CONFIG_PATH: " + jsonFile);

            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            StringBuilder stringBuilder = new StringBuilder();
            String temp;

            while((temp = bufferedReader.readLine()) != null) {
                stringBuilder.append(temp);
            }

            Log.d("", "json from StringBuilder, json string: " + stringBuilder.toString());

            json = new JSONObject(stringBuilder.toString());
        }
        catch (JSONException e) {
            Log.e("", "getConfigJson, JSONException. error=" + e.getMessage());
            e.printStackTrace();
            json = null;
        } catch (IOException e) {
            Log.e("", "getConfigJson, IOException. error=" + e.getMessage());
            e.printStackTrace();
            json = null;
        }
        catch (Exception e) {
            Log.e("", "getConfigJson, Exception. error=" + e.getMessage());
            e.printStackTrace();
            json = null;
        }

        return json;
    }

    @Override
    public void initYsdk(Activity act) {
        YSDKApi.onCreate(act);
        YSDKApi.handleIntent(act.getIntent());
        YSDKApi.setBuglyListener(new UnionBuglyListener());
    }

    @Override
    public void setUserListener(Object listener) {
        // The cast throws ClassCastException unless the object is a YSDK UserListener, such as one
        // returned by createUserListener.
        YSDKApi.setUserListener((UserListener)listener);
    }


    /**
     * Supplies empty crash extras: a zero-length byte array and a null message.
     */
    private class UnionBuglyListener implements BuglyListener {
        @Override
        public byte[] OnCrashExtDataNotify() {
            return new byte[0];
        }

        @Override
        public String OnCrashExtMessageNotify() {
            return null;
        }
    }

    @Override
    public Object createUserListener(Activity act, YUnionCallBack cb) {
        return new UnionUserListener(act, cb);
    }

    @Override
    public Object createYSDKPayCallback(String order_sn, Context context, YUnionCallBack cb) {
        return new YSDKPayCallback(order_sn, context, cb);
    }

    @Override
    public ePlatform getPlatform() {
        ePlatform ret = ePlatform.None;

        UserLoginRet userLoginRet = new UserLoginRet();
        YSDKApi.getLoginRecord(userLoginRet);
        // A flag of 0 marks a usable record. For example, flag 0 with a WX platform code yields
        // WX, while any nonzero flag yields None whatever the platform field holds.
        if (userLoginRet.flag == 0)
            ret = ePlatform.getEnum(userLoginRet.platform);
        else
            ret = ePlatform.None;

        return ret;
    }

    @Override
    public ePlatform ePlatformQQ() {
        return ePlatform.QQ;
    }

    @Override
    public ePlatform ePlatformWX() {
        return ePlatform.WX;
    }

    @Override
    public UserLoginRet getLoginRecord() {
        UserLoginRet userLoginRet = new UserLoginRet();
        YSDKApi.getLoginRecord(userLoginRet);
        return userLoginRet;
    }

    @Override
    public String getLoginRecordOpenId() {
        UserLoginRet userLoginRet = new UserLoginRet();
        YSDKApi.getLoginRecord(userLoginRet);
        return userLoginRet.open_id;
    }

    @Override
    public boolean isePlatformQQ() {
        // Each check re-reads the login record through getPlatform, so it reflects the current
        // login and not an earlier answer.
        ePlatform curPlatForm = getPlatform();
        return (curPlatForm  == ePlatform.QQ);
    }

    @Override
    public boolean isePlatformWX() {
        ePlatform curPlatForm = getPlatform();
        return (curPlatForm  == ePlatform.WX);
    }


    @Override
    public YsdkEntity getYsdkEntity() {
        YsdkEntity ysdkEntity = new YsdkEntity();
        UserLoginRet userLoginRet = new UserLoginRet();
        YSDKApi.getLoginRecord(userLoginRet);
        ePlatform currentPlatForm = ePlatform.getEnum(userLoginRet.platform);
        // QQ sends the pay token as open_key, while WX sends the access token. Any other platform
        // leaves the four session fields as the new YsdkEntity set them.
        if (currentPlatForm == ePlatform.QQ) {
            ysdkEntity.session_id = "openid";
            ysdkEntity.flag = "1";
            ysdkEntity.open_key = userLoginRet.getPayToken();
            ysdkEntity.session_type = "kp_actoken";
        } else if (currentPlatForm == ePlatform.WX) {
            ysdkEntity.session_id = "hy_gameid";
            ysdkEntity.flag = "2";
            ysdkEntity.open_key = userLoginRet.getAccessToken();
            ysdkEntity.session_type = "wc_actoken";
        }
        // These identity and pay fields are copied for every platform, including when no login
        // matched.
        ysdkEntity.open_id = userLoginRet.open_id;
        ysdkEntity.pf = userLoginRet.pf;
        ysdkEntity.pay_token = userLoginRet.getPayToken();
        ysdkEntity.pf_key = userLoginRet.pf_key;

        return ysdkEntity;
    }

    @Override
    public void recharge(String saveValue, String payChannel, boolean isCanChange, byte[] offerId,
                         String union_order_sn, Context context, YUnionCallBack cb) {
        // The union order number goes to YSDK and also into the callback, so the result can be
        // matched to its order.
        YSDKApi.recharge(saveValue, payChannel, isCanChange, offerId, union_order_sn, new YSDKPayCallback(union_order_sn, context, cb));
    }


    @Override
    public String getLoginRecordOpenId(Object loginRec) {
        // Works on a record the caller already holds instead of reading a new one. A
        // non-UserLoginRet argument throws ClassCastException.
        final UserLoginRet userLoginRet = (UserLoginRet) loginRec;
        return userLoginRet.open_id;
    }

    @Override
    public String getLoginRecordToken(Object loginRec) {
        final UserLoginRet userLoginRet = (UserLoginRet) loginRec;
        return userLoginRet.getAccessToken();
    }

    @Override
    public Map getLoginRecordInfo(Object loginRec) {
        final UserLoginRet userLoginRet = (UserLoginRet) loginRec;
        // Map keys are fixed strings that callers look up by name: openid, pf, access_token,
        // pay_token and pfkey.
        Map map = new HashMap();
        map.put("openid", userLoginRet.open_id);
        map.put("pf", userLoginRet.pf);
        map.put("access_token", userLoginRet.getAccessToken());
        map.put("pay_token", userLoginRet.getPayToken());
        map.put("pfkey", userLoginRet.pf_key);

        return map;
    }

    @Override
    public boolean isAPMidasActivity(Activity act) {
        // instanceof is false for null, so a null activity returns false.
        if (act instanceof APMidasPayProxyActivity)
            return true;
        return false;
    }



    @Override
    public void onCreate(Activity activity) {
        // These lifecycle, intent and result methods pass the event straight to YSDKApi with no
        // checks of their own.
        YSDKApi.onCreate(activity);
    }

    @Override
    public void onResume(Activity activity) {
        YSDKApi.onResume(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        YSDKApi.onRestart(activity);
    }

    @Override
    public void handleIntent(Intent intent) {
        YSDKApi.handleIntent(intent);
    }

    @Override
    public void onPause(Activity activity) {
        YSDKApi.onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        YSDKApi.onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        YSDKApi.onDestroy(activity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        YSDKApi.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void logout() {
        YSDKApi.logout();
    }

    @Override
    public void login(String loginType) {
        // Only the exact strings "QQ" and "微信" start a login; any other value does nothing, and a
        // null loginType throws NullPointerException.
        if (loginType.equals("QQ")) {
            YSDKApi.login(ePlatform.QQ);
        } else if (loginType.equals("微信")) {
            YSDKApi.login(ePlatform.WX);
        }
    }

    @Override
    public void buyGoods(String saveValue, String productID, YUnionCallBack cb) {
        // Zone, token type and the no-change flag are fixed here. saveValue goes both into ysdkExt
        // and into the callback.
        PayBuyGoodsPara payBuyGoodsPara = new PayBuyGoodsPara();
        payBuyGoodsPara.zoneId = "1";
        payBuyGoodsPara.ysdkExt = saveValue;
        payBuyGoodsPara.tokenType = 3;
        payBuyGoodsPara.prodcutId = productID;
        payBuyGoodsPara.isCanChange = false;
        YSDKApi.buyGoods(payBuyGoodsPara, new YSDKPayCallback(saveValue,cb));
    }
}
