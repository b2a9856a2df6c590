/** Stand-in for Tencent YSDK (sign-in and billing service): parameters of a goods purchase. */
package com.tencent.ysdk.module.pay;

public class PayBuyGoodsPara {
    public String zoneId;
    public String ysdkExt;
    public String prodcutId;
    public int tokenType;
    public boolean isCanChange;
}
