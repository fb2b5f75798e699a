/*
 * Drives the agreement splash from launch to game under Robolectric. Each test starts
 * AgreeSplashActivity, runs its splash timer on the main looper, and waits for the agreement
 * dialog built from the server's /sdk/agreement reply. The helpers find dialog views by resource
 * name and pop started intents from the activity's shadow. That lets the assertions cover request
 * parameters, dialog text, clickable links, stored preferences and the hand-off to SplashActivity
 * and then AppActivity. setUp brings the server up before any launch, and tearDown's Host.reset
 * clears static state, config and the request log, so no test sees another's agreement answer or
 * requests.
 */
package com.ralretec.bl_assembly.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.dlhm.union.b_common.utils.LogUtil;
import com.quarebex.bridge.AppActivity;
import com.ralretec.bl_assembly.AgentResUtils;
import com.ralretec.bl_assembly.BaseSplashActivity;
import com.ralretec.bl_assembly.SplashActivity;
import com.ralretec.union.base.utils.DebugManager;
import com.ralretec.union.common.utils.PreferenceUtil;
import com.ralretec.union.common.utils.SplashUtils;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import testsupport.Host;

@RunWith(RobolectricTestRunner.class)
public class AgreementSplashTest {
    private Application app;

    @Before
    public void setUp() {
        // The same application object the activities write preferences into, so SplashUtils and
        // PreferenceUtil checks read what the splash stored.
        app = RuntimeEnvironment.getApplication();
        // Starts the server when none is running, so the agreement request made after launch finds
        // a listener on the expected port.
        Host.server();
    }

    @After
    public void tearDown() {
        // Restores process-wide statics and drains the request log; without it the next test's
        // request counts and agreement flags would include this test's.
        Host.reset();
    }

    /** Opens the launcher and lets its splash time run out. */
    private AgreeSplashActivity launch() {
        AgreeSplashActivity splash = Robolectric.buildActivity(AgreeSplashActivity.class).setup().get();
        // Moving the looper clock by exactly SPLASH_TIME_MS runs whatever the splash scheduled for
        // that delay before this returns.
        Host.advance(BaseSplashActivity.SPLASH_TIME_MS);
        return splash;
    }

    private AgreeSplashActivity launchToDialog() {
        AgreeSplashActivity splash = launch();
        // The dialog appears only after the agreement answer comes back off the main thread, so
        // the looper is pumped until a dialog is both present and showing, failing after ten
        // seconds.
        Host.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return splash;
    }

    private static <T extends View> T view(Dialog dialog, String name) {
        // Turns the resource name into an id in the dialog's own context and searches only that
        // dialog; the generic return lets callers assign to TextView or View without a cast.
        return dialog.findViewById(AgentResUtils.getViewId(dialog.getContext(), name));
    }

