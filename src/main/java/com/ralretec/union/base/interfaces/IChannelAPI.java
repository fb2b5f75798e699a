/*
 * Full channel surface the game calls: setup, login and logout, payment, role data, lifecycle and
 * assorted extras. It adds to IChannelLifecycleApi the lifecycle callbacks that take no callback,
 * such as onResume(activity) next to the inherited onResume(activity, cb). Results come back
 * through IDispatcherCb, with code 0 for success.
 */
package com.ralretec.union.base.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.ralretec.union.base.channelapi.bean.DLUserInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * What the game reaches through ChannelInterface: account, pay, role data and lifecycle.
 */
public interface IChannelAPI extends IChannelLifecycleApi {
    void init(Activity activity, boolean isDebug, IDispatcherCb cb);

    void initCfg();

    boolean isLogined();

    /**
     * productCount and payMoney are the only int values; the ids, names and role level go as
     * strings.
     */
    void buy(Activity activity, String tradeSn, String roleUid, String roleName, String roleLevel, String serverId, String serverName, String productName, String productID, String extraInfo, int productCount, int payMoney, String notifyUrl, String extra_data, IDispatcherCb cb);

    void logout(Activity activity, IDispatcherCb cb);

    boolean isSupportSwitchAccount();

    String getUid();

    JSONObject getCurRoleInfo();

    String getToken();

    DLUserInfo getUserInfo();

    /**
     * Two overloads take the same role data, as a HashMap or as a JSONObject, so an implementation
     * keeps both in step.
     */
    void uploadUserData(Activity activity, HashMap<String, Object> roleMap);

    void uploadUserData(Activity activity, JSONObject roleMap);

    void uploadRoleAction(Activity activity, JSONObject roleAction);

    void handleExtraEvent(Activity activity, String eventType, String[] paramArray);

    String getPayToken();

    boolean onLoginRsp(String loginRsp);

    /**
     * Besides the result callback, login takes an IAccountActionListener for account events the
     * channel raises later, such as a logout. ActionListenerAdapter serves where no such handling
     * is needed.
     */
    void login(Activity activity, IDispatcherCb cb, IAccountActionListener accountActionListener);

    void exit(Activity activity, IDispatcherCb cb);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onConfigurationChanged(Activity activity, Configuration newConfig);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void onResume(Activity activity);

    void onSaveInstanceState(Activity activity, Bundle outState);

    void onWindowFocusChanged(Activity activity, boolean hasFocus);

    void onApplicationEvent(int eventId, Object... params);

    void openUserCenter(Activity activity, IDispatcherCb callback);

    void realName(Activity activity, IDispatcherCb dispatcherCb);

    /**
     * The callback-less realName, switchAccount and the no-argument openMiniGame are deprecated
     * next to their callback forms.
     */
    @Deprecated
    void realName(Activity activity);

    String getGameId();

    String getGameChannelId();

    String getChannelID();

    String getZeusUserId();

    String getGameName();

    String getGameVersion();

    int getUserAge();

    void chatCheck(String content, IDispatcherCb cb);

    void openKefu();

    void getOAID(Activity activity, IDispatcherCb cb);

    void openQuestionnaireSurvey(Activity activity, String eventId, String title, String url, boolean isAutoUpload);

    void showRewordAd(IDispatcherCb cb);

    boolean hasCertified();

    @Deprecated
    boolean switchAccount(Activity activity, IDispatcherCb cb);

    void openMiniGame(Map<String, Object> map, IDispatcherCb cb);

    @Deprecated
    void openMiniGame(IDispatcherCb cb);
}
