/*
 * Handles the player's own messages. 48 arrives after a channel switch and opens the video; 61713
 * is the 30-second timeout from openVideo and sends 52 when a player exists but is not playing.
 */
package com.zenroza.iptv.player;

import android.os.Handler;
import android.os.Message;

class PlayerHandler extends Handler {
    final VideoPlayer player;

    /**
     * The no-argument Handler constructor binds to the looper of the constructing thread.
     */
    PlayerHandler(VideoPlayer player) {
        this.player = player;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 48) {
            this.player.openVideo();
        } else if (message.what == 61713) {
            this.player.timeoutHandler.removeMessages(61713);
            if (this.player.player != null && !this.player.player.isPlaying()) {
                this.player.eventHandler.sendEmptyMessage(52);
            }
        }
    }
}
