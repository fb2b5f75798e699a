/*
 * Connects a game to a channel implementation held in _channelAPI. init sets up the retry manager
 * and device info and sends an activation request. It then runs the channel's init on the UI
 * thread and marks the SDK initialised only when the channel reports code 0. A purchase first
 * posts an order to the agent server, then gives the returned order_sn and callback_url to the
 * channel's pay API in place of the game's own values. Login snapshots are rewritten into a fixed
 * uid/token shape before the channel sees them, and most other methods, lifecycle hooks included,
 * post straight through to the channel's user API on the UI thread.
 */
package com.ralretec.union.base.channelapi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.ralretec.net_retry.RalreTecRetryManager;
import com.ralretec.net_retry.RalreTecRetryModel;
import com.ralretec.net_retry.callback.IRetryBeforeListener;
import com.ralretec.union.base.adapter.ActionListenerAdapter;
import com.ralretec.union.base.channelapi.bean.AgentPayInfo;
import com.ralretec.union.base.channelapi.bean.DLUserInfo;
import com.ralretec.union.base.interfaces.IAccountActionListener;
import com.ralretec.union.base.interfaces.IChannelAPI;
import com.ralretec.union.base.interfaces.IDispatcherCb;
import com.ralretec.union.base.utils.LoginFrequencyUtil;
import com.ralretec.union.base.utils.XmlUtils;
import com.ralretec.union.common.AgentSdkConstants;
import com.ralretec.union.common.common.DeviceInfo;
import com.ralretec.union.common.common.RequestManager;
import com.ralretec.union.common.common.UnionSdkInfo;
import com.ralretec.union.common.common.UnionUrl;
import com.ralretec.union.common.exception.DlhmRuntimeException;
import com.ralretec.union.common.network.interfaces.HttpCallback;
import com.ralretec.union.common.utils.PermissionTools;
import com.ralretec.union.common.utils.PreferenceUtil;
import com.dlhm.union.b_common.utils.LogUtil;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every delegating method calls into _channelAPI, so it must be set before init, by a subclass or
 * by loadChannelImp, because toInit dereferences it without a null check.
 */
public class BaseChannelEntrance implements IChannelAPI {
    protected static final String TAG = "BaseChannelEntrance";

    /**
     * Stays null until loadChannelImp succeeds or a subclass assigns it; the lifecycle hooks that
     * null-check it simply do nothing while it is null.
     */
    protected ChannelAPI _channelAPI = null;
    /**
     * Set to true only inside the channel init callback when that callback reports 0. While it is
     * false, isLogined returns false, logout returns, and buy, getToken, getPayToken, onLoginRsp
     * and isSupportSwitchAccount throw.
     */
    protected boolean isInit = false;
    /**
     * Remembered by init; judgeDiscount reads the discount flag from XML config through this
     * activity, so the discount check depends on init having run.
     */
    protected Activity mActivity;
    /**
     * Preference key read by init.
     */
    public static final String PERMISSION_CAN_REQUEST = "permission_can_request";
    public static final String CHANGE_UNION_USER_ID_ON_LOGIN_RESP = "CHANGE_UNION_USER_ID_ON_LOGIN_RESP";
    /**
     * Turned on at the end of init; until then onPause and onResume return without reaching the
     * channel.
     */
    private boolean isRequestPermission = false;

