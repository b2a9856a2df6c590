/*
 * Singleton that holds the Application Context given to the SDK. UnionSdkInfo reads it when it is
 * first created.
 */
package com.evdelix.union.dl_common.common;

import android.content.Context;

/**
 * 保存游戏交给 SDK 的 Application Context，须在 ChannelInterface.loadChannelImp() 之前设置
 */
public class UnionSDKManager {

    private static final UnionSDKManager sInstance = new UnionSDKManager();
    private Context mCommonContext;

    public static UnionSDKManager getInstance() {
        return sInstance;
    }

    public void setCommonContext(Context context) {
        // Only the application context is kept, not the context passed in; a null argument throws
        // NullPointerException.
        mCommonContext = context.getApplicationContext();
    }

    public Context getCommonContext() {
        return mCommonContext;
    }
}
