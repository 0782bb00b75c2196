/*
 * Parses the channel list delivered as message 200 into LiveActivity.channelList, then either
 * shows the channel list error or restores the saved channel position and resumes playback.
 */
package com.zenroza.iptv;

import android.os.Handler;
import android.os.Message;

import com.zenroza.iptv.util.SaxXmlParser;

class LiveChannelHandler extends Handler {
	final LiveActivity activity;

	LiveChannelHandler(LiveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 200) {
			String xml = msg.getData().getString("data");
			activity.channelList = SaxXmlParser.parseVodColumn(xml, true, activity.baseUrl);

			// A failed request, or a null or empty list, shows the channel list error.
			if (activity.channelList == null || activity.channelList.size() == 0) {
				activity.showChannelListError();
			} else {
				activity.channelIndex = activity.getSavedPosition();
				activity.hasChannels = true;
				// historyList now refers to the same list object as channelList, not to a copy.
				activity.historyList = activity.channelList;
				activity.resumePlayback();
			}
		} else {
			activity.showChannelListError();
		}
	}
	
}
