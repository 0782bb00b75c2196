package com.zenroza.iptv.dialog;

import android.view.View;

import com.zenroza.iptv.SpecialActivity;

class MenuClickListener implements View.OnClickListener {

	final ButtonClickListener parent;

	MenuClickListener(final ButtonClickListener parent) {
		this.parent = parent;
	}
	
	/**
	 * In the "fav" package the favourites are cleared and the list is reloaded. Elsewhere the list
	 * reloads only when the package list differs from the adapter's items. The confirm dialog
	 * closes in both cases.
	 */
	public void onClick(View v) {
		if (SpecialActivity.packageId.equals("fav")) {
			parent.dialog.activity.clearFavorites();
			
			parent.dialog.adapter.setItems(parent.dialog.activity.getFavorites());
		} else {
			parent.dialog.activity.refreshPackageFavorites();
			boolean update = !parent.dialog.activity.getPackageList().equals(parent.dialog.adapter.getItems());
			
			if (update) {
				parent.dialog.adapter.setItems(parent.dialog.activity.loadChannelsByPackage());
			}
		}
		
		parent.dialog.confirmDialog.dismiss();
	}
}
