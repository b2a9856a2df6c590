/*
 * Declares callbacks reached through YsdkPluginApi; in this document YSDKPayCallback calls
 * onPaystate_paysucc after a successful payment, onPayYunionCallBackFailure when order
 * confirmation fails, and innerLogout on an expired login.
 */
package com.evdelix.plugin_common_classes.protocol;

import android.app.Activity;
import android.content.Context;

import com.evdelix.ysdk.iapi.YUnionCallBack;

public interface IPluginProtocol{

    void onPaystate_paysucc(Context context, String orderId, YUnionCallBack innerPayCallBack, YUnionCallBack payCallback);
    void onPayYunionCallBackFailure(Context context, int code, String msg, int requestTimes, String orderId);
    void WX_LoginFail(YUnionCallBack callBack);
    void reShowLoginDialog(Activity context);
    void innerLogout();
    void eFlagSucc(Object callback);

}
