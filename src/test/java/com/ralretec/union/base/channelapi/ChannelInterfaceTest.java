/*
 * Exercises ChannelInterface, the static entry the game calls to reach the loaded channel. The
 * recording DlhmUnionSdk logs every call it receives as a string in calls(), and results come back
 * through cb, which appends each code and JSON payload in arrival order. Most tests need
 * Host.startGame, which waits for SDK init, and many also need loggedInGame, which confirms login
 * as the game server would and waits for the user API to hold a zeus user id. Without init, some
 * calls throw DlhmRuntimeException and the rest do nothing.
 */
package com.ralretec.union.base.channelapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.dlhm.sdk.DlhmUnionSdk;
import com.dlhm.union.b_common.utils.LogUtil;
import com.quarebex.bridge.AppActivity;
import com.ralretec.template_sdk_new.DlhmTemplateChannelAPI;
import com.ralretec.union.base.channelapi.bean.AgentPayInfo;
import com.ralretec.union.base.interfaces.IDispatcherCb;
import com.ralretec.union.common.exception.DlhmRuntimeException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import testsupport.Host;

@RunWith(RobolectricTestRunner.class)
public class ChannelInterfaceTest {
    private Application app;
    /**
     * codes and answers grow together, so index i in each comes from the same callback.
     */
    private final List<Integer> codes = new ArrayList<>();
    private final List<JSONObject> answers = new ArrayList<>();
    private final IDispatcherCb cb = (code, data) -> {
        codes.add(code);
        answers.add(data);
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Host.server();
    }

    @After
    public void tearDown() {
        Host.reset();
    }

    private static List<String> sdkCalls() {
        return DlhmUnionSdk.getInstance().calls();
    }

    /** Starts the game, logs in through the channel and confirms the login as the game's server would. */
    private AppActivity loggedInGame() {
        AppActivity game = Host.startGame().get();
        // Channel login answers through cb; its uid is then echoed back in onLoginRsp, the step
        // the game server normally performs.
        ChannelInterface.login(game, cb, () -> { });
        Host.idleUntil(() -> !codes.isEmpty());
        String uid = answers.get(0).optString("uid");
        ChannelInterface.onLoginRsp("{\"code\":0,\"loginInfo\":{\"uid\":\"" + uid + "\",\"token\":\"tok\"}}");
        // The zeus user id appears once the login report reaches the server, which later pay and
        // report calls depend on.
        Host.idleUntil(() -> Host.userApi().getZeusUserId() != null);
        // Cleared so each test indexes its own callbacks from zero.
        codes.clear();
        answers.clear();
        return game;
    }

    @Test
    public void positionalPaysPlaceAgentOrderThenChannelPays() {
        AppActivity game = loggedInGame();
        // The overload with an extra-data argument sends "extra-y" as extra_data and the amount
        // 600 unchanged.
        ChannelInterface.buy(game, "T1", "r1", "Hero", "Server 1", "s1", "12", "60 gems", "gem_60", "info",
                1, 600, "http://game.example/notify", "client-x", "extra-y", cb);
        Host.idleUntil(() -> !codes.isEmpty());
        Map<String, String> order = Host.server().requests("/sdk/order").get(0);
        assertEquals("12", order.get("game_role_level"));
        assertEquals("Server 1", order.get("server_name"));
        assertEquals("extra-y", order.get("extra_data"));
        assertEquals("600", order.get("amount"));
        // After the channel pay, the callback's first code is 11.
        assertEquals(Integer.valueOf(11), codes.get(0));
        // The channel is handed an agent order number built from "AO", the game id and an
        // underscore.
        assertTrue(DlhmUnionSdk.getInstance().lastPay().getOut_trade_no().startsWith("AO1001_"));

        codes.clear();
        // With agent_discount on, 600 becomes 6 in both the order and the channel charge, a
        // division by 100.
        Host.config("agent_discount", "true");
        ChannelInterface.buy(game, "T2", "r1", "Hero", "Server 1", "s1", "12", "60 gems", "gem_60", "info",
                1, 600, "http://game.example/notify", "client-x", cb);
        Host.idleUntil(() -> !codes.isEmpty());
        Map<String, String> second = Host.server().requests("/sdk/order").get(1);
        assertEquals("client-x", second.get("extra_data"));
        assertEquals("6", second.get("amount"));
        assertEquals(6, DlhmUnionSdk.getInstance().lastPay().getTotal_charge());
    }

