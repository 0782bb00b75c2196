/*
 * Callback that receives the picker's current list and the chosen index.
 */
package com.zenroza.iptv.dialog;

import java.util.List;

public abstract interface OnChannelSelectedListener {
	public abstract void onChannelSelected(List channelList, int channelIndex);
}
