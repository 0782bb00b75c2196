/*
 * Receiver tied to a PlayActivity that watches the system-dialog broadcast and asks the activity
 * for its exit broadcast when the dialogs closed for the home or recent-apps key.
 */
package com.zenroza.iptv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class CloseDialogReceiver extends BroadcastReceiver {
	final PlayActivity activity;

	CloseDialogReceiver(PlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The home and recent-apps keys close the system dialogs; either one sends the clearing
		// exit broadcast.
		String reason = intent.getStringExtra("reason");
		// Any other reason is ignored. A missing extra gives null, and calling equals on the
		// constant keeps that case from throwing.
		if ("homekey".equals(reason) || "recentapps".equals(reason)) {
			activity.sendExitBroadcast();
		}
	}

}
