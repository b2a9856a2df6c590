/** Stand-in for Tencent YSDK (sign-in and billing service): login platforms. */
package com.tencent.ysdk.framework.common;

public enum ePlatform {
    None(0),
    WX(1),
    QQ(2);

    private final int value;

    ePlatform(int value) {
        this.value = value;
    }

    public int val() {
        return value;
    }

    /** The platform with this value; None for an unknown value. */
    public static ePlatform getEnum(int value) {
        for (ePlatform p : values()) {
            if (p.value == value) {
                return p;
            }
        }
        return None;
    }
}
