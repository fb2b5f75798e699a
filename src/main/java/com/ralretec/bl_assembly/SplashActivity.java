/*
 * Splash screen that starts the main activity named in this activity's manifest meta-data when the
 * splash ends, and ends the process on quit.
 */
package com.ralretec.bl_assembly;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import com.netease.yofun.external.BaseSplashActivity;

/**
 * 	闪屏Activity
 */
public class SplashActivity extends BaseSplashActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSplashEnd() {
        // Any failure goes to the catch and shows a toast instead of launching: no meta-data
        // bundle, a missing key, or a class that cannot load.
        try {
            // 找出主activity
            PackageManager pm = this.getPackageManager();
            ActivityInfo info = pm.getActivityInfo(getComponentName(),
                    PackageManager.GET_ACTIVITIES | PackageManager.GET_META_DATA);
            String pkg = info.metaData.getString("prj.chameleon.intent.main");
            Intent main = new Intent();
            main.setClass(this, Class.forName(pkg));
            startActivity(main);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "找不到主类", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onQuit() {
        // Ends the whole process, not just this activity.
        System.exit(0);
    }
}
