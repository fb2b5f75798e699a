/*
 * Checks app start-up under Robolectric. The manifest Application must be BhmlUnionApplication
 * with channel 32 loaded. The launcher splash, after its fixed delay, must show the agreement
 * dialog, whose title names the game id.
 */
package com.ralretec.bl_assembly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.ralretec.bl_assembly.splash.AgreeSplashActivity;
import com.ralretec.union.base.channelapi.ChannelInterface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Host;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @After
    public void tearDown() {
        Host.reset();
    }

    @Test
    public void startLoadsChannelAndLauncherShowsServerAgreement() {
        // Host.server() is called for its effect, before the splash starts and asks for the
        // agreement.
        Host.server();
        assertTrue(RuntimeEnvironment.getApplication() instanceof BhmlUnionApplication);
        assertEquals("32", ChannelInterface.getChannelID());

        AgreeSplashActivity splash = Robolectric.buildActivity(AgreeSplashActivity.class).setup().get();
        // The splash waits SPLASH_TIME_MS before moving on, so the clock is advanced by exactly
        // that, and the test then waits for the dialog to appear.
        Host.advance(BaseSplashActivity.SPLASH_TIME_MS);
        Host.idleUntil(() -> ShadowDialog.getLatestDialog() != null);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Views are found by resource name through AgentResUtils rather than by an R id constant.
        TextView title = dialog.findViewById(AgentResUtils.getViewId(splash, "darkhorse_tv_title"));
        TextView content = dialog.findViewById(AgentResUtils.getViewId(splash, "darkhorse_tv_content"));
        // The title contains game id 1001, and the content must contain both document names in the
        // quoted form shown.
        assertEquals("游戏1001用户协议与隐私政策", title.getText().toString());
        assertTrue(content.getText().toString().contains("《用户协议》和《隐私政策》"));
    }
}
