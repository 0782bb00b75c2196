/*
 * On the exit dialog's click, sends the clear-exit broadcast, finishes the activity and then
 * dismisses the dialog.
 */
package com.zenroza.iptv;

import android.view.View;

class LiveExitClickListener implements View.OnClickListener {
	final LiveActivity activity;

	LiveExitClickListener(LiveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.sendClearExitBroadcast();
		activity.finish();
		activity.exitDialog.dismiss();
	}
	
}
