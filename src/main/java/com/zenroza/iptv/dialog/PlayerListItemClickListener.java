/*
 * Turns a row click into a channel switch on LivePlayerListDialog, which then closes.
 */
package com.zenroza.iptv.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.zenroza.iptv.bean.VodItem;
import com.zenroza.iptv.util.AppLog;

class PlayerListItemClickListener implements AdapterView.OnItemClickListener {
    private final LivePlayerListDialog dialog;

    PlayerListItemClickListener(LivePlayerListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AppLog.log("LivePlayerListDialog", "onItemClick  playChannel");
        VodItem channel = (VodItem) dialog.adapter.getChannels().get(position);
        // The index is the item's flag minus one, so flag 1 gives 0; the row position only picks
        // the item out of the adapter's current rows.
        dialog.switchChannel(channel.getFlag() - 1);
    }
}
