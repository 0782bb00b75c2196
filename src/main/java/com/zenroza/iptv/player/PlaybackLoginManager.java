/*
 * Fetches a playback token using the stored activation and posts one result code to the caller's
 * handler. login reads url and port from "madata" and the MAC from "AC_INFO", builds the login
 * address and an MD5 of a fixed prefix joined to the MAC, and hands both to TokenLoader. The
 * callback compares its generation before it touches preferences or the handler. cancel drops a
 * login in flight without stopping its request.
 */
package com.zenroza.iptv.player;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.zenroza.iptv.ApmMd5;
import com.zenroza.iptv.bean.FeedbackInfo;
import com.zenroza.iptv.model.TokenCallback;
import com.zenroza.iptv.model.TokenLoader;
import com.zenroza.iptv.util.DeviceUtils;

/**
 * Gets the playback token for the activated device. Sends 41 when no activation is stored, 39
 * after the token and user name are saved in "madata", and 32 when no token comes back.
 */
public class PlaybackLoginManager {
    /** Bumped by every login and cancel, so only the latest login's reply is delivered. */
    private static int generation;

    public static void login(final Context context, final Handler handler) {
        // For example, a first login takes id 1; if cancel runs before the reply, generation
        // becomes 2 and that reply sends neither 32 nor 39.
        final int id = ++generation;
        String url = DeviceUtils.getPreference(context, "madata", "url");
        // An empty url and "default" both count as no activation, so no request is made and 41 is
        // the only result.
        if (url.equals("") || url.equals("default")) {
            handler.sendEmptyMessage(41);
            return;
        }
        String port = DeviceUtils.getPreference(context, "madata", "port");
        String mac = DeviceUtils.getPreference(context, "AC_INFO", "mac");
        // The address is url, a colon, port and the path, so url "h" and port "8080" give
        // "h:8080/Tarast/login".
        new TokenLoader(url + ":" + port + "/Tarast/login", mac, ApmMd5.getmd("drarilin" + mac))
                .fetchToken(new TokenCallback() {
                    @Override
                    public void onTokenReceived(FeedbackInfo feedbackInfo) {
                        // The reply arrives on the main thread (AsyncTask.onPostExecute).
                        if (id != generation) {
                            return;
                        }
                        // The token comes back in the reason field, and an empty one counts as no
                        // token.
                        if (feedbackInfo == null || TextUtils.isEmpty(feedbackInfo.getReason())) {
                            handler.sendEmptyMessage(32);
                        } else {
                            // Both values are saved before 39 is sent, so the handler can read
                            // token and userName as soon as it gets 39.
                            DeviceUtils.savePreference(context, "madata", "token", feedbackInfo.getReason());
                            DeviceUtils.savePreference(context, "madata", "userName", feedbackInfo.getPhone());
                            handler.sendEmptyMessage(39);
                        }
                    }
                });
    }

    public static void cancel() {
        generation++;
    }
}
