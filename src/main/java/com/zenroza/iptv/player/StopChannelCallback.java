/*
 * Completion target for the single-channel stop command; the reply is discarded.
 */
package com.zenroza.iptv.player;

import com.zenroza.iptv.util.ResultCallback;

class StopChannelCallback implements ResultCallback {
    final P2PHelper owner;

    StopChannelCallback(P2PHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(String result) {
    }
}
