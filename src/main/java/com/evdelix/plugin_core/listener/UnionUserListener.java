/*
 * Receives YSDK user callbacks and turns each login flag into an action. A success flag goes to
 * the plugin protocol's eFlagSucc. Failure flags show a toast, report onFailure(-1, null) to the
 * stored callback and, for some flags, reopen the login dialog through the plugin protocol. The
 * constructor's activity is where toasts and the reopened dialog appear, and the callback is
 * shared by login and relation handling. Wakeup notices are ignored, and a relation result with no
 * persons counts as a failure.
 */
package com.evdelix.plugin_core.listener;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.evdelix.plugin_common_classes.YsdkPluginApi;
import com.evdelix.ysdk.iapi.YUnionCallBack;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

public class UnionUserListener implements UserListener {
    /**
     * Must be non-null, because every failure branch and an empty relation result call it without
     * a check.
     */
    private YUnionCallBack loginCallback;
    private Activity activity;
    public UnionUserListener(Activity activity, YUnionCallBack callback){
        this.activity = activity;
        this.loginCallback = callback;
    }
    @Override
    public void OnLoginNotify(UserLoginRet userLoginRet) {
        Log.d("", this.getClass().getSimpleName() + " OnLoginNotify called");
        // A flag with no case here leaves the switch with no toast and no callback, so the caller
        // is never told about it.
        switch (userLoginRet.flag) {
            case 0:
                // 登录成功
                Log.d("", "YSDK login Success");
                YsdkPluginApi.getPluginProtocol().eFlagSucc(userLoginRet);
                break;
            case -1:
                Log.e("", "YSDK login failed");
                // With no break after this case, flag -1 also runs the next group: a toast, a
                // second onFailure call and a reopened login dialog.
                loginCallback.onFailure(-1,null);
                // 继续执行下面的QQ登录失败处理
            case 1001:
            case 1002:
            case 1003:
                Log.e("", "YSDK login failed");
                Toast.makeText(activity, "QQ登录失败", Toast.LENGTH_LONG).show();
                loginCallback.onFailure(-1,null);
                YsdkPluginApi.getPluginProtocol().reShowLoginDialog(activity);
                break;
            case 1004:// 未安装手Q
                Log.e("", "YSDK login failed");
                Toast.makeText(activity, "还没有安装QQ客户端哦，不能使用QQ登录", Toast.LENGTH_LONG).show();
                loginCallback.onFailure(-1,null);
                break;
            case 1005:// 手机手Q版本太低
                Log.e("", "YSDK login failed");
                Toast.makeText(activity, "手机手Q版本太低，请升级后重试", Toast.LENGTH_LONG).show();
                loginCallback.onFailure(-1,null);
                break;
            case 2000:
                Log.e("", "YSDK login failed");
                Toast.makeText(activity, "还没有安装微信客户端哦，不能使用微信登录", Toast.LENGTH_LONG).show();
                loginCallback.onFailure(-1,null);
                YsdkPluginApi.getPluginProtocol().reShowLoginDialog(activity);
                break;
            case 2001:
                Log.e("", "YSDK login failed");
                Toast.makeText(activity, "手机微信版本太低，请升级后重试", Toast.LENGTH_LONG).show();
                loginCallback.onFailure(-1,null);
                break;
            case 2002:
            case 2003:
            case 2004:
                Log.e("", "YSDK login failed");
                // The callback is handed to WX_LoginFail instead of being called here, so
                // reporting this failure is left to that method.
                YsdkPluginApi.getPluginProtocol().WX_LoginFail(loginCallback);

                break;
            case 3100:
                // Unlike its neighbours this flag shows no toast; the message only goes to the
                // log.
                Log.e("", "YSDK login failed 您尚未登录或者之前的登录已过期，请重试");
                loginCallback.onFailure(-1,null);
                break;
            case 3101:
                Log.e("", "YSDK login failed");
                Toast.makeText(activity, "您的账号没有进行实名认证，请实名认证后重试", Toast.LENGTH_LONG).show();
                loginCallback.onFailure(-1,null);
                break;

        }
    }

    @Override
    public void OnWakeupNotify(WakeupRet wakeupRet) {

    }

    @Override
    public void OnRelationNotify(UserRelationRet userRelationRet) {
        Log.d("", this.getClass().getSimpleName() + " OnRelationNotify called");
        // A list with at least one person is only logged and reports nothing to the callback,
        // while a null or empty list reports onFailure(-1, null).
        if (userRelationRet.persons != null && userRelationRet.persons.size() > 0) {
            Log.e("", "relationRet.persons is good");
        } else {
            Log.e("", "relationRet.persons is bad");
            loginCallback.onFailure(-1,null);
        }
    }
}
