/*
 * Each URL is a host constant plus a fixed path, set once as a static final and never rebuilt. A
 * host changed while the app runs therefore never reaches these URLs.
 */
package com.ralretec.union.common.common;

import com.ralretec.union.common.AgentSdkConstants;

/**
 * Agent server addresses: the game host for activation, orders and the agreement, the zeus host
 * for the data reports.
 */
public class UnionUrl {
    public static final String AGENT_SDK_TYPE = AgentSdkConstants.AGENT_SDK_TYPE;

    public static final String ACTIVE_URL = AgentSdkConstants.DLHM_GAME_HOST + "/sdk/active";
    public static final String PAY_ORDER_URL = AgentSdkConstants.DLHM_GAME_HOST + "/sdk/order";
    public static final String PRIVATE_RULES = AgentSdkConstants.DLHM_GAME_HOST + "/sdk/agreement";

    /**
     * Reports use ZEUS_DATA_HOST, which is a different constant from the ZEUS_HOST that
     * SwitchDomainManager logs.
     */
    public static final String REPORT_LOGIN_URL = AgentSdkConstants.ZEUS_DATA_HOST + "/report/login";
    public static final String REPORT_ROLE_URL = AgentSdkConstants.ZEUS_DATA_HOST + "/report/role";
    public static final String REPORT_ACTION_URL = AgentSdkConstants.ZEUS_DATA_HOST + "/report/action";
}
