/*
 * Keeps the host-registered protocol objects in static fields and routes every game call through
 * them, so registerSdkProtocol and registerYsdkProtocol must run before init, login, pay or most
 * lifecycle hooks, which dereference them with no null check. init reads the config JSON through
 * the YSDK protocol and only then starts YSDK and analytics. login installs a user listener and
 * shows a choice dialog, and the dialog's click starts the YSDK login. pay records the order in
 * sOrders before handing it to recharge or buyGoods. State is shared by all callers through these
 * static fields.
 */
package com.evdelix.yyb_ysdk_evdelix_switch;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.evdelix.core.common.bean.PayInfo;
import com.evdelix.core.common.bean.UnionUserInfo;
import com.evdelix.plugin_common_classes.YsdkPluginApi;
import com.evdelix.plugin_common_classes.protocol.ISdkProtocol;
import com.evdelix.plugin_common_classes.protocol.IYsdkProtocol;
import com.evdelix.plugin_core.utils.LogUtil;
import com.evdelix.ysdk.common.UnionCode;
import com.evdelix.ysdk.iapi.YUnionCallBack;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * SDK 插件入口。宿主的 EvdelixSdkApi 通过插件的 ClassLoader 反射调用这里的静态方法，
 * 登录、支付由宿主注册的 IYsdkProtocol 转给 YSDK，统计由 ISdkProtocol 上报。
 */
public class UnionYsdkInner {

    /** 插件配置，随主包的 assets 发布 */
    private static final String CONFIG_FILE = "evdelix_ysdk_config.json";
    /**
     * Order matters here: the index the user clicks selects the string passed as-is to
     * sYsdkProtocol.login, so item 0 sends the first entry and item 1 the second.
     */
    private static final String[] LOGIN_TYPES = {"QQ", "微信"};

    /**
     * Set by registerSdkProtocol and used by init for analytics and by onResume and onPause.
     */
    static ISdkProtocol sSdkProtocol;
    /**
     * Set by registerYsdkProtocol; almost every method goes through it, and only onCreate
     * tolerates it being null.
     */
    static IYsdkProtocol sYsdkProtocol;
    static YUnionCallBack sLogoutCallBack;
    static YUnionCallBack sLoginCallBack;
    /**
     * Stays null until init reads the config; when that read fails, init returns before YSDK or
     * analytics are started.
     */
    static JSONObject sConfig;
    /**
     * Filled by onLoginRsp and reset to null by logout.
     */
    static UnionUserInfo sUnionUserInfo;
    private static String sPackageName;
    /** 订单号 -> 商品信息，支付确认后上报统计 */
    static final Map<String, PayInfo> sOrders = new HashMap<>();

    public static void registerSdkProtocol(ISdkProtocol iSdkProtocol) {
        sSdkProtocol = iSdkProtocol;
    }

    public static void registerYsdkProtocol(IYsdkProtocol iYsdkProtocol) {
        sYsdkProtocol = iYsdkProtocol;
    }

    public static void setLogoutCallBack(YUnionCallBack callBack) {
        sLogoutCallBack = callBack;
    }

    public static void setPackageName(String packageName) {
        LogUtil.d("插件包名: " + packageName);
        sPackageName = packageName;
    }

    /**
     * 读取插件配置，初始化 YSDK 和统计。没有配置时回调失败
     */
    public static void init(Context context, YUnionCallBack callBack) {
        // The plug-in protocol is registered before the config read, so it is in place even when
        // init fails below.
        YsdkPluginApi.registerPluginProtocol(new PluginProtocolImpl());
        // The cast throws ClassCastException if the host passes a Context that is not an Activity.
        Activity activity = (Activity) context;
        sConfig = sYsdkProtocol.getConfigJson(activity, CONFIG_FILE);
        // A missing config ends init with ERR_FAIL and leaves both YSDK and analytics
        // uninitialized.
        if (sConfig == null) {
            LogUtil.e("插件配置读取失败: " + CONFIG_FILE);
            callBack.onFailure(UnionCode.ResponseCode.ERR_FAIL, "插件配置读取失败");
            return;
        }
        // YSDK is started before analytics, and analytics gets the application context plus the
        // same config object.
        sYsdkProtocol.initYsdk(activity);
        sSdkProtocol.initAnalysis(activity.getApplicationContext(), sConfig);
        callBack.onSuccess(null);
    }

