/*
 * Holds one shared IPluginProtocol in a static field; registering replaces any earlier one, and
 * getPluginProtocol returns null until something registers.
 */
package com.evdelix.plugin_common_classes;

import com.evdelix.plugin_common_classes.protocol.IPluginProtocol;

public class YsdkPluginApi {

    public static IPluginProtocol mPluginProtocol;

    public static void registerPluginProtocol(IPluginProtocol pluginProtocol) {
        mPluginProtocol = pluginProtocol;
    }

    public static IPluginProtocol getPluginProtocol() {
        return mPluginProtocol;
    }
}
