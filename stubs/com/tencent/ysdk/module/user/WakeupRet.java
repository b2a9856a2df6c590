/** Stand-in for Tencent YSDK (sign-in and billing service): a wakeup notification (empty holder). */
package com.tencent.ysdk.module.user;

public class WakeupRet {
}
