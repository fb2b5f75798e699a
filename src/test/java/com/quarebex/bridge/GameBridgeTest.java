/*
 * Robolectric tests that drive PlatformMgr the way the game script does. Each test sends a JSON
 * message with an evt_id through PlatformMgr.g2n, then checks three things: the answers heard back
 * by code, what the DlhmUnionSdk instance recorded, and which requests the Host server received.
 * Codes seen here are 10001 for login, 10000 for the game tag, 30001 for logout, 40001 for copy
 * and 90001 for an unknown event. Anything done asynchronously is waited for with Host.idleUntil
 * or awaitHeard, never assumed finished.
 */
package com.quarebex.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;

import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.dlhm.sdk.DlhmUnionSdk;
import com.dlhm.sdk.api.UnionPayInfo;
import com.ralretec.union.base.channelapi.ChannelInterface;
import com.ralretec.union.common.utils.PreferenceUtil;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import testsupport.Host;

@RunWith(RobolectricTestRunner.class)
public class GameBridgeTest {
    private ActivityController<AppActivity> game;
    private Application app;

    /**
     * Each test starts a fresh game activity. Starting it is what triggers the init steps that the
     * first test checks, so every test begins after SDK init and activation have started.
     */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        game = Host.startGame();
    }

    @After
    public void tearDown() {
        // _debugLogEnabled is static and outlives the test, so it is turned off here. Tests that
        // read bridgeLogs switch it on first.
        PlatformMgr._debugLogEnabled = false;
        Host.reset();
    }

    /**
     * Builds the message from alternating key and value arguments. Example: g2n("evt.g2n.copy",
     * "text", "a") sends {"evt_id":"evt.g2n.copy","text":"a"}. An odd number of arguments throws
     * ArrayIndexOutOfBoundsException.
     */
    private static void g2n(String evtId, Object... keysAndValues) throws Exception {
        JSONObject message = new JSONObject().put("evt_id", evtId);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            message.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        PlatformMgr.g2n(message.toString());
    }

    /**
     * init.game is the event that logs in. The method waits for the 10001 answer carrying the
     * login result.
     */
    private static JSONObject login() throws Exception {
        g2n("evt.g2n.init.game");
        return Host.awaitHeard(10001);
    }

    /** The game's server confirmed the login: the check goes back to the channel. */
    private static void checkLogin(String uid, String token) throws Exception {
        // Sends the uid with the "pre_" prefix plus the prefix itself, so the bridge has to strip
        // it. The wait ends once the user API holds a zeus id, which only comes after the login
        // report.
        g2n("evt.g2n.check.login", "loginInfo", new JSONObject().put("uid", "pre_" + uid).put("token", token).put("prefix", "pre_"));
        Host.idleUntil(() -> Host.userApi().getZeusUserId() != null);
    }

    /**
     * A complete, valid pay request as alternating keys and values, with money 600. Tests drop or
     * change single keys from it.
     */
    private static Object[] payKeys() {
        return new Object[]{"productId", "gem_60", "productName", "60 gems", "money", 600, "gameZoneId", "s1",
                "gameZoneName", "Server 1", "roleId", "r1", "roleName", "Hero", "roleLevel", "12", "pf", "android",
                "gameOrderId", "G100", "cpPrivateInfo", "cp-data", "pay_url", "http://game.example/notify"};
    }

    /**
     * Returns messages logged under PlatformMgr.TAG. Some outcomes, such as a failed buy, are only
     * visible there.
     */
    private static List<String> bridgeLogs() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(PlatformMgr.TAG)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void initMgrStartsBuglyScreenAndSdkInitWithActivation() {
        assertEquals("YOUR_BUGLY_APP_ID", CrashReport.getAppID());
        assertTrue(CocosHelper.isKeepScreenOn());
        assertTrue(DlhmUnionSdk.getInstance().calls().containsAll(List.of("onCreate", "init")));
        assertFalse(PreferenceUtil.getString(app, "dlhm_device_info_cache").isEmpty());

        // Activation is sent asynchronously, so the test waits for the first /sdk/active request
        // before reading its form fields.
        Host.idleUntil(() -> !Host.server().requests("/sdk/active").isEmpty());
        Map<String, String> active = Host.server().requests("/sdk/active").get(0);
        assertEquals("1001", active.get("game_id"));
        assertEquals("32", active.get("channel_id"));
        assertEquals("320001", active.get("game_channel_id"));
        assertEquals("xiyou", active.get("sdk_type"));
        assertEquals("android", active.get("os_type"));
        assertEquals("4.6.1", active.get("sdk_ver"));
        assertEquals(app.getPackageName(), active.get("package_name"));
        // oaid must be something other than "0". device_id must be 36 characters of lowercase hex
        // and dashes, the shape of a UUID string.
        assertNotEquals("0", active.get("oaid"));
        assertTrue(active.get("device_id").matches("[0-9a-f-]{36}"));
    }

    @Test
    public void initGameLogsInWhenSdkInitIsDoneInEitherOrder() throws Exception {
        JSONObject login = login();
        assertEquals("1001", login.getString("game_id"));
        assertEquals("32", login.getString("channel_id"));
        assertEquals("Quarebex Game", login.getString("game_name"));
        assertEquals("1.0", login.getString("game_ver"));
        assertEquals("320001", login.getString("game_channel_id"));
        // The first login gives a uid starting with union_1_, and the login after the re-init
        // below gives union_2_.
        assertTrue(login.getString("uid").startsWith("union_1_"));
        assertFalse(login.getString("session_id").isEmpty());
        // A successful login also sends action 13 to /report/action.
        Host.idleUntil(() -> !Host.server().requests("/report/action").isEmpty());
        assertEquals("13", Host.server().requests("/report/action").get(0).get("action"));

        // Clearing the bridge and running initMgr again on the same activity restarts SDK init.
        // The next init.game therefore arrives while init is still pending, and login must still
        // complete.
        CocosJavascriptJavaBridge.clear();
        PlatformMgr.initMgr(game.get());
        g2n("evt.g2n.init.game");
        // No 10001 answer exists right after sending, since login finishes later. awaitHeard then
        // waits for it.
        assertNull(Host.lastHeard(10001));
        assertTrue(Host.awaitHeard(10001).getString("uid").startsWith("union_2_"));
    }

    @Test
    public void loginWhileOneIsRunningIsDroppedOnlyWithFrequencyLimit() throws Exception {
        // Two init.game events in a row call the channel login only once while the first is still
        // running, because the frequency limit is on unless configured off.
        g2n("evt.g2n.init.game");
        g2n("evt.g2n.init.game");
        Host.awaitHeard(10001);
        assertEquals(1, DlhmUnionSdk.getInstance().calls().stream().filter("login"::equals).count());

        // With login_frequency_limit set to false, both further events call login, bringing the
        // total to three.
        Host.config("login_frequency_limit", "false");
        g2n("evt.g2n.init.game");
        g2n("evt.g2n.init.game");
        Host.idleUntil(() -> DlhmUnionSdk.getInstance().calls().stream().filter("login"::equals).count() == 3);
    }

    @Test
    public void checkLoginStripsPrefixAndReportsLoginForZeusId() throws Exception {
        String uid = login().getString("uid");
        checkLogin(uid, "tok-1");

        // The channel confirms the uid as the login returned it, without the prefix, together with
        // the token.
        assertEquals(uid, DlhmUnionSdk.getInstance().confirmedUser().getUnion_user_id());
        assertEquals("tok-1", DlhmUnionSdk.getInstance().confirmedUser().getAccess_token());
        assertTrue(ChannelInterface.isLogined());
        assertEquals(uid, ChannelInterface.getUid());
        assertEquals("tok-1", ChannelInterface.getToken());
        assertEquals(uid, Host.server().requests("/report/login").get(0).get("uid"));
        String zeusId = Host.userApi().getZeusUserId();
        assertTrue(zeusId.startsWith("zeus_"));

        // The role report that follows must carry the zeus id as user_id, so reports sent after
        // check login use that id.
        g2n("evt.g2n.upload.user.data", "gameZoneId", "s1", "gameZoneName", "Server 1", "roleId", "r1", "roleName", "Hero",
                "roleLevel", "12", "roleCreateTime", 1700000000, "roleUpdateTime", 1700000001, "actionType", "ENTER_SERVER");
        Host.idleUntil(() -> !Host.server().requests("/report/role").isEmpty());
        assertEquals(zeusId, Host.server().requests("/report/role").get(0).get("user_id"));
    }

    @Test
    public void checkLoginWithoutLoginInfoIsDroppedAndALaterOneLogsIn() throws Exception {
        String uid = login().getString("uid");
        // A check.login without loginInfo is dropped: no user is confirmed and the channel stays
        // logged out. The always-true wait only gives queued work a chance to run before the
        // checks.
        g2n("evt.g2n.check.login");
        Host.idleUntil(() -> true);
        assertNull(DlhmUnionSdk.getInstance().confirmedUser());
        assertFalse(ChannelInterface.isLogined());

        // A later valid check still logs in, so the dropped message left no state behind.
        checkLogin(uid, "tok-1");
        assertEquals(uid, DlhmUnionSdk.getInstance().confirmedUser().getUnion_user_id());
    }

    @Test
    public void gameTagAnswersDeviceAndResourceTags() throws Exception {
        // The game tag comes back under 10000. It has a fixed gameTag, a non-empty netTag, the OS
        // version, maker plus model, and custom1 to custom6 all empty.
        g2n("evt.g2n.get.game.tag");
        JSONObject tag = Host.awaitHeard(10000);
        assertEquals("quarebex_online", tag.getString("gameTag"));
        assertFalse(tag.getString("netTag").isEmpty());
        assertEquals(Build.VERSION.RELEASE, tag.getString("osVer"));
        assertEquals(Build.MANUFACTURER + " " + Build.MODEL, tag.getString("phoneModel"));
        for (int i = 1; i <= 6; i++) {
            assertEquals("", tag.getString("custom" + i));
        }
    }

    @Test
    public void payPlacesAgentOrderThenChannelPaysItUnpaid() throws Exception {
        // Bridge logs are switched on so the channel's buy failure, code 11, can be waited for.
        PlatformMgr._debugLogEnabled = true;
        checkLogin(login().getString("uid"), "tok-1");
        g2n("evt.g2n.pay", payKeys());
        Host.idleUntil(() -> bridgeLogs().contains("SDK buy fail: 11"));

        Map<String, String> order = Host.server().requests("/sdk/order").get(0);
        assertEquals("600", order.get("amount"));
        // trade_sn starts with the game order id. extra_data and callback_url carry cpPrivateInfo
        // and pay_url unchanged.
        assertTrue(order.get("trade_sn").startsWith("G100"));
        assertEquals("cp-data", order.get("extra_data"));
        assertEquals("http://game.example/notify", order.get("callback_url"));
        UnionPayInfo paid = DlhmUnionSdk.getInstance().lastPay();
        // The channel is asked to pay the agent order, not the game order. Its number starts with
        // AO and the game id, its notify URL on the local server ends in that number, and it
        // carries the same 600 and the check-login token.
        assertTrue(paid.getOut_trade_no().startsWith("AO1001_"));
        assertEquals("http://127.0.0.1:18650/pay/notify/" + paid.getOut_trade_no(), paid.getAsync_callback_url());
        assertEquals(600, paid.getTotal_charge());
        assertEquals("tok-1", paid.getAccess_token());
    }

    @Test
    public void payRulesDiscountMissingKeyAndRejectedOrder() throws Exception {
        PlatformMgr._debugLogEnabled = true;
        // Paying before any login ends in a toast about the missing user_id, and the channel is
        // never asked to pay.
        g2n("evt.g2n.pay", payKeys());
        Host.idleUntil(() -> bridgeLogs().contains("SDK buy fail: 11"));
        assertEquals("missing user_id", ShadowToast.getTextOfLatestToast());
        assertNull(DlhmUnionSdk.getInstance().lastPay());

        checkLogin(login().getString("uid"), "tok-1");
        // With pf left out, the count of /sdk/order requests stays at one, so a pay missing that
        // key never reaches the order server.
        JSONObject noPf = new JSONObject();
        Object[] keys = payKeys();
        for (int i = 0; i < keys.length; i += 2) {
            if (!"pf".equals(keys[i])) {
                noPf.put((String) keys[i], keys[i + 1]);
            }
        }
        PlatformMgr.g2n(noPf.put("evt_id", "evt.g2n.pay").toString());
        Host.idleUntil(() -> true);
        assertEquals(1, Host.server().requests("/sdk/order").size());

        // With agent_discount on, the 600 is divided by 100, giving 6 both in the order amount and
        // in the channel pay.
        Host.config("agent_discount", "true");
        g2n("evt.g2n.pay", payKeys());
        Host.idleUntil(() -> DlhmUnionSdk.getInstance().lastPay() != null);
        assertEquals("6", Host.server().requests("/sdk/order").get(1).get("amount"));
        assertEquals(6, DlhmUnionSdk.getInstance().lastPay().getTotal_charge());
    }

    @Test
    public void uploadUserDataSendsRoleActionsToChannelAndReports() throws Exception {
        checkLogin(login().getString("uid"), "tok-1");
        // Of the five types, the channel gets four, as actions 2, 1, 3 and 5 in the order sent.
        // DAILY_SIGN reaches neither the channel nor /report/role, and the only new action report
        // is 0.
        String[] types = {"CREATE_ROLE", "ENTER_SERVER", "UPDATE_LEVEL", "CHANGE_ROLE_NAME", "DAILY_SIGN"};
        for (String type : types) {
            g2n("evt.g2n.upload.user.data", "gameZoneId", "s1", "gameZoneName", "Server 1", "roleId", "r1", "roleName", "Hero",
                    "roleLevel", "12", "roleCreateTime", 1700000000, "roleUpdateTime", 1700000001, "actionType", type);
        }
        Host.idleUntil(() -> Host.server().requests("/report/role").size() == 4 && actions().contains("0"));

        List<Integer> sdkActions = new ArrayList<>();
        for (JSONObject data : DlhmUnionSdk.getInstance().userData()) {
            sdkActions.add(data.getInt("action"));
        }
        assertEquals(List.of(2, 1, 3, 5), sdkActions);
        List<String> reported = new ArrayList<>();
        for (Map<String, String> role : Host.server().requests("/report/role")) {
            reported.add(role.get("action") + ":" + role.get("role_id") + ":" + role.get("role_level"));
        }
        // Report order is not fixed, so entries are sorted before comparing. Each entry reads
        // action:role_id:role_level.
        reported.sort(null);
        assertEquals(List.of("1:r1:12", "2:r1:12", "3:r1:12", "5:r1:12"), reported);
        assertEquals(List.of("0", "13"), actions());

        // With CLOSE_GAME_ACTION_DATA_REPORT set to 1, another DAILY_SIGN must add no action
        // report. The sleep between the two idle waits gives a late request time to show up before
        // the check.
        Host.config("CLOSE_GAME_ACTION_DATA_REPORT", "1");
        g2n("evt.g2n.upload.user.data", "gameZoneId", "s1", "gameZoneName", "Server 1", "roleId", "r1", "roleName", "Hero",
                "roleLevel", "12", "roleCreateTime", 1700000000, "roleUpdateTime", 1700000001, "actionType", "DAILY_SIGN");
        Host.idleUntil(() -> true);
        Thread.sleep(200);
        Host.idleUntil(() -> true);
        assertEquals(List.of("0", "13"), actions());
    }

    /**
     * Returns the sorted action codes of every /report/action request so far.
     */
    private static List<String> actions() {
        List<String> actions = new ArrayList<>();
        for (Map<String, String> action : Host.server().requests("/report/action")) {
            actions.add(action.get("action"));
        }
        actions.sort(null);
        return actions;
    }

    @Test
    public void copyPutsTextOnClipboard() throws Exception {
        // Copy answers the game under 40001 once the text is on the clipboard.
        g2n("evt.g2n.copy", "text", "invite-code-42");
        Host.awaitHeard(40001);
        ClipboardManager board = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("invite-code-42", board.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void logoutFromGameOrFromSdkReachesGame() throws Exception {
        checkLogin(login().getString("uid"), "tok-1");
        // A logout from the game clears the channel login and answers 30001. A logout started by
        // the channel SDK must also reach the game as 30001.
        g2n("evt.g2n.logout");
        Host.awaitHeard(30001);
        assertFalse(ChannelInterface.isLogined());

        CocosJavascriptJavaBridge.clear();
        DlhmUnionSdk.getInstance().logout();
        Host.awaitHeard(30001);
    }

    @Test
    public void changeAccountLogsOutThenLogsInAgain() throws Exception {
        String first = login().getString("uid");
        CocosJavascriptJavaBridge.clear();
        // Changing account logs out of the channel SDK and logs in again with a new uid, but tells
        // the game nothing about a logout: no 30001 is heard.
        g2n("evt.g2n.custom.change.account");
        String second = Host.awaitHeard(10001).getString("uid");
        assertNotEquals(first, second);
        assertTrue(DlhmUnionSdk.getInstance().calls().contains("logout"));
        assertNull(Host.lastHeard(30001));
    }

    @Test
    public void errorGoesToBugly() throws Exception {
        PlatformMgr._debugLogEnabled = true;
        // The error event is logged with its message and stack in a fixed layout, and the test
        // checks that exact text.
        g2n("evt.g2n.error", "message", "TypeError: x is undefined", "error", "at main.js:10");
        assertTrue(bridgeLogs().contains("【JS/TS 异常】\nTypeError: x is undefined\n\n堆栈：\nat main.js:10"));
    }

    @Test
    public void forceExitFinishesAndNormalExitEndsThroughChannel() throws Exception {
        // force.exit finishes the activity at once. normal.exit goes through the channel exit and
        // ends with status 0, which Host.exitStatus returns.
        g2n("evt.g2n.force.exit");
        assertTrue(game.get().isFinishing());

        g2n("evt.g2n.normal.exit");
        assertEquals(Integer.valueOf(0), Host.exitStatus(() -> Host.idleUntil(() -> false)));
        assertTrue(DlhmUnionSdk.getInstance().calls().contains("exit"));
    }

    @Test
    public void questionnaireReachesChannelWithRoleCreateTime() throws Exception {
        checkLogin(login().getString("uid"), "tok-1");
        g2n("evt.g2n.upload.user.data", "gameZoneId", "s1", "gameZoneName", "Server 1", "roleId", "r1", "roleName", "Hero",
                "roleLevel", "12", "roleCreateTime", 1700000000, "roleUpdateTime", 1700000001, "actionType", "CREATE_ROLE");
        // The survey call passes wxAppId, surveyId, totalRecharge, the role create time from the
        // CREATE_ROLE upload and a trailing 0, in that order.
        g2n("evt.g2n.open.questionnaire.survey", "wxAppId", "wx1", "surveyId", "sv9", "totalRecharge", "30");
        assertTrue(DlhmUnionSdk.getInstance().calls().contains(
                "handleExtraEvent openQuestionnaireSurvey [wx1, sv9, 30, 1700000000, 0]"));
    }

    @Test
    public void unknownEventIsAnsweredAndNonJsonDropped() throws Exception {
        // An event the bridge does not know is answered under 90001 with its evt_id echoed. Text
        // that is not JSON, and JSON without an evt_id, get no answer at all.
        g2n("evt.g2n.dance");
        JSONObject answer = Host.awaitHeard(90001);
        assertEquals("evt.g2n.dance", answer.getString("evt_id"));

        CocosJavascriptJavaBridge.clear();
        PlatformMgr.g2n("not json");
        PlatformMgr.g2n("{\"no_evt\":1}");
        Host.idleUntil(() -> true);
        assertTrue(Host.heard().isEmpty());
    }
}
