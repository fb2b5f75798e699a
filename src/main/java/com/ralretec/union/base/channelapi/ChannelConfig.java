/*
 * Plain holder of the channel's app id, key, name and orientation flag; toString leaves appKey
 * out.
 */
package com.ralretec.union.base.channelapi;

/**
 * The channel's settings from channel_config.json.
 */
public class ChannelConfig {
    public String appID;
    public String appKey;
    public String appName;
    public boolean landscape;

    @Override
    public String toString() {
        return "ChannelConfig{appID='" + appID + "', appName='" + appName + "', landscape=" + landscape + "}";
    }
}
