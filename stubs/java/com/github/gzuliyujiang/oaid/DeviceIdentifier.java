/*
 * Stand-in for the OAID library's registration (the device's id service is not on this host):
 * a registered application gets one random id for the life of the process.
 */
package com.github.gzuliyujiang.oaid;

import android.app.Application;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class DeviceIdentifier {
    static final Map<String, String> sIds = new ConcurrentHashMap<>();

    public static void register(Application application) {
        sIds.putIfAbsent(application.getPackageName(), UUID.randomUUID().toString());
    }
}
