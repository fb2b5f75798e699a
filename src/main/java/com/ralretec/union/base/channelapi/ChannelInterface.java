package com.ralretec.union.base.channelapi;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.ralretec.union.base.channelapi.bean.AgentPayInfo;
import com.ralretec.union.base.interfaces.IAccountActionListener;
import com.ralretec.union.base.interfaces.IDispatcherCb;
import com.ralretec.union.base.utils.LoginFrequencyUtil;
import com.dlhm.union.b_common.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * description : ChannelInterface.
 */
public class ChannelInterface {
    /**
     * BaseChannelEntrance
     */
    private static BaseChannelEntrance mBaseChannelEntrance = new ChannelEntrance();

    /**
     * current activity
     */
    public static Activity sActivity;

    /**
     * initialize SDK
     *
     * @param activity activity
     * @param isHoriScreen is hori screen
     * @param callBack callback
     */
    public static void init(Activity activity, boolean isHoriScreen, IDispatcherCb callBack) {
        // Every method forwards to one ChannelEntrance created when this class loads. Nothing in
        // this class reassigns it, so all callers share that instance.
        LogUtil.d("init");
        // sActivity is assigned only here, and a later init replaces it. CacheManager uses it as
        // its Context and does nothing while it is null, so init must run before any cache call.
        sActivity = activity;
        mBaseChannelEntrance.init(activity, isHoriScreen, callBack);
    }

    /**
     * get user id
     *
     * @return return user id.
     */
    public static String getUid() {
        LogUtil.d("getUid");
        return mBaseChannelEntrance.getUid();
    }

    /**
     * is login
     *
     * @return return is login
     */
    public static boolean isLogined() {
        LogUtil.d("isLogined");
        return mBaseChannelEntrance.isLogined();
    }

    /**
     * return token.
     *
     * @return token
     */
    public static String getToken() {
        LogUtil.d("  getToken");
        return mBaseChannelEntrance.getToken();
    }

    /**
     * getPayToken.
     *
     * @return PayToken
     */
    public static String getPayToken() {
        LogUtil.d("getPayToken");
        return mBaseChannelEntrance.getPayToken();
    }

    /**
     * on login response.
     *
     * @param bodyStr http body string
     * @return is login response successfully
     */
    public static boolean onLoginRsp(String bodyStr) {
        // The full response body goes to the debug log before the entrance parses it. The boolean
        // comes back from the entrance unchanged.
        LogUtil.d("onLoginRsp, rsp=" + bodyStr);
        return mBaseChannelEntrance.onLoginRsp(bodyStr);
    }

    /**
     * execute login.
     *
     * @param activity activity
     * @param callback callback
     * @param listener account action listener
     */
    public static void login(Activity activity, IDispatcherCb callback, IAccountActionListener listener) {
        // While a login is already in progress this returns at once, without logging or
        // delegating. Neither callback nor listener is invoked from here in that case.
        if (LoginFrequencyUtil.isInLoginProcess(activity)) {
            return;
        }
        LogUtil.d("login");
        mBaseChannelEntrance.login(activity, callback, listener);
    }

