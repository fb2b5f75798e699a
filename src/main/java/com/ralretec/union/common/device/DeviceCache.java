/*
 * Stores a map of integer-keyed device ids as one JSON string under a single preference key.
 * cacheDeviceInfo writes it, getCacheDeviceInfo reads it back, and buildFromCache copies it into
 * the HardwareWrapper singleton. Each Integer key is written as its decimal string and parsed back
 * on load.
 */
package com.ralretec.union.common.device;

import android.content.Context;
import android.text.TextUtils;

import com.ralretec.union.common.common.HardwareWrapper;
import com.ralretec.union.common.utils.PreferenceUtil;
import com.dlhm.union.b_common.utils.LogUtil;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Keeps the device ids read at the first launch, as JSON in the preferences, so later launches
 * use the same values.
 */
public class DeviceCache {
    private static final String KEY_DEVICE_CACHE = "dlhm_device_info_cache";

    /**
     * The cached ids, or null when none were cached or the cache cannot be read.
     */
    public static JSONObject getCacheDeviceInfo(Context context) {
        String cached = PreferenceUtil.getString(context, KEY_DEVICE_CACHE);
        // PreferenceUtil.getString gives "" for a missing key, so a cache that was never written
        // and one that is empty both end up as null.
        if (TextUtils.isEmpty(cached)) {
            return null;
        }
        try {
            return new JSONObject(cached);
        } catch (Exception e) {
            LogUtil.w("device cache unreadable: " + e.getMessage());
            return null;
        }
    }

    /**
     * Expects the object from getCacheDeviceInfo, in which every key must be a decimal integer;
     * otherwise Integer.parseInt throws NumberFormatException out of this method. The context is
     * unused.
     */
    public static void buildFromCache(Context context, JSONObject cache) {
        Iterator<String> keys = cache.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            HardwareWrapper.getInstance().put(Integer.parseInt(key), cache.optString(key));
        }
    }

    /**
     * Replaces the whole cached object. JSONObject.put leaves out an entry whose value is null,
     * and on a JSON error nothing is written, so the previous cache stays.
     */
    public static void cacheDeviceInfo(Context context, Map<Integer, String> values) {
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<Integer, String> entry : values.entrySet()) {
                json.put(String.valueOf(entry.getKey()), entry.getValue());
            }
        } catch (Exception e) {
            LogUtil.w("device cache not written: " + e.getMessage());
            return;
        }
        PreferenceUtil.putString(context, KEY_DEVICE_CACHE, json.toString());
    }
}
