/*
 * Holds the config keys and hosts the SDK reads, resolving the SDK type and game host from
 * DomainConfigUtil once at class initialization and falling back to built-in defaults when the
 * configured value is empty.
 */
package com.ralretec.union.common;

import android.text.TextUtils;
import android.util.Base64;

import com.dlhm.union.b_common.domain_config.DomainConfigUtil;

public class AgentSdkConstants {
    public static final String AGENT_CHANNEL_ID = "DL_CHANNEL_ID";
    private static final String AGENT_DEFAULT_GAME_HOST = new String(Base64.decode("aHR0cHM6Ly9nYW1lLndiZGQyMDE4LmNvbQ==", Base64.NO_WRAP));
    private static final String AGENT_DEFAULT_SDK_TYPE = "xiyou";
    public static final String AGENT_DISCOUNT = "agent_discount";
    public static final String AGENT_GAME_CHANNEL_ID = "DL_GAME_CHANNEL_ID";
    public static final String AGENT_GAME_ID = "DL_GAME_ID";
    /**
     * Evaluated once when the class loads, so later changes in DomainConfigUtil are not seen;
     * getSdkType is called a second time when its first result is non-empty.
     */
    public static final String AGENT_SDK_TYPE = (TextUtils.isEmpty(DomainConfigUtil.getInstance().getSdkType()) ? AGENT_DEFAULT_SDK_TYPE : DomainConfigUtil.getInstance().getSdkType());
    public static final String DLHM_GAME_HOST = (TextUtils.isEmpty(DomainConfigUtil.getInstance().getGame()) ? AGENT_DEFAULT_GAME_HOST : DomainConfigUtil.getInstance().getGame());
    public static final String INSTANTIALIZER_CLASS_PATH = "com.ralretec.union.base.channelapi.Instantializer";
    /**
     * Both Zeus hosts read the same getter and, unlike the game host, have no default.
     */
    public static final String ZEUS_DATA_HOST = DomainConfigUtil.getInstance().getZeus();
    public static final String ZEUS_HOST = DomainConfigUtil.getInstance().getZeus();
}
