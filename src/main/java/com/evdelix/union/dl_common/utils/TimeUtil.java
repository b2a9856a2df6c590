/*
 * Gives the current time either as whole Unix seconds or as formatted strings. The strings come
 * from android.text.format.Time fixed to the Asia/Shanghai zone. Each method reads the clock on
 * its own call and shares no state with the others.
 */
package com.evdelix.union.dl_common.utils;

import android.text.format.Time;
import android.util.Log;

public class TimeUtil {

    /**
     * Integer division drops the milliseconds, so 1500 ms becomes 1 second. If an exception is
     * caught, the method returns a fixed fallback constant instead of throwing.
     */
    public static long unixTime() {

        try {
            return System.currentTimeMillis() / 1000L;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("DL_UNION", "TimeUtil unixTime, " + e.getMessage());
            return 19970701;
        }
    }

    /**
     * Returns the same value as unixTime as a decimal string, with a matching fixed string as the
     * fallback.
     */
    public static String unixTimeString() {
        try {
            return String.valueOf(System.currentTimeMillis() / 1000L);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("DL_UNION", "TimeUtil unixTime, " + e.getMessage());
            return "19970701";
        }
    }

    /**
     * All formatters use UTC+8 (Asia/Shanghai) regardless of the device locale. Example output:
     * 2024-01-02-03-04-05.
     */
    public static String now() {
        Time t = new Time("Asia/Shanghai");
        t.setToNow();
        return t.format("%Y-%m-%d-%H-%M-%S");
    }

    /**
     * Despite its name, this returns year-month-day followed by a space and hour:minute:second,
     * not a two-digit year.
     */
    public static String nowYYDDMM() {
        Time t = new Time("Asia/Shanghai");
        t.setToNow();
        return t.format("%Y-%m-%d %H:%M:%S");
    }

    /**
     * nowMinute, nowHour and nowDay each drop trailing fields from the dash-separated pattern used
     * by now().
     */
    public static String nowMinute() {
        Time t = new Time("Asia/Shanghai");
        t.setToNow();
        return t.format("%Y-%m-%d-%H-%M");
    }

    public static String nowHour() {
        Time t = new Time("Asia/Shanghai");
        t.setToNow();
        return t.format("%Y-%m-%d-%H");
    }

    public static String nowDay() {
        Time t = new Time("Asia/Shanghai");
        t.setToNow();
        return t.format("%Y-%m-%d");
    }
}