    private static Intent nextStarted(android.app.Activity activity) {
        // Robolectric's getNextStartedActivity removes the intent it returns, so each call yields
        // the next started activity, or null once none are left.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The content holds two links, each over its text, each opening its URL in a browser. */
    private static void assertLinks(AgreeSplashActivity splash, TextView content, String... textsAndUrls) {
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // Exactly two clickable spans, expected in the same order as the pairs passed in.
        assertEquals(2, links.length);
        for (int i = 0; i < 2; i++) {
            ClickableSpan link = links[i];
            assertEquals(textsAndUrls[2 * i], text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString());
            // Clicking the span must start a browser intent; nextStarted pops it, so the second
            // pass sees only the second link's intent.
            link.onClick(content);
            Intent browser = nextStarted(splash);
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals(textsAndUrls[2 * i + 1], browser.getDataString());
        }
    }

    @Test
    public void firstLaunchShowsServerAgreementWithWorkingLinks() {
        AgreeSplashActivity splash = launchToDialog();

        // The server records each request's parameters; a single entry shows the dialog came from
        // one fetch and not from a retry.
        List<Map<String, String>> asked = Host.server().requests("/sdk/agreement");
        assertEquals(1, asked.size());
        // These ids are the manifest game info that ChannelInterface also reports, sent as query
        // parameters.
        assertEquals("1001", asked.get(0).get("game_id"));
        assertEquals("32", asked.get(0).get("channel_id"));
        assertEquals("320001", asked.get(0).get("game_channel_id"));
        assertEquals("xiyou", asked.get(0).get("sdk_type"));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("游戏1001用户协议与隐私政策", ((TextView) view(dialog, "darkhorse_tv_title")).getText().toString());
        TextView content = view(dialog, "darkhorse_tv_content");
        assertEquals("欢迎来到游戏。请您仔细阅读《用户协议》和《隐私政策》，同意后开始游戏。", content.getText().toString());

        assertLinks(splash, content, "《用户协议》", "http://127.0.0.1:18650/agreement/user?game_id=1001",
                "《隐私政策》", "http://127.0.0.1:18650/agreement/private?game_id=1001");

        View root = view(dialog, "ralretec_root");
        // An exact width of 5000 px with unbounded height shows the root caps its own width rather
        // than filling the dialog.
        root.measure(View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The cap is 330 dp in pixels, so density 1.0 expects 330 and density 2.0 expects 660.
        assertEquals(Math.round(330 * splash.getResources().getDisplayMetrics().density), root.getMeasuredWidth());
    }

    @Test
    public void commentEndingWithTheLinkPhraseOrLinkTextsWithBracketsStillGetBothLinks() {
        // One comment ends right at its second link phrase with nothing after it, and one wraps
        // its link texts in square brackets and parentheses; in both the link texts must still be
        // found and linked.
        String[][] cases = {{"请您仔细阅读《用户协议》和《隐私政策》", "《用户协议》", "《隐私政策》"},
                {"请阅读[用户协议]和(隐私政策)。", "[用户协议]", "(隐私政策)"}};
        for (String[] c : cases) {
            // serveOnly replaces the server for every later request, so each case sets its reply
            // before launching.
            Host.serveOnly("{\"ret\":1,\"content\":{\"title\":\"t\",\"comment\":\"" + c[0] + "\","
                    + "\"click_agreement\":\"" + c[1] + "\",\"click_private\":\"" + c[2] + "\","
                    + "\"user_agreement_url\":\"http://a/u\",\"private_url\":\"http://a/p\"}}");
            AgreeSplashActivity splash = launchToDialog();
            TextView content = view(ShadowDialog.getLatestDialog(), "darkhorse_tv_content");
            assertEquals(c[0], content.getText().toString());
            assertLinks(splash, content, c[1], "http://a/u", c[2], "http://a/p");
            // Dismissing matters because the next launchToDialog waits for a showing dialog, and
            // the old one would satisfy that at once.
            ShadowDialog.getLatestDialog().dismiss();
        }
    }

    @Test
    public void agreeStoresAgreementAndGoesOnThroughChannelSplashToGame() {
        AgreeSplashActivity splash = launchToDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        view(dialog, "darkhorse_tv_agree").performClick();

        assertFalse(dialog.isShowing());
        // Agreeing must clear the show-agreement state and persist both the agreed flag and the
        // private-policy URL from the reply.
        assertFalse(SplashUtils.canShowAgreement(app));
        assertTrue(PreferenceUtil.getBoolean(app, "checked_dlhm_agreement"));
        assertTrue(PreferenceUtil.getString(app, BaseAgreeSplashActivity.PRIVATE_URL).endsWith("/agreement/private?game_id=1001"));
        assertTrue(splash.isFinishing());
        Intent next = nextStarted(splash);
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());

        // Passing the started intent lets the channel splash see the same extras; that splash has
        // its own SPLASH_TIME_MS, advanced next.
        SplashActivity channelSplash = Robolectric.buildActivity(SplashActivity.class, next).setup().get();
        Host.advance(com.netease.yofun.external.BaseSplashActivity.SPLASH_TIME_MS);
        assertEquals(AppActivity.class.getName(), nextStarted(channelSplash).getComponent().getClassName());
    }

    @Test
    public void refuseAsksAgainThenBackReturnsAndRefuseEndsTheApp() {
        AgreeSplashActivity splash = launchToDialog();
        Dialog agreement = ShadowDialog.getLatestDialog();
        view(agreement, "darkhorse_tv_refuse").performClick();

        Dialog sure = ShadowDialog.getLatestDialog();
        assertNotSame(agreement, sure);
        assertFalse(agreement.isShowing());
        assertTrue(sure.isShowing());
        view(sure, "ralretec_agent_agree_tv_back").performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        assertFalse(sure.isShowing());
        assertTrue(again.isShowing());
        assertTrue(((TextView) view(again, "darkhorse_tv_content")).getText().toString().contains("《隐私政策》"));

        view(again, "darkhorse_tv_refuse").performClick();
        Dialog lastChance = ShadowDialog.getLatestDialog();
        // exitStatus turns the System.exit into a recorded status, so the test JVM keeps running
        // and the splash's finishing state can still be checked.
        assertEquals(Integer.valueOf(0), Host.exitStatus(() -> view(lastChance, "ralretec_agent_agree_refuse").performClick()));
        assertTrue(splash.isFinishing());
        // Still true after the refusal, so the next launch asks again.
        assertTrue(SplashUtils.canShowAgreement(app));
    }

    @Test
    public void laterLaunchRefreshesUrlsWithoutDialog() {
        // Marks the agreement as already accepted, as a later start would find it.
        SplashUtils.agreementShowEdAndAgreed(app);
        AgreeSplashActivity splash = launch();
        // With consent already given the splash finishes by itself, but it still fetches the
        // agreement and overwrites the stored URLs.
        Host.idleUntil(splash::isFinishing);

        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(PreferenceUtil.getString(app, BaseAgreeSplashActivity.USERAGREEMENT_URL).endsWith("/agreement/user?game_id=1001"));
        assertEquals(SplashActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void refusedRequestOrMissingUrlGoesOnWithoutDialog() {
        // A failed reply, a private URL of "0", a user URL of "-1" and an empty user URL must each
        // send the splash straight on to SplashActivity with no dialog.
        String[] answers = {
                "{\"ret\":0,\"msg\":\"closed\"}",
                "{\"ret\":1,\"content\":{\"user_agreement_url\":\"http://a/u\",\"private_url\":\"0\",\"comment\":\"c\"}}",
                "{\"ret\":1,\"content\":{\"user_agreement_url\":\"-1\",\"private_url\":\"http://a/p\",\"comment\":\"c\"}}",
                "{\"ret\":1,\"content\":{\"user_agreement_url\":\"\",\"private_url\":\"http://a/p\",\"comment\":\"c\"}}"};
        for (String answer : answers) {
            Host.serveOnly(answer);
            AgreeSplashActivity splash = launch();
            Host.idleUntil(splash::isFinishing);
            // The answer is the failure message, so a failing case names itself.
            assertNull(answer, ShadowDialog.getLatestDialog());
            assertEquals(SplashActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        }
    }

    @Test
    public void unreachableOrGarbledServerIsAskedAgainEverySecondUntilItAnswers() throws Exception {
        // With nothing listening on the port, the first agreement request fails to connect.
        Host.stopServer();
        AgreeSplashActivity splash = launch();
        // The request runs on real time off the main thread, so a short sleep lets it fail before
        // one looper pass delivers the outcome.
        Thread.sleep(300);
        Host.idleUntil(() -> true);
        assertNull(ShadowDialog.getLatestDialog());
        // A non-JSON body must be handled like a failed request, with no dialog and no finish.
        Host.serveOnly("<html>busy</html>");
        // The retry is scheduled one second out on the main looper, so advancing 1000 ms triggers
        // the next request.
        Host.advance(1000);
        Thread.sleep(300);
        Host.idleUntil(() -> true);
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(splash.isFinishing());

        // A fresh server has an empty request log, so the count of one below is only the retry
        // that succeeded.
        Host.server();
        Host.advance(1000);
        Host.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(1, Host.server().requests("/sdk/agreement").size());
    }

    @Test
    public void permissionBlockNeedsConfigSwitchAndBothTexts() {
        // The default reply carries the permission texts, so the block is shown with its title.
        launchToDialog();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, view(shown, "dk_ll_splash_permission").getVisibility());
        assertEquals("权限说明", ((TextView) view(shown, "dk_tv_splash_permission_title")).getText().toString());
        shown.dismiss();

        // A reply with permission content but no permission title must hide the block.
        Host.serveOnly("{\"ret\":1,\"content\":{\"title\":\"t\",\"comment\":\"c\",\"user_agreement_url\":\"http://a/u\","
                + "\"private_url\":\"http://a/p\",\"permission_content\":\"storage\"}}");
        launchToDialog();
        assertEquals(View.GONE, view(ShadowDialog.getLatestDialog(), "dk_ll_splash_permission").getVisibility());
        ShadowDialog.getLatestDialog().dismiss();

        Host.server();
        // The config switch hides the block even when the default reply carries both texts.
        Host.config("SHOW_PERMISSION_HINT", "false");
        launchToDialog();
        assertEquals(View.GONE, view(ShadowDialog.getLatestDialog(), "dk_ll_splash_permission").getVisibility());
    }

    @Test
    public void quickTitleTapsTurnOnDebugModeKeptForNextStart() {
        launchToDialog();
        View title = view(ShadowDialog.getLatestDialog(), "darkhorse_tv_title");
        // All taps happen at the same looper instant; eight leave debug off and the ninth turns it
        // on.
        for (int i = 0; i < 8; i++) {
            title.performClick();
        }
        assertFalse(PreferenceUtil.getBoolean(app, "DL_UNION_DEBUG"));
        title.performClick();

        assertTrue(PreferenceUtil.getBoolean(app, "DL_UNION_DEBUG"));
        assertTrue(PreferenceUtil.getBoolean(app, "DLHM_DEBUG"));
        assertEquals("test", ShadowToast.getTextOfLatestToast());
        // Logging is switched off, then checkDebugMode reads the stored flags as a new start would
        // and must switch it back on, which the single debug line under the SDK tag proves.
        LogUtil.disableLog();
        DebugManager.checkDebugMode(app);
        ShadowLog.clear();
        LogUtil.d("after restart");
        assertEquals(1, ShadowLog.getLogsForTag("DlhmUnionSDK").size());
        assertEquals(Log.DEBUG, ShadowLog.getLogsForTag("DlhmUnionSDK").get(0).type);
    }

    @Test
    public void channelSplashWithUnknownMainClassToastsAndQuitEndsTheApp() throws Exception {
        // Edits the installed manifest meta-data of SplashActivity so its main-class entry names a
        // class that does not exist.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        for (ActivityInfo activity : info.activities) {
            if (activity.name.equals(SplashActivity.class.getName())) {
                activity.metaData.putString("prj.chameleon.intent.main", "com.quarebex.bridge.NoSuchActivity");
            }
        }
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Host.advance(com.netease.yofun.external.BaseSplashActivity.SPLASH_TIME_MS);

        // The splash shows this toast and starts nothing, and its quit handler must still end the
        // process with status 0.
        assertEquals("找不到主类", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(splash));
        assertEquals(Integer.valueOf(0), Host.exitStatus(splash::onQuit));
    }
}
