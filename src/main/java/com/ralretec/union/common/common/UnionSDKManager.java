/*
 * Process-wide holder of the Application. init stores it, then hands it to the domain config and
 * device info singletons, and getCommonContext gives it back to the rest of the SDK.
 */
package com.ralretec.union.common.common;

import android.app.Application;
import android.content.Context;

import com.dlhm.union.b_common.domain_config.DomainConfigUtil;
import com.dlhm.union.b_common.utils.LogUtil;

/**
 * SDK housekeeper: holds the Application as the SDK's common context. init runs in
 * attachBaseContext, where getApplicationContext() is still null, so the Application itself is
 * kept.
 */
public class UnionSDKManager {
    private static final UnionSDKManager sInstance = new UnionSDKManager();
    private Application mApplication;

    public static void init(Application application) {
        LogUtil.d("UnionSDKManager init");
        sInstance.mApplication = application;
        DomainConfigUtil.getInstance().init(application);
        DeviceInfo.getInstance().onApplicationContext(application);
    }

    public static UnionSDKManager getInstance() {
        return sInstance;
    }

    /**
     * Null until init has run, so code that runs earlier gets no context.
     */
    public Context getCommonContext() {
        return mApplication;
    }
}
