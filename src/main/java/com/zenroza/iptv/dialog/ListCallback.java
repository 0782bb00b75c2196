package com.zenroza.iptv.dialog;

import java.util.List;

public interface ListCallback {

	/**
	 * Receives the loaded list and the index of the current item in it.
	 */
	void onListLoaded(final List list, int curIndex);
}
