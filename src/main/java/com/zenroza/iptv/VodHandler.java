/*
 * Handles control messages for VodActivity. Codes 32 and 41 replace it with GuestActivity, 24
 * reloads the (1, 2) data only in state 6, and 39 rebuilds pendingUrl from the stored url and port
 * before requesting the EPG.
 */
package com.zenroza.iptv;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class VodHandler extends Handler {
    final VodActivity activity;
    VodHandler(VodActivity a) { this.activity = a; }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 41:
            case 32:
                Intent intent = new Intent(activity, GuestActivity.class);
                activity.startActivity(intent);
                activity.finish();
                break;
            case 24:
                if (activity.state == 6) {
                    activity.loadVodData(1, 2);
                }
                break;
            case 39:
                // e.g. a stored url "a" and port "80" give "a:80/Tarast/".
                activity.pendingUrl = activity.getStoredString("url")
                        + ":" + activity.getStoredString("port") + "/Tarast/";
                activity.requestEpg();
                break;
            default:
                break;
        }
    }
}