    @Test
    public void samePayInfoPaidAgainIsDiscountedOnlyOnce() {
        AppActivity game = loggedInGame();
        Host.config("agent_discount", "true");
        // realPayMoney 65000 discounts to 650, and info keeps 65000 after each pay, so a second
        // pay of the same object is not discounted twice.
        AgentPayInfo info = new AgentPayInfo();
        info.orderId = "T1";
        info.productID = "gem_60";
        info.productCount = 1;
        info.realPayMoney = 65000;
        info.notifyUrl = "http://game.example/notify";
        for (int i = 0; i < 2; i++) {
            ChannelInterface.buy(game, info, cb);
            // A final copy for the lambda; each pass waits until that many callbacks have arrived.
            final int paid = i + 1;
            Host.idleUntil(() -> codes.size() == paid);
            assertEquals("650", Host.server().requests("/sdk/order").get(i).get("amount"));
            assertEquals(650, DlhmUnionSdk.getInstance().lastPay().getTotal_charge());
            assertEquals(65000, info.realPayMoney);
        }
    }

    @Test
    public void loginReportIsTriedThreeTimesThenGivenUp() {
        AppActivity game = Host.startGame().get();
        ChannelInterface.login(game, cb, () -> { });
        Host.idleUntil(() -> !codes.isEmpty());
        // Every login report now gets a failure reply, so the report is retried.
        Host.serveOnly("{\"ret\":0,\"msg\":\"busy\"}");
        // The counts below come from log messages, so logging must be on.
        LogUtil.enableLog();
        ChannelInterface.onLoginRsp("{\"code\":0,\"loginInfo\":{\"uid\":\"u1\",\"token\":\"tok\"}}");
        // After failures one and two there is a retry log and that many attempts; advancing 1000
        // ms fires the next attempt.
        for (int i = 1; i <= 2; i++) {
            final int failed = i;
            Host.idleUntil(() -> logged("retry RalreTecRetryModel") == failed);
            assertEquals(i, logged("onBefore==>"));
            Host.advance(1000);
        }
        Host.idleUntil(() -> logged("login report failed: 0 busy") == 1);
        // After the third failure, a further 5000 ms brings no fourth attempt.
        Host.advance(5000);
        assertEquals(3, logged("onBefore==>"));
        // The channel login stands even though the report was given up, so no zeus user id is set.
        assertTrue(ChannelInterface.isLogined());
        assertNull(Host.userApi().getZeusUserId());
    }

    /**
     * Counts SDK-tag messages by prefix, so messages with trailing detail still match.
     */
    private static int logged(String start) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DlhmUnionSDK")) {
            count += item.msg.startsWith(start) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void callsBeforeInitThrowOrDoNothing() {
        // A plain Activity with no startGame, so the SDK was never initialised.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertThrows(DlhmRuntimeException.class, () -> ChannelInterface.buy(activity, new AgentPayInfo(), cb));
        assertThrows(DlhmRuntimeException.class, ChannelInterface::getToken);
        assertThrows(DlhmRuntimeException.class, ChannelInterface::getPayToken);
        assertThrows(DlhmRuntimeException.class, () -> ChannelInterface.onLoginRsp("{}"));
        assertThrows(DlhmRuntimeException.class, ChannelInterface::isSupportSwitchAccount);
        HashMap<String, Object> role = new HashMap<>();
        role.put("action", 2);
        assertThrows(DlhmRuntimeException.class, () -> ChannelInterface.uploadUserData(activity, role));
        assertFalse(ChannelInterface.isLogined());
        // logout, onResume and onPause skip silently before init: no callback and no channel call.
        ChannelInterface.logout(activity, cb);
        ChannelInterface.onResume(activity);
        ChannelInterface.onPause(activity);
        // One looper pass, so work those calls might have posted would have run by now.
        Host.idleUntil(() -> true);
        assertTrue(codes.isEmpty());
        assertFalse(sdkCalls().contains("logout") || sdkCalls().contains("onResume") || sdkCalls().contains("onPause"));
    }

