/*
 * Each request ends in one of two outcomes: onSuccess with the parsed result, or onFail with a
 * status code or -1.
 */
package com.ralretec.union.common.network.interfaces;

/**
 * Result of one HTTP request, delivered on the main thread.
 */
public interface HttpCallback<T> {
    void onSuccess(T result);

    void onFail(int code, String error);
}
