/*
 * Receives an authentication outcome: validity text, or failure code and message.
 */
package com.zenroza.iptv.player;

public interface AuthCallback {
    void onAuthSuccess(String validityPeriod);

    void onAuthFailed(int code, String message);
}
