/*
 * Starts activation when the activate button is clicked: it picks the code and id to send, shows a
 * progress dialog, then calls activate.
 */
package com.zenroza.iptv;

import android.view.View;

class GuestClickListener2 implements View.OnClickListener {
	final GuestActivity activity;

	GuestClickListener2(GuestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_active:
			if (activity.initialized) {
				GuestActivity.code = activity.defaultCode;
				GuestActivity.macAddress = "6500000006";
			} else {
				GuestActivity.code = activity.codeButton.getText().toString();
				GuestActivity.macAddress = activity.idView.getText().toString().toUpperCase();

				// macGenerated is set only when none of the three platform checks hold, and it
				// lets the failure callback retry once with an id derived from the MAC.
				if (!activity.isPlatformS905() && !activity.isPlatformS805() && !activity.hasFlag2Env()) {
					activity.macGenerated = true;
				} 
			}

			activity.showProgress(R.string.guest_dialog_title, R.string.guest_dialog_message);
			activity.activate(GuestActivity.code, GuestActivity.macAddress);
			
			break;
		}
	}
	
}
