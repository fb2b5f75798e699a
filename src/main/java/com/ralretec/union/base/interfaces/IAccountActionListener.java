/*
 * Callback for account events that the channel raises itself; here only a logout.
 */
package com.ralretec.union.base.interfaces;

/**
 * Account events the channel starts by itself.
 */
public interface IAccountActionListener {
    void onAccountLogout();
}
