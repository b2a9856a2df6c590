/*
 * Plain holder for the channel's app settings; toString leaves out appKey.
 */
package com.evdelix.union.dl_base.channelapi;

/**
 * 渠道配置，来自 assets/evdelix_chameleon/channel_config.json
 */
public class ChannelConfig {
    public String appID;
    public String appKey;
    public String appName;

    @Override
    public String toString() {
        return "ChannelConfig{appID='" + appID + "', appName='" + appName + "'}";
    }
}
