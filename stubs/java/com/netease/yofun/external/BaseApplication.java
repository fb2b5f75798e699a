/*
 * Stand-in for the NetEase channel SDK's Application base class: a plain Application.
 */
package com.netease.yofun.external;

import android.app.Application;

public class BaseApplication extends Application {
}
