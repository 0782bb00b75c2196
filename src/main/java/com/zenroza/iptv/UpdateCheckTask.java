/*
 * Runs one update check through UpdateHelper, sending the activity's package name, version code
 * and response type 1, and reports the result to activity.updateListener.
 */
package com.zenroza.iptv;

import com.zenroza.iptv.update.UpdateHelper;

class UpdateCheckTask implements Runnable {
	final BaseActivity activity;

	UpdateCheckTask(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		UpdateHelper.getInstance().checkUpdate(String.format("http://updates.example:8000/app/api/checkupdate?packageName=%s&versionCode=%d&responseType=%d" , 
				activity.packageName, activity.versionCode,1), activity.updateListener);
	}
	
}
