/*
 * Builds JSON payloads for the game. A JSONException is logged, and the partly filled object is
 * still returned.
 */
package com.ralretec.union.common.utils;

import com.dlhm.union.b_common.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonMaker {

    /**
     * The login result handed to the game: uid, name, session_id, channel_id, guest and extra.
     */
    public static JSONObject makeLoginResponse(String uid, String name, String sessionID, String channelId,
                                               boolean guest, String extra) {
        JSONObject json = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key, so a null uid, name or other
            // string leaves that field out instead of writing JSON null.
            json.put("uid", uid);
            json.put("name", name);
            json.put("session_id", sessionID);
            json.put("channel_id", channelId);
            json.put("guest", guest);
            json.put("extra", extra);
        } catch (JSONException e) {
            LogUtil.e("makeLoginResponse error: " + e.getMessage());
        }
        return json;
    }
}
