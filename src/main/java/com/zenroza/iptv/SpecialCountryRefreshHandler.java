package com.zenroza.iptv;

import android.os.Handler;
import android.os.Message;

class SpecialCountryRefreshHandler extends Handler {
    final SpecialCountryActivity activity;
    SpecialCountryRefreshHandler(SpecialCountryActivity a) { this.activity = a; }

    @Override
    public void handleMessage(Message msg) {
        // Only what 1 ends loading and shows the packages. Other codes leave the loading state as it is.
        if (msg.what == 1) {
            activity.stopLoading();
            activity.showPackages();
        }
    }
}
