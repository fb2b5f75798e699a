/*
 * Runs a request through RequestManager and, on failure, posts it again after one second on the
 * main looper, until MAX_TRIES sends have failed. The RalreTecRetryModel carries the try count
 * across sends, so one model serves one request at a time. init must run first, since it supplies
 * the Handler the retries are posted on and the listener told before every send.
 */
package com.ralretec.net_retry;

import android.content.Context;
import android.os.Handler;

import com.ralretec.net_retry.callback.IRetryBeforeListener;
import com.ralretec.union.common.common.RequestManager;
import com.ralretec.union.common.network.interfaces.HttpCallback;
import com.dlhm.union.b_common.utils.LogUtil;

import org.json.JSONObject;

/**
 * Sends a request through RequestManager and, while it fails, tries it again a second later, up
 * to MAX_TRIES tries in all. The listener hears of each try before it is sent.
 */
public class RalreTecRetryManager {
    static final int MAX_TRIES = 3;
    static final long RETRY_DELAY_MS = 1000;
    private static final RalreTecRetryManager sInstance = new RalreTecRetryManager();
    private Handler mHandler;
    private IRetryBeforeListener mBeforeListener;

    public static RalreTecRetryManager getInstance() {
        return sInstance;
    }

    public void init(Context context, IRetryBeforeListener beforeListener) {
        mHandler = new Handler(context.getMainLooper());
        mBeforeListener = beforeListener;
    }

    public void request(final RalreTecRetryModel model, final HttpCallback<JSONObject> callback) {
        // The count rises before the send, so the first try sees 1. With MAX_TRIES 3, tries 1 and
        // 2 fail and are posted again, and try 3 fails and reaches callback.onFail: three sends
        // and two one-second waits.
        model.nextTry();
        if (mBeforeListener != null) {
            mBeforeListener.onBefore(model);
        }
        RequestManager.request(model.getUrl(), model.getParams(), new HttpCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFail(int code, String error) {
                // tryCount is never reset, so a model that has already used its tries fails for
                // good after one further send.
                if (model.getTryCount() >= MAX_TRIES) {
                    callback.onFail(code, error);
                    return;
                }
                LogUtil.d("retry " + model + " after: " + error);
                mHandler.postDelayed(() -> request(model, callback), RETRY_DELAY_MS);
            }
        });
    }
}
