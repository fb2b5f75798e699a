/*
 * Adapts the channel interface of the SingleSDK base class to the DlhmUnionSdk singleton. Game
 * actions and activity lifecycle hooks are forwarded to the SDK. Results come back later through
 * the single UnionSdkCallback that init registers. So that those later results reach the right
 * caller, each action method stores its dispatcher callback in a field (login, pay, logout, real
 * name, mini game), and the matching callback method reads it. The login and pay result handlers
 * call their stored callback without a null check, so they rely on login and buy having run first.
 * Other state is also filled in by later calls: onLoginRsp stores the access token that payments
 * carry, uploadUserData stores the role creation time that questionnaire requests send, and the
 * real-name result stores the age returned by getUserAge.
 */
package com.ralretec.template_sdk_new;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.ralretec.union.base.channelapi.BaseChannelEntrance;
import com.ralretec.union.base.channelapi.SingleSDKChannelAPI;
import com.ralretec.union.base.channelapi.bean.AgentPayInfo;
import com.ralretec.union.base.channelapi.bean.DLUserInfo;
import com.ralretec.union.base.interfaces.IAccountActionListener;
import com.ralretec.union.base.interfaces.IDispatcherCb;
import com.ralretec.union.common.utils.JsonMaker;
import com.ralretec.union.common.utils.PreferenceUtil;
import com.dlhm.sdk.DlhmUnionSdk;
import com.dlhm.sdk.api.UnionLoginResponse;
import com.dlhm.sdk.api.UnionPayInfo;
import com.dlhm.sdk.api.UnionSdkCallback;
import com.dlhm.sdk.api.UnionUserInfo;
import com.dlhm.union.b_common.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DlhmTemplateChannelAPI extends SingleSDKChannelAPI.SingleSDK {

    /**
     * Taken from loginInfo.token in onLoginRsp. A buy made before that sends whatever value is
     * held, which starts as null.
     */
    private String accessToken;
    private String union_user_id;
    /**
     * One instance is reused and refilled on each successful onLoginRsp before it is handed to the
     * SDK.
     */
    private UnionUserInfo unionUserInfo = new UnionUserInfo();
    private Activity mActivity;
    private IDispatcherCb payCb;
    private IDispatcherCb miniGameCb;
    private IDispatcherCb logoutCb;
    private IDispatcherCb realNameCb;
    private IDispatcherCb loginCb;
    /**
     * Stays 0 until a real-name result carries an "age" key. Later results without that key keep
     * the old value.
     */
    private int mAge;
    /**
     * Set only by uploadUserData for actions 1 and 2. Before that it is null when sent with
     * questionnaire requests.
     */
    private String roleCreateTime;

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    @Override
    public void login(Activity activity, IDispatcherCb cb , IAccountActionListener listener) {
        super.login(activity, cb, listener);
        // Stored for onLoginResult, which the SDK calls later through the callback registered in
        // init.
        this.loginCb = cb ;

        LogUtil.d("UnionRebuild  login");
        DlhmUnionSdk.getInstance().login();
    }

    @Override
    public void init(Activity activity, boolean blFullScrren, IDispatcherCb cb) {
        LogUtil.d("UnionRebuild init");
        mActivity = activity;
        // Writes false under the base entrance's permission-request key before the SDK is started.
        PreferenceUtil.putBoolean(activity, BaseChannelEntrance.PERMISSION_CAN_REQUEST, false);
        // The SDK gets its onCreate with the activity before init registers the callback that
        // receives every later result.
        DlhmUnionSdk.getInstance().onCreate(activity);
        DlhmUnionSdk.getInstance().init(new UnionSdkCallback() {
            @Override
            public void onInitResult(boolean isSuccessful, String message) {
                if (isSuccessful) {
                    //初始化成功
                    LogUtil.d("UnionRebuild init onSuccess");
                    // The init result code is 0 on success and 8 on failure, with no payload in
                    // either case.
                    cb.onFinished(0, null);
                } else {
                    //初始化失败
                    LogUtil.d("UnionRebuild init onFailure : " + message);
                    cb.onFinished(8, null);

                }
            }

            @Override
            public void onLoginResult(boolean isSuccessful, String message, UnionLoginResponse response) {
                if (isSuccessful) {
                    //登录成功
                    JSONObject jsonObject = null;

                    LogUtil.i("UnionRebuild login success");
                    String authorizeCode = response.getAuthorizeCode();
                    LogUtil.i("UnionRebuild authorize_code received");
                    // A fresh DLUserInfo replaces the inherited dLUserInfo on every successful
                    // login. The union user id becomes the uid, and the name is left empty.
                    dLUserInfo = new DLUserInfo();
                    dLUserInfo.uid = response.getUnionUserId();
                    dLUserInfo.name = "";
                    dLUserInfo.sessionID = authorizeCode;
                    // The authorize code is passed on as the session id, together with the channel
                    // id from the base class.
                    jsonObject = JsonMaker.makeLoginResponse(dLUserInfo.uid, dLUserInfo.name, dLUserInfo.sessionID, mChannelId, false, "");

                    loginCb.onFinished(0, jsonObject);
                    LogUtil.d("userInfo = " + jsonObject);
                } else {
                    //登录失败
                    LogUtil.d("UnionRebuild login onFailure : " + message);
                    // A login failure is reported with code 4 and no payload.
                    loginCb.onFinished(4, null);
                }
            }

            @Override
            public void onPayResult(boolean isSuccessful, String message) {
                if (isSuccessful) {
                    LogUtil.d("UnionRebuild buy onSuccess");
                    payCb.onFinished(0, null);
                } else {
                    LogUtil.d("UnionRebuild buy onFailure : " + message);
                    // A pay failure is reported with code 11 and no payload.
                    payCb.onFinished(11, null);
                }
            }

            @Override
            public void onOpenMiniGameResult(int flag) {
                if (miniGameCb != null) {
                    // The SDK's flag is passed on as the result code. Nothing is reported if no
                    // mini-game request has stored a callback.
                    miniGameCb.onFinished(flag, null);
                }
            }

            @Override
            public void onExitGame() {
                // The activity is finished and the process ends here. This is the only place where
                // leaving the game is acted on, since exit() only asks the SDK.
                mActivity.finish();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }

            @Override
            public void onLogoutResult() {
                LogUtil.d("UnionRebuild setLogoutCallBack onSuccess");
                // The logout callback is used once. A logout the game asked for through logout()
                // gets code 22 and the field is cleared, so a later logout started from the SDK
                // side goes to accountActionListener instead.
                if (logoutCb != null) {
                    LogUtil.d("UnionRebuild logoutCb");
                    logoutCb.onFinished(22, null);
                    logoutCb = null;
                } else if (accountActionListener != null) {
                    LogUtil.d("UnionRebuild accountActionListener");
                    accountActionListener.onAccountLogout();
                }
            }

            @Override
            public void onRealNameResult(boolean success, String message) {
                try {
                    // The message is read as JSON. If it is not valid JSON, the exception is
                    // printed and mAge keeps its previous value.
                    JSONObject json = new JSONObject(message);
                    if (json.has("age")) {
                        mAge = json.optInt("age");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (realNameCb != null) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("AGE", mAge);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The AGE payload is sent on failure too. The code is 0 when success is true
                    // and 4 otherwise.
                    realNameCb.onFinished(success ? 0 : 4, jsonObject);
                }
            }
        });
    }

    @Override
    public int getUserAge() {
        return mAge;
    }

    @Override
    public void logout(Activity activity, IDispatcherCb cb) {
        LogUtil.d("UnionRebuild logout");
        logoutCb = cb;
        DlhmUnionSdk.getInstance().logout();

    }

    @Override
    public void realName(Activity activity, IDispatcherCb cb) {
        realNameCb = cb;
        LogUtil.d("DlhmTemplateChannelAPI realName");

        DlhmUnionSdk.getInstance().openRealName();
    }

    @Override
    public void uploadUserData(Activity activity, JSONObject jsonObject) {
        super.uploadUserData(activity, jsonObject);
        // optInt gives 0 when "action" is missing, and 0 matches none of the cases below.
        int action = jsonObject.optInt("action");
        // Only actions 1, 2, 3 and 5 reach the SDK. Other actions go only to the base class.
        if (action == 2 || action == 3 || action == 1 || action == 5) {
            DlhmUnionSdk.getInstance().uploadUserData(jsonObject);
        }

        if (action == 2 || action == 1) {
            // The value is stored as text. For example, 12345 becomes "12345", and a missing key
            // becomes "0".
            roleCreateTime = String.valueOf(jsonObject.optLong("role_create_time"));
        }
        
    }

    @Override
    public void buy(final Activity activity, AgentPayInfo agentPayInfo, IDispatcherCb cb) {
        payCb = cb;
        UnionPayInfo unionPayInfo = new UnionPayInfo();
        unionPayInfo.setOut_trade_no(agentPayInfo.orderId);
        unionPayInfo.setTotal_charge(agentPayInfo.realPayMoney);
        // This is the token saved by onLoginRsp, so a payment needs a processed login reply to
        // carry a real token.
        unionPayInfo.setAccess_token(accessToken);
        unionPayInfo.setAsync_callback_url(agentPayInfo.notifyUrl);
        unionPayInfo.setProduct_id(agentPayInfo.productID);
        unionPayInfo.setProduct_name(agentPayInfo.productName);
        unionPayInfo.setProduct_amount(agentPayInfo.productCount);
        unionPayInfo.setProduct_desc(agentPayInfo.payInfo);
        // The rate is computed with integer division, so 60 items for 600 gives 10 and 7 items for
        // 600 gives 0. A realPayMoney of 0 throws ArithmeticException.
        unionPayInfo.setRate((agentPayInfo.productCount * 100) / agentPayInfo.realPayMoney);
        unionPayInfo.setRole_id(agentPayInfo.roleId);
        unionPayInfo.setRole_name(agentPayInfo.roleName);
        unionPayInfo.setServer_id(agentPayInfo.serverId);
        // This overload passes extra_data through as the extend field.
        unionPayInfo.setExtend(agentPayInfo.extra_data);

        DlhmUnionSdk.getInstance().pay(unionPayInfo);
    }

    @Override
    public void buy(final Activity activity, String orderId, String roleId, String roleName, String roleLevel,
                    String serverId, String serverName, String productName, String productId, String payInfo, int productCount,
                    int realPayMoney, String notifyUrl, String extra_data, IDispatcherCb cb) {
        payCb = cb;
        UnionPayInfo unionPayInfo = new UnionPayInfo();
        unionPayInfo.setOut_trade_no(orderId);
        unionPayInfo.setTotal_charge(realPayMoney);
        unionPayInfo.setAccess_token(accessToken);
        unionPayInfo.setAsync_callback_url(notifyUrl);
        unionPayInfo.setProduct_id(productId);
        unionPayInfo.setProduct_name(productName);
        unionPayInfo.setProduct_amount(productCount);
        unionPayInfo.setProduct_desc(payInfo);
        // Same integer rate as the AgentPayInfo overload. For example, 60 items for 600 gives 10.
        unionPayInfo.setRate((productCount * 100) / realPayMoney);
        unionPayInfo.setRole_id(roleId);
        unionPayInfo.setRole_name(roleName);
        unionPayInfo.setServer_id(serverId);
        // The extend field repeats the order number here, not extra_data.
        unionPayInfo.setExtend(orderId);

        DlhmUnionSdk.getInstance().pay(unionPayInfo);
    }

    @Override
    public void exit(Activity activity, IDispatcherCb cb) {
        LogUtil.d("UnionRebuild exit");
        // The callback is not used. The SDK answers through onExitGame, which ends the process.
        DlhmUnionSdk.getInstance().exit();
    }

    @Override
    public void onStart(Activity activity) {
        LogUtil.d("UnionRebuild onStart");
        DlhmUnionSdk.getInstance().onStart();
        super.onStart(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        // Unlike the other lifecycle hooks, the base class is called before the SDK here.
        super.onRestart(activity);
        LogUtil.d("UnionRebuild onRestart");
        DlhmUnionSdk.getInstance().onRestart();
    }

    @Override
    public void onResume(Activity activity, IDispatcherCb cb) {
        LogUtil.d("UnionRebuild onResume");
        DlhmUnionSdk.getInstance().onResume();
        super.onResume(activity, cb);
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onPause(Activity activity) {
        LogUtil.d("UnionRebuild onPause");
        DlhmUnionSdk.getInstance().onPause();
        super.onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        LogUtil.d("UnionRebuild onStop");
        DlhmUnionSdk.getInstance().onStop();
        super.onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        LogUtil.d("UnionRebuild onActivityDestroy");
        DlhmUnionSdk.getInstance().onDestroy();
        super.onDestroy(activity);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // The base class handles the permission result before the SDK receives it.
        super.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        DlhmUnionSdk.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        LogUtil.d("UnionRebuild onActivityResult");
        DlhmUnionSdk.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public boolean onLoginRsp(String content) {
        LogUtil.d("UnionRebuild loginRsp >>>>>>" + content);
        try {
            // The content must look like {"loginInfo":{"token":…,"uid":…}}. A missing object or
            // key throws JSONException, which is caught, so the earlier token and uid are kept and
            // the SDK is not notified.
            JSONObject obj = new JSONObject(content);
            JSONObject loginInfo = obj.getJSONObject("loginInfo");
            accessToken = loginInfo.getString("token");
            union_user_id = loginInfo.getString("uid");
            LogUtil.d("token received");
            LogUtil.d("union_user_id = " + union_user_id);
            unionUserInfo.setAccess_token(accessToken);
            unionUserInfo.setUnion_user_id(union_user_id);
            // Gives the SDK the server-confirmed token and uid.
            DlhmUnionSdk.getInstance().onLoginResponse(unionUserInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The base class always gets the content, whether or not parsing succeeded.
        return super.onLoginRsp(content);
    }

    @Override
    public void uploadRoleAction(Activity activity, JSONObject jsonObject) {
        super.uploadRoleAction(activity, jsonObject);
        LogUtil.d("uploadRoleAction params=" + jsonObject);
    }

    @Override
    public void handleExtraEvent(Activity activity, String event_type, String[] event_str_array) {
        // The event type and its string array are forwarded to the SDK unchanged. The array may be
        // null.
        DlhmUnionSdk.getInstance().handleExtraEvent(activity, event_type, event_str_array);

    }

    @Override
    public void openMiniGame(IDispatcherCb cb) {
        miniGameCb = cb;
        // Uses the activity saved in init, so init must have run first. No level array is sent.
        handleExtraEvent(mActivity, "openMiniGame", null);
    }

    @Override
    public void openMiniGame(Map<String, Object> params, final IDispatcherCb cb) {
        if (params == null) {
            // A null map is replaced by one holding level -1, which is sent as "-1".
            params = new HashMap<>();
            params.put("level", -1);
        }
        LogUtil.d("openMiniGame -> " + params.toString());
        miniGameCb = cb;
        // level may be stored as a number, so convert instead of casting
        Object levelValue = params.get("level");
        // For example, Integer 3 becomes "3". A missing "level" key puts a null element in the
        // array.
        String level = levelValue == null ? null : String.valueOf(levelValue);
        handleExtraEvent(mActivity, "openMiniGame", new String[]{level});
    }

    @Override
    public void openQuestionnaireSurvey(final Activity activity, String user_id, String role_id, String server_id, boolean isShowAdultSurvey) {
        // The fields are sent in this order: user id, role id, server id, role creation time (null
        // until action 1 or 2 has been uploaded), then "1" or "0" for the adult survey flag.
        DlhmUnionSdk.getInstance().handleExtraEvent(activity, "openQuestionnaireSurvey", new String[]{user_id, role_id, server_id, roleCreateTime, isShowAdultSurvey ? "1" : "0"});
    }

    @Override
    public void showRewordAd(IDispatcherCb cb) {
        LogUtil.d("showRewordAd");
        // Reports success at once without calling the SDK.
        cb.onFinished(0, null);
    }

    @Override
    public void openUserCenter(Activity activity, IDispatcherCb cb) {
    }


}
