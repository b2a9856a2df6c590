/** Stand-in for Tencent YSDK (sign-in and billing service): crash report extra data. */
package com.tencent.ysdk.module.bugly;

public interface BuglyListener {
    byte[] OnCrashExtDataNotify();

    String OnCrashExtMessageNotify();
}
