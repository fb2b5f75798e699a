/*
 * Stand-in for the Android device that hosts the app: Robolectric. Starts the agent-server
 * stand-in, lets Robolectric create the Application from the manifest, opens the launcher activity
 * and prints the agreement dialog it shows. Run it with the README's start command.
 */
package apphost;

import android.app.Dialog;
import android.widget.TextView;

import com.ralretec.bl_assembly.splash.AgreeSplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Host;

@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void start() {
        Host.server();
        System.out.println("[host] application: " + RuntimeEnvironment.getApplication().getClass().getName());
        AgreeSplashActivity launcher = Robolectric.buildActivity(AgreeSplashActivity.class).setup().get();
        System.out.println("[host] launcher: " + launcher.getClass().getName());
        Host.advance(2000);
        Host.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("[host] agreement dialog showing: " + dialog.isShowing());
        System.out.println("[host] title: " + text(dialog, launcher, "darkhorse_tv_title"));
        System.out.println("[host] text: " + text(dialog, launcher, "darkhorse_tv_content"));
        System.out.println("[host] " + text(dialog, launcher, "dk_tv_splash_permission_title") + ": "
                + text(dialog, launcher, "dk_tv_splash_permission_content"));
    }

    private static CharSequence text(Dialog dialog, AgreeSplashActivity activity, String id) {
        TextView view = dialog.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
        return view.getText();
    }
}
