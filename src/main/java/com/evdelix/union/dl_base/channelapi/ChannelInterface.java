/*
 * Static facade that forwards game-side account, payment and lifecycle calls to one ChannelAPI
 * object, held in a shared static field that loadChannelImp fills by reflection. loadChannelImp
 * must run before init, because initChannel calls _channelAPI.init without a null check. init
 * records the activity, sets up DeviceInfo and asks for the read-phone permission; either outcome
 * leads to initChannel, whose channel callback sets isInit on ERR_OK. Most account and payment
 * methods throw EvdelixRuntimeException while isInit is false, whereas lifecycle forwarders
 * silently skip when no channel was loaded.
 */
package com.evdelix.union.dl_base.channelapi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;

import com.evdelix.union.dl_base.adapter.ActionListenerAdapter;
import com.evdelix.union.dl_base.interfaces.IAccountActionListener;
import com.evdelix.union.dl_base.interfaces.IDispatcherCb;
import com.evdelix.union.dl_base.utils.IPermissionCallback;
import com.evdelix.union.dl_base.utils.PermissionTools;
import com.evdelix.union.dl_common.common.DeviceInfo;
import com.evdelix.union.dl_common.common.RequestManager;
import com.evdelix.union.dl_common.common.UnionSdkInfo;
import com.evdelix.union.dl_common.exception.EvdelixRuntimeException;
import com.evdelix.union.dl_common.network.interfaces.HttpCallback;
import com.evdelix.union.dl_common.utils.DlUnionConstants.ErrorCode;
import com.evdelix.union.dl_common.utils.LogUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 选择的渠道的逻辑实现
 *
 * 此类为各平台SDK提供统一的调用方法.
 *
 */
public class ChannelInterface {

    /**
     * Set only by loadChannelImp. It stays null when the reflective lookup fails. Lifecycle
     * forwarders null-check it, while the guarded methods rely on isInit instead.
     */
    private static ChannelAPI _channelAPI = null;

    private static boolean isDebug = false;
    /**
     * Becomes true only when the channel's init reports ERR_OK, and nothing in this class resets
     * it. After a failed init, every guarded method keeps throwing.
     */
    private static boolean isInit =  false;

    /**
     * Assigned by init and read by CacheManager, which does nothing while it is null.
     */
    public static Activity sActivity;

    /**
     * Set once the permission request in init resolves, whether granted or not. onResume and
     * onPause forward nothing until then.
     */
    public static boolean isRequestPermission = false;

    /**
     * 初始化
     */
    public static void init(final Activity activity, final boolean isDebug, final IDispatcherCb cb) {
        // The permission request runs first. Success and failure both call initChannel, so the
        // permission is not a precondition for channel init, and cb reports only the channel's own
        // init result.
        LogUtil.d("ChannelInterface AgentSDK init");
        LogUtil.d("ChannelInterface DEBUG MODE: " + isDebug);
        sActivity = activity;

        DeviceInfo.getInstance().init(activity);

        PermissionTools.getInstance().requestReadPhonePermission(activity, new IPermissionCallback() {
            @Override
            public void onPermissionSuccess() {
                LogUtil.d("requestReadPhonePermission onPermissionSuccess");
                initChannel(activity, isDebug, cb);
                isRequestPermission = true;
            }

            @Override
            public void onPermissionFail() {
                LogUtil.d("requestReadPhonePermission onPermissionFail");
                initChannel(activity, isDebug, cb);
                isRequestPermission = true;
            }
        });
    }

