/*
 * Each run registers the play activity's handler as the P2P info handler again, then posts message
 * 16 to it. PlayHandler answers 16 by scheduling playRunnable again one second later.
 */
package com.zenroza.iptv;

import android.os.Message;

import com.zenroza.iptv.player.P2PHelper;

class PlayProgressTask implements Runnable {
	
	final PlayActivity activity;
	
	PlayProgressTask(PlayActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		P2PHelper.getInstance().setInfoHandler(activity.playHandler);
		Message msg = new Message();
		msg.what = 16;
		if (activity.playHandler != null) {
			activity.playHandler.sendMessage(msg);
		}
	}
}
