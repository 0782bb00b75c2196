/*
 * Acts on PacketInfo packets broadcast as the "data" extra: a nonzero sequence is copied into
 * PopTvApplication.noticeRequest and starts MsgSocketService, code 225 can switch playback to the
 * packet's stream, and code 227 force-closes everything.
 */
package com.zenroza.iptv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.zenroza.iptv.util.PacketInfo;

class LiveSocketReceiver extends BroadcastReceiver {
	final LiveActivity activity;

	LiveSocketReceiver(LiveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("IPTV_sc", "mSocketReceiver:" + intent.getAction());
		PacketInfo packetInfo = (PacketInfo) intent.getSerializableExtra("data");
		if (packetInfo != null) {
			if (packetInfo.sequence == 0) {

				activity.topMessage.setVisibility(View.GONE);
			} else {
				// The narrowing cast keeps only the low byte, so code 225 is stored as -31.
				PopTvApplication.noticeRequest[0] = (byte) packetInfo.code;
				PopTvApplication.noticeRequest[3] = packetInfo.sequence;
				Intent serviceIntent = new Intent();
				serviceIntent.setClass(activity.context, MsgSocketService.class);
				activity.startService(serviceIntent);
			}
			if (packetInfo.code == 225) {
				// While a stream source is already playing, a packet replaces playInfo only if its
				// serialNumber differs; while pendingPlay is set, the packet is played regardless.
				if (activity.playInfo != null && !activity.pendingPlay && activity.hasHlsSource()) {
					if (!activity.playInfo.serialNumber.equals(packetInfo.serialNumber)) {
						activity.playInfo = packetInfo;
						activity.playM3u8Video();
					}
				}

				if (activity.pendingPlay) {
					activity.playInfo = packetInfo;
					activity.playM3u8Video();
				}

			} else if (packetInfo.code == 227) {
				activity.forceCloseAll();
			}

		}
	}
	
}
