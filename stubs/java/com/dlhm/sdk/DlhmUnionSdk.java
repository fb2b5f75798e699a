/*
 * Stand-in for the channel login/pay SDK (a sign-in and billing service, not rebuilt here).
 * It answers through the callback a moment later, on the main thread. Init succeeds; each login
 * issues a new account id and authorize code; logout, real name and the mini game answer; pay
 * always answers unpaid; exit reports onExitGame. It keeps what it is handed (lifecycle calls,
 * user data, events, the confirmed login, the last order) for a run to read.
 */
package com.dlhm.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.dlhm.sdk.api.UnionLoginResponse;
import com.dlhm.sdk.api.UnionPayInfo;
import com.dlhm.sdk.api.UnionSdkCallback;
import com.dlhm.sdk.api.UnionUserInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

public class DlhmUnionSdk {
    /** The age the real-name check reports for every account. */
    public static final int CERTIFIED_AGE = 18;
    private static DlhmUnionSdk sInstance = new DlhmUnionSdk();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private UnionSdkCallback mCallback;
    private int mAccountCount;
    private final List<String> mCalls = new ArrayList<>();
    private final List<JSONObject> mUserData = new ArrayList<>();
    private UnionUserInfo mConfirmedUser;
    private UnionPayInfo mLastPay;

    public static DlhmUnionSdk getInstance() {
        return sInstance;
    }

    /** A fresh SDK, as after a new process start. */
    public static void resetForTest() {
        sInstance = new DlhmUnionSdk();
    }

    public void init(UnionSdkCallback callback) {
        mCallback = callback;
        mCalls.add("init");
        mMainHandler.post(() -> callback.onInitResult(true, "init ok"));
    }

    public void login() {
        mCalls.add("login");
        mAccountCount++;
        String accountId = "union_" + mAccountCount + "_" + UUID.randomUUID().toString().substring(0, 8);
        UnionLoginResponse response = new UnionLoginResponse(accountId, UUID.randomUUID().toString());
        mMainHandler.post(() -> mCallback.onLoginResult(true, "login ok", response));
    }

    public void onLoginResponse(UnionUserInfo userInfo) {
        mCalls.add("onLoginResponse");
        mConfirmedUser = userInfo;
    }

    public void logout() {
        mCalls.add("logout");
        mConfirmedUser = null;
        mMainHandler.post(mCallback::onLogoutResult);
    }

    public void openRealName() {
        mCalls.add("openRealName");
        mMainHandler.post(() -> mCallback.onRealNameResult(true, "{\"age\":" + CERTIFIED_AGE + "}"));
    }

    public void pay(UnionPayInfo payInfo) {
        mCalls.add("pay");
        mLastPay = payInfo;
        mMainHandler.post(() -> mCallback.onPayResult(false, "unpaid"));
    }

    public void exit() {
        mCalls.add("exit");
        mMainHandler.post(mCallback::onExitGame);
    }

    public void uploadUserData(JSONObject userData) {
        mCalls.add("uploadUserData");
        mUserData.add(userData);
    }

    public void handleExtraEvent(Activity activity, String eventType, String[] args) {
        mCalls.add("handleExtraEvent " + eventType + " " + Arrays.toString(args));
        if ("openMiniGame".equals(eventType)) {
            mMainHandler.post(() -> mCallback.onOpenMiniGameResult(0));
        }
    }

    public void onCreate(Activity activity) {
        mCalls.add("onCreate");
    }

    public void onStart() {
        mCalls.add("onStart");
    }

    public void onRestart() {
        mCalls.add("onRestart");
    }

    public void onResume() {
        mCalls.add("onResume");
    }

    public void onPause() {
        mCalls.add("onPause");
    }

    public void onStop() {
        mCalls.add("onStop");
    }

    public void onDestroy() {
        mCalls.add("onDestroy");
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        mCalls.add("onRequestPermissionsResult " + requestCode);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mCalls.add("onActivityResult " + requestCode + " " + resultCode);
    }

    public List<String> calls() {
        return new ArrayList<>(mCalls);
    }

    public List<JSONObject> userData() {
        return new ArrayList<>(mUserData);
    }

    public UnionUserInfo confirmedUser() {
        return mConfirmedUser;
    }

    public UnionPayInfo lastPay() {
        return mLastPay;
    }
}
