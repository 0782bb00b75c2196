/*
 * Turns every broadcast it receives into an empty message 258 on the owning activity's handler,
 * ignoring the intent's action and extras.
 */
package com.zenroza.iptv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BaseActivityReceiver extends BroadcastReceiver {
	final BaseActivity activity;

	BaseActivityReceiver(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.handler.sendEmptyMessage(258);
	}
	
}
