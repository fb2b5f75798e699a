/*
 * Reads the app's own manifest meta-data to decide optional SDK features. The OAID switch is the
 * only one.
 */
package com.ralretec.union.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Switches the app sets in its manifest meta-data.
 */
public class AgentPermissionSwitchUtil {
    private static final String DL_OAID_SWITCH = "DL_OAID_SWITCH";

    /**
     * OAID reading is on unless the meta-data DL_OAID_SWITCH is false.
     */
    public static boolean oaidSwitch(Context context) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // getBoolean falls back to true when the key is missing or is not a boolean, so only
            // an explicit false turns OAID off. A failed package lookup below also counts as on.
            return ai.metaData == null || ai.metaData.getBoolean(DL_OAID_SWITCH, true);
        } catch (PackageManager.NameNotFoundException e) {
            return true;
        }
    }
}
