/*
 * Dispatches LiveActivity's numbered messages on the handler thread to the matching activity
 * method; codes that are not listed are ignored.
 */
package com.zenroza.iptv;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class LiveMessageHandler extends Handler {
	final LiveActivity activity;

	LiveMessageHandler(LiveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 20:
			// Messages 20 and 37 both play the channel at channelIndex, and 37 also shows the info
			// banner.
			activity.playChannelAt(activity.channelIndex);
			break;
		case 21:
			activity.applyAspectRatio(msg);
			break;
		case 22:
			// msg.obj must be a non-null Boolean, because unboxing null throws; true adds a
			// favorite and false removes one.
			if ((Boolean)msg.obj) {
				activity.addToFavorites();
			} else {
				activity.removeFavorite();
			}
			break;
		case 36:
			activity.volumeBrightnessView.setVisibility(View.GONE);
			break;
		case 37:
			activity.playChannelAt(activity.channelIndex);
			activity.showInfoBanner();
			break;
		case 38:
			activity.applyNumberInput();
			break;
		case 51:
			activity.changePlayer();
			break;
		case 52:
			activity.showCannotPlayToast();
			break;
		// Messages 61696 to 61700 toggle the loading view; only 61697 also calls dismissConfirmDialog.
		case 61696:
			activity.showLoading();
			break;
		case 61697:
			activity.hideLoading();
			activity.dismissConfirmDialog();
			break;
		case 61698:
			activity.showLoading();
			break;
		case 61699:
			activity.hideLoading();
			break;
		case 61700:
			activity.showLoading();
			break;
		}
	}
	
}
