package com.zenroza.iptv.dialog;

import android.view.View;

import com.zenroza.iptv.R;
import com.zenroza.iptv.SpecialActivity;

class ButtonClickListener implements View.OnClickListener {
    final PlayerListDialog playerListDialog;

    ButtonClickListener(PlayerListDialog playerListDialog) {
        this.playerListDialog = playerListDialog;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        // In the "fav" package this shows favorites; in any other package it reloads that
        // package's favorites.
        case R.id.btn_fav:
            if (SpecialActivity.packageId.equals("fav")) {
                playerListDialog.adapter
                        .setItems(playerListDialog.activity.getFavorites());
            } else {
                playerListDialog.adapter
                        .setItems(playerListDialog.activity.getPackageFavorites());
            }

            break;
        // Replaces the channel rows with all of the package's channels.
        case R.id.btn_all:
            playerListDialog.adapter
                    .setItems(playerListDialog.activity.getPackageChannels());
            break;

        case R.id.btn_clear_fav:

            String msg = playerListDialog.context.getResources().getString(
                    R.string.txt_clear_msg);
            String trueTxt = playerListDialog.context.getResources().getString(
                    R.string.yes);
            // Kept in the dialog's confirmDialog field. ClearFavConfirmListener receives this listener,
            // not the dialog.
            playerListDialog.confirmDialog = new ExitDialog(
                    playerListDialog.context, msg, trueTxt,
                    new ClearFavConfirmListener(this));
            playerListDialog.confirmDialog.show();
            break;
        }
    }
}
