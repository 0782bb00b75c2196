/*
 * Dispatches SpecialActivity's UI messages. Code 37 plays the stepped channel; 61696 and 61698
 * show loading and 61697 hides it. Code 61700 hides loading and shows an address error, 61712
 * shows player controls, and 6 finishes the activity.
 */
package com.zenroza.iptv;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class SpecialHandler extends Handler {
    final SpecialActivity activity;
    SpecialHandler(SpecialActivity a) { this.activity = a; }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {

            case 6:
            	// Falls into the 61696 case, so showLoading still runs after finish(). finish()
            	// only schedules the close.
            	Log.i("Tobin", "HEART EXIT!!");
            	activity.finish();
            	// falls through
            case 61696:
                activity.showLoading();
                break;

            case 37:
                activity.playSteppedChannel();
                break;

            case 61697:
                activity.hideLoading();
                break;

            case 61698:
                activity.showLoading();
                break;

            case 61700:
            	activity.hideLoading();
            	activity.showError(activity.getResources().getString(
                        R.string.address_request_failed));
            	break;
            case 61712:
                // player may be null, and then the message is dropped.
                if(activity.player != null){
                    activity.player.showControls();
                }
                break;

            default:
                // Do nothing.
                break;
        }
    }
}
