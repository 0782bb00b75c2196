/*
 * Background loop that broadcasts the activity's updateTimeAction once a minute so the clock text
 * can refresh. The sleep comes first, so the first broadcast lands 60 seconds after start.
 */
package com.zenroza.iptv;

import android.content.Intent;

class MinuteTickThread extends Thread {
	
	final MainActivity activity;
	
	MinuteTickThread(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		while (true) {
			try {
				Thread.sleep(60000);
				Intent intent = new Intent();
				intent.setAction(activity.updateTimeAction);
				activity.sendBroadcast(intent);
			} catch (InterruptedException e) {
				// MainActivity.onDestroy interrupts the tick to end it.
				return;
			}
		}
	}
}
