/*
 * Receives YSDK payment results and maps them onto the game's YUnionCallBack. When payState is -1
 * or 0, it reports success to the game first and then asks the registered IPluginProtocol to
 * confirm the order, handing over innerPayCallBack for that confirmation. Other outcomes report
 * PAY_CANCEL or PAY_FAIL, and an expired login also triggers innerLogout.
 */
package com.evdelix.plugin_core;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.evdelix.plugin_common_classes.YsdkPluginApi;
import com.evdelix.ysdk.iapi.YUnionCallBack;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;

public class YSDKPayCallback implements PayListener {
    //成功
    public final int PAY_SUCCESS = 32;
    //支付失败
    public final int PAY_FAIL = 33;
    //用户取消
    public final int PAY_CANCEL = 34;
    //xx操作进行中
    public final int PAY_INPROGRESS = 35;
    // 网络连接失败
    public final int PAY_NET_WORK_ERROR = 36;
    private final String orderId;
    private final YUnionCallBack payCallback;
    /**
     * Set only by the three-argument constructor; with the two-argument one it stays null, and
     * null is what the plugin protocol receives.
     */
    private Context mContext;
    /**
     * Starts at 1 and is never changed here; it is passed as the attempt count to
     * onPayYunionCallBackFailure.
     */
    private int requestTimes = 1;

    public YSDKPayCallback(String orderId, Context context, YUnionCallBack cb) {
        this(orderId, cb);
        mContext = context;
    }

    public YSDKPayCallback(String orderId, YUnionCallBack cb) {
        this.orderId = orderId;
        payCallback = cb;
    }


    /**
     * Static, so one Handler is shared by all instances, and innerPayCallBack's onSuccess clears
     * every pending message on it whichever instance posted them; constructing it needs a Looper
     * on the thread that initializes the class.
     */
    public static Handler mHandler = new Handler();

    @Override
    public void OnPayNotify(PayRet ret) {
        // ret == 0: the pay request itself succeeded, payState tells the outcome
        if (ret.ret == 0) {
            switch (ret.payState) {
                // -1 has no break, so it falls into case 0 and is reported as success; any
                // payState outside -1 to 2 reaches no case and payCallback is not called.
                case -1:
                    // 支付ok后回调onSucess
                case 0:
                    this.payCallback.onSuccess(null);
                    YsdkPluginApi.getPluginProtocol().onPaystate_paysucc(mContext, this.orderId, innerPayCallBack,this.payCallback);
                    break;
                case 1:
                    // 用户取消
                    this.payCallback.onFailure(PAY_CANCEL, null);
                    break;
                case 2:
                    // 支付失败
                    this.payCallback.onFailure(PAY_FAIL, null);
                    break;
            }
        } else {

            if (ret.flag == 3100) {//未登录则需要登录
                Log.e("", "登陆态过期，请重新登陆：" + ret.toString());
                this.payCallback.onFailure(PAY_FAIL, null);
                YsdkPluginApi.getPluginProtocol().innerLogout();

            } else if (ret.flag == 4001) {
                Log.e("", "YSDK 支付失败，用户取消" + ret.toString());
                this.payCallback.onFailure(PAY_CANCEL, null);
            } else if (ret.flag == 4002) {
                Log.e("", "YSDK 支付失败，参数错误" + ret.toString());
                this.payCallback.onFailure(PAY_FAIL, null);

            } else {
                Log.e("", "YSDK 支付异常" + ret.toString());
                this.payCallback.onFailure(PAY_FAIL, null);
            }
        }
    }

    private YUnionCallBack innerPayCallBack = new YUnionCallBack() {
        @Override
        public void onSuccess(Object msg) {
            Log.d("", "服务端回调成功");
            mHandler.removeCallbacksAndMessages(null);
        }

        @Override
        public void onFailure(final int gameLogicCode, final String msg) {
            YsdkPluginApi.getPluginProtocol().onPayYunionCallBackFailure(mContext, gameLogicCode, msg, requestTimes, orderId);
        }
    };
}
