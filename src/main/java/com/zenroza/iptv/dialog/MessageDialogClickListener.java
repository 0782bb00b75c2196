/*
 * Dismisses its MessageDialog on any click, for buttons that were given no listener.
 */
package com.zenroza.iptv.dialog;

import android.view.View;

class MessageDialogClickListener implements View.OnClickListener {
	private final MessageDialog dialog;

	MessageDialogClickListener(MessageDialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(View v) {
		dialog.dismiss();
	}

}
