/*
 * Passes authentication results to SpecialCountryActivity. On success the JSON goes to
 * handleAuthResponse on the calling thread; on failure the error code is posted to authHandler as
 * an empty message.
 */
package com.zenroza.iptv;

import android.util.Log;

import com.zenroza.iptv.player.AuthCallback;

class SpecialCountryCallback implements AuthCallback {
    final SpecialCountryActivity activity;
    SpecialCountryCallback(SpecialCountryActivity a) { this.activity = a; }

    @Override
    public void onAuthSuccess(String json) {
        Log.d("hollis", "111111");//第一次显示包列表请求成功以后走到这里
        activity.handleAuthResponse(json);
    }

    @Override
    public void onAuthFailed(int i, String message) {
        Log.d("hollis", "22222");
        // The failure code itself becomes msg.what, so authHandler must recognise these codes.
        activity.authHandler.sendEmptyMessage(i);
    }
}
