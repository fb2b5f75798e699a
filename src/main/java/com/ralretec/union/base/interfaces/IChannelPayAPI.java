package com.ralretec.union.base.interfaces;

import android.app.Activity;
import android.content.Intent;

import com.ralretec.union.base.channelapi.bean.AgentPayInfo;

/**
 * Payment operations a channel implements. The asynchronous calls each take an IDispatcherCb for
 * their outcome.
 */
public interface IChannelPayAPI {
    void buy(Activity activity, AgentPayInfo agentPayInfo, IDispatcherCb iDispatcherCb);

    /**
     * Superseded by buy(Activity, AgentPayInfo, IDispatcherCb). The two positional overloads
     * differ only by one extra String before the callback.
     */
    @Deprecated
    void buy(Activity activity, String str, String str2, String str3, String str4, String str5, String str6, String str7, String str8, String str9, int i, int i2, String str10, String str11, IDispatcherCb iDispatcherCb);

    @Deprecated
    void buy(Activity activity, String str, String str2, String str3, String str4, String str5, String str6, String str7, String str8, String str9, int i, int i2, String str10, String str11, String str12, IDispatcherCb iDispatcherCb);

    /**
     * Separate from buy, and takes its own boolean flag.
     */
    void charge(Activity activity, String str, String str2, String str3, String str4, String str5, String str6, int i, int i2, boolean z, String str7, IDispatcherCb iDispatcherCb);

    void exit(Activity activity, IDispatcherCb iDispatcherCb);

    String getPayToken();

    void init(Activity activity, boolean z, IDispatcherCb iDispatcherCb);

    void initCfg();

    void onActivityResult(Activity activity, int i, int i2, Intent intent);

    void onApplicationEvent(int i, Object... objArr);
}
