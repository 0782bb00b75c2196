/*
 * Shows the "data" string extra of each received broadcast in LiveActivity's top message view and
 * makes that view visible; the intent's action is not checked.
 */
package com.zenroza.iptv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

class LiveNoticeReceiver extends BroadcastReceiver {
	final LiveActivity activity;

	LiveNoticeReceiver(LiveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String str = intent.getStringExtra("data");
		activity.topMessage.setText(str);
		activity.topMessage.setVisibility(View.VISIBLE);
	}
	
}
