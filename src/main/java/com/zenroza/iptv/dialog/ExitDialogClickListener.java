/*
 * Dismisses the given ExitDialog on any click; ExitDialog uses it for buttons without a listener.
 */
package com.zenroza.iptv.dialog;

import android.view.View;

class ExitDialogClickListener implements View.OnClickListener {
	private final ExitDialog dialog;

	ExitDialogClickListener(ExitDialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(View v) {
		dialog.dismiss();		
	}

}
