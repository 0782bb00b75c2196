/*
 * Mirrors focus into the selected state so the menu_selector background highlights the focused
 * button.
 */
package com.zenroza.iptv.dialog;

import android.view.View;

class MenuFocusListener implements View.OnFocusChangeListener {

	final MenuDialog menu;
	
	MenuFocusListener(final MenuDialog menu) {
		this.menu = menu;
	}
	
	public void onFocusChange(View v, boolean hasFocus) {
		v.setSelected(hasFocus);
	}
}
