package com.zenroza.iptv.dialog;

import android.view.View;

import com.zenroza.iptv.R;

/**
 * The ok image calls showChannelList and the menu image calls showPlaySettings. Any click then
 * closes the banner.
 */
class LiveInfoClickListener implements View.OnClickListener {
    private final LiveInfoDialog dialog;

    LiveInfoClickListener(LiveInfoDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_ok:
                dialog.activity.showChannelList();
                break;
            case R.id.img_menu:
                dialog.activity.showPlaySettings();
                break;
        }
        dialog.dismiss();
    }
}
