/** Stand-in for Tencent YSDK (sign-in and billing service): pay result notification. */
package com.tencent.ysdk.module.pay;

public interface PayListener {
    void OnPayNotify(PayRet ret);
}
