/*
 * Holds the host SDK version string in a public static field that is not final.
 */
package com.evdelix.plugin_core.common;

public class DLHostSdkInfo {
    public static String HOST_SDK_VERSION = "1";
}
