package com.ralretec.union.base.channelapi;

import com.ralretec.template_sdk_new.DlhmTemplateChannelAPI;

/**
 * className : Instantializer
 * description : Instantializer
 */
public class Instantializer {

    /**
     * instantialize.
     * @return channel instance wrapping DlhmTemplateChannelAPI.
     */
    public static ChannelAPI instantialize() {
        // Each call builds a new DlhmTemplateChannelAPI in a new ChannelAPIImp; nothing here caches the
        // result.
        return new ChannelAPIImp(new DlhmTemplateChannelAPI());
    }

    /**
     * instantialize class for sdk
     */
    public static class ChannelAPIImp extends SingleSDKChannelAPI.SingleSDKInstantializer<DlhmTemplateChannelAPI> {

        /**
         * constructor
         *
         * @param channelAPI channelAPI
         */
        public ChannelAPIImp(DlhmTemplateChannelAPI channelAPI) {
            super(channelAPI);
        }
    }
}
