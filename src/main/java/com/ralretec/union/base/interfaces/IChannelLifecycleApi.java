/*
 * Lifecycle hooks the channel receives from the game activity, each taking that activity. onResume
 * and onWindowFocusChanged also take an IDispatcherCb for a result.
 */
package com.ralretec.union.base.interfaces;

import android.app.Activity;
import android.content.Intent;

/**
 * The game activity's lifecycle, handed on to the channel.
 */
public interface IChannelLifecycleApi {
    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity, IDispatcherCb cb);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    void onWindowFocusChanged(Activity activity, boolean hasFocus, IDispatcherCb cb);
}
