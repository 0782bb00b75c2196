/*
 * Callback for picking a channel from a list dialog. The implementer gets the whole list, so it
 * can keep that list as its current one.
 */
package com.zenroza.iptv.dialog;

import java.util.List;

public interface ChannelSelectListener {

	/**
	 * Receives the list shown and the index of the channel picked in it.
	 */
	void onChannelSelected(final List list, int curIndex);
}