    @Test
    public void realNameAnswersWithAge() {
        AppActivity game = Host.startGame().get();
        // Without a callback, realName never calls the channel's openRealName.
        ChannelInterface.realName(game);
        Host.idleUntil(() -> true);
        assertFalse(sdkCalls().contains("openRealName"));
        ChannelInterface.realName(game, cb);
        Host.idleUntil(() -> !codes.isEmpty());
        assertEquals(Integer.valueOf(0), codes.get(0));
        assertEquals(DlhmUnionSdk.CERTIFIED_AGE, answers.get(0).optInt("AGE"));
        assertEquals(DlhmUnionSdk.CERTIFIED_AGE, ChannelInterface.getUserAge());
        // Having an age is not the same as hasCertified, which stays false here.
        assertFalse(ChannelInterface.hasCertified());
    }

    @Test
    public void miniGameReachesChannelWithLevel() {
        Host.startGame();
        // No params, a null map and a map with level 7 reach the channel as null, [-1] and [7].
        ChannelInterface.openMiniGame(cb);
        ChannelInterface.openMiniGame(null, cb);
        Map<String, Object> params = new HashMap<>();
        params.put("level", 7);
        ChannelInterface.openMiniGame(params, cb);
        Host.idleUntil(() -> codes.size() == 3);
        assertEquals(List.of(0, 0, 0), codes);
        assertTrue(sdkCalls().containsAll(List.of("handleExtraEvent openMiniGame null",
                "handleExtraEvent openMiniGame [-1]", "handleExtraEvent openMiniGame [7]")));
    }

    @Test
    public void oaidComesFromDeviceOrIsZeroWhenSwitchedOff() throws Exception {
        AppActivity game = Host.startGame().get();
        ChannelInterface.getOAID(game, cb);
        // getOAID answers before returning, so the answer is read without pumping the looper.
        String oaid = answers.get(0).getString("OAID");
        assertNotEquals("0", oaid);
        assertEquals(36, oaid.length());

        // Setting the DL_OAID_SWITCH meta-data to false makes the next answer "0".
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putBoolean("DL_OAID_SWITCH", false);
        ChannelInterface.getOAID(game, cb);
        assertEquals("0", answers.get(1).getString("OAID"));
    }

    @Test
    public void switchAccountLogsOutThenInOrJustLogsIn() {
        AppActivity game = Host.startGame().get();
        // Before any login, switchAccount returns true and calls only the channel's login.
        assertTrue(ChannelInterface.switchAccount(game, cb));
        Host.idleUntil(() -> !codes.isEmpty());
        assertEquals(List.of("login"), sdkCalls().subList(sdkCalls().size() - 1, sdkCalls().size()));

        game = loggedInGame();
        // Once logged in, it logs out first and then logs in again, answering code 0 with a new
        // uid.
        ChannelInterface.switchAccount(game, cb);
        Host.idleUntil(() -> !codes.isEmpty());
        assertEquals(List.of("logout", "login"), sdkCalls().subList(sdkCalls().size() - 2, sdkCalls().size()));
        assertEquals(Integer.valueOf(0), codes.get(0));
        assertFalse(answers.get(0).optString("uid").isEmpty());

        // Both answer at once with code 0, making three zeros with the switch's callback.
        ChannelInterface.showRewordAd(cb);
        ChannelInterface.chatCheck("hello", cb);
        assertEquals(List.of(0, 0, 0), codes);

        codes.clear();
        // A template channel that claims switch support; init and login each answer once, so two
        // callbacks come before onLoginRsp and the switch adds the third.
        DlhmTemplateChannelAPI switching = new DlhmTemplateChannelAPI() {
            @Override
            public boolean isSupportSwitchAccount() {
                return true;
            }
        };
        switching.init(game, false, cb);
        switching.login(game, cb, () -> { });
        Host.idleUntil(() -> codes.size() == 2);
        switching.onLoginRsp("{\"code\":0,\"loginInfo\":{\"uid\":\"u2\",\"token\":\"tok\"}}");
        assertTrue(switching.switchAccount(game, cb));
        Host.idleUntil(() -> codes.size() == 3);
        assertEquals(List.of("logout", "login"), sdkCalls().subList(sdkCalls().size() - 2, sdkCalls().size()));
    }

