/*
 * Singleton that needs init before any request, because every result, success or failure, is
 * posted through the main-thread Handler that init creates. get and post only queue work on the
 * pool. execute does the blocking connection on a pool thread and hands back the parsed body or a
 * failure code. Each request opens its own connection and always disconnects it.
 */
package com.ralretec.union.common.network;

import android.content.Context;
import android.os.Handler;

import com.ralretec.union.common.network.interfaces.HttpCallback;
import com.dlhm.union.b_common.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * HTTP client of the SDK. Requests run on a background thread; the answer, parsed as a
 * JSONObject, comes back on the main thread. An IO error or bad JSON gives onFail(-1, message), a
 * status other than 200 gives onFail(status, message).
 */
public class NetworkClient {
    private static final int TIMEOUT_MS = 10_000;
    private static final NetworkClient sInstance = new NetworkClient();
    /**
     * Cached pool, so concurrent requests get their own threads instead of queueing behind each
     * other.
     */
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();
    /**
     * Set by init. Every delivery goes through it, so init must come before the first request.
     */
    private Handler mMainHandler;

    public static NetworkClient getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        mMainHandler = new Handler(context.getMainLooper());
    }

    public void get(final String url, final HttpCallback callback) {
        // A null form is what makes execute send a plain GET.
        mExecutor.execute(() -> execute(url, null, callback));
    }

    /**
     * Posts the params form-encoded; a null value is left out.
     */
    public void post(final String url, final Map<String, Object> params, final HttpCallback callback) {
        // Example: {a=1, b=null, c="x y"} gives a=1&c=x+y. The & goes only between kept pairs, so
        // a skipped null leaves no stray separator. Pair order follows the map's iteration order.
        StringBuilder body = new StringBuilder();
        try {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getValue() == null) {
                    continue;
                }
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
        } catch (Exception e) {
            // An encoding failure is reported on the main thread, and no connection is opened.
            deliverFail(callback, -1, e.getMessage());
            return;
        }
        final String form = body.toString();
        mExecutor.execute(() -> execute(url, form, callback));
    }

    /**
     * The unchecked warning comes from calling onSuccess on the raw HttpCallback type with a
     * JSONObject.
     */
    @SuppressWarnings("unchecked")
    private void execute(String url, String form, final HttpCallback callback) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            // Only POSTs write a body. setDoOutput must come before getOutputStream, and the
            // stream is closed before the response is read.
            if (form != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.getBytes("UTF-8"));
                }
            }
            int status = connection.getResponseCode();
            // Only exactly 200 counts as success. Any other code, 201 or 204 included, goes to
            // onFail with that code, and the body is never read.
            if (status != HttpURLConnection.HTTP_OK) {
                deliverFail(callback, status, "HTTP " + status + " " + url);
                return;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    body.write(buffer, 0, n);
                }
            }
            // A body that is not a JSON object, such as an array or empty text, throws
            // JSONException and reaches the catch below as code -1.
            final JSONObject json = new JSONObject(body.toString("UTF-8"));
            mMainHandler.post(() -> callback.onSuccess(json));
        } catch (Exception e) {
            LogUtil.w("request failed: " + url + " " + e);
            // String.valueOf turns a null exception message into the text "null", so error is
            // never null.
            deliverFail(callback, -1, String.valueOf(e.getMessage()));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Every failure path goes through here, so onFail always runs on the main thread and never on
     * the pool thread.
     */
    private void deliverFail(final HttpCallback callback, final int code, final String error) {
        mMainHandler.post(() -> callback.onFail(code, error));
    }
}
