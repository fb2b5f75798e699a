package com.ralretec.union.base.channelapi;

/**
 * className : ChannelEntrance
 * description : ChannelEntrance
 */
public class ChannelEntrance extends BaseChannelEntrance {

}
