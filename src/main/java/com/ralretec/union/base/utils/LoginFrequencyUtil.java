/*
 * When the login_frequency_limit config is on, blocks a login call made while an earlier one is
 * still flagged as in progress and started under five seconds ago. isInLoginProcess both checks
 * and records the start time; resetLoginProcess clears the flag so the next call passes even
 * inside the five seconds.
 */
package com.ralretec.union.base.utils;

import android.content.Context;

import com.dlhm.union.b_common.utils.LogUtil;

/**
 * 防止重复登录工具类
 */
public class LoginFrequencyUtil {

    private static final String LOGIN_FREQUENCY_LIMIT = "login_frequency_limit";

    private static final int TIME_INTERVAL = 5; // 小于5秒调用两次登录, 不开起登录
    private static long lastCallLoginTime; // 最后调用登录的的时间
    private static boolean inLoginProcess; // 是否在登录流程中

    /**
     * 是否在登录流程中
     */
    public static boolean isInLoginProcess(Context context) {
        if (!XmlUtils.getBooleanValue(context, LOGIN_FREQUENCY_LIMIT, false)) {
            return false;
        }
        // Example: a call at t=100 s records 100; a call at t=103 s gives interval 3 < 5 and
        // returns true; one at t=105 s gives 5, not less, so it records a new start and returns
        // false.
        if (inLoginProcess && inTimeLimit()) {
            LogUtil.d("在登录流程中, 不用重复调用登录");
            return true;
        }
        lastCallLoginTime = System.currentTimeMillis() / 1000;
        inLoginProcess = true;
        return false;
    }

    /**
     * 是否在短时间限制内
     */
    private static boolean inTimeLimit() {
        long timeInterval = System.currentTimeMillis() / 1000 - lastCallLoginTime;
        LogUtil.d("timeInterval=" + timeInterval);
        return timeInterval < TIME_INTERVAL;
    }

    /**
     * 重置登录流程
     */
    public static void resetLoginProcess() {
        LogUtil.d("resetLoginProcess");
        inLoginProcess = false;
    }
}
