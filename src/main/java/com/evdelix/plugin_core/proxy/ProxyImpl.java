/*
 * Bridges the SDK protocol to an analytics agent and to an Alipay result handler. initAnalysis
 * configures TeaAgent with the app name, channel and aid. onPause and onResume forward activity
 * lifecycle to it, and register, login and payComplete send events through EventUtils. startAlipay
 * only stores the callback that payHandler later reports to. A pay message reaching the handler
 * before startAlipay has run finds that field still null.
 */
package com.evdelix.plugin_core.proxy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.evdelix.core.common.bean.PayInfo;
import com.evdelix.core.interfaces.UnionCallBack;
import com.evdelix.core.server.pay.PayResult;
import com.evdelix.plugin_common_classes.protocol.ISdkProtocol;
import com.evdelix.plugin_core.utils.LogUtil;
import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.applog.TeaConfigBuilder;
import com.ss.android.common.lib.EventUtils;

import org.json.JSONObject;

public class ProxyImpl implements ISdkProtocol {
    private Context mContext;
    /**
     * Set by startAlipay and read only inside payHandler.
     */
    private UnionCallBack mUnionCallBack;
    @Override
    public void startAlipay(final Activity context, String orderInfo, UnionCallBack callBack) {
        this.mUnionCallBack = callBack;
    }
    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    // msg.obj must be the raw result string, since the cast fails for any other
                    // type.
                    PayResult payResult = new PayResult((String) msg.obj);
                    LogUtil.d("alipay payResult: " + payResult);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        LogUtil.d("alipay success");

                        mUnionCallBack.onSuccess(null);
                    } else {
                        if (TextUtils.equals(resultStatus, "8000")) {
                            LogUtil.d("alipay in process");
                            mUnionCallBack.onFailure(null);
                        }  else if (TextUtils.equals(resultInfo, "6001")) {
                            LogUtil.d("cancel");
                            mUnionCallBack.onFailure(null);
                        }    else {
                            // 其他值判断为支付失败
                            LogUtil.d("alipay fail");
                            mUnionCallBack.onFailure(null);
                        }
                    }
                    break;
                // SDK_CHECK_FLAG and unknown what values are only logged and never reach the
                // callback.
                case SDK_CHECK_FLAG:
                    LogUtil.d("alipay, check result");
                    break;
                default:
                    LogUtil.d("alipay fail.");
                    break;
            }
        }
    };

    @Override
    public void initAnalysis(Context applicationContext, JSONObject info) {
        // optString and optInt return an empty string and 0 for missing keys. A bare JSON object
        // therefore still initialises TeaAgent, with an empty name and channel and aid 0.
        String appName = info.optString("appName");
        String unionChannel = info.optString("unionChannel");
        int aid = info.optInt("aid");
        LogUtil.d("ProxyImpl initAnalysis:"+appName+","+unionChannel+","+aid);
        TeaAgent.init(TeaConfigBuilder.create(applicationContext)
                .setAppName(appName)
                .setChannel(unionChannel)
                .setAid(aid)
                .createTeaConfig());

    }

    @Override
    public void activeAnalysis(Context context) {


    }

    @Override
    public void register(String... strings) {
        LogUtil.d("ProxyImpl register:"+strings);
        // Only the first argument is used, sent with success set to true; calling with no
        // arguments throws ArrayIndexOutOfBoundsException.
        EventUtils.setRegister(strings[0],true);
    }

    @Override
    public void login(String... strings) {
        LogUtil.d("ProxyImpl login:"+strings);
        // As in register, only strings[0] is sent, and a call with no arguments throws.
        EventUtils.setLogin(strings[0],true);
    }

    @Override
    public void onPause(Activity activity) {
        LogUtil.d("ProxyImpl onPause");
        TeaAgent.onPause(activity);

    }

    @Override
    public void onResume(Activity activity) {
        LogUtil.d("ProxyImpl onResume:");
        TeaAgent.onResume(activity);
    }

    @Override
    public void payComplete(JSONObject payInfo, PayInfo payInfoBean) {
        LogUtil.d("ProxyImpl payComplete");
        // payType fills both the first and the fifth argument of setPurchase, and a missing key
        // gives an empty string.
        String payType = payInfo.optString("payType");
        EventUtils.setPurchase(payType,payInfoBean.getProduct_name(),payInfoBean.getProduct_id(),payInfoBean.getProduct_amount(),payType,payInfoBean.getCurrency_code(), true,payInfoBean.getTotal_charge()/100);

    }

    /**
     * The msg.what values that payHandler recognises.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;
}
