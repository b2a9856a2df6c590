/**
 * Stand-in for Tencent YSDK (sign-in and billing service): its API entry. Login answers the
 * UserListener synchronously (flag 0 unless setLoginFlag set another flag for the next login);
 * recharge and buyGoods answer their PayListener synchronously with unpaid (ret 0, payState 2)
 * unless setPayAnswer set another answer for the next pay.
 */
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayBuyGoodsPara;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class YSDKApi {
    /** The last lifecycle call YSDK was told, e.g. "onResume". */
    public static String lastLifecycle;
    /** The last intent handed to handleIntent. */
    public static Intent lastIntent;

    private static UserListener sUserListener;
    private static BuglyListener sBuglyListener;
    private static UserLoginRet sLoginRecord;
    private static final Map<ePlatform, String> sOpenIds = new EnumMap<>(ePlatform.class);
    private static int sNextLoginFlag = 0;
    private static PayRet sNextPayAnswer;

    /** Test control: the next login answers with this flag (then back to 0). */
    public static synchronized void setLoginFlag(int flag) {
        sNextLoginFlag = flag;
    }

    /** Test control: the next recharge or buyGoods answers with this result (then back to unpaid). */
    public static synchronized void setPayAnswer(PayRet ret) {
        sNextPayAnswer = ret;
    }

    public static void onCreate(Activity activity) {
        lastLifecycle = "onCreate";
    }

    public static void handleIntent(Intent intent) {
        lastIntent = intent;
    }

    /**
     * The listener is stored but never called here, whereas YSDK calls it for extra data when it
     * reports a crash.
     */
    public static void setBuglyListener(BuglyListener listener) {
        sBuglyListener = listener;
    }

    public static void setUserListener(UserListener listener) {
        sUserListener = listener;
    }

    /**
     * No QQ or WeChat authorization opens here, whereas YSDK's login hands off to the QQ or WeChat
     * app and reports only after the user returns.
     */
    public static void login(ePlatform platform) {
        UserLoginRet ret = new UserLoginRet();
        synchronized (YSDKApi.class) {
            ret.flag = sNextLoginFlag;
            sNextLoginFlag = 0;
            ret.platform = platform.val();
            if (ret.flag == 0) {
                String openId = sOpenIds.get(platform);
                if (openId == null) {
                    openId = UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.ROOT);
                    sOpenIds.put(platform, openId);
                }
                ret.open_id = openId;
                ret.access_token = UUID.randomUUID().toString().replace("-", "");
                ret.pay_token = UUID.randomUUID().toString().replace("-", "");
                ret.pf = "stub_" + platform.name().toLowerCase(Locale.ROOT) + "-android";
                ret.pf_key = UUID.randomUUID().toString().replace("-", "");
                ret.msg = "登录成功";
                sLoginRecord = new UserLoginRet();
                copy(ret, sLoginRecord);
            } else {
                ret.msg = "登录失败";
            }
        }
        UserListener listener = sUserListener;
        if (listener != null) {
            listener.OnLoginNotify(ret);
        }
    }

    public static synchronized void logout() {
        sLoginRecord = null;
    }

    /** Copies the last successful login into ret; without one, ret gets flag -1 and no open_id. */
    public static synchronized void getLoginRecord(UserLoginRet ret) {
        if (sLoginRecord != null) {
            copy(sLoginRecord, ret);
        } else {
            ret.flag = -1;
            ret.platform = ePlatform.None.val();
            ret.open_id = null;
            ret.access_token = null;
            ret.pay_token = null;
            ret.pf = null;
            ret.pf_key = null;
            ret.msg = "未登录";
        }
    }

    public static void recharge(String zoneId, String saveValue, boolean isCanChange, byte[] appResData,
                                String ysdkExt, PayListener listener) {
        // Every argument is ignored and no Midas payment screen opens, whereas YSDK's recharge
        // opens that screen.
        answerPay(listener);
    }

    public static void buyGoods(PayBuyGoodsPara para, PayListener listener) {
        // para is ignored as well, whereas YSDK's buyGoods opens the Midas payment screen for the
        // goods it describes.
        answerPay(listener);
    }

    public static void onResume(Activity activity) {
        lastLifecycle = "onResume";
    }

    public static void onPause(Activity activity) {
        lastLifecycle = "onPause";
    }

    public static void onRestart(Activity activity) {
        lastLifecycle = "onRestart";
    }

    public static void onStop(Activity activity) {
        lastLifecycle = "onStop";
    }

    public static void onDestroy(Activity activity) {
        lastLifecycle = "onDestroy";
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        lastLifecycle = "onActivityResult";
    }

    private static void answerPay(PayListener listener) {
        PayRet ret;
        synchronized (YSDKApi.class) {
            ret = sNextPayAnswer;
            sNextPayAnswer = null;
        }
        if (ret == null) {
            ret = new PayRet();
            ret.ret = 0;
            ret.payState = 2;
            ret.flag = 0;
            ret.msg = "未支付";
        }
        if (listener != null) {
            listener.OnPayNotify(ret);
        }
    }

    private static void copy(UserLoginRet from, UserLoginRet to) {
        to.flag = from.flag;
        to.platform = from.platform;
        to.open_id = from.open_id;
        to.access_token = from.access_token;
        to.pay_token = from.pay_token;
        to.pf = from.pf;
        to.pf_key = from.pf_key;
        to.msg = from.msg;
    }
}