    /**
     * Runs its steps in a fixed order: retry manager, device info, preference read, then
     * initChannel. The result reaches cb later from toInit, not when this method returns.
     */
    @Override
    public void init(final Activity activity, boolean isDebug, IDispatcherCb cb) {
        LogUtil.d("BaseChannelEntranceAgentSDK init test");
        this.mActivity = activity;
        //添加重试拦截器
        RalreTecRetryManager.getInstance().init(activity, new IRetryBeforeListener() {
            @Override
            public void onBefore(RalreTecRetryModel ralreTecRetryModel) {
                LogUtil.d("onBefore==>" + ralreTecRetryModel.toString());
            }
        });
        //初始化设备信息
        DeviceInfo.getInstance().init(activity);

        // Defaults to true when the key was never stored; the value is only logged and does not
        // change what init does.
        boolean isRequest = PreferenceUtil.getBoolean(activity, PERMISSION_CAN_REQUEST, true);
        LogUtil.d(PERMISSION_CAN_REQUEST + ":" + isRequest);

        //初始化渠道
        initChannel(activity, isDebug, cb);
        // Set once initChannel returns, which is before the channel's own init has finished,
        // because toInit only posts a runnable.
        isRequestPermission = true;
    }


    @Override
    public void initCfg() {

    }

    /**
     * Subclasses can override this; the activation request is sent without waiting for its answer,
     * so channel init starts alongside it.
     */
    protected void initChannel(final Activity activity, boolean isDebug, IDispatcherCb cb) {
        //激活接口
        requestActive();
        //初始渠道
        toInit(activity, isDebug, cb);
    }


    /**
     * Posts an empty parameter map to the activation URL; both outcomes are only logged, and
     * nothing else in the flow reads the result.
     */
    protected void requestActive() {
        HashMap<String, Object> params = new HashMap<>();
        RequestManager.request(UnionUrl.ACTIVE_URL, params, new HttpCallback<JSONObject>() {
            @Override
            public void onFail(int code, String error) {
                LogUtil.d("init onFail code:" + code + ",error" + error);
            }

            @Override
            public void onSuccess(JSONObject json) {
                if (json != null) {
                    LogUtil.d("init onSuccess" + json.toString());
                }
            }
        });
    }

    /**
     * 通过反射加载真实的渠道实现
     */
    public void loadChannelImp() {
        try {
            // Looks up the class named by INSTANTIALIZER_CLASS_PATH, invokes its static
            // no-argument instantialize method with a null target, and casts the result to
            // ChannelAPI.
            _channelAPI = (ChannelAPI) Class.forName(AgentSdkConstants.INSTANTIALIZER_CLASS_PATH)
                    .getMethod("instantialize").invoke(null);
            LogUtil.d("ChannelInterface load real channel implement");
        } catch (ClassNotFoundException | IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
            e.printStackTrace();
            // On a missing class or method, or an exception thrown by instantialize, _channelAPI
            // keeps its previous value. A warning is logged that says to ignore the error when
            // only the parent package is present.
            LogUtil.w("while initing current channel imp, 如果只有母包，忽略这个错误. error: " + e.getMessage());
        }
    }

    @Override
    public boolean isLogined() {
        // Before init finishes this returns false instead of throwing, unlike most other guarded
        // accessors.
        if (!isInit) {
            LogUtil.e("invoke isLogined, sdk not init");
            return false;
        }
        return _channelAPI.getUserAPI().isLogined();
    }

    @Override
    public void buy(Activity activity, String tradeSn, String roleUid, String roleName, String roleLevel, String serverId, String serverName, String productName, String productID, String extraInfo, int productCount, int payMoney, String notifyUrl, String extra_data, IDispatcherCb cb) {
        // Convenience overload that passes an empty extensionInfo string to the full buy.
        buy(activity, tradeSn, roleUid, roleName, roleLevel, serverId, serverName, productName, productID, extraInfo, productCount, payMoney, notifyUrl, "", extra_data, cb);
    }

