/*
 * Wraps NetworkClient.post for agent-server calls. It merges the common parameters with the
 * caller's, then turns the server's ret/content envelope into success or failure for the caller's
 * callback. Transport failures pass through with NetworkClient's code.
 */
package com.ralretec.union.common.common;

import com.ralretec.union.common.network.NetworkClient;
import com.ralretec.union.common.network.interfaces.HttpCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Posts a request to the agent server with the common parameters (game, channel, sdk type and the
 * device's extra data) added. The server answers {"ret":1,"content":{...}}: ret 1 hands on the
 * content, any other ret is a failure with the server's msg.
 */
public class RequestManager {

    public static void request(String url, Map<String, Object> params, final HttpCallback<JSONObject> callback) {
        Map<String, Object> all = new HashMap<>(DeviceInfo.getInstance().getExtraData());
        all.put("game_id", UnionSdkInfo.getInstance().getGameId());
        all.put("channel_id", UnionSdkInfo.getInstance().getChannelId());
        all.put("game_channel_id", UnionSdkInfo.getInstance().getGameChannelId());
        all.put("sdk_type", UnionUrl.AGENT_SDK_TYPE);
        // Added last, so a caller's key overrides a common one of the same name, such as game_id.
        all.putAll(params);
        NetworkClient.getInstance().post(url, all, new HttpCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject json) {
                // optInt gives 0 when ret is missing, so such an answer fails with code 0. On
                // success, content is null when the answer lacks it.
                int ret = json.optInt("ret");
                if (ret == 1) {
                    callback.onSuccess(json.optJSONObject("content"));
                } else {
                    callback.onFail(ret, json.optString("msg"));
                }
            }

            @Override
            public void onFail(int code, String error) {
                callback.onFail(code, error);
            }
        });
    }
}
