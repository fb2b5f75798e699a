package com.ralretec.union.base.interfaces;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;

import com.ralretec.union.base.channelapi.bean.DLUserInfo;

import java.util.Map;

import org.json.JSONObject;

/**
 * Account, role and reporting operations a channel implements, on top of the callbacks from
 * IChannelLifecycleApi.
 */
public interface IChannelUserAPI extends IChannelLifecycleApi {
    void chatCheck(String str, IDispatcherCb iDispatcherCb);

    void exit(Activity activity, IDispatcherCb iDispatcherCb);

    JSONObject getCurRoleInfo();

    void getOAID(Activity activity, IDispatcherCb iDispatcherCb);

    String getToken();

    String getUid();

    int getUserAge();

    DLUserInfo getUserInfo();

    String getZeusUserId();

    void handleExtraEvent(Activity activity, String str, String[] strArr);

    boolean hasCertified();

    void init(Activity activity, boolean z, IDispatcherCb iDispatcherCb);

    void initCfg();

    boolean isLogined();

    boolean isSupportSwitchAccount();

    /**
     * Takes a one-shot callback and a separate IAccountActionListener.
     */
    void login(Activity activity, IDispatcherCb iDispatcherCb, IAccountActionListener iAccountActionListener);

    void logout(Activity activity, IDispatcherCb iDispatcherCb);

    void onApplicationEvent(int i, Object... objArr);

    void onConfigurationChanged(Activity activity, Configuration configuration);

    boolean onLoginRsp(String str);

    void onRequestPermissionsResult(Activity activity, int i, String[] strArr, int[] iArr);

    void onSaveInstanceState(Activity activity, Bundle bundle);

    void openKefu();

    void openMiniGame(IDispatcherCb iDispatcherCb);

    /**
     * Same as openMiniGame(IDispatcherCb), but also passes a parameter map.
     */
    void openMiniGame(Map<String, Object> map, IDispatcherCb iDispatcherCb);

    void openQuestionnaireSurvey(Activity activity, String str, String str2, String str3, boolean z);

    void openUserCenter(Activity activity, IDispatcherCb iDispatcherCb);

    /**
     * Superseded by the overload that takes a callback.
     */
    @Deprecated
    void realName(Activity activity);

    void realName(Activity activity, IDispatcherCb iDispatcherCb);

    void showRewordAd(IDispatcherCb iDispatcherCb);

    /**
     * Returns a boolean as well as reporting through the callback.
     */
    boolean switchAccount(Activity activity, IDispatcherCb iDispatcherCb);

    void uploadRoleAction(Activity activity, JSONObject jSONObject);

    void uploadUserData(Activity activity, JSONObject jSONObject);
}
