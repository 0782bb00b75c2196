/*
 * Main-thread handler that only makes the play activity switch players when message 51 arrives;
 * every other code is dropped.
 */
package com.zenroza.iptv;

import android.os.Handler;
import android.os.Message;

class PlayEventHandler extends Handler {
	
	final PlayActivity activity;
	
	PlayEventHandler(PlayActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 51:
			activity.changePlayer();
			break;
		}
	}
	
}
