/*
 * Every getter wraps its platform call in a Reader lambda and passes it to read, which turns a
 * null result or any thrown exception into "". telephony adds a permission check in front of the
 * phone-state ids.
 */
package com.ralretec.union.common.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Reads the device's ids. Each gives "" when the value is missing, the permission is not granted,
 * or the read fails.
 */
public class DeviceUtil {

    public static String getAndroidId(Context context) {
        return read(() -> Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    public static String getImei(Context context) {
        return read(() -> telephony(context).getImei());
    }

    public static String getImei2(Context context) {
        // Slot index 1 is the second slot, counting from 0.
        return read(() -> telephony(context).getImei(1));
    }

    public static String getImsi(Context context) {
        return read(() -> telephony(context).getSubscriberId());
    }

    public static String getSimSerialNumber(Context context) {
        return read(() -> telephony(context).getSimSerialNumber());
    }

    public static String getUserAgent(Context context) {
        // The context is unused. The value is the http.agent system property, not a WebView user
        // agent.
        return read(() -> System.getProperty("http.agent"));
    }

    /**
     * Throws SecurityException without READ_PHONE_STATE, which the callers turn into "".
     */
    private static TelephonyManager telephony(Context context) {
        // Checking here turns a missing permission into a SecurityException before any
        // TelephonyManager call is made.
        if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("READ_PHONE_STATE not granted");
        }
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * Lets the lambdas throw checked exceptions, which a plain Supplier would not allow.
     */
    private interface Reader {
        String read() throws Exception;
    }

    private static String read(Reader reader) {
        try {
            String value = reader.read();
            // Callers never see null, and they cannot tell a missing value from a denied
            // permission or a failed read.
            return value == null ? "" : value;
        } catch (Exception e) {
            return "";
        }
    }
}
