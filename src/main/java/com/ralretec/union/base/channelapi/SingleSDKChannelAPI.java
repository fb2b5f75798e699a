/*
 * Provides an abstract base for adapting one channel SDK to the union SDK's user and pay
 * interfaces. SingleSDK loads app settings from a bundled JSON asset and keeps the login state in
 * dLUserInfo, which onLoginRsp fills and which gates isLogined and uploadUserData. It also
 * supplies default lifecycle, payment and switch-account behaviour. SingleSdkImpl stores one
 * pending dispatcher callback per operation (login, logout, pay, exit, init), and the
 * ChannelCallBack methods later complete them. SingleSDKInstantializer wraps an instance as a
 * ChannelAPI: its constructor runs initCfg and then sets the channel ids, and it forwards init,
 * exit and application events.
 */
package com.ralretec.union.base.channelapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.ralretec.union.base.channelapi.bean.AgentPayInfo;
import com.ralretec.union.base.channelapi.bean.DLUserInfo;
import com.ralretec.union.base.channelapi.bean.ItemInfo;
import com.ralretec.union.base.interfaces.IAccountActionListener;
import com.ralretec.union.base.interfaces.IChannelPayAPI;
import com.ralretec.union.base.interfaces.IChannelUserAPI;
import com.ralretec.union.base.interfaces.IDispatcherCb;
import com.ralretec.union.base.utils.XmlUtils;
import com.ralretec.union.common.callback.IGetOAIDCallback;
import com.ralretec.union.common.common.DeviceInfo;
import com.ralretec.union.common.common.SwitchDomainManager;
import com.ralretec.union.common.common.UnionSDKManager;
import com.ralretec.union.common.common.UnionSdkInfo;
import com.ralretec.union.common.utils.JsonMaker;
import com.dlhm.union.b_common.utils.LogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state of its own; it only groups the nested adapter types, which are used through their
 * static nested names.
 */
public class SingleSDKChannelAPI {


    public SingleSDKChannelAPI() {

    }

    /**
     * Subclasses override only what their channel needs; every member here has a default, so an
     * adapter compiles against the full IChannelPayAPI and IChannelUserAPI surface.
     */
    public static abstract class SingleSDK implements IChannelPayAPI, IChannelUserAPI {

        private static final String CONFIG_FILE_NAME = "channel_config.json";
        /**
         * Path relative to the APK assets root, resolved through AssetManager.open in
         * getConfigJson.
         */
        private static final String JSON_CONFIG_PATH = "dlhm_chameleon" + File.separator + CONFIG_FILE_NAME;
        /**
         * Assigned by initCfg before any key is read, so it is non-null after initCfg even when
         * the asset is missing or a required key is absent; fields after the failing read stay at
         * their defaults.
         */
        protected ChannelConfig config;
        /**
         * Null until the first onLoginRsp; every accessor below treats null as logged out and
         * returns false or null.
         */
        protected DLUserInfo dLUserInfo;
        protected String mChannelId;
        protected String mGameChannelId;
        //额外存储一份最近上报的roleInfo 数据
        public JSONObject mCurrentRoleInfo;
        /**
         * Captured by login and reused later: switchAccount passes it back into login, and
         * SingleSdkImpl.onLogoutCb notifies it when a channel logs out without a pending logout
         * request.
         */
        protected IAccountActionListener accountActionListener;

        public void setChannelId(String channelID) {
            this.mChannelId = channelID;
        }

        public void setGameChannelId(String gameChannelId) {
            this.mGameChannelId = gameChannelId;
        }

        /**
         * Lifecycle hooks default to logging or nothing at all; onResume in particular never
         * invokes its callback, so an adapter that needs it must override.
         */
        @Override
        public void onCreate(Activity activity) {
            LogUtil.d(SingleSDKChannelAPI.class.getSimpleName() + " onCreate");
        }

        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            LogUtil.d(this.getClass().getName() + " --> onActivityResult");

        }

        @Override
        public void onNewIntent(Activity activity, Intent intent) {
            LogUtil.i(getClass().getSimpleName() + ", onNewIntent " + "do nothing");
        }

        @Override
        public void onApplicationEvent(int event, Object... objects) {

        }

        @Override
        public void onStart(Activity activity) {
            LogUtil.i(getClass().getSimpleName() + ", onStart " + "do nothing");
        }

