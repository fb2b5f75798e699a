/*
 * Reads string, boolean and int settings from a Properties XML asset, loaded on the first lookup
 * and kept in a static field for the life of the process. Every getter goes through the
 * synchronized getValue, so the file is read once even when first calls run at the same time.
 */
package com.ralretec.union.base.utils;

import android.content.Context;
import android.text.TextUtils;

import com.dlhm.union.b_common.utils.LogUtil;

import java.io.InputStream;
import java.util.Properties;

/**
 * The SDK's XML settings, the asset dlhm_chameleon/config.xml in java.util.Properties XML form,
 * read once. A key the file lacks, or a file that cannot be read, gives the default.
 */
public class XmlUtils {
    private static final String CONFIG_PATH = "dlhm_chameleon/config.xml";
    private static Properties sConfig;

    private static synchronized String getValue(Context context, String key) {
        if (sConfig == null) {
            Properties config = new Properties();
            try (InputStream in = context.getAssets().open(CONFIG_PATH)) {
                config.loadFromXML(in);
            } catch (Exception e) {
                LogUtil.w("config.xml not read: " + e.getMessage());
            }
            // Stored even when loading failed, so an unreadable file is tried only once and every
            // later key gives the default.
            sConfig = config;
        }
        return sConfig.getProperty(key);
    }

    public static boolean getBooleanValue(Context context, String key) {
        return getBooleanValue(context, key, false);
    }

    public static boolean getBooleanValue(Context context, String key, boolean defValue) {
        String value = getValue(context, key);
        // Empty or missing gives defValue. Any other text is true only for "true" in any letter
        // case, so "yes" gives false.
        return TextUtils.isEmpty(value) ? defValue : Boolean.parseBoolean(value.trim());
    }

    public static String getStringValue(Context context, String key) {
        String value = getValue(context, key);
        return value == null ? "" : value.trim();
    }

    public static int getIntValue(Context context, String key, int defValue) {
        try {
            // A missing key gives null, so trim throws, and text like "12a" fails to parse. Both
            // land in the catch, so " 12 " gives 12 and anything else gives defValue.
            return Integer.parseInt(getValue(context, key).trim());
        } catch (Exception e) {
            return defValue;
        }
    }
}
