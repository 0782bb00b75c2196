/*
 * Click handler for VodSettingDialog: tapping the decoder text flips between the first two decoder
 * options, saves the choice and sends message 51 to the dialog's handler; tapping the complaint
 * icon opens the complaint dialog.
 */
package com.zenroza.iptv.dialog;

import android.os.Message;
import android.view.View;

import com.zenroza.iptv.R;

class SettingClickListener implements View.OnClickListener {

	final VodSettingDialog dialog;

	SettingClickListener(final VodSettingDialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_setting_content_decoder:
			// Any text other than option 0, including a custom saved string, switches to option 0.
			if (dialog.decoderOptions[0].equals(dialog.decoderText.getText().toString())) {
				dialog.saveDecoder(dialog.decoderOptions[1]);
				dialog.decoderText.setText(dialog.decoderOptions[1]);
			} else {
				dialog.saveDecoder(dialog.decoderOptions[0]);
				dialog.decoderText.setText(dialog.decoderOptions[0]);
			}

			Message msg = new Message();
			msg.what = 51;
			dialog.handler.sendMessage(msg);

			break;
		case R.id.iv_setting_content_complain:
			dialog.openComplainDialog();
			break;
		}
	}
}
