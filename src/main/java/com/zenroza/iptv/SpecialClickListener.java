package com.zenroza.iptv;

import android.view.View;

class SpecialClickListener implements View.OnClickListener {
    final SpecialActivity activity;
    SpecialClickListener(SpecialActivity a) { this.activity = a; }

    @Override
    public void onClick(View v) {
        // Every click only registers the update receiver.
        activity.registerUpdateReceiver();
    }
}
