/*
 * Collects device, OS, screen and package values once in init and hands out copies for
 * RequestManager to merge into every request. It also remembers the activity in order to read the
 * app label. onDestroy forgets that activity, so getAppName returns null before init and after the
 * remembered activity is destroyed.
 */
package com.evdelix.union.dl_common.common;

import android.app.Activity;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.evdelix.union.dl_common.utils.DlUnionConstants.ServerParams;

import java.util.HashMap;
import java.util.Map;

/**
 * 设备信息，每个请求都会带上
 */
public class DeviceInfo {

    private static final DeviceInfo sInstance = new DeviceInfo();
    private final Map<String, Object> mParams = new HashMap<>();
    private Activity mActivity;

    public static DeviceInfo getInstance() {
        return sInstance;
    }

    /**
     * Must run before requests are made; until then getParams is empty and requests carry no
     * device fields.
     */
    public void init(Activity activity) {
        mActivity = activity;
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        mParams.put(ServerParams.OS_TYPE, "android");
        mParams.put(ServerParams.OS_VER, Build.VERSION.RELEASE);
        mParams.put(ServerParams.SDK_VER, String.valueOf(Build.VERSION.SDK_INT));
        mParams.put(ServerParams.BRAND, Build.BRAND);
        mParams.put(ServerParams.MODEL, Build.MODEL);
        mParams.put(ServerParams.DEVICE_NAME, Build.DEVICE);
        mParams.put(ServerParams.ANDROID_ID, Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID));
        mParams.put(ServerParams.PACKAGE_NAME, activity.getPackageName());
        // Width and height are stored as Integer, not strings; RequestManager's encoder turns them
        // into text.
        mParams.put(ServerParams.SCREEN_WIDTH, dm.widthPixels);
        mParams.put(ServerParams.SCREEN_HEIGHT, dm.heightPixels);
        mParams.put(ServerParams.USER_AGETN, System.getProperty("http.agent"));
    }

    public Map<String, Object> getParams() {
        // Returns a copy, so RequestManager can add keys without changing the shared map.
        return new HashMap<>(mParams);
    }

    public String getAppName() {
        if (mActivity == null) {
            return null;
        }
        return String.valueOf(mActivity.getApplicationInfo().loadLabel(mActivity.getPackageManager()));
    }

    public void onDestroy(Activity activity) {
        // Cleared only when the same activity is destroyed, so destroying an older activity does
        // not drop a newer one.
        if (mActivity == activity) {
            mActivity = null;
        }
    }
}
