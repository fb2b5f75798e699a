/*
 * Singleton whose init only writes the game host and the zeus host from AgentSdkConstants to the
 * debug log. It switches nothing and keeps no state.
 */
package com.ralretec.union.common.common;

import android.content.Context;

import com.ralretec.union.common.AgentSdkConstants;
import com.dlhm.union.b_common.utils.LogUtil;

/**
 * Domain management: logs the hosts in use.
 */
public class SwitchDomainManager {
    private static final SwitchDomainManager sInstance = new SwitchDomainManager();

    public static SwitchDomainManager getInstance() {
        return sInstance;
    }

    /**
     * The context is not used, and calling init again just logs the same two hosts once more.
     */
    public void init(Context context) {
        LogUtil.d("SwitchDomainManager game host: " + AgentSdkConstants.DLHM_GAME_HOST
                + ", zeus host: " + AgentSdkConstants.ZEUS_HOST);
    }
}