        @Override
        public void onRestart(Activity activity) {

        }

        @Override
        public void onResume(Activity activity, IDispatcherCb cb) {

        }

        @Override
        public void onPause(Activity activity) {

        }

        @Override
        public void onStop(Activity activity) {

        }

        @Override
        public void onDestroy(Activity activity) {
            LogUtil.d(SingleSDKChannelAPI.class.getSimpleName() + " onActivityDestroy");
        }


        @Override
        public void onConfigurationChanged(Activity activity, Configuration configuration) {

        }

        @Override
        public void onSaveInstanceState(Activity activity, Bundle outState) {

        }

        /**
         * APP_ID, APP_KEY and APP_NAME are read with getString, which throws if a key is missing;
         * LANDSCAPE uses optBoolean, so an absent key yields false. Every failure is caught and
         * only logged.
         */
        @Override
        public void initCfg() {
            LogUtil.i(getClass().getSimpleName() + ", iniCfg: ");
            try {
                JSONObject jsonObject = getConfigJson();
                config = new ChannelConfig();

                config.appID = jsonObject.getString("APP_ID");
                config.appKey = jsonObject.getString("APP_KEY");
                config.appName = jsonObject.getString("APP_NAME");
                config.landscape = jsonObject.optBoolean("LANDSCAPE");

                LogUtil.i(getClass().getSimpleName() + ", iniCfg: " + config);
            } catch (Exception e) {
                LogUtil.e(getClass().getSimpleName() + ", initCfg exception, error: " + e.getMessage());
            }
        }

        @Override
        public void login(Activity activity, IDispatcherCb cb, IAccountActionListener accountListener) {
            // Subclasses overriding login should call super so the listener is kept for
            // switchAccount and logout notification.
            this.accountActionListener = accountListener;
        }

        @Override
        public boolean hasCertified() {
            //默认返回未认证
            return false;
        }

        /**
         * With the default false, buy(AgentPayInfo) unpacks the bean into the long overload; an
         * adapter returning true must override buy(AgentPayInfo) itself, since the base version
         * then does nothing.
         */
        public boolean hasBuyEntity() {
            return false;
        }

        @Override
        public boolean isSupportSwitchAccount() {
            // The base switchAccount below only uses this to pick a log line; the
            // logout-then-login path runs either way, so a channel with a native switch must
            // override switchAccount as well.
            return false;
        }

        /**
         * Before login, this logs in instead of switching. A channel whose adapter does not
         * override this with its own switch API gets logout followed by login, and login runs
         * whatever retCode logout reports. Returns true on both of those paths.
         */
        @Override
        public boolean switchAccount(final Activity activity, final IDispatcherCb cb) {
            LogUtil.d("SingleSDKChannelAPI.SingleSDK switchAccount");
            if (!isLogined()) {
                LogUtil.w("SingleSDKChannelAPI.SingleSDK \u8fd8\u6ca1\u767b\u5f55\u5c31\u8c03\u7528\u5207\u6362\u8d26\u53f7\uff0c\u6709\u53ef\u80fd\u4f1a\u767b\u5f55\u5931\u8d25. \u8fd9\u91cc\u8c03\u7528\u767b\u5f55");
                // Passes the stored listener, which is null if login was never called before.
                login(activity, cb, accountActionListener);
                return true;
            }
            if (isSupportSwitchAccount()) {
                LogUtil.d("SingleSDKChannelAPI.SingleSDK switchAccount, \u6e20\u9053 \u6709 \u5207\u6362API\u3002\u76f4\u63a5\u8c03\u7528");
            }
            LogUtil.d("SingleSDKChannelAPI.SingleSDK \u6ca1\u6709 \u5207\u6362\u8d26\u53f7\u63a5\u53e3\u3002\u8c03\u7528\u9000\u51fa-\u767b\u5f55\uff0c\u5b9e\u73b0\u5207\u6362\u8d26\u53f7");
            //渠道没有切换账号接口时，先退出再登录
            logout(activity, new IDispatcherCb() {
                @Override
                public void onFinished(int retCode, JSONObject data) {
                    LogUtil.d("SingleSDKChannelAPI.SingleSDK switchAccount, \u5148logout\u3002 retCode: " + retCode
                            + ", data: " + data);
                    LogUtil.d("SingleSDKChannelAPI.SingleSDK\u65e0\u8bba logout \u6210\u529f\u4e0e\u5426\uff0c\u90fd\u8c03\u7528 login");
                    // Reads accountActionListener when logout finishes, not when switching began,
                    // so a listener replaced in between is the one used.
                    SingleSDK sdk = SingleSDK.this;
                    sdk.login(activity, cb, sdk.accountActionListener);
                }
            });
            return true;
        }

