/*
 * Confirm button of the clear-favourites dialog, reached through the ButtonClickListener that
 * holds the PlayerListDialog. It clears favourites through the dialog's SpecialActivity and
 * refreshes the dialog's adapter.
 */
package com.zenroza.iptv.dialog;

import android.view.View;

import com.zenroza.iptv.SpecialActivity;

class ClearFavConfirmListener implements View.OnClickListener {

	final ButtonClickListener parent;

	ClearFavConfirmListener(final ButtonClickListener parent) {
		this.parent = parent;
	}
	
	/**
	 * In the "fav" package the favourites are cleared and the list is reloaded. Elsewhere the list
	 * reloads only when the package's channels differ from the adapter's items. The confirm dialog
	 * closes in both cases.
	 */
	public void onClick(View v) {
		// Reads the static packageId, so the last created SpecialActivity decides which branch
		// runs.
		if (SpecialActivity.packageId.equals("fav")) {
			parent.playerListDialog.activity.clearFavorites();
			
			parent.playerListDialog.adapter.setItems(parent.playerListDialog.activity.getFavorites());
		} else {
			parent.playerListDialog.activity.clearPackageFavorites();
			// List equals compares element by element: when the adapter shows the package's full
			// channel list it is left as is, and only a favourites view gets reloaded.
			boolean update = !parent.playerListDialog.activity.getPackageChannels().equals(parent.playerListDialog.adapter.getItems());
			
			if (update) {
				parent.playerListDialog.adapter.setItems(parent.playerListDialog.activity.getPackageFavorites());
			}
		}
		
		parent.playerListDialog.confirmDialog.dismiss();
	}
}
