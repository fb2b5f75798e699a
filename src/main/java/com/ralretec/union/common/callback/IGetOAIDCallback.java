/*
 * Single-method callback handed the OAID string when a lookup ends.
 */
package com.ralretec.union.common.callback;

public interface IGetOAIDCallback {
    void onOAIDGetComplete(String oaid);
}
