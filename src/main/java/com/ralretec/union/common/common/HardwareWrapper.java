/*
 * Caches device identifiers in one synchronized map keyed by small ints, filling each from
 * DeviceUtil on first request and keeping it for the process. put lets other code store values
 * directly, and getMap hands out a copy, so callers can read the ids without holding the lock.
 * getDeviceUuid builds a stable id on top of the cached android id.
 */
package com.ralretec.union.common.common;

import android.content.Context;
import android.text.TextUtils;

import com.ralretec.union.common.utils.DeviceUtil;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.UUID;
import java.util.function.Supplier;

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
        // A copy, so changes the caller makes do not reach the cache.
        return new HashMap<>(mValues);
    }

    public String getAndroidId(Context context) {
        return value(KEY_ANDROID_ID, () -> DeviceUtil.getAndroidId(context));
    }

    public String getImei(Context context) {
        return value(KEY_IMEI, () -> DeviceUtil.getImei(context));
    }

    public String getImei2(Context context) {
        return value(KEY_IMEI2, () -> DeviceUtil.getImei2(context));
    }

    public String getImsi(Context context) {
        return value(KEY_IMSI, () -> DeviceUtil.getImsi(context));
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
        // nameUUIDFromBytes hashes the bytes into a version 3 UUID, so the same android id always
        // gives the same string.
        return UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8)).toString();
    }

    private synchronized String value(int key, Supplier<String> reader) {
        String value = mValues.get(key);
        // A null read is stored as null and read again on the next call, while an empty string is
        // kept.
        if (value == null) {
            value = reader.get();
            mValues.put(key, value);
        }
        return value;
    }
}
