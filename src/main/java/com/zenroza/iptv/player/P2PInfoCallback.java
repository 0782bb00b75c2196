/*
 * Forwards the raw reply of the P2P info query to the handler passed to setInfoHandler as message
 * 4438, with the text in obj.
 */
package com.zenroza.iptv.player;

import android.os.Handler;
import android.os.Message;

import com.zenroza.iptv.util.ResultCallback;

class P2PInfoCallback implements ResultCallback {
    final P2PHelper owner;
    private final Handler infoHandler;

    P2PInfoCallback(P2PHelper p2PHelper, Handler infoHandler) {
        this.owner = p2PHelper;
        this.infoHandler = infoHandler;
    }

    @Override
    public void onResult(String result) {
        // A null reply or a null handler sends nothing.
        if (result != null && this.infoHandler != null) {
            Message message = this.infoHandler.obtainMessage(4438, result);
            message.sendToTarget();
        }
    }
}
