package com.zenroza.iptv.player;

import android.os.Message;

/**
 * Sends 61702, then reposts itself every 500 ms until release removes it. The chain stops if
 * eventHandler is null.
 */
class NotifyTask implements Runnable {
    final VideoPlayer player;

    NotifyTask(VideoPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        Message message = new Message();
        message.what = 61702;
        if (this.player.eventHandler != null) {
            this.player.eventHandler.sendMessage(message);
            this.player.eventHandler.postDelayed(this.player.notifyTask, 500L);
        }

    }
}
