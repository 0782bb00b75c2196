/*
 * Edits the activation code text from on-screen keyboard presses: "delete" removes the last
 * character, and any other key string is appended while the text is under ten characters.
 */
package com.zenroza.iptv;

import android.util.Log;

import com.zenroza.iptv.view.KeyBoardListener;

class GuestKeyListener implements KeyBoardListener {
	final GuestActivity activity;

	GuestKeyListener(GuestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onKeyPressed(String data) {
		String oldStr = activity.codeButton.getText().toString();
		if (data.equals("delete")) {
			Log.d("guest", "oldStr=" + oldStr);
			if (oldStr.length() > 0) {
				activity.codeButton.setText(oldStr.substring(0, oldStr.length() - 1));
			} else {
				activity.codeButton.setText("".toString());
			}
		} else {
			// The length is checked before appending, so 9 characters plus a two-character key
			// gives 11.
			if (oldStr.length() < 10) {
				activity.codeButton.setText(oldStr + data);
			}
		}
	}
	
}
