/*
 * Bridges a Cocos JavaScript game and a channel SDK. The game calls g2n with a JSON string, and
 * its evt_id picks a handler. Handlers that touch the Activity or the SDK post their work to the
 * UI thread. Replies go back through send, which runs a JS call on the game thread with a JSON
 * object whose "id" is one of the numeric event codes below. All state is static, and initMgr must
 * run first to store the Activity, because most handlers use it without a null check. SDK login
 * waits until both the SDK init callback and the game's init event have set their flags.
 */
package com.quarebex.bridge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import com.ralretec.union.base.adapter.ActionListenerAdapter;
import com.ralretec.union.base.channelapi.ChannelInterface;
import com.ralretec.union.base.channelapi.bean.AgentPayInfo;
import com.ralretec.union.base.interfaces.IDispatcherCb;
import com.ralretec.union.common.utils.TimeUtil;
import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformMgr {
    static final String TAG = "xy-game PlatformMgr";
    @SuppressLint("StaticFieldLeak")
    static Activity _activity;
    /**
     * Gates all logI output. While it is false, every log call in this class is a no-op.
     */
    static boolean _debugLogEnabled = false;
    /**
     * Set only from the SDK init success callback. Read together with _gameInitStatus in
     * checkGoSdkLogin.
     */
    static boolean _sdkInitStatus = false;
    static boolean _gameInitStatus = false;

    /**
     * Numeric codes are native-to-game reply ids sent in the "id" field. The strings below are the
     * game-to-native evt_id values that g2n matches.
     */
    static final int FINISH_GET_GAME_TAG = 10000;
    static final int EVT_N2G_FINISH_SDK_LOGIN = 10001;

    static final int EVT_N2G_FINISH_LOGOUT_SUCCESS = 30001;
    static final int EVT_N2G_FINISH_LOGOUT_FAIL = 30002;

    static final int EVT_N2G_FINISH_COPY = 40001;

    static final int EVT_N2G_UNDEFINE_OPTION = 90001;

    static final String EVT_G2N_INIT_GAME = "evt.g2n.init.game";
    static final String EVT_G2N_GET_GAME_TAG = "evt.g2n.get.game.tag";
    static final String EVT_G2N_CHECK_LOGIN = "evt.g2n.check.login";
    static final String EVT_G2N_PAY = "evt.g2n.pay";
    static final String EVT_G2N_UPLOAD_USER_DATA = "evt.g2n.upload.user.data";
    static final String EVT_G2N_COPY = "evt.g2n.copy";
    static final String EVT_G2N_LOGOUT = "evt.g2n.logout";
    static final String EVT_G2N_CUSTOM_CHANGE_ACCOUNT = "evt.g2n.custom.change.account";
    static final String EVT_G2N_ERROR = "evt.g2n.error";
    static final String EVT_G2N_FORCE_EXIT = "evt.g2n.force.exit";
    static final String EVT_G2N_NORMAL_EXIT = "evt.g2n.normal.exit";
    static final String EVT_G2N_OPEN_QUESTIONNAIRE_SURVEY = "evt.g2n.open.questionnaire.survey";

    /**
     * Entry point called from JavaScript. A JSONException from malformed JSON, a missing evt_id,
     * or a missing required field in any handler that parses before posting is swallowed, so the
     * game gets no reply. Other exceptions, such as a null _activity, are not caught here.
     */
    public static void g2n(final String message) {
        logI("g2n: " + message);
        try {
            final JSONObject obj = new JSONObject(message);
            final String evtId = obj.getString("evt_id");
            switch (evtId) {
                case EVT_G2N_INIT_GAME:
                    onGameInit();
                    break;
                case EVT_G2N_GET_GAME_TAG:
                    onGetGameTag();
                    break;
                case EVT_G2N_CHECK_LOGIN:
                    onCheckLogin(obj);
                    break;
                case EVT_G2N_PAY:
                    pay(obj);
                    break;
                case EVT_G2N_UPLOAD_USER_DATA:
                    uploadUserData(obj);
                    break;
                case EVT_G2N_LOGOUT:
                    logout();
                    break;
                case EVT_G2N_CUSTOM_CHANGE_ACCOUNT:
                    customChangeAccount();
                    break;
                case EVT_G2N_COPY:
                    // The "text" field is required. If it is absent, getString throws and the copy
                    // is dropped with no reply.
                    copyToClipboard(obj.getString("text"));
                    break;
                case EVT_G2N_ERROR:
                    reportBugly(obj);
                    break;
                case EVT_G2N_FORCE_EXIT:
                    forceExit();
                    break;
                case EVT_G2N_NORMAL_EXIT:
                    exit();
                    break;
                case EVT_G2N_OPEN_QUESTIONNAIRE_SURVEY:
                    openQuestionnaireSurvey(obj);
                    break;
                default:
                    // An unknown evt_id is echoed back under code 90001, so the game can tell an
                    // unsupported event apart from one that is silently lost.
                    final JSONObject rsp = new JSONObject();
                    rsp.putOpt("id", EVT_N2G_UNDEFINE_OPTION);
                    rsp.putOpt("evt_id", evtId);
                    send(rsp);
                    break;
            }

        } catch (JSONException ignore) {

        }
    }

    /**
     * getIdentifier returns 0 when no string resource has that name, and getString(0) then throws.
     * The catch turns that into "", so a missing resource becomes an empty field in the game-tag
     * reply.
     */
    private static String getStringResource(Activity activity, String name, String packageName) {
        try {
            int resId = activity.getResources().getIdentifier(name, "string", packageName);
            return activity.getString(resId);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Resets both init flags, so a second call with a new Activity needs a fresh SDK init callback
     * and game init event before login starts again.
     */
    public static void initMgr(Activity activity) {
        _activity = activity;
        _sdkInitStatus = false;
        _gameInitStatus = false;
        logI("init Bugly");
        CrashReport.initCrashReport(_activity, "YOUR_BUGLY_APP_ID", false);
        if (_activity != null) {
            // Both tasks are queued on the UI thread in this order. SDK init therefore begins
            // before the keep-screen-on call, and neither runs inside initMgr itself.
            _activity.runOnUiThread(PlatformMgr::initSdk);
            _activity.runOnUiThread(() -> {
                CocosHelper.setKeepScreenOn(true);
            });
        }
    }

    private static void logI(String message) {
        logI(TAG, message);
    }

    private static void logI(String tag, String message) {
        if (_debugLogEnabled) {
            android.util.Log.i(tag, message);
        }
    }

    static void initSdk() {
        if (_activity == null) return;
        // The callback may fire on any thread. Setting the flag and checking it happen under the
        // same class lock that onGameInit holds, so the two paths cannot both miss each other.
        ChannelInterface.init(_activity, false, (code, data) -> {
            if (code == 0) {
                synchronized (PlatformMgr.class) {
                    _sdkInitStatus = true;
                    logI("SDK init success: ");
                    checkGoSdkLogin();
                }
            } else {
                logI("SDK init fail code: " + code);
            }
        });
    }
    /**
     * Login needs both the SDK init callback and the game's init event, and they can arrive in
     * either order, on different threads, so both paths set their flag and call this while holding
     * the class lock. Whichever arrives second starts the login. Because
     * the flags stay true afterwards, each later init event or account change starts another
     * login.
     */
    static void checkGoSdkLogin() {
        // reason is only used for logging. When both flags are true, the method posts sdkLogin and
        // returns before logging anything.
        String reason = null;
        if (!_sdkInitStatus) {
            reason = "sdk is not init!";
        } else if (!_gameInitStatus) {
            reason = "game is not init!";
        } else {
            if (null != _activity) {
                _activity.runOnUiThread(PlatformMgr::sdkLogin);
            }
            return;
        }
        logI(reason);
    }

    /**
     * Runs on the UI thread. The first listener handles the login result, and the second receives
     * channel-initiated logouts for as long as the SDK keeps it.
     */
    static void sdkLogin() {
        if (null == _activity) return;
        logI("start sdk login!");
        ChannelInterface.login(_activity,
                new IDispatcherCb() {
                    @Override
                    public void onFinished(int code, JSONObject data) {
                        if (0 == code) {
                            logI("SDK login success");
                            try {
                                final JSONObject rsp = new JSONObject();
                                rsp.putOpt("id", EVT_N2G_FINISH_SDK_LOGIN);
                                // Game and channel ids come from the SDK's own configuration.
                                // session_id and uid come from the login result, and optString
                                // yields "" for either one if it is missing.
                                rsp.putOpt("game_id", ChannelInterface.getGameId());
                                rsp.putOpt("channel_id", ChannelInterface.getChannelID());
                                rsp.putOpt("game_name", ChannelInterface.getGameName());
                                rsp.putOpt("game_ver", ChannelInterface.getGameVersion());
                                rsp.putOpt("game_channel_id", ChannelInterface.getGameChannelId());
                                rsp.putOpt("session_id", data.optString("session_id"));
                                rsp.putOpt("uid", data.optString("uid"));
                                send(rsp);
                            } catch (JSONException e) {
                                throw new RuntimeException(e);
                            }
                        } else {
                            logI("SDK login fail code: " + code);
                        }
                    }
                },
                new ActionListenerAdapter() {
                    @Override
                    public void onAccountLogout() {
                        logI("SDK logout success");
                            try {
                                final JSONObject rsp = new JSONObject();
                                rsp.putOpt("id", EVT_N2G_FINISH_LOGOUT_SUCCESS);
                                send(rsp);
                            } catch (JSONException e) {
                                throw new RuntimeException(e);
                            }
                    }
                });
    }

    /**
     * Shares the class lock with the SDK init callback. If the game sends init again after login,
     * both flags are already true and another login starts.
     */
    static synchronized void onGameInit() {
        _gameInitStatus = true;
        checkGoSdkLogin();
    }

    /**
     * All three fields are required strings and are read before posting. A missing one throws back
     * into g2n and nothing opens.
     */
    static void openQuestionnaireSurvey(JSONObject obj) throws JSONException {
        final String wxAppID = obj.getString("wxAppId");
        final String questionnaireSurveyID = obj.getString("surveyId");
        final String totalRecharge = obj.getString("totalRecharge");
        _activity.runOnUiThread(() -> {
            ChannelInterface.openQuestionnaireSurvey(_activity, wxAppID, questionnaireSurveyID, totalRecharge, false);
        });
    }

    /**
     * The clipboard write and the 40001 reply both happen on the UI thread. The reply is therefore
     * sent only after setPrimaryClip has returned.
     */
    static void copyToClipboard(String text) {
        _activity.runOnUiThread(() -> {
            final ClipboardManager board = (ClipboardManager) _activity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("label", text);
            board.setPrimaryClip(clip);
            logI("finish copy");
            try {
                final JSONObject rsp = new JSONObject();
                rsp.putOpt("id", EVT_N2G_FINISH_COPY);
                send(rsp);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        });
    }

    /**
     * Runs on the calling thread, not the UI thread. It gathers the "game_tag" and "custom1" to
     * "custom6" string resources, a network label, the OS release and the manufacturer plus model
     * into one 10000 reply.
     */
    static void onGetGameTag() {
        final String pn = _activity.getPackageName();
        final String gameTag = getStringResource(_activity, "game_tag", pn);
        final String custom1 = getStringResource(_activity, "custom1", pn);
        final String custom2 = getStringResource(_activity, "custom2", pn);
        final String custom3 = getStringResource(_activity, "custom3", pn);
        final String custom4 = getStringResource(_activity, "custom4", pn);
        final String custom5 = getStringResource(_activity, "custom5", pn);
        final String custom6 = getStringResource(_activity, "custom6", pn);
        final JSONObject rsp = new JSONObject();
        try {
            String netTag;
            // The network label is one of four fixed strings: none, Wi-Fi, cellular or other. For
            // example, an API 23+ device whose active network has TRANSPORT_WIFI gets "Wi-Fi".
            final ConnectivityManager cm = (ConnectivityManager) _activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                netTag = "无网络";
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                final Network net = cm.getActiveNetwork();
                if (net == null) {
                    netTag = "无网络";
                } else {
                    final NetworkCapabilities caps = cm.getNetworkCapabilities(net);
                    if (caps == null) {
                        netTag = "无网络";
                    } else if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        netTag = "Wi-Fi";
                    } else if (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        netTag = "移动数据";
                    } else {
                        netTag = "其他网络";
                    }
                }
            } else {
                final NetworkInfo info = cm.getActiveNetworkInfo();
                // A NetworkInfo that exists but is not connected counts as no network, the same as
                // having no active network at all.
                if (info == null || !info.isConnected()) {
                    netTag = "无网络";
                } else {
                    switch (info.getType()) {
                        case ConnectivityManager.TYPE_WIFI:
                            netTag = "Wi-Fi";
                            break;
                        case ConnectivityManager.TYPE_MOBILE:
                            netTag = "移动数据";
                            break;
                        default:
                            netTag = "其他网络";
                            break;
                    }
                }
            }
            final String osVer = Build.VERSION.RELEASE;
            final String phoneModel = Build.MANUFACTURER + " " + Build.MODEL;
            rsp.putOpt("id", FINISH_GET_GAME_TAG);
            rsp.putOpt("gameTag", gameTag);
            rsp.putOpt("netTag", netTag);
            rsp.putOpt("osVer", osVer);
            rsp.putOpt("phoneModel", phoneModel);
            rsp.putOpt("custom1", custom1);
            rsp.putOpt("custom2", custom2);
            rsp.putOpt("custom3", custom3);
            rsp.putOpt("custom4", custom4);
            rsp.putOpt("custom5", custom5);
            rsp.putOpt("custom6", custom6);
            send(rsp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static void logout() {
        _activity.runOnUiThread(() -> {
            logI("SDK logout");
            ChannelInterface.logout(_activity,
                    (code, loginInfo) -> {
                        // The channel reports a completed logout with code 22. Every other code,
                        // including 0, is sent to the game as 30002.
                        if (22 == code) {
                            logI("SDK logout success");
                            try {
                                final JSONObject rsp = new JSONObject();
                                rsp.putOpt("id", EVT_N2G_FINISH_LOGOUT_SUCCESS);
                                send(rsp);
                            } catch (JSONException e) {
                                throw new RuntimeException(e);
                            }
                        } else {
                            logI("SDK logout fail");
                            try {
                                final JSONObject rsp = new JSONObject();
                                rsp.putOpt("id", EVT_N2G_FINISH_LOGOUT_FAIL);
                                send(rsp);
                            } catch (JSONException e) {
                                throw new RuntimeException(e);
                            }
                        }
                    });
        });
    }
    /**
     * Logs out through the channel and then, on code 22, calls checkGoSdkLogin. Both init flags
     * are still true, so this immediately starts a new SDK login. A failed logout reports 30002
     * and starts no login.
     */
    static void customChangeAccount() {
        _activity.runOnUiThread(() -> {
            logI("SDK customChangeAccount");
            ChannelInterface.logout(_activity,
                    (code, loginInfo) -> {
                        if (22 == code) {
                            logI("SDK customChangeAccount logout success");
                            checkGoSdkLogin();
                        } else {
                            logI("SDK customChangeAccount logout fail");
                            try {
                                final JSONObject rsp = new JSONObject();
                                rsp.putOpt("id", EVT_N2G_FINISH_LOGOUT_FAIL);
                                send(rsp);
                            } catch (JSONException e) {
                                throw new RuntimeException(e);
                            }
                        }
                    });
        });
    }

    static void reportBugly(final JSONObject data) {
        try {
            // Missing fields fall back to defaults: "message" defaults to a fixed unknown-error
            // text, and "error" to "". The combined text is wrapped in a Throwable so Bugly
            // records it as a caught exception without crashing.
            final String msg = "【JS/TS 异常】\n" + data.optString("message", "JS未知错误") + "\n\n堆栈：\n" + data.optString("error", "");
            CrashReport.postCatchedException(new Throwable(msg));
            logI(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only finishes the Activity on the UI thread. Unlike exit, it shows no prompt and does not
     * call System.exit.
     */
    static void forceExit() {
        logI("forceExit");
        _activity.runOnUiThread(() -> {
            _activity.finish();
        });
    }

    public static void exit() {
        logI("start exit");
        _activity.runOnUiThread(() -> {
            ChannelInterface.exit(_activity, (code, data) -> {
                // Code 25 means the channel showed its own exit UI, and the "content" field gives
                // the player's choice. Code 26 means the channel showed nothing, so a native
                // confirm dialog is shown. Any other code is ignored.
                if (code == 25) {
                    logI("channel has exit ui");
                    // content 33 means the player chose to keep playing
                    if (data.optInt("content", 33) == 33) {
                        logI("channel CONTINUE_GAME");
                    } else {
                        logI("EXIT_WITH_UI finish");
                        _activity.finish();
                        // finish alone would leave the process running. System.exit(0) ends it
                        // right after the Activity is asked to close.
                        System.exit(0);
                    }
                } else if (code == 26) {
                    logI("EXIT_NO_UI finish");
                    new AlertDialog.Builder(_activity)
                            .setPositiveButton("继续游戏", (dialog, which) -> {
                                dialog.dismiss();
                            })
                            .setNegativeButton("退出游戏", (dialog, which) -> {
                                dialog.dismiss();
                                _activity.finish();
                                System.exit(0);
                            })
                            .setMessage("确定要退出游戏吗?")
                            .create().show();
                }
            });
        });
    }

    /**
     * Every field is read with getString or getInt before anything is posted, so one missing field
     * makes the whole payment throw back into g2n and no purchase starts. "pf" is read only to
     * require that it is present.
     */
    static void pay(JSONObject data) throws JSONException {
        final AgentPayInfo payInfo = new AgentPayInfo();
        final String productId = data.getString("productId");
        final String productName = data.getString("productName");
        final int money = data.getInt("money");
        final String gameZoneId = data.getString("gameZoneId");
        final String gameZoneName = data.getString("gameZoneName");
        final String roleId = data.getString("roleId");
        final String roleName = data.getString("roleName");
        final String roleLevel = data.getString("roleLevel");
        data.getString("pf");
        final String gameOrderId = data.getString("gameOrderId");
        final String cpPrivateInfo = data.getString("cpPrivateInfo");
        final String url = data.getString("pay_url");
        // The channel order id is the game order id with the current Unix time string appended.
        // For example, "A100" becomes "A100" followed by the timestamp digits, so repeating the
        // same game order gives a new channel order id.
        payInfo.orderId = gameOrderId + TimeUtil.unixTimeString();
        payInfo.roleId = roleId;
        payInfo.roleName = roleName;
        payInfo.roleLevel = roleLevel;
        payInfo.serverId = gameZoneId;
        payInfo.serverName = gameZoneName;
        payInfo.productName = productName;
        payInfo.productID = productId;
        payInfo.payInfo = "test pay info";
        // Each purchase is sent as one unit, and money is passed through unchanged as the real pay
        // amount.
        payInfo.productCount = 1;
        payInfo.realPayMoney = money;
        payInfo.notifyUrl = url;
        payInfo.extra_data = cpPrivateInfo;
        payInfo.clientExtraData = "";
        payInfo.giftTypeId = "-1";
        _activity.runOnUiThread(()->{
            ChannelInterface.buy(_activity, payInfo,
                    (code, result) -> {
                        if (code == 0) {
                            logI("SDK buy success: " + code);
                        } else {
                            logI("SDK buy fail: " + code);
                        }
                    });
        });
    }

    /**
     * Only the server, role id, name and level, the two times and actionType come from the game.
     * The other role fields are fixed values defined here.
     */
    static void uploadUserData(JSONObject data) throws JSONException {
        HashMap<String, Object> gameRoleInfo = new HashMap<>();
        final String serverId = data.getString("gameZoneId");
        final String serverName = data.getString("gameZoneName");
        final String roleId = data.getString("roleId");
        final String roleName = data.getString("roleName");
        final String roleLevel = data.getString("roleLevel");
        final String roleGender = "法师";
        final int roleCreateTime = data.getInt("roleCreateTime");
        final int roleUpdateTime = data.getInt("roleUpdateTime");
        final String roleAssociationId = "1";
        final String roleAssociationName = "第一公会";
        final String roleAssociationRank = "1";
        final String roleAssociationPosition = "会长";
        final String roleCampId = "1";
        final String roleCampName = "丐帮";
        final String zoneId = "1";
        final String zoneName = "专区1";
        final int rolePower = 1000;
        final int vipLevel = 1;
        final int roleBalance = 1;
        final String actionType = data.getString("actionType");
        // Channel action codes; unknown action types are sent as 0
        int intAction = 0;
        // For example, "UPDATE_LEVEL" maps to 3, while an unlisted value such as "LEVEL_UP" leaves
        // intAction at 0.
        switch (actionType) {
            case "CREATE_ROLE":
                intAction = 2;
                break;
            case "ENTER_SERVER":
                intAction = 1;
                break;
            case "UPDATE_LEVEL":
                intAction = 3;
                break;
            case "CHANGE_ROLE_NAME":
                intAction = 5;
                break;
        }

        gameRoleInfo.put("serverID", serverId);
        gameRoleInfo.put("serverName", serverName);
        gameRoleInfo.put("roleID", roleId);
        gameRoleInfo.put("roleName", roleName);
        gameRoleInfo.put("roleLevel", roleLevel);
        // The map key is "roleType" even though the value comes from roleGender. The SDK reads the
        // keys, so the key names here must match what it expects.
        gameRoleInfo.put("roleType", roleGender);
        gameRoleInfo.put("balance", roleBalance);
        gameRoleInfo.put("roleAssociationId", roleAssociationId);
        gameRoleInfo.put("roleAssociationName", roleAssociationName);
        gameRoleInfo.put("roleAssociationRank", roleAssociationRank);
        gameRoleInfo.put("roleAssociationPosition", roleAssociationPosition);
        gameRoleInfo.put("roleCampId", roleCampId);
        gameRoleInfo.put("roleCampName", roleCampName);
        gameRoleInfo.put("zoneId", zoneId);
        gameRoleInfo.put("zoneName", zoneName);
        gameRoleInfo.put("rolePower", rolePower);
        gameRoleInfo.put("vipLevel", vipLevel);
        gameRoleInfo.put("role_create_time", roleCreateTime);
        gameRoleInfo.put("role_update_time", roleUpdateTime);
        gameRoleInfo.put("action", intAction);

        // The map is built on the calling thread and only handed to the SDK on the UI thread. It
        // is not touched again after posting.
        _activity.runOnUiThread(() -> {
            logI("SDK uploadUserData: " + actionType);
            ChannelInterface.uploadUserData(_activity, gameRoleInfo);
        });
    }

    /**
     * Public static hook that takes a JSON string and logs it.
     */
    public static void testAAA(String message) {
        logI(message);
        final JSONObject rsp = new JSONObject();
        try {
            rsp.putOpt("id", 10086);
            rsp.putOpt("adType", 1);
            rsp.putOpt("adState", 2);
            rsp.putOpt("param", "fuck");
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        // Parses integer fields "aaa" and "bbb" and logs them under a separate tag. Malformed
        // input or a missing field is silently ignored.
        try {
            JSONObject obj = new JSONObject(message);
            int aaa = obj.getInt("aaa");
            int bbb = obj.getInt("bbb");
            logI("解析结果", "aaa = " + aaa);
            logI("解析结果", "bbb = " + bbb);
        } catch (JSONException e) {
        }
    }

    /**
     * The game's loginInfo goes back to the channel, wrapped with code 0. If "loginInfo" is
     * missing, the message is dropped like the other g2n errors.
     */
    static void onCheckLogin(final JSONObject data) {
        // Posted to the UI thread, so the "loginInfo" lookup also happens there. Its JSONException
        // is caught inside the Runnable rather than in g2n.
        _activity.runOnUiThread(() -> {
            final JSONObject rsp = new JSONObject();
            try {
                final JSONObject loginInfo = data.getJSONObject("loginInfo");
                rsp.putOpt("code", 0);
                rsp.putOpt("loginInfo", loginInfo);
                ChannelInterface.onLoginRsp(rsp.toString());
            } catch (JSONException ignore) {
            }
        });
    }

    /**
     * Any thread may call this. The JS call is queued on the Cocos game thread, where evalString
     * must run. The game's appCall receives "pfcall" and the reply as a JSON string that it has to
     * parse itself.
     */
    static void send(final JSONObject params) {
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                final String msg = params.toString();
                // Pass the payload as a properly escaped JS string literal
                CocosJavascriptJavaBridge.evalString("globalThis.appCall(\"pfcall\"," + JSONObject.quote(msg) +
                        ")");
                logI("pfcall: " + msg);
            }
        });
    }
}
