/*
 * Forwards each channel row click to the dialog's selectChannel with the row position. That call
 * notifies the listener, saves the choice and dismisses the dialog.
 */
package com.zenroza.iptv.dialog;

import android.view.View;
import android.widget.AdapterView;

/**
 * channel list onItemClickListener
 */
class ListItemClickListener implements AdapterView.OnItemClickListener {
    final PlayerListDialog playerListDialog;

    ListItemClickListener(PlayerListDialog playerListDialog) {
        this.playerListDialog = playerListDialog;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        playerListDialog.selectChannel(position);
    }
}
