/*
 * Launcher activity that opens each agreement link as an ACTION_VIEW intent, so the system picks
 * the browser to show it.
 */
package com.ralretec.bl_assembly.splash;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * The launcher: the agreement splash. Agreement links open in the browser.
 */
public class AgreeSplashActivity extends BaseAgreeSplashActivity {

    @Override
    protected void jumpToBrowser(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