    @Test
    public void gameInfoComesFromManifest() {
        // All five values come from manifest meta-data; the same ids appear in the agreement
        // request.
        assertEquals("1001", ChannelInterface.getGameId());
        assertEquals("32", ChannelInterface.getChannelID());
        assertEquals("320001", ChannelInterface.getGameChannelId());
        assertEquals("Quarebex Game", ChannelInterface.getGameName());
        assertEquals("1.0", ChannelInterface.getGameVersion());
    }

    @Test
    public void gameActivityLifecycleReachesChannel() {
        ActivityController<AppActivity> game = Host.startGame();
        // setup already ran create, start and resume, so those calls are recorded first.
        assertTrue(sdkCalls().containsAll(List.of("onCreate", "onStart", "onResume")));
        LogUtil.enableLog();
        game.pause().stop().restart().resume();
        game.newIntent(new Intent("again"));
        game.configurationChange(new Configuration(app.getResources().getConfiguration()));
        game.saveInstanceState(new Bundle());
        game.windowFocusChanged(true);
        // Grant result 0 is PERMISSION_GRANTED, logged as granted: true.
        game.get().onRequestPermissionsResult(5, new String[]{"android.permission.CAMERA"}, new int[]{0});
        ChannelInterface.onActivityResult(game.get(), 9, Activity.RESULT_OK, null);
        game.pause().stop().destroy();
        Host.idleUntil(() -> true);

        List<String> calls = sdkCalls();
        assertEquals(List.of("onPause", "onStop", "onRestart", "onStart", "onResume"),
                calls.subList(calls.indexOf("onPause"), calls.indexOf("onPause") + 5));
        assertTrue(calls.containsAll(List.of("onRequestPermissionsResult 5", "onActivityResult 9 -1", "onDestroy")));
        List<String> logs = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DlhmUnionSDK")) {
            logs.add(item.msg);
        }
        // onNewIntent and onWindowFocusChanged stop at the template API, which only logs them.
        assertTrue(logs.contains("DlhmTemplateChannelAPI, onNewIntent do nothing"));
        assertTrue(logs.contains("DlhmTemplateChannelAPI, onWindowFocusChanged do nothing"));
        assertTrue(logs.contains("permission android.permission.CAMERA (request 5) granted: true"));
    }

    @Test
    public void roleActionAndUserDataMapsReachChannel() {
        AppActivity game = loggedInGame();
        LogUtil.enableLog();
        HashMap<String, Object> action = new HashMap<>();
        action.put("event", "open_shop");
        ChannelInterface.uploadRoleAction(game, action);
        HashMap<String, Object> role = new HashMap<>();
        role.put("action", 3);
        role.put("roleID", "r9");
        role.put("roleLevel", 40);
        // Action 3 passes the map to the channel's userData, reports it at /report/role with
        // role_level as text, and sets the current role info.
        ChannelInterface.uploadUserData(game, role);
        Host.idleUntil(() -> !Host.server().requests("/report/role").isEmpty());

        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DlhmUnionSDK")) {
            logged |= item.msg.equals("uploadRoleAction params={\"event\":\"open_shop\"}");
        }
        assertTrue(logged);
        assertEquals("r9", DlhmUnionSdk.getInstance().userData().get(0).optString("roleID"));
        assertEquals("40", Host.server().requests("/report/role").get(0).get("role_level"));
        assertEquals("r9", Host.userApi().getCurRoleInfo().optString("roleID"));
    }

    @Test
    public void cacheKeepsZeusIdPerSwitchIdUntilCleared() {
        // Before startGame nothing is cached, and lookups by another id or null give null.
        assertNull(CacheManager.getCacheZeusUserId("7"));
        Host.startGame();
        CacheManager.saveZeusCacheData("7", "zeus_123");
        assertEquals("zeus_123", CacheManager.getCacheZeusUserId("7"));
        assertNull(CacheManager.getCacheZeusUserId("8"));
        assertNull(CacheManager.getCacheZeusUserId(null));
        // Clearing removes every cached id, so "7" no longer resolves.
        CacheManager.cleaZeusCacheData();
        assertNull(CacheManager.getCacheZeusUserId("7"));
    }
}
