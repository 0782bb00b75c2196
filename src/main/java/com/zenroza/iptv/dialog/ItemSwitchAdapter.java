/*
 * SpecialChannelAdapter whose item clicks are passed, by index, to the owning PlayerListDialog's
 * selectChannel.
 */
package com.zenroza.iptv.dialog;

import android.content.Context;

import com.zenroza.iptv.adapter.SpecialChannelAdapter;

class ItemSwitchAdapter extends SpecialChannelAdapter {

	final PlayerListDialog owner;
	
	ItemSwitchAdapter(final PlayerListDialog owner, final Context context) {
		super(context);
		this.owner = owner;
	}
	
	@Override
	protected void onItemClick(int index) {
		owner.selectChannel(index);
	}
}
