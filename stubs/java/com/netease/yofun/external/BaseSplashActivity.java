/*
 * Stand-in for the NetEase channel SDK's splash screen: a plain Activity that calls onSplashEnd()
 * once its splash time is over, and onQuit() when the user backs out of it.
 */
package com.netease.yofun.external;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public abstract class BaseSplashActivity extends Activity {
    public static final long SPLASH_TIME_MS = 1000;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new Handler(Looper.getMainLooper()).postDelayed(this::onSplashEnd, SPLASH_TIME_MS);
    }

    @Override
    public void onBackPressed() {
        onQuit();
    }

    public abstract void onSplashEnd();

    public abstract void onQuit();
}