    private static void initChannel(final Activity activity, final boolean isDebug, final IDispatcherCb cb) {
        LogUtil.e("initChannel");
        Map<String,Object> verify = new HashMap<String,Object>();
        // The device-info request is fire-and-forget. Its result is only logged, and the channel
        // init below is posted without waiting for it.
        RequestManager.request("https://api.gamesdk.example/v1/device/info", verify, new HttpCallback<JSONObject>() {

            @Override
            public void onSuccess(JSONObject result) {
                if (result != null) {
                    LogUtil.d("init onSuccess"+ result.toString());
                }
            }

            @Override
            public void onFail(int code, String error) {
                LogUtil.d("init onFail code:"+code  + ",error"+ error);
            }
        });

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The channel's init runs on the UI thread, and _channelAPI must already be loaded
                // at this point.
                _channelAPI.init(activity, isDebug, new IDispatcherCb() {
                    @Override
                    public void onFinished(int retCode, final JSONObject data) {
                        LogUtil.d("ChannelInterface AgentSDK init retCode = "+retCode);
                        // isInit is set before cb is posted. Code inside the game's callback can
                        // therefore already call the guarded methods, while any other return code
                        // leaves them throwing.
                        if (retCode == ErrorCode.ERR_OK) {
                            isInit =  true;
                        }

                        // The result is re-posted to the UI thread before reaching cb, whatever
                        // thread the channel called back on.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LogUtil.d("ChannelInterface  init onFinished");
                                cb.onFinished(retCode, data);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * 获取渠道用户ID
     */
    public static String getUid() {
        LogUtil.d("ChannelInterface getUid");
        // Unlike the neighbouring user getters, this one has no isInit guard and goes straight to
        // the channel's user API.
        return _channelAPI.getUserAPI().getUid();
    }

    /**
     * 用户是否已经登录
     */
    public static boolean isLogined() {
        LogUtil.d("ChannelInterface isLogined");
        // Before a successful init this throws rather than returning false.
        if (!isInit) {
            throw new EvdelixRuntimeException("invoke isLogined, sdk not init");
        }

        return _channelAPI.getUserAPI().isLogined();
    }

    /**
     * 获取游戏token
     */
    public static String getToken() {
        LogUtil.d("ChannelInterface  getToken");
        if (!isInit) {
            // The same init guard applies to every token getter.
            throw new EvdelixRuntimeException("invoke getToken, sdk not init");
        }
        return _channelAPI.getUserAPI().getToken();
    }


    public static String getPayToken() {
        LogUtil.d("ChannelInterface getPayToken");

        if (!isInit) {
            throw new EvdelixRuntimeException("invoke getPayToken, sdk not init");
        }
        // The pay token comes from the channel's pay API, not from its user API.
        return _channelAPI.getPayAPI().getPayToken();
    }

    /**
     * 登录sdk回调
     */
    public static boolean onLoginRsp(String rsp) {
        LogUtil.d("ChannelInterface onLoginRsp, rsp=" + rsp);

        if (!isInit) {
            throw new EvdelixRuntimeException("invoke onLoginRsp, sdk not init");
        }

        // The raw login response string is handed to the channel, and the channel's verdict is
        // returned as is.
        return _channelAPI.getUserAPI().onLoginRsp(rsp);
    }


    /**
     * 用户登录
     * @param cb : 不论登录成功与否,都要回调这个.
     */
    public static void login(final Activity activity, final IDispatcherCb cb,
                             final IAccountActionListener accountActionListener) {
        // This public login has no isInit check. It posts twice to the UI thread and then lets the
        // channel run its own login flow.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.d("ChannelInterface login");

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        _channelAPI.getUserAPI().login(activity, new IDispatcherCb() {
                                    @Override
                                    public void onFinished(final int retCode, final JSONObject data) {
                                        // Login results of every kind are passed straight through
                                        // to cb.
                                        cb.onFinished(retCode, data);
                                    }
                                },
                                new ActionListenerAdapter() {
                                    @Override
                                    public void onAccountLogout() {
                                        // On a channel-side logout, the cached user info, when
                                        // present, is marked logged out before the game's listener
                                        // is told. accountActionListener must be non-null, since
                                        // it is called unconditionally.
                                        if(_channelAPI.getUserAPI().getUserInfo() != null){
                                            LogUtil.d("setIsLogined for false");
                                            _channelAPI.getUserAPI().getUserInfo().setIsLogined(false);
                                        }
                                        accountActionListener.onAccountLogout();
                                    }
                                });
                    }
                });
            }
        });
    }

    /**
     * 强制带 loginPlatform 字段
     */
    @Deprecated
    private static void login(final Activity activity, final String loginPlatform, final IDispatcherCb cb,
                              final IAccountActionListener accountActionListener) {
        // Follows the same flow as the public login, but carries loginPlatform to the channel and
        // hands cb over directly. Its isInit check runs inside the UI runnable, so a failure
        // throws on the UI thread rather than to the caller.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.d("ChannelInterface login,loginPlatform is "+loginPlatform);

                if (!isInit) {
                    throw new EvdelixRuntimeException("invoke login, sdk not init");
                }

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        _channelAPI.getUserAPI().login(activity,loginPlatform, cb,
                                new ActionListenerAdapter() {
                                    @Override
                                    public void onAccountLogout() {
                                        if(_channelAPI.getUserAPI().getUserInfo() != null){
                                            LogUtil.d("setIsLogined for false");
                                            _channelAPI.getUserAPI().getUserInfo().setIsLogined(false);
                                        }
                                        accountActionListener.onAccountLogout();
                                    }
                                });
                    }
                });
            }
        });
    }


    /**
     * 支付接口
     * @param roleUid  游戏角色id
     * @param roleName 游戏角色名
     * @param payInfo      :开发者信息，表示该笔订单的扩展信息.
     */
    public static void buy(final Activity activity, final String orderId,
                           final String roleUid, final String roleName, final String roleLevel,
                           final String serverId, final String serverName,
                           String productName,
                           String productID, String payInfo, int productCount,
                           int realPayMoney, final String notifyUrl,
                           final String extra_data, final IDispatcherCb cb) {
        LogUtil.d("ChannelInterface buy begin");

        // The init check runs before any dialog is shown, so an early failure leaves no UI behind.
        if (!isInit) {
            throw new EvdelixRuntimeException("invoke buy, sdk not init");
        }

        // A non-cancelable, indeterminate dialog stays up for the whole server order request. Both
        // the success and failure callbacks dismiss it first.
        final ProgressDialog progressDialog = ProgressDialog.show(activity,null,"生成订单中……",true,false);
        if (activity == null || _channelAPI == null) {
            LogUtil.d("activity or _channelAPI is null");
        }

        StringBuilder printMsg = new StringBuilder();
        printMsg.append("orderId=").append(orderId);
        printMsg.append("\n").append("roleId=").append(roleUid);
        printMsg.append("\n").append("roleName=").append(roleName);
        printMsg.append("\n").append("serverId=").append(serverId);
        printMsg.append("\n").append("productName=").append(productName);
        printMsg.append("\n").append("productId=").append(productID);
        printMsg.append("\n").append("payInfo=").append(payInfo);
        printMsg.append("\n").append("productCount=").append(productCount);
        printMsg.append("\n").append("realPayMoney=").append(realPayMoney);
        printMsg.append("\n").append("notifyUrl=").append(notifyUrl);
        printMsg.append("\n");


        LogUtil.e(printMsg.toString());


        Map<String, Object> map = new HashMap<>();

        // These are the server order fields. user_id comes from the channel via getUid, and amount
        // is realPayMoney exactly as given, with no unit conversion here.
        map.put("user_id", getUid());
        map.put("game_role_id", roleUid);
        map.put("game_role_name", roleName);
        map.put("server_id", serverId);
        map.put("server_name", serverName);
        map.put("goods_id", productID);
        map.put("goods_name", productName);
        map.put("trade_sn", orderId);
        map.put("amount", realPayMoney);
        map.put("callback_url", notifyUrl);
        map.put("game_role_level", roleLevel);


        // extra_data is sent only when it is non-empty, so a null or "" value leaves the key out
        // of the request.
        if (!TextUtils.isEmpty(extra_data)) {
            map.put("extra_data", extra_data);
        }
        LogUtil.e("下单请求1");
        RequestManager.request("https://api.gamesdk.example/v1/payment/order", map, new HttpCallback<JSONObject>() {

            @Override
            public void onFail(int code, String error) {
                LogUtil.e("下单结果：" +error);
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject();
                    // The failure payload joins the message and the code. For example, error
                    // "timeout" with code 500 gives msg "timeout,code :500".
                    jsonObject.put("msg",error+",code :"+code);
                    cb.onFinished(ErrorCode.ERR_PAY_FAIL,jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                progressDialog.dismiss();

                JSONObject payResult = new JSONObject();

                try {
                    LogUtil.d("请求独代下单结果：" + jsonObject);
                    if (jsonObject != null) {
                        String order_sn = jsonObject.optString("order_sn");
                        String callback_url = jsonObject.optString("callback_url");
                        // The server response must carry both order_sn and callback_url. If either
                        // is missing, the purchase ends with ERR_PAY_FAIL before the channel is
                        // ever called.
                        if (TextUtils.isEmpty(order_sn) || TextUtils.isEmpty(callback_url)) {
                            payResult.put("msg", "order_sn 或者 callback_url 为空");
                            cb.onFinished(ErrorCode.ERR_PAY_FAIL, payResult);
                        } else {
                            // The channel receives the server's order_sn and callback_url in place
                            // of the caller's orderId and notifyUrl. All other arguments pass
                            // through unchanged.
                            _channelAPI.getPayAPI().buy(activity, order_sn, roleUid, roleName, roleLevel, serverId, serverName, productName, productID, payInfo, productCount, realPayMoney, callback_url, extra_data, new IDispatcherCb() {
                                @Override
                                public void onFinished(int retCode, JSONObject data) {
                                    // Only the channel's return code reaches the game; the
                                    // channel's data object is replaced by null.
                                    cb.onFinished(retCode, null);
                                }
                            });
                        }
                    } else {
                        payResult.put("msg", "支付失败");
                        cb.onFinished(ErrorCode.ERR_PAY_FAIL, payResult);
                    }
                } catch (JSONException e) {
                    // A JSON error while building the message still reports ERR_PAY_FAIL, with
                    // whatever payResult held at that point, possibly an empty object.
                    cb.onFinished(ErrorCode.ERR_PAY_FAIL, payResult);
                }
            }
        });
    }


    /**
     * 用户注销
     */
    public static void logout(final Activity activity, final IDispatcherCb cb) {
        LogUtil.d("ChannelInterface logout");

        // The guard runs before posting, so calling this before init throws on the caller's
        // thread.
        if (!isInit) {
            throw new EvdelixRuntimeException("invoke logout, sdk not init");
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _channelAPI.getUserAPI().logout(activity, new IDispatcherCb() {
                    @Override
                    public void onFinished(int retCode, JSONObject data) {

                        // Only LOGOUT_SUCCESS clears the logged-in flag. Every code, successful or
                        // not, is still forwarded to cb together with the channel's data.
                        if(retCode == ErrorCode.LOGOUT_SUCCESS){
                            if(_channelAPI.getUserAPI().getUserInfo() !=null){
                                _channelAPI.getUserAPI().getUserInfo().setIsLogined(false);
                            }
                        }

                        cb.onFinished(retCode, data);
                    }
                });
            }
        });


    }

    /**
     * 判断是否支持切换帐号
     */
    public static boolean isSupportSwitchAccount() {

        LogUtil.d("ChannelInterface isSupportSwitchAccount");

        if (!isInit) {
            throw new EvdelixRuntimeException("invoke isSupportSwitchAccount, sdk not init");
        }

        // Whether switching is offered is decided entirely by the loaded channel.
        return _channelAPI.getUserAPI().isSupportSwitchAccount();
    }

    /**
     * 切换帐号
     */
    public static boolean switchAccount(final Activity activity, final IDispatcherCb cb) {
        // Returns true at once, before the posted switch has run. The isInit check sits inside the
        // runnable, so calling this before init throws on the UI thread, not to this caller.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isInit) {
                    throw new EvdelixRuntimeException("invoke switchAccount, sdk not init");
                }
                _channelAPI.getUserAPI().switchAccount(activity, cb);
            }
        });

        return true;
    }


    /**
     * Activity 生命周期回调
     */
    public static void onResume(final Activity activity) {
        // Skipped entirely until the permission request in init has resolved. The channel receives
        // a callback that ignores its result.
        if(isRequestPermission){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogUtil.d("onResume");
                    if (_channelAPI != null) {
                        _channelAPI.getUserAPI().onResume(activity, new IDispatcherCb() {
                            @Override
                            public void onFinished(int retCode, JSONObject data) {
                            }
                        });
                    }
                }
            });
        }
    }

    public static void onCreate(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.d("onCreate");
                // Unlike onResume and onPause, this is not gated on isRequestPermission; it only
                // needs a loaded channel.
                if (_channelAPI != null){
                    _channelAPI.getUserAPI().onCreate(activity);
                }
            }
        });
    }

    public static void onPause(final Activity activity) {
        // Uses the same permission gate as onResume.
        if(isRequestPermission){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogUtil.d("onPause");
                    if (_channelAPI != null){
                        _channelAPI.getUserAPI().onPause(activity);
                    }
                }
            });
        }
    }

    public static void onStop(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.d("onStop");
                if (_channelAPI != null) {
                    _channelAPI.getUserAPI().onStop(activity);
                }
            }
        });
    }

    public static void onRestart(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.d("onRestart");
                if (_channelAPI != null){
                    _channelAPI.getUserAPI().onRestart(activity);
                }
            }
        });
    }

    public static void onDestroy(final Activity activity) {

        // DeviceInfo is released synchronously on the calling thread, before the channel's
        // onDestroy is posted.
        DeviceInfo.getInstance().onDestroy(activity);

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.d("onDestroy");
                if (_channelAPI != null){
                    _channelAPI.getUserAPI().onDestroy(activity);
                }
            }
        });
    }

    public static void exit(final Activity activity, final IDispatcherCb cb) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.d("ChannelInterface exit");
                //调用第三方渠道退出的接口
                if (_channelAPI != null) {
                    // With no channel loaded, cb is never called, so the caller receives no exit
                    // result.
                    _channelAPI.exit(activity, cb);
                }
            }
        });
    }

    /**
     * Runs on the calling thread. It does nothing if no channel implementation was loaded.
     */
    public static void onApplicationEvent(int event, Object... arguments) {
        LogUtil.d("ChannelInterface onApplicationEvent");
        if (_channelAPI != null) {
            _channelAPI.onApplicationEvent(event, arguments);
        }
    }

    public static String getGameId() {
        return UnionSdkInfo.getInstance().getGameId();
    }

    public static String getChannelID() {
        return UnionSdkInfo.getInstance().getChannelId();
    }

    public static String getGameChannelId(){
        return UnionSdkInfo.getInstance().getGameChannelId();
    }

    public static String getGameName() {
        // The app name comes from DeviceInfo, while the other identity getters read UnionSdkInfo.
        return DeviceInfo.getInstance().getAppName();
    }

    public static String getGameVersion() {
        return UnionSdkInfo.getInstance().getVersionName();
    }

    public static void onActivityResult(final Activity activity, final int requestCode, final int resultCode, final Intent data) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The activity result reaches the channel only after being posted to the UI
                // thread.
                if (_channelAPI != null) {
                    _channelAPI.onActivityResult(activity, requestCode, resultCode, data);
                }
            }
        });

    }

    public static void loadChannelImp() {
        LogUtil.d("ChannelInterface load channel implement");
        try {
            // The implementation is located by class name. Its static no-argument instantialize
            // method is invoked with a null receiver, and its return value must be a ChannelAPI.
            Class<?> instClass = Class.forName("com.evdelix.union.dl_base.channelapi.Instantializer");
            Method method = instClass.getMethod("instantialize");
            _channelAPI = (ChannelAPI) method.invoke(null);
            LogUtil.d("ChannelInterface load real channel implement");
        } catch (ClassNotFoundException e) {
            // Each of the four reflection failures is logged as a warning and leaves _channelAPI
            // null; the message says this is expected when only the base package is present. A
            // ClassCastException from the cast above is not caught here.
            e.printStackTrace();
           LogUtil.w("while initing current channel imp, 如果只有母包，忽略这个错误. error: " + e.getMessage());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            LogUtil.w("while initing current channel imp, 如果只有母包，忽略这个错误. error: " + e.getMessage());
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            LogUtil.w("while initing current channel imp, 如果只有母包，忽略这个错误. error: " + e.getMessage());
        } catch (InvocationTargetException e) {
            e.printStackTrace();
          LogUtil.w("while initing current channel imp, 如果只有母包，忽略这个错误. error: " + e.getMessage());
        }
    }

    public static void uploadUserData(final Activity activity, final HashMap<String, Object> params){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.i("ChannelInterface uploadUserData HashMap: " + params);
                // isInit is checked inside the runnable, so calling before init throws on the UI
                // thread.
                if (!isInit) {
                    throw new EvdelixRuntimeException("invoke uploadUserData, sdk not init");
                }

                // The params map is converted to a JSONObject before it reaches the channel.
                _channelAPI.getUserAPI().uploadUserData(activity, new JSONObject(params));
            }
        });
    }


    public static void onStart(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (_channelAPI != null) {
                    // Like the other lifecycle forwarders, this does nothing when no channel was
                    // loaded.
                    _channelAPI.getUserAPI().onStart(activity);
                }
            }
        });
    }

    public static void onNewIntent(final Activity activity, final Intent intent) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (_channelAPI != null) {
                    // The new intent is handed to the channel's user API on the UI thread.
                    _channelAPI.getUserAPI().onNewIntent(activity, intent);
                }
            }
        });
    }

    public static void onWindowFocusChanged(final Activity activity, final boolean hasFocus) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (_channelAPI != null) {
                    // The third argument passed to the channel is always null here.
                    _channelAPI.getUserAPI().onWindowFocusChanged(activity, hasFocus, null);
                }
            }
        });

    }

    public static void onRequestPermissionsResult(final Activity activity, final int requestCode, final String[] permissions, final int[] grantResults) {
        // Runs directly on the calling thread without posting. PermissionTools receives the result
        // before the channel does.
        PermissionTools.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (_channelAPI != null) {
            _channelAPI.getUserAPI().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }
}
