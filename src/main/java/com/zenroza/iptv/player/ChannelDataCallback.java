/*
 * Posts 48 to the handler given to switchChannel once the data query returns; PlayerHandler then
 * opens the video.
 */
package com.zenroza.iptv.player;

import com.zenroza.iptv.util.ResultCallback;

class ChannelDataCallback implements ResultCallback {
    final ChannelSwitchCallback owner;

    ChannelDataCallback(ChannelSwitchCallback listener) {
        this.owner = listener;
    }

    @Override
    public void onResult(String s) {
        this.owner.owner.callbackHandler.sendEmptyMessage(48);
    }
}
