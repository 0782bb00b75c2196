/*
 * Routes clicks in the play-settings dialog by view id. Each branch changes state held on the
 * PlaySettingDialog owner and, except the complain branch, posts a message to the owner's handler:
 * 51 after a decoder change, 22 with the new favorite flag, and 21 with the chosen ratio.
 */
package com.zenroza.iptv.view;

import android.os.Message;
import android.view.View;

import com.zenroza.iptv.R;

/**
 * 设置弹出框按钮点击监听器
 */
class SettingContentClickListener implements View.OnClickListener {
    final PlaySettingDialog owner;
    
    SettingContentClickListener(PlaySettingDialog dialog) {
        owner = dialog;
    }

    @Override
    public void onClick(View v) {
			// Shared by the favorite and ratio branches. The decoder branch builds its own
			// message.
			Message msg = new Message();
			switch(v.getId()){
			case R.id.tv_setting_content_decoder:
				// Any text other than the first option, including unexpected text, switches to the
				// first option.
				if(owner.decoderOptions[0].equals(owner.decoderText.getText().toString())){
					owner.saveDecoder(owner.decoderOptions[1]);
					owner.decoderText.setText(owner.decoderOptions[1]);
				}else{
					owner.saveDecoder(owner.decoderOptions[0]);
					owner.decoderText.setText(owner.decoderOptions[0]);
				}
				Message msgMedia = new Message();
				msgMedia.what=51;
				owner.handler.sendMessage(msgMedia);
				break;
			case R.id.iv_setting_content_complain:
				owner.showComplainDialog();
				break;
			case R.id.iv_setting_content_fav:
				if(owner.favorite){
					owner.favIcon.setBackgroundResource(R.drawable.icon_unfav);
					owner.favorite=false;
				}else{
					owner.favIcon.setBackgroundResource(R.drawable.icon_fav);
					owner.favorite=true;
				}
				// Pending 22 messages are removed first, so rapid toggles leave only the latest
				// value queued.
				owner.handler.removeMessages(22);
                msg.what = 22;
                msg.obj = owner.favorite;
				owner.handler.sendMessage(msg);
				break;
			case R.id.tv_setting_content_playratio:
				owner.ratioIndex ++;
				// Wraps after the last option. With three options, index 2 becomes 3 and then
				// resets to 0.
				if(owner.ratioIndex > owner.ratioOptions.length - 1 ){
					owner.ratioIndex = 0;
				}
				owner.playRatioText.setText(owner.ratioOptions[owner.ratioIndex]);
				owner.handler.removeMessages(21);
	            msg.what = 21;
	            msg.obj = owner.ratioOptions[owner.ratioIndex];
				owner.handler.sendMessage(msg);
				break;
			}
		
	}
}
