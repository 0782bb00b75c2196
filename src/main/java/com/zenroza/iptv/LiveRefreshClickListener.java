/*
 * On the confirm dialog's click, restarts playback, dismisses confirmDialog and shows the loading
 * view, in that order.
 */
package com.zenroza.iptv;

import android.view.View;

class LiveRefreshClickListener implements View.OnClickListener {
	final LiveActivity activity;

	LiveRefreshClickListener(LiveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startPlayback();
		activity.confirmDialog.dismiss();
		activity.showLoading();
	}
	
}
