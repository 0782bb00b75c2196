/*
 * Timer task that counts PlayActivity's hideDelay down one second per run and posts each tick to
 * playHandler, with a different final code once the delay is spent.
 */
package com.zenroza.iptv;

import android.os.Message;

import java.util.TimerTask;

class ContinueCountdownTask extends TimerTask {
    final PlayActivity activity;
    ContinueCountdownTask(PlayActivity a) { this.activity = a; }

    @Override
    public void run() {
        // Each run subtracts 1000. Once hideDelay drops below zero, the timer stops and 33 is sent
        // instead of 34.
        activity.hideDelay = activity.hideDelay - 1000;

        Message message = new Message();
        message.what = 34;

        // E.g. with hideDelay 1500, the first run leaves 500 and posts 34. The second leaves -500,
        // calls stopProgressTimer and posts 33.
        if (activity.hideDelay < 0) {
            activity.stopProgressTimer();
            message.what = 33;
        }

        activity.playHandler.sendMessage(message);
    }
}
