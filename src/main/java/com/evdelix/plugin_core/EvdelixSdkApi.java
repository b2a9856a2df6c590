/*
 * Forwards the host's SDK calls to static methods of
 * com.evdelix.yyb_ysdk_evdelix_switch.UnionYsdkInner, resolved through the DexClassLoader stored
 * by setDexClassLoader. init starts plugin loading via PluginManager, setDexClassLoader supplies
 * the loader, and initSdk registers ProxyImpl and HotYsdk as the two protocol implementations
 * before invoking the loaded init. Every other method repeats one pattern: look up the class, find
 * a public method by exact name and parameter types, and invoke it statically with the caller's
 * arguments. No method returns a result from the loaded code, and every failure ends in a printed
 * stack trace.
 */
package com.evdelix.plugin_core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.evdelix.core.common.bean.UnionUserInfo;
import com.evdelix.plugin_common_classes.protocol.ISdkProtocol;
import com.evdelix.plugin_common_classes.protocol.IYsdkProtocol;
import com.evdelix.plugin_core.common.HotYsdk;
import com.evdelix.plugin_core.common.PluginManager;
import com.evdelix.plugin_core.proxy.ProxyImpl;
import com.evdelix.plugin_core.utils.LogUtil;
import com.evdelix.ysdk.iapi.YUnionCallBack;

import dalvik.system.DexClassLoader;

import java.lang.reflect.Method;

import org.json.JSONObject;

public class EvdelixSdkApi {

    /**
     * Same value as PAY_CANCEL in YSDKPayCallback, so code using either constant sees the same
     * cancel code 34.
     */
    public static final int PAY_CANCEL = 34;
    /**
     * Shared by every forwarding method; while it is null, Class.forName uses the bootstrap
     * loader, which cannot find UnionYsdkInner, so each call fails with ClassNotFoundException and
     * only prints a stack trace.
     */
    private static DexClassLoader mDexClassLoader;

    /**
     * Returns whatever PluginManager.loadPluginApk reports; the log line records the start time in
     * epoch milliseconds.
     */
    public static boolean init(Context context) {
        LogUtil.d("plugin init start time:" + System.currentTimeMillis());
        return PluginManager.loadPluginApk(context);
    }

    /**
     * Must be called before any forwarding method below; a later call replaces the loader, and
     * later lookups resolve UnionYsdkInner through the new one.
     */
    public static void setDexClassLoader(DexClassLoader dexClassLoader) {
        mDexClassLoader = dexClassLoader;
    }


