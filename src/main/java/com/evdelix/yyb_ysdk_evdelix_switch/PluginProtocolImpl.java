/*
 * Receives login and payment events and checks each with the SDK server through RequestManager.
 * After a login, eFlagSucc sends the login state from UnionYsdkInner.sYsdkProtocol to LOGIN_URL
 * and turns the reply into a LoginEntity for the stored login callback. After a payment,
 * onPaystate_paysucc stores the order's callback and attempt count, and confirmOrder posts the
 * order to PAY_CONFIRM_URL. A failed confirmation comes back through onPayYunionCallBackFailure,
 * which schedules a delayed retry or drops the order. Beyond its own two maps keyed by order id,
 * it relies on static state in UnionYsdkInner, which must be filled before these callbacks fire.
 */
package com.evdelix.yyb_ysdk_evdelix_switch;

import android.app.Activity;
import android.content.Context;

import com.evdelix.core.common.bean.PayInfo;
import com.evdelix.plugin_common_classes.protocol.IPluginProtocol;
import com.evdelix.plugin_core.YSDKPayCallback;
import com.evdelix.plugin_core.utils.LogUtil;
import com.evdelix.union.dl_common.common.RequestManager;
import com.evdelix.union.dl_common.network.interfaces.HttpCallback;
import com.evdelix.ysdk.common.UnionCode;
import com.evdelix.ysdk.iapi.YUnionCallBack;
import com.evdelix.ysdk.model.entity.LoginEntity;
import com.evdelix.ysdk.model.entity.YsdkEntity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 插件实现的 IPluginProtocol：YSDK 登录、支付结果回到这里，再向 SDK 服务器换取联运账号、确认订单
 */
public class PluginProtocolImpl implements IPluginProtocol {

    private static final String LOGIN_URL = "https://authorize.plugin-host.example/v1/ysdk/login";
    private static final String PAY_CONFIRM_URL = "https://authorize.plugin-host.example/v1/ysdk/payConfirm";
    /** 订单确认失败后最多重试的次数 */
    private static final int MAX_CONFIRM_TIMES = 3;
    private static final long CONFIRM_RETRY_DELAY = 5000;

    /**
     * Callback for each order awaiting confirmation. Confirming that order or giving up on it
     * removes the entry.
     */
    private final Map<String, YUnionCallBack> mConfirmCallBacks = new HashMap<>();
    /**
     * Attempts made so far per order, starting at 1 when the payment succeeds.
     */
    private final Map<String, Integer> mConfirmTimes = new HashMap<>();

