/*
 * Stand-in for the channel login/pay SDK's callback interface.
 */
package com.dlhm.sdk.api;

public interface UnionSdkCallback {
    void onInitResult(boolean isSuccessful, String message);

    void onLoginResult(boolean isSuccessful, String message, UnionLoginResponse response);

    void onPayResult(boolean isSuccessful, String message);

    void onOpenMiniGameResult(int flag);

    void onExitGame();

    void onLogoutResult();

    void onRealNameResult(boolean success, String message);
}
