/*
 * Hook that RalreTecRetryManager calls with the model just before each send, with its try count
 * already raised.
 */
package com.ralretec.net_retry.callback;

import com.ralretec.net_retry.RalreTecRetryModel;

/**
 * Told before each try of a retried request.
 */
public interface IRetryBeforeListener {
    void onBefore(RalreTecRetryModel model);
}
