/*
 * Provides the wxapi entry Activity, adding nothing to inherited YSDKWXEntryActivity behavior.
 */
package com.tencent.tmgp.lc.hmzc.wxapi;

import com.tencent.ysdk.module.user.impl.wx.YSDKWXEntryActivity;

public class WXEntryActivity extends YSDKWXEntryActivity {
    /*
        微信登录回调入口，继承YSDKWXEntryActivity，由YSDK处理登录回调。
    */
}