        @Override
        public boolean isLogined() {
            return dLUserInfo == null ? false : dLUserInfo.isLogined();
        }

        @Override
        public String getZeusUserId() {
            // Filled asynchronously by the login report in onLoginRsp, so it can still be null
            // right after a successful login.
            return dLUserInfo == null ? null : dLUserInfo.getZeusUserId();
        }

        @Override
        public DLUserInfo getUserInfo() {
            return dLUserInfo;
        }

        @Override
        public String getUid() {
            return dLUserInfo == null ? null : dLUserInfo.uid;
        }

        @Override
        public String getToken() {
            // The session id parsed from the login response is what serves as the token, and
            // getPayToken reuses it by default.
            return dLUserInfo == null ? null : dLUserInfo.sessionID;
        }

        @Override
        public void buy(Activity activity, AgentPayInfo agentPayInfo, IDispatcherCb cb) {
            //渠道方未实现此接口时，默认调用下面的付款接口。
            if (!hasBuyEntity()) {
                // Flattens the bean into the 16-argument overload, which drops clientExtraData and
                // lands in the 15-argument one that adapters override.
                buy(activity, agentPayInfo.orderId, agentPayInfo.roleId, agentPayInfo.roleName, agentPayInfo.roleLevel, agentPayInfo.serverId, agentPayInfo.serverName, agentPayInfo.productName, agentPayInfo.productID, agentPayInfo.payInfo, agentPayInfo.productCount, agentPayInfo.realPayMoney, agentPayInfo.notifyUrl, agentPayInfo.clientExtraData, agentPayInfo.extra_data, cb);
            }
        }

        @Override
        @Deprecated
        public void buy(Activity activity, String orderId, String roleId, String roleName, String roleLevel, String serverId, String serverName, String productName, String productId, String payInfo, int productCount, int realPayMoney, String notifyUrl, String clientExtraData, String extra_data, IDispatcherCb cb) {
            // Forwards everything except clientExtraData.
            buy(activity, orderId, roleId, roleName, roleLevel, serverId, serverName, productName, productId, payInfo, productCount, realPayMoney, notifyUrl, extra_data, cb);
        }

        @Override
        @Deprecated
        public void buy(Activity activity, String orderId, String roleId, String roleName, String roleLevel, String serverId, String serverName, String productName, String productId, String payInfo, int productCount, int realPayMoney, String notifyUrl, String extra_data, IDispatcherCb cb) {

        }


