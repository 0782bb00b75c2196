package com.zenroza.iptv;

import java.util.List;

import com.zenroza.iptv.dialog.OnChannelSelectedListener;
import com.zenroza.iptv.util.AppLog;

class LivePlayerCallback implements OnChannelSelectedListener {
	final LiveActivity activity;

	LivePlayerCallback(LiveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChannelSelected(List bits, int bitsSize) {
		AppLog.log(activity.logTag,"playerChannler: " + bits.size()+"  position:" + bitsSize);
		activity.channelList = bits;
		activity.playChannelAt(bitsSize);
		activity.showInfoBanner();
	}
	
}
