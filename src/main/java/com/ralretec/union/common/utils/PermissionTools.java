/*
 * Singleton that only logs permission results. It grants, stores and re-requests nothing.
 */
package com.ralretec.union.common.utils;

import android.content.pm.PackageManager;

import com.dlhm.union.b_common.utils.LogUtil;

public class PermissionTools {
    private static final PermissionTools sInstance = new PermissionTools();

    public static PermissionTools getInstance() {
        return sInstance;
    }

    /**
     * Logs whether each requested permission was granted.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Walks both arrays by the same index, so grantResults must be at least as long as
        // permissions. An empty result, as from a cancelled request, logs nothing.
        for (int i = 0; i < permissions.length; i++) {
            boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            LogUtil.d("permission " + permissions[i] + " (request " + requestCode + ") granted: " + granted);
        }
    }
}
