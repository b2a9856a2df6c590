/** Stand-in for Tencent YSDK (sign-in and billing service): a pay result (ret 0: request went through, payState tells the outcome: 0 paid, 1 cancelled, 2 failed). */
package com.tencent.ysdk.module.pay;

public class PayRet {
    public int ret;
    public int payState;
    public int flag;
    public String msg;

    @Override
    public String toString() {
        return "PayRet{ret=" + ret + ", payState=" + payState + ", flag=" + flag + ", msg=" + msg + "}";
    }
}
