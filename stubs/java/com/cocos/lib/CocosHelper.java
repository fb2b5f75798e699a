/*
 * Stand-in for the Cocos engine's CocosHelper (the engine is not part of this project): it has
 * no GL thread or window, so it runs game-thread tasks at once and only keeps the keep-screen-on
 * flag.
 */
package com.cocos.lib;

public class CocosHelper {
    private static volatile boolean sKeepScreenOn;

    public static void setKeepScreenOn(boolean keepScreenOn) {
        sKeepScreenOn = keepScreenOn;
    }

    public static boolean isKeepScreenOn() {
        return sKeepScreenOn;
    }

    public static void runOnGameThread(Runnable runnable) {
        runnable.run();
    }
}
