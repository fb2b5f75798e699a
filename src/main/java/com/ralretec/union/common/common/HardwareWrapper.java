package com.ralretec.union.common.common;

import android.content.Context;
import android.text.TextUtils;

import com.ralretec.union.common.utils.DeviceUtil;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.UUID;

/**
 * The device's hardware ids, keyed as DeviceInfo puts them: 1 android id, 3 imsi, 4 imei,
 * 5 imei2, 7 sim serial, 8 user agent. A value not yet held is read from the device and kept.
 */
public class HardwareWrapper {
    private static final int KEY_ANDROID_ID = 1;
    private static final int KEY_IMSI = 3;
    private static final int KEY_IMEI = 4;
    private static final int KEY_IMEI2 = 5;
    private static final HardwareWrapper sInstance = new HardwareWrapper();
    private final HashMap<Integer, String> mValues = new HashMap<>();

    public static HardwareWrapper getInstance() {
        return sInstance;
    }

    public synchronized void put(int key, String value) {
        mValues.put(key, value);
    }

    public synchronized HashMap<Integer, String> getMap() {
        return new HashMap<>(mValues);
    }

    public String getAndroidId(Context context) {
        String value = get(KEY_ANDROID_ID);
        if (value == null) {
            value = DeviceUtil.getAndroidId(context);
            put(KEY_ANDROID_ID, value);
        }
        return value;
    }

    public String getImei(Context context) {
        String value = get(KEY_IMEI);
        if (value == null) {
            value = DeviceUtil.getImei(context);
            put(KEY_IMEI, value);
        }
        return value;
    }

    public String getImei2(Context context) {
        String value = get(KEY_IMEI2);
        if (value == null) {
            value = DeviceUtil.getImei2(context);
            put(KEY_IMEI2, value);
        }
        return value;
    }

    public String getImsi(Context context) {
        String value = get(KEY_IMSI);
        if (value == null) {
            value = DeviceUtil.getImsi(context);
            put(KEY_IMSI, value);
        }
        return value;
    }

    /**
     * A name-based UUID of the android id, so it stays the same for one device; "" without an
     * android id.
     */
    public String getDeviceUuid(Context context) {
        String androidId = getAndroidId(context);
        if (TextUtils.isEmpty(androidId)) {
            return "";
        }
        return UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8)).toString();
    }

    private synchronized String get(int key) {
        return mValues.get(key);
    }
}
