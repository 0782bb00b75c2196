/*
 * Channel-pick callback for LiveActivity: it logs the size and position, swaps in the list the
 * dialog showed, plays the picked index and shows the info banner.
 */
package com.zenroza.iptv;

import java.util.List;

import com.zenroza.iptv.dialog.OnChannelSelectedListener;
import com.zenroza.iptv.util.AppLog;

class LiveChannelSelectedListener implements OnChannelSelectedListener {
	final LiveActivity activity;

	LiveChannelSelectedListener(LiveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChannelSelected(List channels, int index) {
		AppLog.log(activity.logTag,"playerChannler: " + channels.size()+"  position:" + index);
		// Stored before playChannelAt so the index refers to this list and not to the one shown
		// before.
		activity.channelList = channels;
		activity.playChannelAt(index);
		activity.showInfoBanner();
	}
	
}
