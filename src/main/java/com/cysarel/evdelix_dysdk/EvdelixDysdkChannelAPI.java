/*
 * Adapts the union channel framework's calls to EvdelixSdkApi: each game-facing method forwards
 * its request to the SDK and turns the SDK's YUnionCallBack result into an ErrorCode on the
 * caller's IDispatcherCb. Both onCreate and init try SDK init behind the isPluginInit flag, so
 * either may come first. init also stores the Activity that onLoginRsp later needs and registers
 * the SDK-driven logout listener. That listener reaches the game through the callback saved by
 * logout, or else the account listener. Lifecycle, permission and user-data hooks call the
 * superclass first, then the SDK.
 */
package com.cysarel.evdelix_dysdk;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.evdelix.core.common.bean.UnionUserInfo;
import com.evdelix.plugin_core.EvdelixSdkApi;
import com.evdelix.union.dl_base.channelapi.SingleSDKChannelAPI;
import com.evdelix.union.dl_base.channelapi.bean.DLUserInfo;
import com.evdelix.union.dl_base.interfaces.IAccountActionListener;
import com.evdelix.union.dl_base.interfaces.IDispatcherCb;
import com.evdelix.union.dl_common.utils.DlUnionConstants.ErrorCode;
import com.evdelix.union.dl_common.utils.JsonMaker;
import com.evdelix.union.dl_common.utils.LogUtil;
import com.evdelix.ysdk.iapi.YUnionCallBack;
import com.evdelix.ysdk.model.entity.LoginEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridges the game's channel interface to EvdelixSdkApi. Each result is reported through
 * IDispatcherCb as an integer code, such as 0, 8, 22, 23, 25 or 26, and callers branch on these
 * values.
 */
public class EvdelixDysdkChannelAPI extends SingleSDKChannelAPI.SingleSDK {

    /**
     * Set only in init; onLoginRsp hands it to the SDK, so it is still null if a login response
     * arrives before init has run.
     */
    private Activity mActivity;
    /**
     * Remembered by logout and never reset except by the next logout, so later SDK-announced
     * logouts keep reporting through this callback instead of the account listener.
     */
    private IDispatcherCb logoutCb;
    /**
     * This guard lets onCreate and init run in either order without calling EvdelixSdkApi.init
     * twice. If init returns false, the flag stays false and the next call retries.
     */
    boolean isPluginInit;

    @Override
    public void onCreate(Activity activityContext) {

        super.onCreate(activityContext);

        if (!isPluginInit) {
            isPluginInit = EvdelixSdkApi.init(activityContext);
        }
        // EvdelixSdkApi.onCreate runs even when init returned false, because only the init call is
        // guarded by the flag.
        EvdelixSdkApi.onCreate(activityContext);
    }

