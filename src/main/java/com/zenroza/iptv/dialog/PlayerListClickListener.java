/*
 * Routes clicks on the side panel's three buttons to LivePlayerListDialog: favourites, all (the
 * history list), and clear favourites, which opens a confirmation. Clicks on other view ids are
 * ignored.
 */
package com.zenroza.iptv.dialog;

import android.view.View;

import com.zenroza.iptv.R;

class PlayerListClickListener implements View.OnClickListener {

    private final LivePlayerListDialog dialog;

    PlayerListClickListener(LivePlayerListDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_fav:
                dialog.showFavorites();
                break;
            case R.id.btn_all:
                dialog.showAllChannels();
                break;
            case R.id.btn_clear_fav:
                dialog.showClearFavoritesDialog();
                break;
        }
    }
}
