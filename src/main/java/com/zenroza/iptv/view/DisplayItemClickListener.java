package com.zenroza.iptv.view;

import android.view.View;

/**
 * A click on the value steps backwards, the same as DPAD_LEFT, wrapping from index 0 to the last
 * ratio.
 */
class DisplayItemClickListener implements View.OnClickListener {


    final DisplayItemButton displayButton;

    DisplayItemClickListener(DisplayItemButton button) {
        displayButton = button;
    }

    @Override
    public void onClick(View v) {
        if (displayButton.index == 0) {
            // if it reaches the top limit, return it
            // to the end
            displayButton.index = displayButton.ratios.length - 1;
        } else {
            displayButton.index--;
        }
        displayButton.updateRatio();
    }

}
