package com.zenroza.iptv.dialog;

import android.view.View;

import com.zenroza.iptv.R;

/**
 * Ok calls showChannelList and menu calls showMenu; both then close the banner. Clicks on
 * other views leave it open.
 */
class SpecialInfoClickListener implements View.OnClickListener {
    private final SpecialInfoDialog dialog;

    SpecialInfoClickListener(SpecialInfoDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_ok:
                dialog.activity.showChannelList();
                dialog.dismiss();
                break;
            case R.id.img_menu:
                dialog.activity.showMenu();
                dialog.dismiss();
                break;
        }
    }
}
