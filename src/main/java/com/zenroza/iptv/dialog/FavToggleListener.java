/*
 * Forwards favourite toggles from the menu's favourite button to the menu's SpecialActivity
 * through toggleFavorite.
 */
package com.zenroza.iptv.dialog;

import com.zenroza.iptv.view.FavListener;

class FavToggleListener implements FavListener {

	final MenuDialog menu;
	
	FavToggleListener(final MenuDialog menu) {
		this.menu = menu;
	}
	
	@Override
	public void onFavChanged(boolean isFav) {
        menu.activity.toggleFavorite(isFav);
	}
}
