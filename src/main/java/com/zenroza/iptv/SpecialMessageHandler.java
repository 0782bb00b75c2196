/*
 * Turns request replies for SpecialActivity into either an error or a parsed response. Code 999, a
 * null body or a blank body shows address_request_failed, while a body tagged mark 3 goes to
 * handleResponse.
 */
package com.zenroza.iptv;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class SpecialMessageHandler extends Handler {
    final SpecialActivity activity;
    SpecialMessageHandler(SpecialActivity a) { this.activity = a; }

    @SuppressLint("NewApi")
    @Override
    public void handleMessage(Message msg) {
        int what = msg.what;
        Bundle bundle = msg.getData();
        String data = bundle.getString("data");
        // mark falls back to -1, and any mark other than 3 drops a valid body without showing
        // anything.
        int mark = bundle.getInt("mark", -1);

        if (what == 999) {
            activity.showError(activity.getResources().getString(
                    R.string.address_request_failed));
        } else if (data == null) {
            activity.showError(activity.getResources().getString(
                    R.string.address_request_failed));
        } else if (data.trim().isEmpty()) {
            activity.showError(activity.getResources().getString(
                    R.string.address_request_failed));
        } else {
            if (mark == 3) {
                activity.handleResponse(data);
            }
        }
    }
}