    /**
     * for payment
     *
     * @param activity activity
     * @param orderId orderId
     * @param roleId roleId
     * @param roleName roelName
     * @param serverName serverName
     * @param serverId serverId
     * @param roleLevel roleLevel
     * @param productName productName
     * @param productId productId
     * @param payInfoUrl payInfoUrl
     * @param productCount productCount
     * @param realPayMoney realPayMoney
     * @param notifyUrl notifyUrl
     * @param clientExtraData clientExtraData
     * @param extraData extraData
     * @param callback callback
     */
    @Deprecated
    public static void buy(Activity activity, String orderId, String roleId, String roleName, String serverName,
        String serverId, String roleLevel, String productName, String productId, String payInfoUrl, int productCount,
        int realPayMoney, String notifyUrl, String clientExtraData, String extraData, IDispatcherCb callback) {
        LogUtil.d("buy begin");
        // Logs every order field except serverName and roleLevel, which are still forwarded below.
        LogUtil.d("orderId=" + orderId + "\nroleId=" + roleId + "\nroleName=" + roleName + "\nserverId=" + serverId
            + "\nproductName=" + productName + "\nproductId=" + productId + "\npayInfo=" + payInfoUrl + "\n"
            + "productCount=" + productCount + "\nrealPayMoney=" + realPayMoney + "\n"
            + "notifyUrl=" + notifyUrl + "\n"
            + "clientExtraData=" + clientExtraData + "\n"
            + "extra_data=" + extraData);
        mBaseChannelEntrance.buy(activity, orderId, roleId, roleName, roleLevel, serverId, serverName, productName,
            productId, payInfoUrl, productCount, realPayMoney, notifyUrl, clientExtraData, extraData, callback);
    }

    public static void buy(Activity activity, AgentPayInfo info, IDispatcherCb callback) {
        LogUtil.d("buy begin");
        // info must not be null: toString() is called on it for logging before delegation, so a
        // null info throws NullPointerException here.
        LogUtil.d("agentPayInfo=" + info.toString());
        mBaseChannelEntrance.buy(activity, info, callback);
    }

    /**
     * execute logout.
     *
     * @param activity activity
     * @param callbackInfo callbackInfo
     */
    public static void logout(Activity activity, IDispatcherCb callbackInfo) {
        LogUtil.d("logout");
        mBaseChannelEntrance.logout(activity, callbackInfo);
    }

    /**
     * is support switch account
     *
     * @return is support switch account
     */
    public static boolean isSupportSwitchAccount() {
        LogUtil.d("isSupportSwitchAccount");
        return mBaseChannelEntrance.isSupportSwitchAccount();
    }

    /**
     * times to the resume action of activity.
     *
     * @param activity activity
     */
    public static void onResume(Activity activity) {
        LogUtil.d("onResume");
        mBaseChannelEntrance.onResume(activity);
    }

    /**
     * times to the create action of activity.
     *
     * @param activity activity
     */
    public static void onCreate(Activity activity) {
        LogUtil.d("onCreate");
        mBaseChannelEntrance.onCreate(activity);
    }

    /**
     * times to the pause action of activity.
     *
     * @param activity activity
     */
    public static void onPause(Activity activity) {
        LogUtil.d("onPause");
        mBaseChannelEntrance.onPause(activity);
    }

    /**
     * times to the stop action of activity.
     *
     * @param activity activity
     */
    public static void onStop(Activity activity) {
        LogUtil.d("onStop");
        mBaseChannelEntrance.onStop(activity);
    }

    /**
     * times to the restart action of activity.
     *
     * @param activity activity
     */
    public static void onRestart(Activity activity) {
        LogUtil.d("onRestart");
        mBaseChannelEntrance.onRestart(activity);
    }

    /**
     * times to the destroy action of activity.
     *
     * @param activity activity
     */
    public static void onDestroy(Activity activity) {
        LogUtil.d("onDestroy");
        // sActivity is not reset here, so it keeps referring to the activity given to init after
        // that activity is destroyed.
        mBaseChannelEntrance.onDestroy(activity);
    }

    /**
     * execute exit.
     *
     * @param activity activity
     * @param callBack callBack
     */
    public static void exit(Activity activity, IDispatcherCb callBack) {
        LogUtil.d("exit");
        mBaseChannelEntrance.exit(activity, callBack);
    }

    /**
     * onApplicationEvent.
     *
     * @param resId resId
     * @param objects objects
     */
    public static void onApplicationEvent(int resId, Object... objects) {
        LogUtil.d("onApplicationEvent");
        mBaseChannelEntrance.onApplicationEvent(resId, objects);
    }

