/*
 * Stores the last position the grid reported as selected. setSelectedPosition lets other code
 * reset it, and losing the selection leaves the old value in place.
 */
package com.zenroza.iptv.channelmenu;

import android.view.View;
import android.widget.AdapterView;

import com.zenroza.iptv.VodActivity;

/**
 * Keeps the selected cell of the current grid page.
 */
public class ChannelSelectionListener implements AdapterView.OnItemSelectedListener {
	final VodActivity activity;
	/**
	 * Starts at 0 before any selection arrives.
	 */
	int selectedPosition;

	public ChannelSelectionListener(VodActivity activity) {
		this.activity = activity;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		setSelectedPosition(position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
