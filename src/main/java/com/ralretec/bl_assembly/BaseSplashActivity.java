/*
 * Base for splash screens that stay up for one second and then hand over to the main activity
 * named in the manifest. onCreate schedules onSplashTimeOut on the main looper. Subclasses may
 * override that hook to delay or replace the handover, and call onTimeout when done. onTimeout
 * always finishes the splash, even when the next activity could not be started.
 */
package com.ralretec.bl_assembly;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.dlhm.union.b_common.utils.LogUtil;

/**
 * Splash screen base: after SPLASH_TIME_MS it calls onSplashTimeOut(), which by default goes on
 * with onTimeout(). onTimeout() starts the activity named by this activity's meta-data
 * prj.chameleon.intent.main and finishes this one.
 */
public abstract class BaseSplashActivity extends Activity {
    public static final long SPLASH_TIME_MS = 1000;
    protected static Activity sActivity;
    private final Handler mSplashHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sActivity = this;
        mSplashHandler.postDelayed(this::onSplashTimeOut, SPLASH_TIME_MS);
    }

    protected void onSplashTimeOut() {
        onTimeout();
    }

    protected void onTimeout() {
        try {
            ActivityInfo info = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA);
            String next = info.metaData.getString("prj.chameleon.intent.main");
            // Class.forName needs a fully qualified class name. A missing meta-data key gives
            // null, and metaData itself is null when the activity declares none; both cases land
            // in the catch.
            startActivity(new Intent(this, Class.forName(next)));
        } catch (Exception e) {
            LogUtil.e("splash: next activity not started: " + e);
        }
        finish();
    }
}
