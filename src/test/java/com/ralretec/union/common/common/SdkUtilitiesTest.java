/*
 * Covers three SDK helpers: LifecycleHelper's delayed pause and resume, DebugManager's stop-count
 * switch for debug logging, and DeviceInfo's extra-data map. Lifecycle runs are counted from the
 * channel calls DlhmUnionSdk records. Logging state is probed by writing one line and looking for
 * it in ShadowLog.
 */
package com.ralretec.union.common.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dlhm.sdk.DlhmUnionSdk;
import com.dlhm.union.b_common.utils.LogUtil;
import com.quarebex.bridge.AppActivity;
import com.ralretec.union.base.utils.LifecycleHelper;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import testsupport.Host;

@RunWith(RobolectricTestRunner.class)
public class SdkUtilitiesTest {

    @After
    public void tearDown() {
        Host.reset();
    }

    private static long count(String call) {
        // Counts exact matches only, so entries such as "onPause x" would not count.
        return DlhmUnionSdk.getInstance().calls().stream().filter(call::equals).count();
    }

    private static boolean logging() {
        // Cleared first so earlier lines cannot make the probe look successful.
        ShadowLog.clear();
        LogUtil.d("probe");
        return !ShadowLog.getLogsForTag("DlhmUnionSDK").isEmpty();
    }

    @Test
    public void delayLifeCycleRunsPauseAndResumeOnceAfterTwoSecondsWhenConfigured() {
        AppActivity game = Host.startGame().get();
        long pauses = count("onPause");
        // Without the pay_result_call_lifecycle config, nothing runs even two seconds later.
        LifecycleHelper.delayLifeCycle(game);
        Host.advance(2000);
        assertEquals(pauses, count("onPause"));

        Host.config("pay_result_call_lifecycle", "true");
        // The second call, 1000 ms after the first, restarts the wait: at 2999 ms after the first
        // call nothing has run, and at 3000, two seconds after the second, one pause runs followed
        // by a resume.
        LifecycleHelper.delayLifeCycle(game);
        Host.advance(1000);
        LifecycleHelper.delayLifeCycle(game);
        Host.advance(1999);
        assertEquals(pauses, count("onPause"));
        Host.advance(1);
        assertEquals(pauses + 1, count("onPause"));
        List<String> calls = DlhmUnionSdk.getInstance().calls();
        assertEquals("onResume", calls.get(calls.size() - 1));
        // Another 3000 ms brings no second run, so the first call's timer did not fire separately.
        Host.advance(3000);
        assertEquals(pauses + 1, count("onPause"));
    }

    @Test
    public void fourthStopWithinTenSecondsTurnsOnDebugLogging() {
        // A fresh instance via reflection, so the stop count starts at zero.
        Host.setStatic(DebugManager.class, "mInstance", new DebugManager());
        DebugManager debug = DebugManager.getInstance();
        for (int i = 0; i < 3; i++) {
            // Three stops at the same instant are not enough; the fourth turns on debug and
            // logging.
            debug.onStop();
        }
        assertEquals(false, logging());
        assertEquals(false, debug.isDebug());
        debug.onStop();
        assertTrue(debug.isDebug());
        assertTrue(logging());
    }

    @Test
    public void extraDataHasEveryFieldAndZeroIdWithoutUuid() {
        Host.startGame();
        Map<String, Object> data = DeviceInfo.getInstance().getExtraData();
        String[] keys = {"screen_height", "screen_width", "device_id", "android_imei", "android_adv_id", "android_id",
                "device_name", "os_ver", "sdk_ver", "package_name", "os_type", "user_agent", "imsi", "model", "brand",
                "oaid", "sdk_type", "cpu_type", "is_root", "android_imei2", "ios_idfa", "net_type", "wifi_name",
                "bluetooth", "mac", "battery_level", "screen_brightness", "inner_ip", "orientation_sensor"};
        // Sets are compared, so a missing or extra key fails regardless of order.
        assertEquals(new java.util.TreeSet<>(List.of(keys)), new java.util.TreeSet<>(data.keySet()));
        assertEquals(0, data.get("is_root"));
        assertTrue(Integer.parseInt((String) data.get("screen_width")) > 0);
        Map<Integer, String> saved = HardwareWrapper.getInstance().getMap();
        HardwareWrapper.getInstance().put(1, "a1b2c3");
        // device_id is the name-based UUID of the hardware value at key 1.
        assertEquals(UUID.nameUUIDFromBytes("a1b2c3".getBytes()).toString(), DeviceInfo.getInstance().getExtraData().get("device_id"));
        HardwareWrapper.getInstance().put(1, "");
        // An empty hardware value gives the all-zero id instead of a hashed one.
        assertEquals("00000000-0000-0000-0000-000000000000", DeviceInfo.getInstance().getExtraData().get("device_id"));
        // Puts the saved value back so later tests see the original device id.
        HardwareWrapper.getInstance().put(1, saved.get(1));
    }
}
