/*
 * Applies activation results: message 1 shows the status, passes the code to access$3000, clears
 * the "isinit" preference and toasts success; message 2 resets the days to 0 and reports the
 * failure.
 */
package com.zenroza.iptv;

import android.os.Handler;
import android.os.Message;

import com.zenroza.iptv.util.DeviceUtils;

class GuestHandler2 extends Handler {
	final GuestActivity activity;

	GuestHandler2(GuestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case 1:
			activity.daysView.setText(activity.status);
			GuestActivity.access$3000(activity, GuestActivity.code);
			DeviceUtils.savePreference(activity.context2, "poptv", "isinit", "");
			activity.showToast(null, R.string.guest_active_success);
			activity.dismissProgress();
			break;

		case 2:
			activity.daysView.setText("0");
			if (activity.label == null) {
				activity.showToast(null, R.string.guest_active_error);
			} else {
				// The third character of label must be a digit; for example, a label whose third
				// character is 4 passes 4, while a shorter label or a non-digit character throws.
				GuestActivity.access$2900(activity, Integer.parseInt(activity.label.substring(2, 3)));
			}

			activity.dismissProgress();
			break;

		default:
			break;
		}

	}
	
}
