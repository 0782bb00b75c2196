package com.zenroza.iptv.dialog;

import com.zenroza.iptv.view.ModeListener;

class ModeChangeListener implements ModeListener {

	final MenuDialog menu;
	
	ModeChangeListener(final MenuDialog menu) {
		this.menu = menu;
	}
	
	/**
	 * Hands the mode message to the activity for display.
	 */
	@Override
	public void onModeChanged(String message) {
		menu.activity.showMessage(message);
	}
}
