package com.zenroza.iptv.dialog;

import android.view.View;

import com.zenroza.iptv.R;

/**
 * The ok image calls toggleControls and the menu image calls toggleFavorite. Any click then closes
 * the banner.
 */
class LiveInfoClickListener implements View.OnClickListener {
    private final LiveInfoDialog dialog;

    LiveInfoClickListener(LiveInfoDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_ok:
                dialog.activity.toggleControls();
                break;
            case R.id.img_menu:
                dialog.activity.toggleFavorite();
                break;
        }
        dialog.dismiss();
    }
}
