/*
 * Completion target for the upload flow command; the reply is ignored.
 */
package com.zenroza.iptv.player;

import com.zenroza.iptv.util.ResultCallback;

class SetFlowCallback implements ResultCallback {
    final P2PHelper owner;

    SetFlowCallback(P2PHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(String result) {
    }
}
