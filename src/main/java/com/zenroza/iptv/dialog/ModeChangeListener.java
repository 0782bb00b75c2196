package com.zenroza.iptv.dialog;

import com.zenroza.iptv.view.ModeListener;

class ModeChangeListener implements ModeListener {

	final MenuDialog menu;
	
	ModeChangeListener(final MenuDialog menu) {
		this.menu = menu;
	}
	
	/**
	 * Hands the chosen ratio to the activity, which applies it to the video view.
	 */
	@Override
	public void onModeChanged(String message) {
		menu.activity.applyRatio(message);
	}
}