    public void buy(Activity activity, String tradeSn, String roleUid, String roleName, String roleLevel, String serverId, String serverName, String productName, String productID, String extraInfo, int productCount, int payMoney, String notifyUrl, String extensionInfo, String extra_data, IDispatcherCb cb) {
        // Calling buy before the channel init callback has reported 0 throws, instead of reporting
        // through cb.
        if (!isInit) {
            throw new DlhmRuntimeException("invoke buy, sdk not init");
        }
        if (activity == null || _channelAPI == null) {
            LogUtil.d("activity or _channelAPI is null");
        }

        // The amount returned by judgeDiscount is used both for the agent order and for the
        // channel buy.
        payMoney = judgeDiscount(payMoney);

        // Request body for the agent order endpoint. The game's own trade_sn and callback_url are
        // sent here, and the server answers with its own order_sn and callback_url.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("user_id", getUid());
        map.put("game_role_id", roleUid);
        map.put("game_role_name", roleName);
        map.put("server_id", serverId);
        map.put("server_name", serverName);
        map.put("goods_id", productID);
        map.put("goods_name", productName);
        map.put("trade_sn", tradeSn);
        map.put("amount", payMoney);
        map.put("callback_url", notifyUrl);
        map.put("game_role_level", roleLevel);
        // extra_data is added only when non-empty, so null and "" both leave the key out.
        if (!TextUtils.isEmpty(extra_data)) {
            map.put("extra_data", extra_data);
        }
        // Zone fields come from the channel's current role info when it exists, read with
        // optString, so a missing key becomes an empty string.
        if (_channelAPI.getUserAPI().getCurRoleInfo() != null) {
            map.put("zone_id", _channelAPI.getUserAPI().getCurRoleInfo().optString("zoneId"));
            map.put("zone_name", _channelAPI.getUserAPI().getCurRoleInfo().optString("zoneName"));
        }
        // Copied into a final local so the anonymous callback can capture the amount after
        // discounting.
        final int resultPayMoney = payMoney;
        executeAgentOrderRequest(activity, map, cb, new IDispatcherCb() {
            @Override
            public void onFinished(int resultCode, JSONObject json) {
                // Reached only after executeAgentOrderRequest has checked that both fields are
                // non-empty; the agent's order_sn and callback_url replace tradeSn and notifyUrl
                // in the channel call.
                String orderSn = json.optString("order_sn");
                String agentNotifyUrl = json.optString("callback_url");

                _channelAPI.getPayAPI().buy(activity, orderSn, roleUid, roleName, roleLevel, serverId, serverName, productName, productID, extraInfo, productCount, resultPayMoney, agentNotifyUrl, extensionInfo, extra_data, new IDispatcherCb() {
                    @Override
                    public void onFinished(int resultCode, JSONObject json) {
                        // The channel's result code is passed on, but its JSON is dropped, so cb
                        // receives null data on this path.
                        cb.onFinished(resultCode, null);
                    }
                });
            }
        });
    }


    /**
     * Same flow as the field-by-field buy, except that the order fields travel in an AgentPayInfo
     * object, which this method rewrites.
     */
    public void buy(final Activity activity, final AgentPayInfo agentPayInfo, final IDispatcherCb cb) {
        if (!isInit) {
            throw new DlhmRuntimeException("invoke buy, sdk not init");
        }
        if (activity == null || _channelAPI == null) {
            LogUtil.d("activity or _channelAPI is null");
        }

        // The game's amount in agentPayInfo stays as given, so the same object can be passed to
        // buy again; the channel sees the discounted amount only while its buy runs.
        final int payMoney = judgeDiscount(agentPayInfo.realPayMoney);

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("user_id", getUid());
        map.put("game_role_id", agentPayInfo.roleId);
        map.put("game_role_name", agentPayInfo.roleName);
        map.put("server_id", agentPayInfo.serverId);
        map.put("server_name", agentPayInfo.serverName);
        map.put("goods_id", agentPayInfo.productID);
        map.put("goods_name", agentPayInfo.productName);
        map.put("trade_sn", agentPayInfo.orderId);
        map.put("amount", payMoney);
        map.put("callback_url", agentPayInfo.notifyUrl);
        map.put("game_role_level", agentPayInfo.roleLevel);
        if (!TextUtils.isEmpty(agentPayInfo.extra_data)) {
            map.put("extra_data", agentPayInfo.extra_data);
        }
        if (_channelAPI.getUserAPI().getCurRoleInfo() != null) {
            map.put("zone_id", _channelAPI.getUserAPI().getCurRoleInfo().optString("zoneId"));
            map.put("zone_name", _channelAPI.getUserAPI().getCurRoleInfo().optString("zoneName"));
        }
        executeAgentOrderRequest(activity, map, cb, new IDispatcherCb() {
            @Override
            public void onFinished(int resultCode, JSONObject json) {
                // orderId and notifyUrl are overwritten with the agent's values and not restored,
                // so after this call the object carries the agent order instead of the game's
                // trade serial.
                agentPayInfo.orderId = json.optString("order_sn");
                agentPayInfo.notifyUrl = json.optString("callback_url");
                final int gamePayMoney = agentPayInfo.realPayMoney;
                agentPayInfo.realPayMoney = payMoney;

                // cb goes straight to the channel here, so the game receives the channel's full
                // result JSON, unlike in the other buy overload.
                _channelAPI.getPayAPI().buy(activity, agentPayInfo, cb);
                agentPayInfo.realPayMoney = gamePayMoney;
            }
        });
    }

