/*
 * Records the list and index chosen in a channel-select dialog on SpecialActivity, sets
 * currentChannel from them and starts playing that channel's id.
 */
package com.zenroza.iptv;

import com.zenroza.iptv.dialog.ChannelSelectListener;
import com.zenroza.iptv.model.ChannelDetail;

import java.util.List;

class SpecialItemSelectCallback implements ChannelSelectListener {
    final SpecialActivity activity;
    SpecialItemSelectCallback(SpecialActivity a) { this.activity = a; }

    @Override
    public void onChannelSelected(List channelList, int index) {
        activity.channelList = channelList;
        activity.currentIndex = index;
        // index must lie within channelList or get throws before play is called, though the list
        // and index have already been stored.
        activity.currentChannel = (ChannelDetail) channelList.get(index);
        activity.play(activity.currentChannel.getChannelId());
    }
}
