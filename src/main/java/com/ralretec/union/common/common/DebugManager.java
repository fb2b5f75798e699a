/*
 * Singleton that turns logging on for good once onStop has been counted three times within ten
 * seconds of the first counted call; after that, isDebug reports true and onStop does nothing.
 */
package com.ralretec.union.common.common;

import com.dlhm.union.b_common.utils.LogUtil;

public class DebugManager {
    private static final int MAX_ON_STOP_COUNT = 3;
    private static final int TIME_LIMITS = 10;
    private static DebugManager mInstance = new DebugManager();
    private int mCurOnStopCount = 0;
    private long mFirstOnStopTime = 0;

    private boolean isDebug;

    public static DebugManager getInstance() {
        return mInstance;
    }

    private void startDebugMode() {
        LogUtil.enableLog();
    }

    /**
     * 当前游戏是否为debug模式
     */
    public boolean isDebug() {
        return isDebug;
    }

    public void onStop() {
        if (isDebug) {
            return;
        }

        if (mCurOnStopCount >= MAX_ON_STOP_COUNT) {
            isDebug = true;
            startDebugMode();
            LogUtil.d("start debug mode");
            return;
        }

        if (mCurOnStopCount == 0) {
            mFirstOnStopTime = System.currentTimeMillis();
        }

        // Example: calls at 0 s, 4 s and 9 s raise the count to 3, and the next call enables
        // debug; a second call at 12 s instead resets both fields and is not itself counted.
        if (System.currentTimeMillis() - mFirstOnStopTime < TIME_LIMITS * 1000) {
            mCurOnStopCount++;
            LogUtil.d("DebugManager count: " + mCurOnStopCount);
        } else {
            mFirstOnStopTime = 0;
            mCurOnStopCount = 0;
        }
    }
}
