/*
 * IAccountActionListener with an empty onAccountLogout. A caller can pass it where no logout
 * handling is needed, or override just that method.
 */
package com.ralretec.union.base.adapter;

import com.ralretec.union.base.interfaces.IAccountActionListener;

/**
 * IAccountActionListener that ignores each event; override the ones wanted.
 */
public class ActionListenerAdapter implements IAccountActionListener {
    @Override
    public void onAccountLogout() {
    }
}
