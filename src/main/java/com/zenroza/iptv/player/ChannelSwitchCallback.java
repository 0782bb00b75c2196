/*
 * Second step of a channel switch: when the switch command answers, it queries the local P2P
 * service for that channel's data, and ChannelDataCallback ends the chain.
 */
package com.zenroza.iptv.player;

import com.zenroza.iptv.bean.DetailInfo;
import com.zenroza.iptv.util.HttpClient;
import com.zenroza.iptv.util.ResultCallback;

class ChannelSwitchCallback implements ResultCallback {
    final P2PHelper owner;
    private final DetailInfo channel;

    ChannelSwitchCallback(P2PHelper p2p, DetailInfo channel) {
        this.owner = p2p;
        this.channel = channel;
    }
    @Override
    public void onResult(String s) {
        // The reply to the switch command is ignored; only the channel's source id goes into the
        // query.
        String url = "http://127.0.0.1:9908/api?func=query_chan_data_info&id=" + channel.getSourceUrl();
        (new HttpClient()).request(url, new ChannelDataCallback(this));
    }
}
