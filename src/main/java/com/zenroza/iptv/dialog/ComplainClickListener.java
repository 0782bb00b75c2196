/*
 * Routes clicks from the complaint dialog's description toggle and submit buttons back to that
 * dialog; one instance serves both buttons.
 */
package com.zenroza.iptv.dialog;

import android.view.View;

import com.zenroza.iptv.R;

class ComplainClickListener implements View.OnClickListener {

	final ComplainDialog dialog;
	
	ComplainClickListener(final ComplainDialog dialog) {
		this.dialog = dialog;
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.imgbtn_description:
				dialog.toggleDescription();
				break;
			case R.id.btn_submit:
				dialog.submit();
				break;
		}
	}
}
