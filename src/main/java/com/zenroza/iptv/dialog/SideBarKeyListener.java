/*
 * Shows the PlayerListDialog's left panel on D-pad left and hides it on D-pad right.
 */
package com.zenroza.iptv.dialog;

import android.view.KeyEvent;
import android.view.View;

class SideBarKeyListener implements View.OnKeyListener {

	final PlayerListDialog owner;

	SideBarKeyListener(final PlayerListDialog owner) {
		this.owner = owner;
	}
	
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
				owner.leftPanel.setVisibility(View.VISIBLE);
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				owner.leftPanel.setVisibility(View.GONE);
				break;
		}

		// Returning false leaves the key unconsumed, so normal handling such as focus movement
		// still runs; the switch acts on both key down and key up.
		return false;
	}
}
