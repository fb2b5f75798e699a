/*
 * Application entry point that hands its lifecycle to ApplicationWrapper around the base class's
 * own handling.
 */
package com.ralretec.bl_assembly;

import android.content.Context;
import android.support.multidex.MultiDex;

import com.netease.yofun.external.BaseApplication;

/**
 * Application入口
 */
public class BhmlUnionApplication extends BaseApplication {

    private ApplicationWrapper mAppWrapper;
    /**
     * attachBaseContext
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed before any wrapper or SDK class is touched, so classes in
        // secondary dex files can load.
        MultiDex.install(this);
        mAppWrapper = new ApplicationWrapper(this);
        mAppWrapper.attachBaseContext(base);
    }

    /**
     * onCreate
     */
    @Override
    public void onCreate() {
        // mAppWrapper is set in attachBaseContext, which Android calls before onCreate; the
        // pre-create event goes out before the base onCreate.
        mAppWrapper.onCreateBefore();
        super.onCreate();
        mAppWrapper.onCreate();
    }
}
