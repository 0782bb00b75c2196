/*
 * On each received broadcast, checks connectivity with DeviceUtils and passes the result to
 * LiveActivity.onNetworkChanged, whether connected or not.
 */
package com.zenroza.iptv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenroza.iptv.util.DeviceUtils;

class LiveNetworkReceiver extends BroadcastReceiver {
	final LiveActivity activity;

	LiveNetworkReceiver(LiveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		boolean isEnable = DeviceUtils.isNetworkConnected(context);
		activity.onNetworkChanged(isEnable);
	}
	
}
