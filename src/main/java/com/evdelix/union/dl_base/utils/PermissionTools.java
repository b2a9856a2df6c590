package com.evdelix.union.dl_base.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import com.evdelix.union.dl_common.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 动态权限获取工具类
 */
public class PermissionTools {

    private static PermissionTools mInstance;
    /**
     * Used as the key for the stored callback and matched again in onRequestPermissionsResult.
     * It fits in the lower 16 bits, the most a support-library FragmentActivity accepts.
     */
    private static final int READ_PHONE_REQUEST_CODE = 42168;
    /**
     * Holds one callback per request code until its result arrives; a newer request with the same
     * code replaces the earlier callback.
     */
    private Map<Integer,IPermissionCallback> mCallbacks = new HashMap<>();
    private PermissionTools() {

    }

    public static PermissionTools getInstance() {
        // The lock covers only creation, so every caller gets the same instance.
        synchronized (PermissionTools.class) {
            if (mInstance == null) {
                mInstance = new PermissionTools();
            }
        }
        return mInstance;
    }


    /**
     * 请求读取设备信息权限
     */
    public void requestReadPhonePermission(Activity activity,IPermissionCallback permissionCallback) {
        if (!checkPermission(activity, Manifest.permission.READ_PHONE_STATE)) {
            requestPermission(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, READ_PHONE_REQUEST_CODE, permissionCallback);
        } else {
            // 已有权限，直接回调成功
           permissionCallback.onPermissionSuccess();
        }
    }

    /**
     * 权限请求
     */
    public void requestPermission(Activity activity, String[] permissions, int requestCode,IPermissionCallback permissionCallback) {
        //请求权限
        mCallbacks.put(requestCode,permissionCallback);
        // The result comes back through the Activity, which has to pass it on to
        // onRequestPermissionsResult here.
        ActivityCompat.requestPermissions(activity,
                permissions,requestCode);
    }

    /**
     * 权限检测
     */
    public boolean checkPermission(Activity activity, String permission) {
        // 判断是否有权限
        int perCode = ActivityCompat.checkSelfPermission(activity, permission);
        if (perCode == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    /**
     * 操作完毕通知
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtil.d("onRequestPermissionsResult");
        switch (requestCode) {
            case READ_PHONE_REQUEST_CODE:
                // An empty result array counts as a denial, as happens when the request is
                // cancelled.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {// 获取到授权
                    // The entry is taken out of the map, so the callback and its Activity are not kept.
                    mCallbacks.remove(READ_PHONE_REQUEST_CODE).onPermissionSuccess();
                } else {// 授权失败
                   mCallbacks.remove(READ_PHONE_REQUEST_CODE).onPermissionFail();
                }
                break;
        }
    }
}
