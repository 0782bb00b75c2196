/*
 * Ok handler of the clear-favourites confirmation. It asks the activity to clear favourites, then
 * hides the channel list when there is no category or when the adapter is not showing the history
 * list. Finally it closes the confirmation.
 */
package com.zenroza.iptv.dialog;

import android.view.View;

class PlayerListClearListener implements View.OnClickListener {
    private final LivePlayerListDialog dialog;

    PlayerListClearListener(LivePlayerListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.activity.clearFavorites();
        if (dialog.activity.category == null)
            dialog.channelList.setVisibility(View.INVISIBLE);
        else if (!dialog.activity.getHistoryList().equals(dialog.adapter.getChannels())) {
            dialog.channelList.setVisibility(View.INVISIBLE);
        }
        dialog.clearDialog.dismiss();
    }
}
