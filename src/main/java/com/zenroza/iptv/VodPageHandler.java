/*
 * Handles a what 200 page reply whose theadID matches the current requestId. It advances
 * channelIndex, asks for the next channel at once and parses this body on a new thread.
 */
package com.zenroza.iptv;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class VodPageHandler extends Handler {
    final VodActivity activity;
    VodPageHandler(VodActivity a) { this.activity = a; }

    @Override
    public void handleMessage(Message msg) {
        // Other codes and replies from stale requests are ignored, and no error is shown.
        if (msg.what == 200
                && activity.requestId != -1
                && activity.requestId == msg.getData().getLong("theadID")) {// 确定是最新一次请求
            activity.channelIndex++;
            activity.requestChannel();
            Bundle bundle = msg.getData();
            String data = bundle.getString("data");
            Thread thread = new Thread(new VodPageRunnable(this, data));
            thread.start();
        }
    }
}
