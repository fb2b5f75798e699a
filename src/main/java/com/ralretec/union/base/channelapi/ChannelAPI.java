/*
 * Base of a channel implementation. Subclasses fill mUserAPI and mPayAPI and implement init, exit
 * and application events, and the getters hand those two APIs out.
 */
package com.ralretec.union.base.channelapi;

import android.app.Activity;
import android.content.Intent;

import com.ralretec.union.base.interfaces.IChannelPayAPI;
import com.ralretec.union.base.interfaces.IChannelUserAPI;
import com.ralretec.union.base.interfaces.IDispatcherCb;

/**
 * One channel implementation: its user API and its pay API.
 */
public abstract class ChannelAPI {
    protected IChannelUserAPI mUserAPI;
    protected IChannelPayAPI mPayAPI;

    public IChannelUserAPI getUserAPI() {
        return mUserAPI;
    }

    public IChannelPayAPI getPayAPI() {
        return mPayAPI;
    }

    public abstract void init(Activity activity, boolean debug, IDispatcherCb cb);

    public abstract void exit(Activity activity, IDispatcherCb cb);

    public abstract void onApplicationEvent(int event, Object... paramDatas);

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Activity results go only to the pay API; a subclass that needs them elsewhere overrides
        // this method.
        mPayAPI.onActivityResult(activity, requestCode, resultCode, data);
    }
}
