/*
 * Holds a retried request's url and params, which stay fixed, and a try count that only
 * RalreTecRetryManager raises, through the package-private nextTry.
 */
package com.ralretec.net_retry;

import java.util.Map;

/**
 * One request to retry: where it goes, what it sends and which try is running.
 */
public class RalreTecRetryModel {
    private final String url;
    private final Map<String, Object> params;
    private int tryCount;

    public RalreTecRetryModel(String url, Map<String, Object> params) {
        this.url = url;
        this.params = params;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public int getTryCount() {
        return tryCount;
    }

    void nextTry() {
        tryCount++;
    }

    @Override
    public String toString() {
        // The retry log line prints this, showing which try failed.
        return "RalreTecRetryModel{url='" + url + "', try=" + tryCount + ", params=" + params + "}";
    }
}
