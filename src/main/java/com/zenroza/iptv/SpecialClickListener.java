package com.zenroza.iptv;

import android.view.View;

class SpecialClickListener implements View.OnClickListener {
    final SpecialActivity activity;
    SpecialClickListener(SpecialActivity a) { this.activity = a; }

    @Override
    public void onClick(View v) {
        // Every click only shows the channel list.
        activity.showChannelList();
    }
}
