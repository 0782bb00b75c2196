/*
 * Completion target for the stop-all command; it only logs that P2P stopped and ignores the reply.
 */
package com.zenroza.iptv.player;

import android.util.Log;

import com.zenroza.iptv.util.ResultCallback;

class StopAllCallback implements ResultCallback {
    final P2PHelper owner;

    StopAllCallback(P2PHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(String result) {
        Log.i("P2PHelper", "requestStopAllP2P,停止p2p");
    }
}
