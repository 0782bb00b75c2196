/*
 * Retry button of LiveActivity's confirm dialog: it asks for the forced video again, closes the
 * dialog and shows the loading view, in that order.
 */
package com.zenroza.iptv;

import android.view.View;

class LiveLinkRetryClickListener implements View.OnClickListener {
	final LiveActivity activity;

	LiveLinkRetryClickListener(LiveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Same order as refresh: start playing, close the dialog, then show loading.
		activity.playForceVideo();
		activity.confirmDialog.dismiss();
		activity.showLoading();
	}
	
}