        @Override
        public boolean onLoginRsp(String loginRsp) {
            LogUtil.i("SingleSDKChannelAPI onLoginRsp");
            // Created lazily and reused on later logins, so the same object is updated in place by
            // loadFromRsp.
            if (dLUserInfo == null) {
                dLUserInfo = new DLUserInfo();
            }
            boolean loadFromRsp = dLUserInfo.loadFromRsp(loginRsp);
            // Reporting needs the static activity for the UI thread; if it is null, no report is
            // sent and the Zeus user id is not updated for this login.
            if (ChannelInterface.sActivity != null) {
                ChannelInterface.sActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DataReportManager.reportLoginDataRetry(SingleSDK.this.dLUserInfo, new IDispatcherCb() {
                            @Override
                            public void onFinished(int retCode, JSONObject data) {
                                LogUtil.d("reportLoginDataRetry end" + data);
                                // Only a 0 result with a body updates the id; optString returns ""
                                // when "data" is absent, and that empty string is stored.
                                if (retCode == 0 && data != null) {
                                    String zeusUserId = data.optString("data");
                                    SingleSDK.this.dLUserInfo.setZeusUserId(zeusUserId);
                                }
                            }
                        });
                    }
                });
            } else {
                LogUtil.d("ChannelInterface.sActivity is empty");
            }
            // Returns the parse result, not the report result; the report finishes later on the UI
            // thread.
            return loadFromRsp;
        }

        @Override
        public void charge(Activity activity, String roleID, String roleLevel, String roleName, String serverID, String serverName, String productName, int price, int addDiamond, boolean prop, String cpTransferInfo, IDispatcherCb cb) {

        }


        /**
         * Uses the common context from UnionSDKManager rather than an activity, so it works before
         * any activity exists. Returns null on any read or parse failure, and the finally block
         * closes the asset stream on every path.
         */
        protected final JSONObject getConfigJson() {
            final Context context = UnionSDKManager.getInstance().getCommonContext();
            InputStream inputStream = null;
            BufferedReader bf;
            try {

                inputStream = context.getAssets().open(JSON_CONFIG_PATH);
                LogUtil.d("JSON_CONFIG_PATH: " + JSON_CONFIG_PATH);
                bf = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = bf.readLine()) != null) {
                    // readLine strips line terminators; joining without them keeps JSON valid
                    // because raw newlines can only appear as whitespace between tokens.
                    sb.append(line);
                }
                LogUtil.d("json from StringBuilder, json string length: " + sb.length());
                return new JSONObject(sb.toString());
            }catch (JSONException je){
                LogUtil.e("getConfigJson, JSONException. error=" + je.getMessage());
                return null;
            }
            catch (IOException e) {
                LogUtil.e("getConfigJson, IOException. error=" + e.getMessage());
                return null;
            }catch (Exception e) {
                LogUtil.e("getConfigJson, Exception. error=" + e.getMessage());
                return null;
            } finally {
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException ignored) {
                }
            }
        }

        @Override
        public void chatCheck(String source, IDispatcherCb cb) {
            // Always reports success with no data; cb must not be null here, unlike realName
            // below.
            cb.onFinished(0, null);
        }

        protected boolean isOldVersionGame() {
            try {
                // Integer.valueOf throws on a null or non-numeric id, which the catch turns into
                // false. Example: id "6" gives true, "7" gives false.
                int gameId = Integer.valueOf(UnionSdkInfo.getInstance().getGameId());
                LogUtil.d("game_id: " + gameId);
                boolean isOld = false;
                //游戏号不大于6的视为旧版本游戏
                if (gameId <= 6) {
                    isOld = true;
                }

                LogUtil.i("isOldVersionGame: " + isOld);
                return isOld;
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.w("isOldVersionGame, exception: " + e.getMessage());
                return false;
            }
        }

        @Override
        public JSONObject getCurRoleInfo() {
            // Returns the same object that uploadUserData stored for actions 1, 2, 3 or 5, or null
            // before any such upload.
            return mCurrentRoleInfo;
        }

        @Override
        public void realName(Activity activity) {

        }

        @Override
        public void realName(Activity activity, IDispatcherCb cb) {
            // Default reports success at once; a null cb is allowed.
            if (cb != null) {
                cb.onFinished(0, null);
            }
        }

        @Override
        public void openQuestionnaireSurvey(Activity activity, String surveyName, String surveyKey, String surveyValue, boolean isFullScreen) {

        }

        @Override
        public void openKefu() {

        }

        @Override
        public int getUserAge() {
            // 0 is the default when a channel supplies no age.
            return 0;
        }

        @Override
        @Deprecated
        public void openMiniGame(IDispatcherCb cb) {
        }

        @Override
        public void openMiniGame(Map<String,Object> params, IDispatcherCb cb) {

        }

        @Override
        public void handleExtraEvent(Activity activity, String eventName, String[] value) {

        }

        @Override
        public void getOAID(Activity activity, IDispatcherCb cb) {
            // Wraps the id under key "OAID" with result 0; if building the JSON throws, cb is
            // never called. cb must be non-null.
            DeviceInfo.getInstance().getOAID(activity, new IGetOAIDCallback() {
                @Override
                public void onOAIDGetComplete(String oaid) {
                    JSONObject data = new JSONObject();
                    try {
                        data.put("OAID", oaid);
                        cb.onFinished(0, data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * 支付使用的token，默认与登录token相同
         */
        @Override
        public String getPayToken() {
            // Adapters whose channel issues a separate payment token override this.
            return getToken();
        }

        @Override
        public void showRewordAd (IDispatcherCb cb) {

        }

        @Override
        public void onWindowFocusChanged(Activity activity, boolean hasFocus, IDispatcherCb cb) {
            LogUtil.i(getClass().getSimpleName() + ", onWindowFocusChanged " + "do nothing");
        }

        @Override
        public void uploadRoleAction(Activity activity, JSONObject roleInfo) {

        }

        @Override
        public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

        }

        @Override
        public void uploadUserData(Activity activity, JSONObject gameData) {
            // Requires a prior onLoginRsp whose DLUserInfo reports logged in; earlier calls are
            // dropped after logging.
            if (!isLogined()) {
                LogUtil.e("Please invoke uploadUserData after invoke onLoginRsp !!!");
                return;
            }

            try {
                // getInt throws if "action" is missing or not numeric; the catch below then logs
                // and nothing is stored or reported.
                int action = gameData.getInt("action");
                // Action 4 records item and coin consumption in the ItemInfo singleton only;
                // nothing is reported from here. Missing keys become 0 or "".
                if (action == 4) {
                    ItemInfo itemInfo = ItemInfo.getInstance();
                    itemInfo.setConsumeBindCoin(gameData.optInt("CONSUME_BIND_COIN"));
                    itemInfo.setConsumeCoin(gameData.optInt("CONSUME_COIN"));
                    itemInfo.setRemainBindCoin(gameData.optInt("REMAIN_BIND_COIN"));
                    itemInfo.setRemainCoin(gameData.optInt("REMAIN_COIN"));
                    itemInfo.setItemCount(gameData.optInt("ITEM_COUNT"));
                    itemInfo.setItemDesc(gameData.optString("ITEM_DESC"));
                    itemInfo.setItemName(gameData.optString("ITEM_NAME"));
                } else {
                    // A fresh object per call, separate from dLUserInfo. Missing camp, association
                    // and zone fields default to "-1", other strings to "" and numbers to 0;
                    // roleLevel goes through optInt, so "12" stays "12" while "abc" becomes "0".
                    DLUserInfo dlUserInfo = new DLUserInfo();
                    dlUserInfo.setRoleName(gameData.optString("roleName"));
                    dlUserInfo.setRoleLevel(gameData.optInt("roleLevel") + "");
                    dlUserInfo.setRoleId(gameData.optString("roleID"));
                    dlUserInfo.setServerID(gameData.optString("serverID"));
                    dlUserInfo.setServerName(gameData.optString("serverName"));
                    dlUserInfo.setRoleType(gameData.optString("roleType"));
                    dlUserInfo.setRoleGender(gameData.optString("roleGender"));
                    dlUserInfo.setRolePower(gameData.optString("rolePower"));
                    dlUserInfo.setRoleCampId(gameData.optString("roleCampId", "-1"));
                    dlUserInfo.setRoleCampName(gameData.optString("roleCampName", "-1"));
                    dlUserInfo.setRoleAssociationId(gameData.optString("roleAssociationId", "-1"));
                    dlUserInfo.setRoleAssociationName(gameData.optString("roleAssociationName", "-1"));
                    dlUserInfo.setRoleAssociationRank(gameData.optString("roleAssociationRank", "-1"));
                    dlUserInfo.setRoleAssociationPosition(gameData.optString("roleAssociationPosition", "-1"));
                    dlUserInfo.setZoneId(gameData.optString("zoneId", "-1"));
                    dlUserInfo.setZoneName(gameData.optString("zoneName", "-1"));
                    dlUserInfo.setRoleGender(gameData.optString("roleGender"));
                    dlUserInfo.setBalance(gameData.optInt("balance"));
                    dlUserInfo.setVipLevel(gameData.optInt("vipLevel"));
                    // Copied from the login state so each report is tied to the logged-in account;
                    // the Zeus id can be null if the login report has not finished.
                    dlUserInfo.setUid(getUid());
                    dlUserInfo.setZeusUserId(getZeusUserId());

                    // Role events (actions 1, 2, 3 and 5) also replace the cached role info
                    // returned by getCurRoleInfo; every other action except 4 goes to the
                    // game-action report.
                    if (action == 2 || action == 3 || action == 1 || action == 5) {
                        mCurrentRoleInfo = gameData;
                        DataReportManager.reportRoleData(dlUserInfo, action);
                    } else {
                        // Read from the app's XML config with default 0; only the value 1
                        // suppresses the report, so 0 or any other value still sends it.
                        int closeGameActionDataReport = XmlUtils.getIntValue(activity, "CLOSE_GAME_ACTION_DATA_REPORT", 0);
                        if (closeGameActionDataReport == 1) {
                            // 配置关闭时不上报数据
                            return;
                        }
                        DataReportManager.reportGameActionData(action, dlUserInfo.getUid());
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.w("SingleSDKChannelAPI uploadUserData error: " + e.getMessage());
            }

        }
    }


    /**
     * Adapters call these when their native SDK reports a result; SingleSdkImpl routes each one to
     * the callback stored by the matching request.
     */
    interface ChannelCallBack {
        void onLoginCb(int retCode, JSONObject data);

        void onLogoutCb(int retCode, JSONObject data);

        void onPayCb(int retCode, JSONObject data);

        void onExitCb(int retCode, JSONObject data);

        void onInitCb(int retCode, JSONObject data);
    }

    /**
     * Adds one pending callback per operation. Each request method overwrites its slot, so only
     * the most recent caller of an operation is notified.
     */
    public static abstract class SingleSdkImpl extends SingleSDK implements ChannelCallBack {
        protected IDispatcherCb mLoginCb;
        protected IDispatcherCb mLogoutCb;
        protected IDispatcherCb mPayCb;
        protected IDispatcherCb mExitCb;
        protected IDispatcherCb mInitCb;

        @Override
        public void openUserCenter(Activity activity, IDispatcherCb cb) {

        }

        @Override
        public void login(Activity activity, IDispatcherCb cb, IAccountActionListener accountListener) {
            super.login(activity, cb, accountListener);
            // Calls super first so the account listener is kept as well.
            mLoginCb = cb;
        }

        @Override
        @Deprecated
        public void buy(Activity activity, String orderId, String roleId, String roleName, String roleLevel, String serverId, String serverName, String productName, String productId, String payInfo, int productCount, int realPayMoney, String notifyUrl, String clientExtraData, String extra_data, IDispatcherCb cb) {
            // Sets mPayCb after the delegated call, so it is recorded even when a subclass
            // overrides the 15-argument method without calling super.
            buy(activity, orderId, roleId, roleName, roleLevel, serverId, serverName, productName, productId, payInfo, productCount, realPayMoney, notifyUrl, extra_data, cb);
            mPayCb = cb;
        }


        @Override
        public void buy(Activity activity, AgentPayInfo agentPayInfo, IDispatcherCb cb) {
            // With hasBuyEntity false, super reaches the overload above, which also records cb;
            // this line covers the case where hasBuyEntity is true and super does nothing.
            super.buy(activity, agentPayInfo, cb);
            mPayCb = cb;
        }

        @Override
        @Deprecated
        public void buy(Activity activity, String orderId, String roleId, String roleName, String roleLevel, String serverId, String serverName, String productName, String productId, String payInfo, int productCount, int realPayMoney,  String notifyUrl, String extra_data, IDispatcherCb cb) {
            // The default only records the callback; subclasses override this to start the channel
            // payment and should call super or set mPayCb themselves.
            this.mPayCb = cb;
        }

        @Override
        public void logout(Activity activity, IDispatcherCb cb) {
            // Only records the callback; the adapter must start its channel logout and later call
            // onLogoutCb, which is also what lets switchAccount go on to log in.
            mLogoutCb = cb;
        }


        @Override
        public void onLoginCb(int retCode, JSONObject data) {
            // A login result that arrives with no pending login request is dropped.
            if (mLoginCb == null) {
                return;
            }
            mLoginCb.onFinished(retCode, data);
        }

        @Override
        public void onPayCb(int retCode, JSONObject data) {
            if (mPayCb != null) {
                mPayCb.onFinished(retCode, data);
            }
        }

        @Override
        public void onLogoutCb(int retCode, JSONObject data) {
            // Success with a pending request reports code 22 with no data, whatever data the
            // channel sent. Without a pending request, the logout counts as coming from the
            // channel itself and goes to accountActionListener. Failure forwards the channel's own
            // code and data.
            if (retCode == 0) {
                if (mLogoutCb != null) {
                    //退出成功时回调22
                    mLogoutCb.onFinished(22, null);
                    // Cleared so the next channel-side logout is treated as coming from the
                    // channel and goes to the account listener.
                    mLogoutCb = null;
                } else {
                    //如果没有退出回调，通过accountActionListener通知退出
                    if (accountActionListener != null) {
                        LogUtil.d("UnionRebuild accountActionListener");
                        accountActionListener.onAccountLogout();
                    }
                }
            } else {
                // On failure the callback stays set, so a later successful onLogoutCb still
                // reaches the same caller.
                if (mLogoutCb != null) {
                    mLogoutCb.onFinished(retCode, data);
                }
            }
        }

        @Override
        public void onExitCb(int retCode, JSONObject data) {
            // Does nothing if exit was never requested.
            if (mExitCb != null) {
                mExitCb.onFinished(retCode, data);
            }
        }

        @Override
        public void onInitCb(int retCode, JSONObject data) {
            if (mInitCb != null) {
                mInitCb.onFinished(retCode, data);
            }
        }

        @Override
        public void exit(Activity activity, IDispatcherCb cb) {
            // Only records the callback; the adapter shows its exit flow and reports through
            // onExitCb.
            this.mExitCb = cb;
        }

        @Override
        public void init(Activity activity, boolean debug, IDispatcherCb cb) {
            // Only records the callback; the adapter initializes its SDK and reports through
            // onInitCb.
            mInitCb = cb;
        }


        /**
         * The local DLUserInfo shadows the field and only carries the three values, so the stored
         * login state is untouched. The response also includes mChannelId, which is null until the
         * instantializer sets it.
         */
        protected JSONObject buildLoginUserInfo(String uid, String name, String sessionID) {
            DLUserInfo dLUserInfo = new DLUserInfo();
            dLUserInfo.sessionID = sessionID;
            dLUserInfo.uid = uid;
            dLUserInfo.name = name;
            return JsonMaker.makeLoginResponse(dLUserInfo.uid, dLUserInfo.name, dLUserInfo.sessionID, mChannelId, false, "");
        }

        /**
         * Builds a body with keys msg, content and an empty extra for exit results; put with these
         * types does not throw for a non-null key.
         */
        protected JSONObject buildExitJSON(String msg, int content) {
            JSONObject data = new JSONObject();
            try {
                data.put("msg", msg);
                data.put("content", content);
                data.put("extra", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return data;
        }
    }

    /**
     * Exposes one SingleSDK as a ChannelAPI; the same instance serves as both user and pay API.
     */
    public static abstract class SingleSDKInstantializer<T extends SingleSDK> extends ChannelAPI {
        protected T mChannelImp;


        /**
         * Order matters: initCfg runs before the channel ids are set, so config loading cannot
         * rely on mChannelId or mGameChannelId.
         */
        public SingleSDKInstantializer(T channelImp) {
            mChannelImp = channelImp;
            mUserAPI = mChannelImp;
            mPayAPI = mChannelImp;

            mChannelImp.initCfg();
            mChannelImp.setChannelId(UnionSdkInfo.getInstance().getChannelId());
            mChannelImp.setGameChannelId(UnionSdkInfo.getInstance().getGameChannelId());
        }

        /**
         * Does not forward to mChannelImp, so the adapter's own onConfigurationChanged is not
         * reached through this wrapper.
         */
        public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        }

        /**
         * Likewise does not forward onSaveInstanceState to mChannelImp.
         */
        public void onSaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void init(Activity activity, boolean debug, IDispatcherCb cb) {
            // The channel gets the caller's cb; the domain manager is initialized right after
            // handing off, whatever the channel init later reports.
            mChannelImp.init(activity, debug, cb);
            //新版域名管理类初始化
            SwitchDomainManager.getInstance().init(activity);
        }

        @Override
        public void exit(Activity activity, IDispatcherCb cb) {
            mChannelImp.exit(activity, cb);
        }


        @Override
        public void onApplicationEvent(int event, Object... paramDatas) {
            // Forwards events unchanged; the base SingleSDK ignores them unless an adapter
            // overrides onApplicationEvent.
            mChannelImp.onApplicationEvent(event, paramDatas);
        }
    }

}