    /**
     * on activity result
     *
     * @param requestCode requestCode
     * @param resultCode resultCode
     * @param data data
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        LogUtil.d("onActivityResult");
        mBaseChannelEntrance.onActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * load channel implementation.
     */
    public static void loadChannelImp() {
        LogUtil.d("load channel implement");
        mBaseChannelEntrance.loadChannelImp();
    }

    /**
     * uploadUserData.
     *
     * @param activity activity
     * @param extraDataMap extraDataMap
     */
    public static void uploadUserData(Activity activity, HashMap<String, Object> extraDataMap) {
        LogUtil.i("uploadUserData HashMap: " + extraDataMap);
        // The HashMap reaches the entrance as it is, unlike uploadRoleAction, which converts its
        // map first.
        mBaseChannelEntrance.uploadUserData(activity, extraDataMap);
    }

    public static void uploadRoleAction(Activity activity, HashMap<String, Object> actionMap) {
        LogUtil.i("uploadRoleAction HashMap: " + actionMap);
        // The map is turned into a new JSONObject before delegation, so the entrance receives JSON
        // rather than the HashMap.
        mBaseChannelEntrance.uploadRoleAction(activity, new JSONObject(actionMap));
    }

    /**
     * onStart.
     *
     * @param activity activity
     */
    public static void onStart(Activity activity) {
        LogUtil.d("onStart");
        mBaseChannelEntrance.onStart(activity);
    }

    /**
     * onNewIntent.
     *
     * @param activity activity
     * @param intent intent
     */
    public static void onNewIntent(Activity activity, Intent intent) {
        LogUtil.d("onNewIntent");
        mBaseChannelEntrance.onNewIntent(activity, intent);
    }

