/*
 * Loads one JSON asset into a process-wide singleton and answers the game, zeus and sdk_type hosts
 * from it. init must run before the getters give anything but an empty string. The getters read
 * whatever JSONObject init last stored, and init replaces it whole only after the text has parsed.
 */
package com.dlhm.union.b_common.domain_config;

import android.content.Context;

import com.dlhm.union.b_common.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * Hosts of the agent servers, read from the asset dlhm_chameleon/domain_config.json. Every value
 * is "" until init has read the file, and for a key the file lacks.
 */
public class DomainConfigUtil {
    private static final String CONFIG_PATH = "dlhm_chameleon/domain_config.json";
    private static final DomainConfigUtil sInstance = new DomainConfigUtil();
    private JSONObject mConfig = new JSONObject();

    public static DomainConfigUtil getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        try (InputStream in = context.getAssets().open(CONFIG_PATH)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            // read returns -1 at end of stream, which stops the loop, and with a 1024-byte buffer
            // it never returns 0, so every chunk is copied.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            // mConfig is assigned only after parsing succeeds, so a malformed file leaves the
            // earlier config in place, which at first is the empty object.
            mConfig = new JSONObject(out.toString("UTF-8"));
            LogUtil.d("domain config: " + mConfig);
        } catch (Exception e) {
            LogUtil.e("domain config not read: " + e.getMessage());
        }
    }

    public String getGame() {
        return mConfig.optString("game");
    }

    public String getZeus() {
        return mConfig.optString("zeus");
    }

    public String getSdkType() {
        return mConfig.optString("sdk_type");
    }
}
