/*
 * Handler that dismisses its TimeoutDialog on any message it receives; TimeoutDialog posts message
 * 0 as its delayed timeout.
 */
package com.zenroza.iptv.dialog;

import android.os.Handler;
import android.os.Message;

class DismissHandler extends Handler {

	final TimeoutDialog dialog;

	DismissHandler(final TimeoutDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void handleMessage(Message msg) {
		dialog.dismiss();

	}

}
