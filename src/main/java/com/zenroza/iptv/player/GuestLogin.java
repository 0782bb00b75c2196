/*
 * Keeps one guest login's inputs in static fields and starts the threads that read them. login
 * stores the MAC, code, listener and Context, then starts a ServerLinkThread to the licence host;
 * a failure comes back through domainHandler. Every login overwrites the previous one's fields, so
 * only the latest listener hears of a failure. fetchDomainKey and saveDomainCache rely on the
 * Context stored by login, so login must run first.
 */
package com.zenroza.iptv.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zenroza.iptv.util.DeviceUtils;

/**
 * Guest activation: keeps the login state that ServerLinkThread and ServerInfoThread read, and
 * sends the login to the licence host. The reply is handled by ServerLinkThread.
 */
public class GuestLogin {
    static String guestAccount;
    static String guestPassword;
    static AuthListener callback;
    static Context context;

    /**
     * 4097 is a bad reply or a failed connection: it reports a failure with no message, so the
     * guest screen leaves its activating state and shows the generic activation error.
     */
    static Handler domainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 4097) {
                // callback is the listener stored by the latest login call.
                callback.onAuthFailed(3, null);
            }
        }
    };

    /**
     * The cached domain is stored encrypted and cannot be read back, so the login always goes to
     * the licence host.
     */
    public static void login(String mac, String code, Context ctx, AuthListener cb) {
        guestAccount = mac;
        guestPassword = code;
        callback = cb;
        context = ctx;
        new ServerLinkThread("www.auth-host.example").start();
    }

    static void saveMadata(String key, String value, Context ctx) {
        // Every value is written to the "madata" preferences, the same store PlaybackLoginManager
        // reads url and port from.
        DeviceUtils.savePreference(ctx, "madata", key, value);
    }

    /** For example "001122aabbcc" gives "00:11:22:AA:BB:CC"; other values are returned as given. */
    static String formatMac(String mac) {
        // Only exactly 12 hex digits are formatted, so a MAC that already has colons, such as
        // "00:11:22:aa:bb:cc", comes back unchanged, lower case and all.
        if (!mac.matches("[0-9a-fA-F]{12}")) {
            return mac;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < 12; i += 2) {
            if (i > 0) {
                builder.append(':');
            }
            builder.append(mac.substring(i, i + 2).toUpperCase());
        }
        return builder.toString();
    }

    static void fetchDomainKey(String host) {
        new ServerInfoThread(host).start();
    }

    static void saveDomainCache(String encryptedDomain) {
        saveMadata("domain", encryptedDomain, context);
    }
}
