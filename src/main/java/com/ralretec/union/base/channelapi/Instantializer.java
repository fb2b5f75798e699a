package com.ralretec.union.base.channelapi;

import com.union_dl.mumu.MumuChannelAPI;

/**
 * className : Instantializer
 * description : Instantializer
 */
public class Instantializer {

    /**
     * instantialize.
     * @return channel instance wrapping MumuChannelAPI.
     */
    public static ChannelAPI instantialize() {
        // Each call builds a new MumuChannelAPI in a new ChannelAPIImp; nothing here caches the
        // result.
        return new ChannelAPIImp(new MumuChannelAPI());
    }

    /**
     * instantialize class for sdk
     */
    public static class ChannelAPIImp extends SingleSDKChannelAPI.SingleSDKInstantializer<MumuChannelAPI> {

        /**
         * constructor
         *
         * @param channelAPI channelAPI
         */
        public ChannelAPIImp(MumuChannelAPI channelAPI) {
            super(channelAPI);
        }
    }
}