    /**
     * Looks up registerSdkProtocol declared with exactly one ISdkProtocol parameter; getMethod
     * matches by Class identity, so the loaded class must see the same ISdkProtocol type as this
     * module or NoSuchMethodException is thrown.
     */
    public static void registerSdkProtocol(ISdkProtocol iSdkProtocol) {
        try {
            Class<?> clazz = Class.forName("com.evdelix.yyb_ysdk_evdelix_switch.UnionYsdkInner", true, mDexClassLoader);
            Method method = clazz.getMethod("registerSdkProtocol",ISdkProtocol.class);
            // A null receiver works only for a static method; an exception thrown inside it
            // arrives wrapped in InvocationTargetException and is swallowed by the catch below.
            method.invoke(null,iSdkProtocol);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same lookup as registerSdkProtocol, matching a single IYsdkProtocol parameter.
     */
    public static void registerYsdkProtocol(IYsdkProtocol iYysdkProtocol) {
        try {
            Class<?> clazz = Class.forName("com.evdelix.yyb_ysdk_evdelix_switch.UnionYsdkInner", true, mDexClassLoader);
            Method method = clazz.getMethod("registerYsdkProtocol",IYsdkProtocol.class);
            method.invoke(null,iYysdkProtocol);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands the callback to the loaded class; nothing here keeps a reference to it.
     */
    public static void setLogoutCallBack(YUnionCallBack yUnionCallBack) {
        try {
            Class<?> clazz = Class.forName("com.evdelix.yyb_ysdk_evdelix_switch.UnionYsdkInner", true, mDexClassLoader);
            Method method = clazz.getMethod("setLogoutCallBack",YUnionCallBack.class);
            method.invoke(null,yUnionCallBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs three reflective calls in order; a failure in either registration is caught inside that
     * helper, so init is still invoked even when a protocol was not registered.
     */
    public static void initSdk(Context applicationContext, YUnionCallBack callBack) {
        try {
            ProxyImpl proxy = new ProxyImpl();
            registerSdkProtocol(proxy);
            HotYsdk iYsdkProtocol = new HotYsdk();
            // Both protocols are registered before the loaded init runs, so they are already in
            // place when it executes.
            registerYsdkProtocol(iYsdkProtocol);

            Class<?> clazz = Class.forName("com.evdelix.yyb_ysdk_evdelix_switch.UnionYsdkInner", true, mDexClassLoader);
            Method method = clazz.getMethod("init", Context.class, YUnionCallBack.class);
            method.invoke(null,applicationContext,callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like every forwarder here, this resolves the class and the Method anew on each call; nothing
     * is cached between calls.
     */
    public static void onCreate(Activity activity) {
        try {
            Class<?> clazz = Class.forName("com.evdelix.yyb_ysdk_evdelix_switch.UnionYsdkInner", true, mDexClassLoader);
            Method method = clazz.getMethod("onCreate", Activity.class);
            method.invoke(null,activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If the lookup or the call fails, unionCallBack is never invoked from here; the caller only
     * gets a printed stack trace.
     */
    public static void login(Activity context, YUnionCallBack unionCallBack) {
        try {
            Class<?> clazz = Class.forName("com.evdelix.yyb_ysdk_evdelix_switch.UnionYsdkInner", true, mDexClassLoader);
            Method method = clazz.getMethod("login",Activity.class,YUnionCallBack.class);
            method.invoke(null,context,unionCallBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setPackageName(String packageName) {
        try {
            Class<?> clazz = Class.forName("com.evdelix.yyb_ysdk_evdelix_switch.UnionYsdkInner", true, mDexClassLoader);
            Method method = clazz.getMethod("setPackageName",String.class);
            method.invoke(null,packageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logout(Activity context, YUnionCallBack callBack) {
        try {
            Class<?> clazz = Class.forName("com.evdelix.yyb_ysdk_evdelix_switch.UnionYsdkInner", true, mDexClassLoader);
            Method method = clazz.getMethod("logout", Activity.class, YUnionCallBack.class);
            method.invoke(null,context,callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void pay(Activity context, String orderId,String roleId,String roleName,String roleLevel,String serverId,String productName, String productID, String payInfo, int productCount, int realPayMoney, String notifyUrl, YUnionCallBack unionCallBack) {
        try {
            Class<?> clazz = Class.forName("com.evdelix.yyb_ysdk_evdelix_switch.UnionYsdkInner", true, mDexClassLoader);
            // The thirteen parameter classes must match the loaded pay signature exactly,
            // including primitive int for productCount and realPayMoney; a declaration using
            // Integer there would make getMethod throw NoSuchMethodException.
            Method method = clazz.getMethod("pay",Activity.class, String.class,String.class,String.class,String.class,String.class,String.class,String.class,String.class,int.class,int.class,String.class,YUnionCallBack.class);
            // productCount and realPayMoney are boxed into Integer for invoke and unboxed back to
            // int by reflection.
            method.invoke(null,context,orderId,roleId,roleName,roleLevel,serverId,productName,productID,payInfo,productCount,realPayMoney,notifyUrl,unionCallBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes a Context, not an Activity, so the loaded onLoginRsp must declare Context for
     * getMethod to match.
     */
    public static void onLoginRsp(Context applicationContext, UnionUserInfo unionUserInfo) {
        try {
            Class<?> clazz = Class.forName("com.evdelix.yyb_ysdk_evdelix_switch.UnionYsdkInner", true, mDexClassLoader);
            Method method = clazz.getMethod("onLoginRsp",Context.class, UnionUserInfo.class);
            method.invoke(null,applicationContext,unionUserInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * roleInfo is passed through as the same JSONObject instance; nothing here reads or checks its
     * keys.
     */
    public static void uploadUserData(Activity context, JSONObject roleInfo) {
        try {
            Class<?> clazz = Class.forName("com.evdelix.yyb_ysdk_evdelix_switch.UnionYsdkInner", true, mDexClassLoader);
            Method method = clazz.getMethod("uploadUserData",Activity.class, JSONObject.class);
            method.invoke(null,context,roleInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            Class<?> clazz = Class.forName("com.evdelix.yyb_ysdk_evdelix_switch.UnionYsdkInner", true, mDexClassLoader);
            Method method = clazz.getMethod("onActivityResult",int.class, int.class, Intent.class);
            // A null data is accepted by reflection because Intent is a reference parameter.
            method.invoke(null,requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * exitCallBack is only handed to the loaded exit method; if the lookup fails, this method
     * returns without calling it, so the caller gets no exit result.
     */
    public static void exit(Activity context, YUnionCallBack exitCallBack) {
        try {
            Class<?> clazz = Class.forName("com.evdelix.yyb_ysdk_evdelix_switch.UnionYsdkInner", true, mDexClassLoader);
            Method method = clazz.getMethod("exit",Activity.class, YUnionCallBack.class);
            method.invoke(null,context, exitCallBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onResume(Activity activity) {
        try {
            Class<?> clazz = Class.forName("com.evdelix.yyb_ysdk_evdelix_switch.UnionYsdkInner", true, mDexClassLoader);
            Method method = clazz.getMethod("onResume", Activity.class);
            method.invoke(null,activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onNewIntent(Activity activity,Intent intent) {
        try {
            Class<?> clazz = Class.forName("com.evdelix.yyb_ysdk_evdelix_switch.UnionYsdkInner", true, mDexClassLoader);
            Method method = clazz.getMethod("onNewIntent", Activity.class,Intent.class);
            method.invoke(null,activity,intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onStart(Activity activity) {
        try {
            Class<?> clazz = Class.forName("com.evdelix.yyb_ysdk_evdelix_switch.UnionYsdkInner", true, mDexClassLoader);
            Method method = clazz.getMethod("onStart", Activity.class);
            method.invoke(null,activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onStop(Activity activity) {
        try {
            Class<?> clazz = Class.forName("com.evdelix.yyb_ysdk_evdelix_switch.UnionYsdkInner", true, mDexClassLoader);
            Method method = clazz.getMethod("onStop", Activity.class);
            method.invoke(null,activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onPause(Activity activity) {
        try {
            Class<?> clazz = Class.forName("com.evdelix.yyb_ysdk_evdelix_switch.UnionYsdkInner", true, mDexClassLoader);
            Method method = clazz.getMethod("onPause", Activity.class);
            method.invoke(null,activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onDestroy(Activity activity) {
        try {
            Class<?> clazz = Class.forName("com.evdelix.yyb_ysdk_evdelix_switch.UnionYsdkInner", true, mDexClassLoader);
            Method method = clazz.getMethod("onDestroy", Activity.class);
            method.invoke(null,activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onRestart(Activity activity) {
        try {
            Class<?> clazz = Class.forName("com.evdelix.yyb_ysdk_evdelix_switch.UnionYsdkInner", true, mDexClassLoader);
            Method method = clazz.getMethod("onRestart", Activity.class);
            method.invoke(null,activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        try {
            Class<?> clazz = Class.forName("com.evdelix.yyb_ysdk_evdelix_switch.UnionYsdkInner", true, mDexClassLoader);
            Method method = clazz.getMethod("onRequestPermissionsResult", Activity.class,int.class,String[].class,int[].class);
            // With four arguments, each array stays a single element of invoke's varargs array
            // instead of being spread into separate arguments.
            method.invoke(null,activity,requestCode,permissions,grantResults);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
