/*
 * Reports an activation result back to GuestActivity through its fields and handler2 messages 1 on
 * success and 2 on failure.
 */
package com.zenroza.iptv;

import com.zenroza.iptv.player.AuthListener;
import com.zenroza.iptv.util.DeviceUtils;

class GuestActivationCallback implements AuthListener {
	final GuestActivity activity;

	GuestActivationCallback(GuestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAuthSuccess(String status) {
		activity.status = status;
		activity.activating = false;
		activity.handler2.sendEmptyMessage(1);
		GuestActivity.saveToPrefs("validityPeriod", activity.status, activity.context2);
	}

	@Override
	public void onAuthFailed(int code, String info) {
		if (activity.macGenerated) {
			// Retry with a 10-digit id derived from the device MAC address
			String mac = DeviceUtils.getMacAddress(activity.context2);
			if (mac != null && !mac.equals("") && mac.length() == 17) {

				if (mac.contains(":")) {
					mac = mac.replace(":", "");
				} else if (mac.contains(".")) {
					mac = mac.replace(".", "");
				}
				// Example: 00:11:22:33:44:55 becomes 001122334455, which parses as hex to
				// 73588229205, and its first ten digits 7358822920 become the id; a result under
				// ten digits leaves the previous macAddress in place.
				mac = String.valueOf(Long.parseLong(mac, 16));
				if (mac.length() >= 10) {
					GuestActivity.macAddress = mac.substring(0, 10);
				}
			}
			// Clearing macGenerated before calling activate again means a second failure takes the
			// else branch, so the retry happens at most once.
			activity.macGenerated = false;
			activity.activating = false;
			activity.activate(GuestActivity.code, GuestActivity.macAddress);

		} else {
			activity.label = info;
			activity.activating = false;
			activity.handler2.sendEmptyMessage(2);
		}
	}
	
}
