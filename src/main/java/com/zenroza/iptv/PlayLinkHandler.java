/*
 * Reply handler for PlayActivity's link request: a 200 reply has its link URL decoded with the
 * activity's token into sessionKey, then the current channel plays, and any other code shows a
 * failure toast and hides the loading view.
 */
package com.zenroza.iptv;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zenroza.iptv.util.SaxXmlParser;

class PlayLinkHandler extends Handler {
	
	final PlayActivity activity;
	
	PlayLinkHandler(PlayActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 200:
			Bundle b = msg.getData();
			String xml = b.getString("data");
			String dts = SaxXmlParser.parseLinkUrl(xml);
			// Assigned before playChannel is called, so the play starts with the newly decoded key
			// in place.
			activity.sessionKey = ApmMd5.deDes(activity.token, dts);
			activity.playChannel(activity.channel);
			break;
		default:
			Toast.makeText(activity.getApplicationContext(), "Guest Fail！", Toast.LENGTH_SHORT).show();
			activity.hideLoading();
			break;
		}
	}
}