    /**
     * onWindowFocusChanged.
     *
     * @param activity activity
     * @param hasFocus hasFocus
     */
    public static void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        LogUtil.d("onWindowFocusChanged");
        // The third argument to the entrance is always null from this entry point.
        mBaseChannelEntrance.onWindowFocusChanged(activity, hasFocus, null);
    }

    /**
     * onRequestPermissionsResult.
     *
     * @param activity activity
     * @param requestCode requestCode
     * @param permission permission
     * @param intresult int result
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permission,
        int[] intresult) {
        LogUtil.d("onRequestPermissionsResult");
        mBaseChannelEntrance.onRequestPermissionsResult(activity, requestCode, permission, intresult);
    }

    /**
     * open mini game.
     *
     * @param cb callback info
     */
    @Deprecated
    public static void openMiniGame(IDispatcherCb cb) {
        LogUtil.d("openMiniGame");
        // This overload calls a separate entrance method with no parameter map. It does not
        // forward to the map overload below.
        mBaseChannelEntrance.openMiniGame(cb);
    }

    /**
     * open mini game.
     *
     * @param map params map.
     * @param cb callback info
     */
    public static void openMiniGame(Map<String, Object> map, IDispatcherCb cb) {
        LogUtil.d("openMiniGame");
        mBaseChannelEntrance.openMiniGame(map, cb);
    }

    /**
     * handleExtraEvent.
     *
     * @param activity activity
     * @param eventType eventType
     * @param param param
     */
    public static void handleExtraEvent(Activity activity, String eventType, String[] param) {
        LogUtil.d("handleExtraEvent");
        mBaseChannelEntrance.handleExtraEvent(activity, eventType, param);
    }

    /**
     * onSaveInstanceState.
     *
     * @param activity activity
     * @param outState outState
     */
    public static void onSaveInstanceState(Activity activity, Bundle outState) {
        LogUtil.d("onSaveInstanceState");
        mBaseChannelEntrance.onSaveInstanceState(activity, outState);
    }

    /**
     * onConfigurationChanged.
     *
     * @param activity activity
     * @param outState outState
     */
    public static void onConfigurationChanged(Activity activity, Configuration outState) {
        LogUtil.d("onConfigurationChanged");
        mBaseChannelEntrance.onConfigurationChanged(activity, outState);
    }

    /**
     * realName.
     *
     * @param activity activity
     */
    @Deprecated
    public static void realName(Activity activity) {
        LogUtil.i("realName");
        // This overload calls a separate entrance method without a callback. It does not forward
        // to the callback overload below.
        mBaseChannelEntrance.realName(activity);
    }

    /**
     * realName
     *
     * @param activity activity
     * @param callback callback
     */
    public static void realName(Activity activity, IDispatcherCb callback) {
        LogUtil.i("realName");
        mBaseChannelEntrance.realName(activity, callback);
    }

    /**
     * hasCertified.
     *
     * @return if user has certified
     */
    public static boolean hasCertified() {
        LogUtil.i("hasCertified");
        return mBaseChannelEntrance.hasCertified();
    }

    /**
     * getUserAge.
     *
     * @return return user age.
     */
    public static int getUserAge() {
        LogUtil.i("getUserAge");
        return mBaseChannelEntrance.getUserAge();
    }

    /**
     * getOAID.
     *
     * @param activity activity
     */
    public static void getOAID(Activity activity, IDispatcherCb callback) {
        LogUtil.i("getOAID");
        mBaseChannelEntrance.getOAID(activity, callback);
    }

    /**
     * showRewordAd
     *
     * @param callback DispatcherCallback.
     */
    public static void showRewordAd(IDispatcherCb callback) {
        LogUtil.i("showRewordAd");
        mBaseChannelEntrance.showRewordAd(callback);
    }

    /**
     * openQuestionnaireSurvey.
     * @param activity activity
     * @param wxAppId wxAppId
     * @param surveyId surveyId
     * @param totalRecharge totalRecharge
     * @param debugMode debugMode
     */
    public static void openQuestionnaireSurvey(Activity activity, String wxAppId,
                                               String surveyId, String totalRecharge, boolean debugMode) {
        LogUtil.d("openQuestionnaireSurvey" + " wxAppId=" + wxAppId + " surveyId=" + surveyId
                + " totalRecharge=" + totalRecharge + " debugMode=" + debugMode);
        mBaseChannelEntrance.openQuestionnaireSurvey(activity, wxAppId, surveyId, totalRecharge, debugMode);
    }

    @Deprecated
    public static void buy(Activity activity, String orderId, String roleId, String roleName, String serverName,
                           String serverId, String roleLevel, String productName, String productId, String payInfoUrl, int productCount,
                           int realPayMoney, String notifyUrl, String clientExtraData, IDispatcherCb callback) {
        // Forwards to the 16-argument buy with the arguments shifted. This method's
        // clientExtraData lands in the extraData position, and that overload's clientExtraData is
        // always "". For example, clientExtraData "x" arrives there as clientExtraData "" and
        // extraData "x".
        buy(activity, orderId, roleId, roleName, serverName,
                serverId, roleLevel, productName, productId, payInfoUrl, productCount,
                realPayMoney, notifyUrl, "", clientExtraData, callback);
    }

    /**
     * From here to the end of the class, methods delegate without writing any log line, unlike the
     * methods above.
     */
    public static void chatCheck(String chatContent, IDispatcherCb bean) {
        mBaseChannelEntrance.chatCheck(chatContent, bean);
    }

    public static String getChannelID() {
        return mBaseChannelEntrance.getChannelID();
    }
    public static String getGameChannelId() {
        return mBaseChannelEntrance.getGameChannelId();
    }
    public static String getGameId() {
        return mBaseChannelEntrance.getGameId();
    }
    public static String getGameName() {
        return mBaseChannelEntrance.getGameName();
    }
    public static String getGameVersion() {
        return mBaseChannelEntrance.getGameVersion();
    }
    public static void openKefu() {
        mBaseChannelEntrance.openKefu();
    }

    @Deprecated
    public static boolean switchAccount(Activity activity, IDispatcherCb callbackInfo) {
        // The boolean result is the entrance's, returned unchanged.
        return mBaseChannelEntrance.switchAccount(activity, callbackInfo);
    }
}
