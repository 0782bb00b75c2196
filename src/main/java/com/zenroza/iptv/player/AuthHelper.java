/*
 * Runs AuthTask on a new thread, so authenticate returns before any callback fires.
 */
package com.zenroza.iptv.player;

import android.content.Context;

public class AuthHelper {
    public static void authenticate(String mac, String code, Context context, AuthCallback listener) {
        (new Thread(new AuthTask(code, mac, listener))).start();
    }
}
