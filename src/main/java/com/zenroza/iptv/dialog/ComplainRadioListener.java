/*
 * Translates the complaint dialog's checked radio button into selectedType 0 to 3, written
 * straight into the dialog's package-private field.
 */
package com.zenroza.iptv.dialog;

import android.widget.RadioGroup;

import com.zenroza.iptv.R;

class ComplainRadioListener implements RadioGroup.OnCheckedChangeListener {

	final ComplainDialog dialog;
	
	ComplainRadioListener(final ComplainDialog dialog) {
		this.dialog = dialog;
	}
	
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any other id, including -1 after the group is cleared, leaves the previous value in
		// place.
		switch (checkedId) {
			case R.id.radio0:
				dialog.selectedType = 0;
				break;
			case R.id.radio1:
				dialog.selectedType = 1;
				break;
			case R.id.radio2:
				dialog.selectedType = 2;
				break;
			case R.id.radio3:
				dialog.selectedType = 3;
				break;
		}
	}
}