    /**
     * YSDK 登录成功：用 YSDK 登录态向服务器换取联运账号
     */
    @Override
    public void eFlagSucc(Object loginRet) {
        final YsdkEntity entity = UnionYsdkInner.sYsdkProtocol.getYsdkEntity();
        // Both the callback and the platform are captured now, so a change to UnionYsdkInner
        // during the request does not redirect the result.
        final YUnionCallBack loginCallBack = UnionYsdkInner.sLoginCallBack;
        final String platform = UnionYsdkInner.sYsdkProtocol.isePlatformQQ() ? "qq" : "wechat";
        Map<String, Object> params = new HashMap<>();
        params.put(UnionCode.ServerParams.UNION_CHANNEL, UnionYsdkInner.sConfig.optString("unionChannel"));
        // open_key is sent as the access token, and the full entity goes along as JSON in the
        // extend field.
        params.put(UnionCode.ServerParams.ACCESS_TOKEN, entity.open_key);
        params.put(UnionCode.ServerParams.EXTEND, toJson(entity).toString());
        RequestManager.request(LOGIN_URL, params, new HttpCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                // A reply without "code" defaults to ERR_FAIL, so it is treated as a failure just
                // like a wrong code.
                if (result == null || result.optInt("code", UnionCode.ResponseCode.ERR_FAIL) != UnionCode.ResponseCode.CODE_OK) {
                    String msg = result == null ? "数据异常" : result.optString("msg");
                    LogUtil.e("YSDK 登录验证失败: " + msg);
                    loginCallBack.onFailure(UnionCode.ResponseCode.ERR_FAIL, msg);
                    return;
                }
                JSONObject data = result.optJSONObject("data");
                LoginEntity loginEntity = new LoginEntity();
                loginEntity.setAuthorize_code(data.optString("authorize_code"));
                loginEntity.setUnion_user_account(data.optString("union_user_account"));
                loginEntity.setUid(data.optString("uid"));
                loginEntity.setIs_new_user(data.optBoolean("is_new_user"));
                // open_id comes from the local login state, not from the server reply.
                loginEntity.setOpen_id(entity.open_id);
                // A new user is reported to sSdkProtocol through register, and a returning user
                // through login, before the game's callback hears of the success.
                if (loginEntity.is_new_user()) {
                    UnionYsdkInner.sSdkProtocol.register(platform);
                } else {
                    UnionYsdkInner.sSdkProtocol.login(platform);
                }
                loginCallBack.onSuccess(loginEntity);
            }

            @Override
            public void onFail(int code, String error) {
                LogUtil.e("YSDK 登录验证请求失败: " + error);
                loginCallBack.onFailure(code, error);
            }
        });
    }

    @Override
    public void WX_LoginFail(YUnionCallBack callBack) {
        callBack.onFailure(UnionCode.ResponseCode.ERR_FAIL, "微信登录失败");
    }

    @Override
    public void reShowLoginDialog(Activity context) {
        UnionYsdkInner.showLoginDialog(context);
    }

    /**
     * 登录态过期：YSDK 登出，通知游戏
     */
    @Override
    public void innerLogout() {
        UnionYsdkInner.sYsdkProtocol.logout();
        // Clearing the user means later order confirmations are sent without a user id or token.
        UnionYsdkInner.sUnionUserInfo = null;
        if (UnionYsdkInner.sLogoutCallBack != null) {
            UnionYsdkInner.sLogoutCallBack.onSuccess(null);
        }
    }

    /**
     * YSDK 支付成功：向服务器确认订单
     */
    @Override
    public void onPaystate_paysucc(Context context, String orderId, YUnionCallBack innerPayCallBack, YUnionCallBack payCallback) {
        mConfirmCallBacks.put(orderId, innerPayCallBack);
        // The first attempt counts as 1.
        mConfirmTimes.put(orderId, 1);
        confirmOrder(orderId);
    }

    /**
     * 订单确认失败，稍后在 YSDKPayCallback.mHandler 上重试，最多 MAX_CONFIRM_TIMES 次
     */
    @Override
    public void onPayYunionCallBackFailure(Context context, int code, String msg, int requestTimes, final String orderId) {
        Integer times = mConfirmTimes.get(orderId);
        LogUtil.e("订单确认失败 code:" + code + ", msg:" + msg + ", times:" + times);
        // Counting the first attempt as 1, an order gets three confirm requests in all. Failures
        // at counts 1 and 2 schedule retries and raise the count to 2 and 3. A failure at count 3
        // drops the order's callback and count. An order with no entry is dropped the same way.
        if (times == null || times >= MAX_CONFIRM_TIMES) {
            mConfirmCallBacks.remove(orderId);
            mConfirmTimes.remove(orderId);
            return;
        }
        mConfirmTimes.put(orderId, times + 1);
        YSDKPayCallback.mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                confirmOrder(orderId);
            }
        }, CONFIRM_RETRY_DELAY * requestTimes);
    }

    private void confirmOrder(final String orderId) {
        // The stored callback is looked up again on each retry. After the order is dropped it is
        // null, and a result arriving then would call a method on null.
        final YUnionCallBack innerPayCallBack = mConfirmCallBacks.get(orderId);
        YsdkEntity entity = UnionYsdkInner.sYsdkProtocol.getYsdkEntity();
        Map<String, Object> params = new HashMap<>();
        params.put(UnionCode.ServerParams.ORDER, orderId);
        params.put(UnionCode.ServerParams.EXTEND, toJson(entity).toString());
        // User fields are sent only while a user is stored; innerLogout clears it.
        if (UnionYsdkInner.sUnionUserInfo != null) {
            params.put(UnionCode.ServerParams.USER_ID, UnionYsdkInner.sUnionUserInfo.getUnion_user_id());
            params.put(UnionCode.ServerParams.ACCESS_TOKEN, UnionYsdkInner.sUnionUserInfo.getAccess_token());
        }
        RequestManager.request(PAY_CONFIRM_URL, params, new HttpCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                if (result != null && result.optInt("code", UnionCode.ResponseCode.ERR_FAIL) == UnionCode.ResponseCode.CODE_OK) {
                    // State is cleared only on success. A failure leaves it in place so a retry
                    // can still find the callback.
                    mConfirmCallBacks.remove(orderId);
                    mConfirmTimes.remove(orderId);
                    innerPayCallBack.onSuccess(result);
                    // Reporting happens only after the game's callback has heard of the success.
                    reportPurchase(orderId);
                } else {
                    innerPayCallBack.onFailure(UnionCode.ResponseCode.ERR_FAIL, result == null ? "数据异常" : result.optString("msg"));
                }
            }

            @Override
            public void onFail(int code, String error) {
                innerPayCallBack.onFailure(code, error);
            }
        });
    }

    private void reportPurchase(String orderId) {
        // remove makes the report happen at most once per order. Orders never put in sOrders, or
        // already reported, are skipped.
        PayInfo payInfo = UnionYsdkInner.sOrders.remove(orderId);
        if (payInfo == null) {
            return;
        }
        JSONObject orderInfo = new JSONObject();
        try {
            orderInfo.put("payType", "ysdk");
            orderInfo.put("order_sn", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UnionYsdkInner.sSdkProtocol.payComplete(orderInfo, payInfo);
    }

    private static JSONObject toJson(YsdkEntity entity) {
        // In org.json, putting a null value removes the key, so fields of the entity that are null
        // are left out of the JSON.
        JSONObject json = new JSONObject();
        try {
            json.put("flag", entity.flag);
            json.put("open_id", entity.open_id);
            json.put("open_key", entity.open_key);
            json.put("pay_token", entity.pay_token);
            json.put("pf", entity.pf);
            json.put("pf_key", entity.pf_key);
            json.put("session_id", entity.session_id);
            json.put("session_type", entity.session_type);
        } catch (JSONException e) {
            // If a put fails, the error is printed and the partly filled object is still returned.
            e.printStackTrace();
        }
        return json;
    }
}
