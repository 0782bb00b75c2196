/*
 * Leaves the welcome screen on handler messages: message 17 picks the next activity from arg1, and
 * message 35 opens MainActivity.
 */
package com.zenroza.iptv;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class WelcomeHandler extends Handler {
	final WelcomeActivity activity;

	WelcomeHandler(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 17:
			// Any arg1 value other than 0, 1, 3 or 5 starts no activity, but the welcome activity
			// still finishes below.
			if (msg.arg1 == 0) {
				Intent intent = new Intent(activity, LiveCategorysActivity.class);
				activity.startActivity(intent);
			} else if (msg.arg1 == 1) {
				Intent intent = new Intent(activity, SpecialCountryActivity.class);
				activity.startActivity(intent);
			} else if (msg.arg1 == 3) {
				Intent intent = new Intent(activity, VodActivity.class);
				activity.startActivity(intent);
			} else if (msg.arg1 == 5) {
				Intent intent = new Intent(activity, MainActivity.class);
				activity.startActivity(intent);
			}
			activity.finish();
			break;
		case 35:
			try {
				Intent intent = new Intent(activity, MainActivity.class);
				activity.startActivity(intent);
				// finish is inside the try, so if startActivity throws, the welcome activity stays
				// open and the error is only printed.
				activity.finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}
	
}