    public static void login(Activity activity, YUnionCallBack callBack) {
        sLoginCallBack = callBack;
        // The listener is built from this call's callBack, so each login replaces the previous
        // listener; the login result arrives through it, not through the dialog.
        sYsdkProtocol.setUserListener(sYsdkProtocol.createUserListener(activity, callBack));
        showLoginDialog(activity);
    }

    /**
     * 选择 QQ 或 微信 登录
     */
    static void showLoginDialog(Activity activity) {
        // The dialog cannot be cancelled, so the only way out is to pick an item, and a pick
        // closes it and starts that login.
        new AlertDialog.Builder(activity)
                .setTitle("请选择登录方式")
                .setCancelable(false)
                .setItems(LOGIN_TYPES, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LogUtil.d("选择登录方式: " + LOGIN_TYPES[which]);
                        sYsdkProtocol.login(LOGIN_TYPES[which]);
                    }
                })
                .show();
    }

    public static void logout(Activity activity, YUnionCallBack callBack) {
        // Success is reported straight after the YSDK logout call and the local user is dropped;
        // the result does not wait for YSDK.
        sYsdkProtocol.logout();
        sUnionUserInfo = null;
        callBack.onSuccess(null);
    }

    /**
     * 有商品id时按道具购买（buyGoods），否则按游戏币充值（recharge），订单号随支付带给 YSDK
     */
    public static void pay(Activity activity, String orderId, String roleId, String roleName, String roleLevel,
                           String serverId, String productName, String productID, String payInfo,
                           int productCount, int realPayMoney, String notifyUrl, YUnionCallBack callBack) {
        // The order's charge is recorded in CNY with productCount as quantity; a repeated orderId
        // overwrites the earlier entry in sOrders.
        PayInfo info = new PayInfo();
        info.setProduct_id(productID);
        info.setProduct_name(productName);
        info.setProduct_amount(productCount);
        info.setCurrency_code("CNY");
        info.setTotal_charge(realPayMoney);
        sOrders.put(orderId, info);
        // A null or empty productID means a recharge whose amount is passed as a decimal string,
        // e.g. realPayMoney 600 becomes "600", together with serverId and orderId; otherwise
        // buyGoods gets only orderId and productID.
        if (TextUtils.isEmpty(productID)) {
            sYsdkProtocol.recharge(serverId, String.valueOf(realPayMoney), false, null, orderId, activity, callBack);
        } else {
            sYsdkProtocol.buyGoods(orderId, productID, callBack);
        }
    }

    public static void onLoginRsp(Context context, UnionUserInfo unionUserInfo) {
        sUnionUserInfo = unionUserInfo;
    }

    public static void uploadUserData(Activity activity, JSONObject roleInfo) {
        LogUtil.d("插件 uploadUserData: " + roleInfo);
    }

    /**
     * YSDK 没有退出界面，由游戏自己退出
     */
    public static void exit(Activity activity, YUnionCallBack callBack) {
        // Answers Boolean.FALSE at once and shows no UI of its own.
        callBack.onSuccess(Boolean.FALSE);
    }

    public static void onCreate(Activity activity) {
        // This is the one hook that checks for a missing protocol, so it can run before
        // registration; the others would throw NullPointerException.
        if (sYsdkProtocol != null) {
            sYsdkProtocol.onCreate(activity);
        }
    }

    public static void onStart(Activity activity) {
        LogUtil.d("插件 onStart");
    }

    public static void onResume(Activity activity) {
        // YSDK is notified first, then analytics, so both protocols must be registered.
        sYsdkProtocol.onResume(activity);
        sSdkProtocol.onResume(activity);
    }

    public static void onPause(Activity activity) {
        sYsdkProtocol.onPause(activity);
        sSdkProtocol.onPause(activity);
    }

    public static void onStop(Activity activity) {
        sYsdkProtocol.onStop(activity);
    }

    public static void onRestart(Activity activity) {
        sYsdkProtocol.onRestart(activity);
    }

    public static void onDestroy(Activity activity) {
        sYsdkProtocol.onDestroy(activity);
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        // The new intent is handed to YSDK's handleIntent unchanged.
        sYsdkProtocol.handleIntent(intent);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        sYsdkProtocol.onActivityResult(requestCode, resultCode, data);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        LogUtil.d("插件 onRequestPermissionsResult");
    }
}
