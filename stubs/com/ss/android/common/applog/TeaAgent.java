/** Stand-in for the AppLog analytics SDK: keeps the config it was given and the last resumed and paused activity. */
package com.ss.android.common.applog;

import android.app.Activity;

public class TeaAgent {
    /** The config given to init. */
    public static TeaConfig config;
    /** The last activity given to onResume. */
    public static Activity lastResumed;
    /** The last activity given to onPause. */
    public static Activity lastPaused;

    public static void init(TeaConfig teaConfig) {
        config = teaConfig;
    }

    public static void onResume(Activity activity) {
        lastResumed = activity;
    }

    public static void onPause(Activity activity) {
        lastPaused = activity;
    }
}
