/*
 * Reply handler for LiveCategorysActivity's login: code 39 asks for the EPG, and codes other than
 * 32, 39 and 41 are ignored.
 */
package com.zenroza.iptv;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class PlaybackLoginHandler extends Handler {
	final LiveCategorysActivity activity;

	PlaybackLoginHandler(LiveCategorysActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

		// Messages 32 and 41 both return to the guest screen and close this one.
		case 32:
		case 41:
			Intent intent = new Intent(activity, GuestActivity.class);
			activity.startActivity(intent);
			activity.finish();
			break;
		case 39:
			activity.requestEpg();
			break;
		}
	}
	
}