    @Override
    public void init(final Activity context, boolean isTest, final IDispatcherCb cb) {
        mActivity = context;
        if (!isPluginInit) {
            isPluginInit = EvdelixSdkApi.init(context);
        }
        // This listener is not tied to one request: it reports a logout the SDK announces,
        // choosing logoutCb first and the inherited accountActionListener only when logoutCb is
        // null.
        EvdelixSdkApi.setLogoutCallBack(new YUnionCallBack() {
            @Override
            public void onSuccess(Object obj) {
                LogUtil.d("UnionRebuild setLogoutCallBack onSuccess");
                //通知游戏 退出登录
                if (logoutCb != null) {
                    LogUtil.d("UnionRebuild logoutCb");
                    logoutCb.onFinished(ErrorCode.LOGOUT_SUCCESS, null);
                } else if (accountActionListener != null) {
                    LogUtil.d("UnionRebuild accountActionListener");
                    accountActionListener.onAccountLogout();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
        // initSdk runs even if EvdelixSdkApi.init returned false; cb gets ERR_OK or INIT_FAIL from
        // its outcome, and the SDK's failure message is only logged.
        EvdelixSdkApi.initSdk(context, new YUnionCallBack() {

            @Override
            public void onSuccess(Object obj) {
                LogUtil.d("UnionRebuild init onSuccess");
                cb.onFinished(ErrorCode.ERR_OK, null);
            }

            @Override
            public void onFailure(int code, String msg) {
                LogUtil.d("UnionRebuild init onFailure : " + msg);
                cb.onFinished(ErrorCode.INIT_FAIL, null);
            }
        });
    }

    @Override
    public void login(final Activity activity, IDispatcherCb cb, IAccountActionListener accountActionListener) {
        // The superclass receives cb and the listener first; the SDK outcome below is then
        // reported directly to cb.
        super.login(activity, cb, accountActionListener);
        EvdelixSdkApi.login(activity, new YUnionCallBack<LoginEntity>() {
            @Override
            public void onSuccess(LoginEntity loginResponse) {
                String authorizeCode = loginResponse.getAuthorize_code();
                LogUtil.i("UnionRebuild authorize_code received");
                // The DLUserInfo only carries values into JsonMaker: uid from the SDK, name from
                // the union account and the authorize code as session ID, sent with the inherited
                // mChannelId.
                DLUserInfo userInfo = new DLUserInfo();
                String unionUserAccount = loginResponse.getUnion_user_account();
                userInfo.uid = loginResponse.getUid();
                userInfo.name = unionUserAccount;
                userInfo.sessionID = authorizeCode;
                JSONObject json = JsonMaker.makeLoginResponse(userInfo.uid, userInfo.name, userInfo.sessionID, mChannelId, false, "");
                // 回调登录状态
                cb.onFinished(ErrorCode.ERR_OK, json);
                LogUtil.d("userInfo uid = " + userInfo.uid);
            }

            // A failed or cancelled login answers cb with 4 (ERR_FAIL).
            @Override
            public void onFailure(int code, String msg) {
                LogUtil.d("UnionRebuild login onFailure : " + msg);
                cb.onFinished(ErrorCode.ERR_FAIL, null);
            }
        });
    }

    @Override
    public void buy(final Activity activity, String orderId, String roleId, String roleName, String roleLevel, String serverId, String serverName, String productName, String productId, String extrasParams, int buyNum, int needPayMoney, String callBackInfo, String ext, final IDispatcherCb callback) {
        // serverName and ext are not forwarded. The outcome is shown as a toast and reported to
        // callback: 0 paid, 12 cancelled, 11 failed.
        EvdelixSdkApi.pay(activity, orderId, roleId, roleName, roleLevel, serverId, productName, productId, extrasParams, buyNum, needPayMoney, callBackInfo, new YUnionCallBack() {
            @Override
            public void onSuccess(Object obj) {
                Toast.makeText(activity, "支付成功", Toast.LENGTH_LONG).show();
                LogUtil.d("buy onSuccess :" + obj);
                callback.onFinished(ErrorCode.ERR_OK, null);
            }

            @Override
            public void onFailure(int code, String msg) {
                // Only the SDK's PAY_CANCEL code counts as cancellation; every other failure code
                // maps to ERR_PAY_FAIL, and msg is only logged.
                if (code == EvdelixSdkApi.PAY_CANCEL) {
                    Toast.makeText(activity, "取消支付", Toast.LENGTH_LONG).show();
                    callback.onFinished(ErrorCode.ERR_PAY_CANCEL, null);
                } else {
                    Toast.makeText(activity, "支付失败", Toast.LENGTH_LONG).show();
                    callback.onFinished(ErrorCode.ERR_PAY_FAIL, null);
                }

                LogUtil.d("buy onFailure :" + msg);
            }
        });
    }

    //单SDK模式下未实现储值
    @Override
    public void charge(Activity activity, String orderId, String roleId, String roleName, String serverId, String currencyName, String payInfo, int rate, int realPayMoney, boolean allowUserChange, String notifyUrl, IDispatcherCb cb) {

    }

    /**
     * 收到登录返回后，将loginInfo.token（登录票据）和loginInfo.uid通知给SDK。
     */
    @Override
    public boolean onLoginRsp(String loginData) {
        // Expects loginData such as {"loginInfo":{"token":"t1","uid":"42"}}, which hands the SDK
        // access token t1 and union user id 42.
        LogUtil.d("UnionRebuild loginRsp received");
        try {
            JSONObject loginDataJSON = new JSONObject(loginData);
            JSONObject jsonObject = loginDataJSON.getJSONObject("loginInfo");
            String accessToken = jsonObject.getString("token");
            String union_user_id = jsonObject.getString("uid");

            LogUtil.d("token received");
            LogUtil.d("union_user_id = " +union_user_id);

            UnionUserInfo unionUserInfo = new UnionUserInfo();
            unionUserInfo.setAccess_token(accessToken);
            unionUserInfo.setUnion_user_id(union_user_id);
            EvdelixSdkApi.onLoginRsp(mActivity,unionUserInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return super.onLoginRsp(loginData);
    }


    @Override
    public void exit(final Activity activity, final IDispatcherCb callback) {
        LogUtil.d("ysdk exit");
        EvdelixSdkApi.exit(activity, new YUnionCallBack() {
            @Override
            public void onSuccess(Object obj) {
                // The SDK's success value is unboxed as a Boolean, so a null value would throw
                // here; true answers EXIT_NO_UI with no data, false answers EXIT_WITH_UI with a
                // msg/content/extra JSON whose content is QUIT_GAME.
                if ((Boolean) obj) {
                    callback.onFinished(ErrorCode.EXIT_NO_UI, null);
                } else {
                    //cp处理退出游戏操作
                    JSONObject cbJSon = new JSONObject();
                    try {
                        cbJSon.put("msg", "退出游戏");
                        cbJSon.put("content", ErrorCode.QUIT_GAME);
                        cbJSon.put("extra", "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callback.onFinished(ErrorCode.EXIT_WITH_UI, cbJSon);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }


    @Override
    public void openUserCenter(Activity activity, IDispatcherCb callback) {

    }


    /**
     * Like the other lifecycle hooks below, the superclass runs first and the SDK is notified
     * afterwards with the same Activity.
     */
    @Override
    public void onRestart(Activity activity) {
        super.onRestart(activity);
        EvdelixSdkApi.onRestart(activity);
    }

    @Override
    public void onResume(Activity activity, IDispatcherCb callback) {
        super.onResume(activity, callback);
        EvdelixSdkApi.onResume(activity);
    }

    @Override
    public void onStart(Activity activity) {
        super.onStart(activity);
        EvdelixSdkApi.onStart(activity);
    }

    @Override
    public void onStop(Activity activity) {
        super.onStop(activity);
        EvdelixSdkApi.onStop(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
        // The SDK's onActivityResult takes no Activity, so only the request code, result code and
        // intent are forwarded.
        EvdelixSdkApi.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        EvdelixSdkApi.onPause(activity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        super.onNewIntent(activity, intent);
        EvdelixSdkApi.onNewIntent(activity, intent);
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        EvdelixSdkApi.onDestroy(activity);
    }

    @Override
    public void uploadUserData(Activity context, JSONObject data) {
        super.uploadUserData(context, data);
        // The data object is passed to the superclass first and then to the SDK.
        EvdelixSdkApi.uploadUserData(context, data);
    }

    @Override
    public void logout(Activity activity, IDispatcherCb cb) {
        LogUtil.d("UnionRebuild logout");
        // Saved before the request so that the logout listener registered in init also reports to
        // this callback, now and on later SDK-announced logouts.
        logoutCb = cb;
        EvdelixSdkApi.logout(activity, new YUnionCallBack() {
            @Override
            public void onSuccess(Object obj) {
                // With a null cb this result is dropped; because logoutCb was cleared too, the
                // init listener then falls back to the account listener.
                if (cb != null) {
                    cb.onFinished(ErrorCode.LOGOUT_SUCCESS, null);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (cb != null) {
                    cb.onFinished(ErrorCode.LOGOUT_FAIL, null);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        EvdelixSdkApi.onRequestPermissionsResult(activity,requestCode,permissions,grantResults);
    }
}
