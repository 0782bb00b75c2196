/*
 * Reply handler for LiveActivity's link request: a 200 reply carries XML whose link URL is pulled
 * out and decrypted with the activity's token, then handed to the player through playRequest's
 * tag, and any other code reports an address error only when nothing plays.
 */
package com.zenroza.iptv;

import android.os.Handler;
import android.os.Message;

import com.zenroza.iptv.util.SaxXmlParser;

class LiveLinkHandler extends Handler {
	final LiveActivity activity;

	LiveLinkHandler(LiveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Replies arriving after the activity is destroyed are ignored.
		if (activity.destroyed) return;
		if (msg.what == 200) {
			String reply = msg.getData().getString("data");
			reply = SaxXmlParser.parseLinkUrl(reply);
			// deDes uses the activity's token as its key, and its output is what gets compared
			// with forceUrl below.
			String link = ApmMd5.deDes(activity.token, reply);
			// The decoded URL is always kept, but played only when not paused and different from
			// the last one.
			if(!activity.paused && (activity.forceUrl == null || !activity.forceUrl.equals(link))) {
                activity.playRequest.setTag(link);
                activity.player.playChannel(activity.playRequest);
			}
			activity.forceUrl = link;
		} else {
			// A failed request stays silent while a stream is already playing, and the error shows
			// only when the player is idle.
			if(!activity.player.isPlaying()) {
				activity.showAddressError();
			}

		}
	}
	
}
