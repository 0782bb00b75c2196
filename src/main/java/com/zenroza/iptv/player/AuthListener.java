/*
 * Declares success and failure callbacks with the same shape as AuthCallback.
 */
package com.zenroza.iptv.player;

public interface AuthListener {
    void onAuthSuccess(String validityPeriod);

    void onAuthFailed(int code, String message);
}
