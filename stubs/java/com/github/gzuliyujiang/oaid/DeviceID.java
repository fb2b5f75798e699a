/*
 * Stand-in for the OAID library's lookup: answers the id of a registered application, and an
 * error for one that never registered.
 */
package com.github.gzuliyujiang.oaid;

import android.content.Context;

public class DeviceID {

    public static void getOAID(Context context, IGetter getter) {
        String id = DeviceIdentifier.sIds.get(context.getPackageName());
        if (id == null) {
            getter.onOAIDGetError(new IllegalStateException("DeviceIdentifier.register was not called"));
        } else {
            getter.onOAIDGetComplete(id);
        }
    }
}
