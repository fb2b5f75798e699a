/*
 * Decides whether logging is on from two sources: the SDK's debug setting, and a persisted
 * DL_UNION_DEBUG preference that openDebug writes.
 */
package com.ralretec.union.base.utils;

import android.content.Context;

import com.ralretec.union.common.common.UnionSdkInfo;
import com.ralretec.union.common.utils.PreferenceUtil;
import com.dlhm.union.b_common.utils.LogUtil;

public class DebugManager {
    public static void openDebug(Context context) {
        PreferenceUtil.putBoolean(context, "DL_UNION_DEBUG", true);
        LogUtil.enableLog();
    }

    public static void checkDebugMode(Context context) {
        if (UnionSdkInfo.isDebugEnable(context)) {
            LogUtil.enableLog();
            return;
        }
        // Without the SDK setting, logging starts off and is turned back on only if openDebug
        // stored the preference, which persists across app restarts.
        LogUtil.disableLog();
        if (PreferenceUtil.getBoolean(context, "DL_UNION_DEBUG")) {
            LogUtil.enableLog();
        }
    }
}
