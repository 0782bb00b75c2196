package com.zenroza.iptv.view;

import android.view.View;

/**
 * A click steps state backwards like DPAD_LEFT. With two icons this toggles favorite.
 */
class FavItemClickListener implements View.OnClickListener {


    final FavItemButton favButton;

    FavItemClickListener(FavItemButton button) {
        favButton = button;
    }

    @Override
    public void onClick(View v) {
        if (favButton.state == 0) {
            // if it reaches the top limit, return it
            // to the end
            favButton.state = favButton.iconResIds.length - 1;
        } else {
            favButton.state--;
        }
        favButton.updateIcon();
    }

}
