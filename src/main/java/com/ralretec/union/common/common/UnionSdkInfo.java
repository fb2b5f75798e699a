/*
 * Holds package-level SDK details in an eagerly created singleton, mostly read from the app's
 * manifest meta-data. initSdk stores the first non-null context in the static sContext and starts
 * NetworkClient, and it ignores later calls. getGameId, getPaySign, getPackageName, getVersionName
 * and getAppName read through sContext, so initSdk must run before them. getGameId and getPaySign
 * cache any non-null result. The channel getters use UnionSDKManager's common context on each call
 * instead.
 */
package com.ralretec.union.common.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ralretec.union.common.network.NetworkClient;
import com.dlhm.union.b_common.utils.LogUtil;

import java.util.Objects;

/**
 * @Title: 公用信息类
 * 当前包信息
 **/
public class UnionSdkInfo {
    private static UnionSdkInfo instance = new UnionSdkInfo();
    /**
     * Static, so it holds one context for the whole process; initSdk keeps the first one it
     * receives.
     */
    private static Context sContext;
    /**
     * Reported as sdk_ver by DeviceInfo.getExtraData.
     */
    public static final String SDK_VERSION = "4.6.1";

    public static final String XML_DLHM_DEBUG = "DL_UNION_DEBUG";

    private static final String DL_GAME_ID = "DL_GAME_ID";
    private static final String DL_CHANNEL_ID = "DL_CHANNEL_ID";
    private static final String DL_GAME_CHANNEL_ID = "DL_GAME_CHANNEL_ID";
    /**
     * Returned as-is by getUnionPaySign, unlike DL_PAY_SIGN, which names a meta-data key.
     */
    private static final String DL_UNION_PAYSIGN = "YOUR_UNION_PAY_SIGN";

    /**
     * Static cache shared by all callers; null means not read yet or not found.
     */
    private static String gameId = null;
    private String paySign = null;
    private static final String DL_PAY_SIGN = "DL_UNION_PAY_SIGN";

    /**
     * 初始化
     * @param context
     */
    public void initSdk(Context context) {
        if (context == null) {
            LogUtil.e(this.getClass().getSimpleName() + ", context is null");
            return;
        }

        // Initialization runs once, so NetworkClient is set up only with the first context; later
        // contexts are ignored.
        if (sContext == null) {
            LogUtil.d(this.getClass().getSimpleName() + ", init common sdk info");
            sContext = context;
            LogUtil.d(this.getClass().getSimpleName() + ", version: " + SDK_VERSION);
            NetworkClient.getInstance().init(context);
        } else {
            LogUtil.d("UnionSdkInfo 只初始化一次, 忽略重复调用");
        }
    }

    public String getGameId() {
        try {
            if (gameId != null) {
                return gameId;
            }

            ApplicationInfo ai = sContext.getPackageManager().getApplicationInfo(sContext.getPackageName(), PackageManager.GET_META_DATA);
            // Numeric values become text, e.g. 12345 becomes "12345". A missing key, or no
            // meta-data bundle, gives null and nothing is cached, so the next call retries.
            gameId = Objects.toString(ai.metaData.get(DL_GAME_ID), null);
            return gameId;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("GameId meta-data not found: " + e.getMessage());
            return null;
        }
    }

    public String getPaySign() {
        try {
            if (paySign != null) {
                return paySign;
            }

            ApplicationInfo ai = sContext.getPackageManager().getApplicationInfo(sContext.getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getString returns null for a missing key or a non-string value, so a numeric
            // entry isn't converted the way getGameId converts it.
            paySign = ai.metaData.getString(DL_PAY_SIGN);
            return paySign;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("pay sign meta-date not found: " + e.getMessage());
            return null;
        }
    }

    public static boolean isDebugEnable(Context context) {
        boolean enableDlhmDebug = false;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // getBoolean yields false when the key is absent. Any exception, such as a missing
            // bundle, is logged and also leaves the result false.
            enableDlhmDebug = ai.metaData.getBoolean(XML_DLHM_DEBUG);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.w("isDebugEnable error: " + e.getMessage());
        }

        return enableDlhmDebug;
    }

    public String getGameChannelId() {
        try {
            // Reads through UnionSDKManager's context on every call, with no caching. A missing
            // key, or no meta-data bundle, gives null.
            Context context = UnionSDKManager.getInstance().getCommonContext();
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return Objects.toString(ai.metaData.get(DL_GAME_CHANNEL_ID), null);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("CHANNEL_ID meta-data not found: " + e.getMessage());
            return null;
        }
    }

    public String getChannelId() {
        try {
            // Same lookup as getGameChannelId but under DL_CHANNEL_ID, also without caching.
            Context context = UnionSDKManager.getInstance().getCommonContext();
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return Objects.toString(ai.metaData.get(DL_CHANNEL_ID), null);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("CHANNEL_ID meta-data not found: " + e.getMessage());
            return null;
        }
    }

    public String getPackageName() {
        // Null until initSdk has stored a context.
        if (sContext != null) {
            return sContext.getPackageName();
        } else {
            return null;
        }
    }

    /**
     * 获取版本名称
     */
    public String getVersionName() {
        // Keeps "0.0.0" only when the package lookup throws.
        String versionName = "0.0.0";
        PackageManager manager = sContext.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(sContext.getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }

    /**
     * 获取apk名称
     * @return
     */
    public String getAppName() {
        String appName = null;
        try {
            String pkName = sContext.getPackageName();
            appName = sContext.getPackageManager().getPackageInfo(pkName,
                    0).applicationInfo.loadLabel(sContext.getPackageManager()).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appName;
    }

    /**
     * Private, so the only instance is the static one created when the class loads.
     */
    private UnionSdkInfo() {
    }

    public static UnionSdkInfo getInstance() {
        return instance;
    }

    public String getUnionPaySign() {
        return DL_UNION_PAYSIGN;
    }
}