    /**
     * When the AGENT_DISCOUNT XML flag is true, the amount is divided by 100 with integer
     * division; for example 650 becomes 6 and 99 becomes 0. Otherwise it is returned unchanged.
     */
    private int judgeDiscount(int payMoney) {
        if (XmlUtils.getBooleanValue(mActivity, AgentSdkConstants.AGENT_DISCOUNT)) {
            LogUtil.d("dis");
            payMoney = payMoney / 100;
        }
        return payMoney;
    }

    /**
     * 执行独代下单请求
     *
     * @param mActivity
     * @param params
     * @param cb
     * @param callback
     */
    private void executeAgentOrderRequest(final Activity mActivity, Map<String, Object> params, final IDispatcherCb cb, final IDispatcherCb callback) {

        // The dialog cannot be cancelled, so it stays up until one of the two callbacks below
        // dismisses it; both do so before telling the game anything.
        final ProgressDialog progressDialog = showProgressDialog(mActivity, "生成订单中...");

        // Only a usable order reaches callback, with code 0 and the server JSON. Every failure
        // goes to the game's cb with code 11 and a msg field, and callback is then not called.
        RequestManager.request(UnionUrl.PAY_ORDER_URL, params, new HttpCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject json) {
                progressDialog.dismiss();
                JSONObject jsonObject = new JSONObject();
                try {
                    LogUtil.d("请求独代下单结果：" + json);
                    if (json != null) {
                        String orderSn = json.optString("order_sn");
                        String agentNotifyUrl = json.optString("callback_url");
                        //订单号 | 回调地址为空不发起支付
                        if (TextUtils.isEmpty(orderSn) || TextUtils.isEmpty(agentNotifyUrl)) {
                            jsonObject.put("msg", "order_sn 或者 callback_url 为空");
                            cb.onFinished(11, jsonObject);
                            return;
                        }

                        callback.onFinished(0, json);
                    } else {
                        // A null response body is reported the same way as a payment failure.
                        jsonObject.put("msg", "支付失败");
                        cb.onFinished(11, jsonObject);
                    }
                } catch (JSONException e) {
                    // If building the message JSON throws, cb still receives code 11, with
                    // whatever fields had already been put.
                    cb.onFinished(11, jsonObject);
                }

            }

            @Override
            public void onFail(int code, String error) {
                LogUtil.e("下单结果：" + error);
                progressDialog.dismiss();
                // The raw error text is shown to the player as a long toast before the game is
                // told.
                Toast.makeText(mActivity, error, Toast.LENGTH_LONG).show();
                try {
                    JSONObject jsonObject = new JSONObject();
                    // The failure details are merged into one msg string; for example error
                    // "timeout" with code 500 gives "timeout,code :500".
                    jsonObject.put("msg", error + ",code :" + code);
                    cb.onFinished(11, jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 显示进度条
     *
     * @param activity
     * @return
     */
    private ProgressDialog showProgressDialog(final Activity activity, String message) {
        // Builds an indeterminate dialog with the platform Material light alert theme and no
        // title, shows it at once, and returns it so the caller can dismiss it.
        ProgressDialog progressDialog = new ProgressDialog(activity, android.R.style.Theme_Material_Light_Dialog_Alert);
        progressDialog.setTitle(null);
        progressDialog.setMessage(message);
        progressDialog.setIndeterminate(true);
        // Back presses do not remove the dialog, and no cancel handling is attached to it.
        progressDialog.setCancelable(false);
        progressDialog.setOnCancelListener(null);

        progressDialog.show();
        return progressDialog;

    }

    @Override
    public void logout(final Activity activity, final IDispatcherCb cb) {
        // Before init this logs and returns without ever calling cb.
        if (!isInit) {
            LogUtil.e("invoke logout, sdk not init");
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _channelAPI.getUserAPI().logout(activity, new IDispatcherCb() {
                    @Override
                    public void onFinished(int statusCode, JSONObject jsb) {
                        // Only status 22 clears the logged-in flag on the channel's user info;
                        // every status, 22 included, is then passed to cb unchanged.
                        if (statusCode == 22) {
                            if (_channelAPI.getUserAPI().getUserInfo() != null) {
                                _channelAPI.getUserAPI().getUserInfo().setIsLogined(false);
                            }
                        }
                        cb.onFinished(statusCode, jsb);
                    }
                });
            }
        });
    }


    @Override
    public boolean isSupportSwitchAccount() {
        if (!isInit) {
            throw new DlhmRuntimeException("invoke isSupportSwitchAccount, sdk not init");
        }
        return _channelAPI.getUserAPI().isSupportSwitchAccount();
    }

    @Override
    public String getUid() {
        // No isInit check here; both buy overloads call this to fill user_id.
        return _channelAPI.getUserAPI().getUid();
    }

    @Override
    public JSONObject getCurRoleInfo() {
        // Returns null in this class; buy reads role info from the channel's user API instead.
        return null;
    }

    @Override
    public String getToken() {
        if (!isInit) {
            throw new DlhmRuntimeException("invoke getToken, sdk not init");
        }
        return _channelAPI.getUserAPI().getToken();
    }

    @Override
    public DLUserInfo getUserInfo() {
        return null;
    }


    @Override
    public void uploadUserData(final Activity activity, final HashMap<String, Object> roleMap) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The action field of roleMap decides the init check. Values below 6 need init,
                // while others pass through even before init; a missing action reads as 0 and so
                // needs init.
                int status = new JSONObject(roleMap).optInt("action");
                if (!isInit && status < 6) {
                    // Thrown inside the posted runnable, so it surfaces on the UI thread and not
                    // in the caller of uploadUserData.
                    throw new DlhmRuntimeException("invoke uploadUserData, sdk not init");
                }
                // A fresh JSONObject is built from roleMap for the channel.
                _channelAPI.getUserAPI().uploadUserData(activity, new JSONObject(roleMap));
            }
        });
    }

    @Override
    public void uploadUserData(Activity activity, JSONObject roleMap) {
    }

    @Override
    public void uploadRoleAction(Activity activity, JSONObject roleAction) {
        // Forwarded on the calling thread, with no isInit check.
        _channelAPI.getUserAPI().uploadRoleAction(activity, roleAction);
    }

    /* 调用渠道初始化接口 */
    protected void toInit(final Activity activity, boolean isDebug, final IDispatcherCb cb) {

        // The channel init starts on the UI thread. Its callback posts again to the UI thread
        // before calling cb, so cb runs on the UI thread whichever thread the channel answers on.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _channelAPI.init(activity, isDebug, new IDispatcherCb() {
                    @Override
                    public void onFinished(int value, JSONObject json) {
                        LogUtil.d("BaseChannelEntrance AgentSDK init retCode = " + value);
                        // Any code other than 0 is still passed to cb but leaves isInit false, so
                        // the guarded calls keep failing until an init succeeds.
                        if (value == 0) {
                            isInit = true;
                        }

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LogUtil.d("BaseChannelEntrance init onFinished");
                                cb.onFinished(value, json);
                            }
                        });
                    }

                });
            }
        });
    }

    @Override
    public void handleExtraEvent(Activity activity, String eventType, String[] paramArray) {
        _channelAPI.getUserAPI().handleExtraEvent(activity, eventType, paramArray);
    }


    @Override
    public String getPayToken() {
        if (!isInit) {
            throw new DlhmRuntimeException("invoke getPayToken, sdk not init");
        }
        // The pay token comes from the channel's pay API, not from its user API.
        return _channelAPI.getPayAPI().getPayToken();
    }

    @Override
    public boolean onLoginRsp(String snapshotInfoStr) {
        if (!isInit) {
            throw new DlhmRuntimeException("invoke onLoginRsp, sdk not init");
        }
        // The raw login snapshot is rewritten by transformLoginRsp before the channel sees it.
        return _channelAPI.getUserAPI().onLoginRsp(transformLoginRsp(snapshotInfoStr));
    }

    /**
     * 登录回调处理
     *
     * @param snapshotInfoStr
     */
    private String transformLoginRsp(String snapshotInfoStr) {
        try {
            // Expects a loginInfo object holding uid, token and prefix; a missing loginInfo makes
            // the following reads fail, and control falls through to the catch.
            JSONObject jsonObject = new JSONObject(snapshotInfoStr);

            JSONObject loginInfo = jsonObject.optJSONObject("loginInfo");
            String cpUserId = loginInfo.optString("uid");
            String token = loginInfo.optString("token");
            String prefix = loginInfo.optString("prefix");

            LogUtil.d("transformLoginRsp" + " cpUserId -> " + cpUserId + " prefix->" + prefix);

            //截取掉uid的前缀
            if (!TextUtils.isEmpty(prefix) && cpUserId.startsWith(prefix)) {
                int prefixLength = prefix.length();
                cpUserId = cpUserId.substring(prefixLength);
                LogUtil.d("transformLoginRsp" + " -> " + prefixLength + " cpUserId->" + cpUserId);
            }

            // The output keeps only uid and token; prefix and every other field of the input are
            // dropped.
            JSONObject std_loginInfo = new JSONObject();
            std_loginInfo.put("uid", cpUserId);
            std_loginInfo.put("token", token);

            JSONObject std_loginResp = new JSONObject();
            // code is written as the string "0", not as a number.
            std_loginResp.put("code", "0");
            std_loginResp.put("loginInfo", std_loginInfo);

            return std_loginResp.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Any parse or build error returns the input unchanged, so the channel then receives the
        // original snapshot.
        return snapshotInfoStr;
    }

    @Override
    public void login(final Activity activity, final IDispatcherCb cb, final IAccountActionListener accountActionListener) {

        //上报点击登录
        DataReportManager.reportGameActionData(13, "");

        // The login click report just above is sent before the real login starts; calling the
        // public realLogin directly skips that report.
        realLogin(activity, cb, accountActionListener);
    }

    /**
     * No isInit check; the channel's user API login is posted to the UI thread.
     */
    public void realLogin(final Activity activity, final IDispatcherCb cb, final IAccountActionListener accountActionListener) {
        LogUtil.d(TAG + "  login cb=" + cb);

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _channelAPI.getUserAPI().login(activity, new IDispatcherCb() {
                    @Override
                    public void onFinished(int retCode, JSONObject jsb) {
                        LogUtil.d("login onFinished retCode=" + retCode);
                        // The login-frequency state is reset on every result, success or failure,
                        // before cb is told.
                        LoginFrequencyUtil.resetLoginProcess();
                        cb.onFinished(retCode, jsb);
                    }
                }, new ActionListenerAdapter() {
                    @Override
                    public void onAccountLogout() {
                        if (_channelAPI.getUserAPI().getUserInfo() != null) {
                            LogUtil.d("setIsLogined for false");
                            _channelAPI.getUserAPI().getUserInfo().setIsLogined(false);
                        }
                        accountActionListener.onAccountLogout();
                    }
                });
            }
        });
    }

    @Override
    public void exit(final Activity activity, final IDispatcherCb cb) {
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // When no channel is loaded, exit does nothing and cb is never called.
                if (_channelAPI != null) {
                    _channelAPI.exit(activity, cb);
                }
            }
        });

    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus, IDispatcherCb cb) {
        LogUtil.d(TAG + " onWindowFocusChanged hasFocus = " + hasFocus);
        // Logs, then delegates to the two-argument overload, which posts to the channel.
        onWindowFocusChanged(activity, hasFocus);
    }

    @Override
    public void onResume(final Activity activity, IDispatcherCb cb) {
        onResume(activity);
    }

    @Override
    public void onActivityResult(final Activity activity, final int requestCode, final int resultCode, final Intent data) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The result goes to the channel object itself, not to its user API.
                _channelAPI.onActivityResult(activity, requestCode, resultCode, data);
            }
        });
    }

    @Override
    public void onConfigurationChanged(final Activity activity, final Configuration newConfig) {
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                _channelAPI.getUserAPI().onConfigurationChanged(activity, newConfig);
            }
        });
    }

    @Override
    public void onCreate(final Activity activity) {

        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Skipped quietly when no channel is loaded.
                if (_channelAPI != null) {
                    _channelAPI.getUserAPI().onCreate(activity);
                }
            }
        });

    }

    @Override
    public void onDestroy(Activity activity) {
        //释放环境信息
        DeviceInfo.getInstance().onDestroy(activity);
        // Device info is released synchronously, before the channel's onDestroy is posted, so it
        // is already gone by the time the channel runs.
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (_channelAPI != null) {
                    _channelAPI.getUserAPI().onDestroy(activity);
                }
            }
        });

    }

    @Override
    public void onNewIntent(final Activity activity, final Intent intent) {
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                _channelAPI.getUserAPI().onNewIntent(activity, intent);
            }
        });
    }

    @Override
    public void onPause(final Activity activity) {
        // Pause events are dropped until init has run at least once.
        if (!isRequestPermission) {
            return;
        }
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (_channelAPI != null) {
                    _channelAPI.getUserAPI().onPause(activity);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(final Activity activity, final int requestCode, final String[] permissions, final int[] grantResults) {
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // PermissionTools receives the permission result before the channel does.
                PermissionTools.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
                _channelAPI.getUserAPI().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
            }
        });
    }

    @Override
    public void onRestart(final Activity activity) {
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (_channelAPI != null) {
                    _channelAPI.getUserAPI().onRestart(activity);
                }
            }
        });
    }

    @Override
    public void onResume(final Activity activity) {
        // Uses the same init gate as onPause; the channel's resume result goes to an empty
        // callback, so nothing is reported back.
        if (!isRequestPermission) {
            return;
        }
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (_channelAPI != null) {
                    _channelAPI.getUserAPI().onResume(activity, new IDispatcherCb() {
                        @Override
                        public void onFinished(int retCode, JSONObject jsb) {

                        }
                    });
                }
            }
        });
    }

    @Override
    public void onSaveInstanceState(final Activity activity, final Bundle outState) {
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                _channelAPI.getUserAPI().onSaveInstanceState(activity, outState);
            }
        });
    }

    @Override
    public void onStart(final Activity activity) {
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                _channelAPI.getUserAPI().onStart(activity);
            }
        });
    }

    @Override
    public void onStop(final Activity activity) {
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (_channelAPI != null) {
                    _channelAPI.getUserAPI().onStop(activity);
                }
            }
        });
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // The channel is given a null callback here.
                _channelAPI.getUserAPI().onWindowFocusChanged(activity, hasFocus, null);
            }
        });

    }

    @Override
    public void onApplicationEvent(int eventId, Object... params) {
        // Application events go to the channel object directly, without a UI-thread post or init
        // check.
        _channelAPI.onApplicationEvent(eventId, params);
    }

    @Override
    public void openUserCenter(final Activity activity, final IDispatcherCb callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _channelAPI.getUserAPI().openUserCenter(activity, callback);
            }
        });
    }

    @Override
    public void realName(Activity activity, IDispatcherCb dispatcherCb) {
        // 调用该函数会弹出实名信息
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _channelAPI.getUserAPI().realName(activity, dispatcherCb);
            }
        });
    }

    /**
     * @deprecated 使用realName(Activity activity, IDispatcherCb dispatcherCb)
     */
    @Override
    @Deprecated
    public void realName(final Activity activity) {
        // 调用该函数会弹出实名信息
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _channelAPI.getUserAPI().realName(activity);
            }
        });
    }

    @Override
    public String getGameId() {
        // The identity getters from here on read UnionSdkInfo or DeviceInfo and need neither init
        // nor a loaded channel.
        return UnionSdkInfo.getInstance().getGameId();
    }

    @Override
    public String getGameChannelId() {
        return UnionSdkInfo.getInstance().getGameChannelId();
    }

    @Override
    public String getChannelID() {
        return UnionSdkInfo.getInstance().getChannelId();
    }

    @Override
    public String getZeusUserId() {
        // Returns null in this class.
        return null;
    }

    @Override
    public String getGameName() {
        return DeviceInfo.getInstance().getAppName();
    }

    @Override
    public String getGameVersion() {
        return UnionSdkInfo.getInstance().getVersionName();
    }

    @Override
    public int getUserAge() {
        // The user-API calls from here on run on the calling thread, with no isInit or null check.
        return _channelAPI.getUserAPI().getUserAge();
    }

    @Override
    public void chatCheck(String content, IDispatcherCb cb) {
        _channelAPI.getUserAPI().chatCheck(content, cb);
    }

    @Override
    public void openKefu() {
        _channelAPI.getUserAPI().openKefu();
    }

    @Override
    public void getOAID(Activity activity, IDispatcherCb cb) {
        _channelAPI.getUserAPI().getOAID(activity, cb);
    }

    @Override
    public void openQuestionnaireSurvey(final Activity activity, final String eventId, final String title, final String url, final boolean isAutoUpload) {
        _channelAPI.getUserAPI().openQuestionnaireSurvey(activity, eventId, title, url, isAutoUpload);
    }

    @Override
    public void showRewordAd(IDispatcherCb cb) {
        _channelAPI.getUserAPI().showRewordAd(cb);
    }

    @Override
    public boolean hasCertified() {
        return _channelAPI.getUserAPI().hasCertified();
    }

    /**
     * 切换账号
     *
     * @param activity
     */
    @Override
    @Deprecated
    public boolean switchAccount(final Activity activity, final IDispatcherCb cb) {
        // The init check runs inside the posted runnable, so the returned true does not mean the
        // switch started; a missing init throws on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isInit) {
                    throw new DlhmRuntimeException("invoke switchAccount, sdk not init");
                }
                _channelAPI.getUserAPI().switchAccount(activity, cb);
            }
        });
        return true;
    }

    /**
     * @param map 场景打开迷你平台
     */
    @Override
    public void openMiniGame(Map<String, Object> map, IDispatcherCb cb) {
        // Passes the scene map to the channel as it is.
        _channelAPI.getUserAPI().openMiniGame(map, cb);
    }

    @Deprecated
    @Override
    public void openMiniGame(IDispatcherCb cb) {
        _channelAPI.getUserAPI().openMiniGame(cb);
    }



}
