/*
 * Reports a logged-in user and their game role to a statistics service over HTTP.
 * reportLoginDataRetry is the entry point for login. It fills the user's zeus id from
 * CacheManager, keeps the user and the caller's callback in static fields, and calls
 * reportLoginData. reportLoginData posts the ids and, when the reply holds a non-empty
 * zeus_user_id, caches it and hands it back as {"data": id}. A result code of -100 makes the
 * static Handler rerun the retry path five seconds later with the stored user and callback.
 * reportRoleData sends role and server fields once and only logs the outcome.
 */
package com.evdelix.union.dl_base.channelapi;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.evdelix.union.dl_base.channelapi.bean.DLUserInfo;
import com.evdelix.union.dl_base.interfaces.IDispatcherCb;
import com.evdelix.union.dl_common.common.RequestManager;
import com.evdelix.union.dl_common.network.interfaces.HttpCallback;
import com.evdelix.union.dl_common.utils.DlUnionConstants.ErrorCode;
import com.evdelix.union.dl_common.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DataReportManager {

    public static class EventType {
        public static final String ROLE_EVENT = "role";
        public static final String SECOND_VERIFY = "second_verify";
    }

    /**
     * Holds the user and callback from the last reportLoginDataRetry call. A delayed retry reads
     * these fields, so a newer call replaces what a pending retry will send.
     */
    private static IDispatcherCb sLoginUserCb;
    private static DLUserInfo sLoginUserInfo;
    @SuppressLint("HandlerLeak")
    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Drops the retry when no user or uid has been stored; the message's contents are
            // never read.
            if (sLoginUserInfo == null || TextUtils.isEmpty(sLoginUserInfo.uid)) {
                return;
            }
            reportLoginDataRetry(sLoginUserInfo, sLoginUserCb);
        }
    };

    public static void reportLoginData(final DLUserInfo dlUserInfo, final IDispatcherCb cb) {
        LogUtil.d("reportLoginData start");
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", dlUserInfo.getUid());
        // A missing zeus id is sent as an empty value rather than null, so the key is always in
        // the request.
        map.put("zeus_user_id", dlUserInfo.getZeusUserId() == null ? "" : dlUserInfo.getZeusUserId());
        RequestManager.request("https://stats.example/v1/data/statistic", map, new HttpCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                LogUtil.d("reportLoginData end " + result);
                String zeus_user_id = result == null ? null : result.optString("zeus_user_id");
                // A successful HTTP reply that is not JSON or has no zeus id is reported to the
                // callback as failure code 27.
                if (!TextUtils.isEmpty(zeus_user_id)) {
                    // The id is cached by uid, and reportLoginDataRetry reads it back into the
                    // user before each later attempt.
                    CacheManager.saveZeusCacheData(dlUserInfo.getUid(), zeus_user_id);
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("data", zeus_user_id);
                        cb.onFinished(ErrorCode.ERR_OK, jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    handleFailResult(cb, ErrorCode.ERR_LOGIN_REPORT_ERROR, "数据异常");
                }

            }

            @Override
            public void onFail(int code, String error) {
                // HTTP failures pass their own code through unchanged, and reportLoginDataRetry
                // decides from that code whether to try again.
                handleFailResult(cb, code, error);
            }
        });
    }

    /**
     * Wraps the error text as {"msg": error} and reports it to the callback with the given code.
     */
    private static void handleFailResult(IDispatcherCb cb, int code, String error) {
        LogUtil.d("reportLoginData handleFailResult " + error);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("msg", error);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cb.onFinished(code, jsonObject);
    }

    public static void reportLoginDataRetry(DLUserInfo dlUserInfo, final IDispatcherCb cb) {
        // Before each attempt, the user's zeus id is overwritten with the cached value for this
        // uid. The same object is kept statically so the Handler can resend it.
        String zeusUserId = CacheManager.getCacheZeusUserId(dlUserInfo.getUid());
        sLoginUserInfo = dlUserInfo;
        sLoginUserCb = cb;
        sLoginUserInfo.zeusUserId = zeusUserId;
        reportLoginData(dlUserInfo, new IDispatcherCb() {
            @Override
            public void onFinished(int retCode, JSONObject data) {
                // Only -100 schedules another attempt, 5000 ms later. Nothing limits the count, so
                // each -100 reply queues one more retry.
                if (retCode == -100) {
                    mHandler.sendEmptyMessageDelayed(0, 5000);
                } else if (retCode == ErrorCode.ERR_OK) {
                    // Clears any queued retry so a success is not followed by a resend; only this
                    // branch reaches the caller's callback.
                    mHandler.removeCallbacksAndMessages(null);
                    cb.onFinished(ErrorCode.ERR_OK, data);
                } else {
                    // Any other code stops retrying, and the caller's callback is not called.
                    mHandler.removeCallbacksAndMessages(null);
                }
            }
        });
    }

    /**
     * Sends the report without waiting and only logs the reply; unlike login, a null zeus id is
     * put into the map unchanged.
     */
    public static void reportRoleData(final DLUserInfo dlUserInfo, int type) {
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", dlUserInfo.getUid());
        map.put("zeus_user_id", dlUserInfo.getZeusUserId());
        map.put("role_name", dlUserInfo.getRoleName());
        map.put("role_id", dlUserInfo.getRoleId());
        map.put("role_level", dlUserInfo.getRoleLevel());
        map.put("server_id", dlUserInfo.getServerID());
        map.put("server_name", dlUserInfo.getServerName());
        map.put("type", type);
        RequestManager.request("https://stats.example/v1/data/statisticRoleInfo", map, new HttpCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                LogUtil.d("reportRoleData " + result);
            }

            @Override
            public void onFail(int code, String error) {
                LogUtil.d("reportRoleData " + error);
            }
        });
    }
}
