/*
 * Filters the channel list on each text change by passing the whole current text to
 * favoriteDao.searchLive. show's setText(null) triggers it with an empty string.
 */
package com.zenroza.iptv.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import java.util.List;

class PlayerListSearchWatcher implements TextWatcher {

    private final LivePlayerListDialog dialog;

    PlayerListSearchWatcher(LivePlayerListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        List livesList = dialog.favoriteDao.searchLive(s.toString());
        // A null or empty result hides the list, and the adapter still receives that result.
        if (livesList != null && livesList.size() != 0) {
            dialog.adapter.setChannels(livesList);
            dialog.channelList.setVisibility(View.VISIBLE);
        } else {
            dialog.channelList.setVisibility(View.INVISIBLE);
            dialog.adapter.setChannels(livesList);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
