/*
 * Keeps one cached user id in shared preferences, tied to a switch id, so a later lookup returns
 * that id only while the switch id still matches. Each method uses ChannelInterface.sActivity, set
 * by ChannelInterface.init, as its context; when it is null the method only logs and stops, and
 * the lookup returns null.
 */
package com.ralretec.union.base.channelapi;

import android.text.TextUtils;

import com.ralretec.union.common.utils.PreferenceUtil;
import com.dlhm.union.b_common.utils.LogUtil;

/**
 * 进行缓存的操作
 */
public class CacheManager {
    private static final String SPLIT_FLAG = "##";

    public static void saveZeusCacheData(String switchId, String zeusUid) {
        if (ChannelInterface.sActivity == null) {
            LogUtil.e("CacheManager context is empty");
            return;
        }
        LogUtil.e("CacheManager saveZeusCacheData");
        // Stored as "uid##switchId", for example "123##7".
        String saveValue = zeusUid + SPLIT_FLAG + switchId;
        PreferenceUtil.putString(ChannelInterface.sActivity, "cache_user_info_agent_id", saveValue);
    }

    public static void cleaZeusCacheData() {
        if (ChannelInterface.sActivity == null) {
            LogUtil.e("CacheManager context is empty");
            return;
        }
        // An empty value makes getCacheZeusUserId return null, as if nothing were saved.
        PreferenceUtil.putString(ChannelInterface.sActivity, "cache_user_info_agent_id", "");
    }

    public static String getCacheZeusUserId(String nowSwitchId) {
        if (ChannelInterface.sActivity == null) {
            LogUtil.e("CacheManager context is empty");
            return null;
        }
        String zeusSaveCacheInfo = PreferenceUtil.getString(ChannelInterface.sActivity, "cache_user_info_agent_id");
        if (TextUtils.isEmpty(zeusSaveCacheInfo)) {
            LogUtil.e("CacheManager saveInfo empty");
            return null;
        }
        LogUtil.e("CacheManager " + zeusSaveCacheInfo);
        String[] strResult = zeusSaveCacheInfo.split(SPLIT_FLAG);
        // With "123##7" saved, nowSwitchId "7" returns "123" and "8" returns null; a uid
        // containing "##" splits into more than two parts and also returns null.
        if (nowSwitchId != null && strResult.length == 2 && nowSwitchId.equals(strResult[1])) {
            return strResult[0];
        }
        return null;
    }
}
