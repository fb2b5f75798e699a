/*
 * Sends three kinds of reports to the agent server through RequestManager, which adds the common
 * parameters. Game actions and role data go once and only log their outcome through logResult. The
 * login report goes through RalreTecRetryManager and is the only one whose result reaches the
 * caller. Each call builds a fresh params map, and its keys take precedence over the common ones.
 */
package com.ralretec.union.base.channelapi;

import com.ralretec.net_retry.RalreTecRetryManager;
import com.ralretec.net_retry.RalreTecRetryModel;
import com.ralretec.union.base.channelapi.bean.DLUserInfo;
import com.ralretec.union.base.interfaces.IDispatcherCb;
import com.ralretec.union.common.common.RequestManager;
import com.ralretec.union.common.common.UnionUrl;
import com.ralretec.union.common.network.interfaces.HttpCallback;
import com.dlhm.union.b_common.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Reports logins, role data and game actions to the zeus data server.
 */
public class DataReportManager {
    /**
     * Code of a login report that failed on every try.
     */
    private static final int REPORT_FAIL = -1;

    public static void reportGameActionData(int action, String uid) {
        Map<String, Object> params = new HashMap<>();
        params.put("action", action);
        params.put("uid", uid);
        // The log label includes the action, so log lines tell the reports apart.
        RequestManager.request(UnionUrl.REPORT_ACTION_URL, params, logResult("game action " + action));
    }

    public static void reportRoleData(DLUserInfo userInfo, int action) {
        Map<String, Object> params = new HashMap<>();
        params.put("action", action);
        // Every field comes from userInfo as it stands, so the game must set the role data first.
        // Unset String fields are sent as null, and balance and vip_level as 0.
        params.put("uid", userInfo.getUid());
        params.put("user_id", userInfo.getZeusUserId());
        params.put("role_id", userInfo.getRoleId());
        params.put("role_name", userInfo.getRoleName());
        params.put("role_level", userInfo.getRoleLevel());
        params.put("server_id", userInfo.getServerID());
        params.put("server_name", userInfo.getServerName());
        params.put("zone_id", userInfo.getZoneId());
        params.put("zone_name", userInfo.getZoneName());
        params.put("vip_level", userInfo.getVipLevel());
        params.put("balance", userInfo.getBalance());
        params.put("role_power", userInfo.getRolePower());
        RequestManager.request(UnionUrl.REPORT_ROLE_URL, params, logResult("role data " + action));
    }

    /**
     * Reports the login, retrying failures. cb gets (0, content) where content's "data" is the
     * zeus user id the server issued, or REPORT_FAIL once every try failed.
     */
    public static void reportLoginDataRetry(DLUserInfo userInfo, final IDispatcherCb cb) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userInfo.getUid());
        // sessionID is the token that loadFromRsp stored from the login answer.
        params.put("token", userInfo.sessionID);
        RalreTecRetryManager.getInstance().request(new RalreTecRetryModel(UnionUrl.REPORT_LOGIN_URL, params),
                new HttpCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject content) {
                        // content is RequestManager's "content" object, which is null when the
                        // answer lacked it.
                        cb.onFinished(0, content);
                    }

                    @Override
                    public void onFail(int code, String error) {
                        LogUtil.w("login report failed: " + code + " " + error);
                        // Reached only once, after the last try failed, since RalreTecRetryManager
                        // calls onFail only when the tries are used up.
                        cb.onFinished(REPORT_FAIL, null);
                    }
                });
    }

    /**
     * Builds a callback that only logs, for reports whose result no caller waits on.
     */
    private static HttpCallback<JSONObject> logResult(final String what) {
        return new HttpCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject content) {
                LogUtil.d("report " + what + " done");
            }

            @Override
            public void onFail(int code, String error) {
                LogUtil.w("report " + what + " failed: " + code + " " + error);
            }
        };
    }
}
