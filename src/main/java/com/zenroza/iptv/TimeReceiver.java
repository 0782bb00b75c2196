/*
 * For the activity's updateTimeAction broadcast, writes the current local time as 24-hour "HH:mm"
 * into the clock text, for example 14:05; any other action is ignored.
 */
package com.zenroza.iptv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.text.SimpleDateFormat;
import java.util.Date;

class TimeReceiver extends BroadcastReceiver {
	
	final MainActivity activity;
	
	TimeReceiver(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(activity.updateTimeAction)) {
			Date date = new Date();
			SimpleDateFormat format = new SimpleDateFormat("HH:mm");
			activity.timeText.setText(format.format(date));
		}
	}
}
