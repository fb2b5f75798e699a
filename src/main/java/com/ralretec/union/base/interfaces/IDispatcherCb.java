/*
 * Single-method result callback used across the SDK; DataReportManager passes -1 for a failed
 * login report.
 */
package com.ralretec.union.base.interfaces;

import org.json.JSONObject;

/**
 * Result of an SDK call: a code (0 for success) and its data.
 */
public interface IDispatcherCb {
    void onFinished(int code, JSONObject data);
}
