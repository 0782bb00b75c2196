/*
 * Opens the system settings screen, then finishes GuestActivity and dismisses the wifi dialog even
 * if no settings activity could be started.
 */
package com.zenroza.iptv;

import android.content.Intent;
import android.view.View;

class SettingsClickListener implements View.OnClickListener {
	final GuestActivity activity;

	SettingsClickListener(GuestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent("android.settings.SETTINGS");
		try {
			activity.context2.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		activity.finish();
		activity.wifiDialog.dismiss();
		
	}
	
}
