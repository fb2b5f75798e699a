/*
 * Declares the account side of a channel integration: initialization, login, logout and account
 * switching, getters for the current user's id, token, age and certification state, and forwarding
 * of Android activity callbacks. Actions report their outcome through an IDispatcherCb, while
 * state queries such as isLogined and getUid return directly. It extends IChannelLifecycleApi, so
 * an implementer must also provide that interface's methods.
 */
package com.ralretec.union.base.interfaces;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;

import com.ralretec.union.base.channelapi.bean.DLUserInfo;

import java.util.Map;

import org.json.JSONObject;

public interface IChannelUserAPI extends IChannelLifecycleApi {
    void chatCheck(String source, IDispatcherCb cb);

    void exit(Activity activity, IDispatcherCb cb);

    JSONObject getCurRoleInfo();

    void getOAID(Activity activity, IDispatcherCb cb);

    String getToken();

    String getUid();

    int getUserAge();

    DLUserInfo getUserInfo();

    String getZeusUserId();

    void handleExtraEvent(Activity activity, String eventName, String[] value);

    boolean hasCertified();

    void init(Activity activity, boolean debug, IDispatcherCb cb);

    void initCfg();

    boolean isLogined();

    boolean isSupportSwitchAccount();

    /**
     * Takes both a result callback and a separate IAccountActionListener, two distinct types that
     * an implementation receives together on each login.
     */
    void login(Activity activity, IDispatcherCb cb, IAccountActionListener accountListener);

    void logout(Activity activity, IDispatcherCb cb);

    void onApplicationEvent(int event, Object... objects);

    void onConfigurationChanged(Activity activity, Configuration configuration);

    /**
     * Returns a boolean rather than using a callback, so the caller learns synchronously whether
     * the response string was accepted.
     */
    boolean onLoginRsp(String loginRsp);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void onSaveInstanceState(Activity activity, Bundle outState);

    void openKefu();

    void openMiniGame(IDispatcherCb cb);

    void openMiniGame(Map<String, Object> params, IDispatcherCb cb);

    void openQuestionnaireSurvey(Activity activity, String surveyName, String surveyKey, String surveyValue, boolean isFullScreen);

    void openUserCenter(Activity activity, IDispatcherCb cb);

    @Deprecated
    void realName(Activity activity);

    /**
     * Callback-taking variant that supersedes the deprecated realName(Activity) above.
     */
    void realName(Activity activity, IDispatcherCb cb);

    void showRewordAd(IDispatcherCb cb);

    /**
     * Returns a boolean and also takes a callback, so the caller gets an immediate answer in
     * addition to whatever the callback reports.
     */
    boolean switchAccount(Activity activity, IDispatcherCb cb);

    void uploadRoleAction(Activity activity, JSONObject roleInfo);

    void uploadUserData(Activity activity, JSONObject gameData);
}
