/*
 * Bottom info banner for SpecialActivity, laid out like LiveInfoDialog but reading ChannelDetail
 * items at activity.currentIndex. onStart fills the channel text, thumbnail, wrapped previous and
 * next entries, clock and four-digit number. show posts message 1 to SpecialTrafficHandler and
 * sets the favourite icon; dismiss removes any pending message 1. Keys are forwarded to the
 * activity, with a refresh after up and down.
 */
package com.zenroza.iptv.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.zenroza.iptv.R;
import com.zenroza.iptv.SpecialActivity;
import com.zenroza.iptv.model.ChannelDetail;
import com.zenroza.iptv.util.BitmapCacheHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SpecialInfoDialog extends TimeoutDialog {
	
	SpecialActivity activity;

    private TextView channelName;
    private ImageView thumbView;
    private ImageView liveImage;
    private ImageView favIcon;
    private ImageView okButton;
    private ImageView menuButton;
    private TextView previousProgram;
    private TextView nextProgram;
    private TextView timeView;
    private TextView channelNumber;
    private BitmapUtils imageLoader;
    TextView speedView;

    private View.OnClickListener clickListener = new SpecialInfoClickListener(this);

    long lastRxBytes = 0;
    Handler trafficHandler = new SpecialTrafficHandler(this);
    
	public SpecialInfoDialog(Context context) {
		super(context, 5000);
		this.activity = (SpecialActivity) context;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		setContentView(R.layout.dialog_details_layout);		
		initViews();
	}
	
	private void initViews() {
        imageLoader = BitmapCacheHelper.createBitmapUtils(activity, R.drawable.img_movies_default);
		liveImage = (ImageView) findViewById(R.id.img_live);
		favIcon = (ImageView) findViewById(R.id.img_fav_title);
		channelName = (TextView) findViewById(R.id.txt_channel);
		speedView = (TextView) findViewById(R.id.txt_network_speed);
		previousProgram = (TextView) findViewById(R.id.txt_previous_program);
		nextProgram = (TextView) findViewById(R.id.txt_next_program);
		timeView = (TextView) findViewById(R.id.txt_time);
        thumbView = (ImageView) findViewById(R.id.img_thumb);
        channelNumber = (TextView) findViewById(R.id.txt_channel_id);
        okButton = (ImageView) findViewById(R.id.img_ok);
        okButton.setOnClickListener(clickListener);
        menuButton = (ImageView) findViewById(R.id.img_menu);
        menuButton.setOnClickListener(clickListener);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		refreshInfo();
	}
	
	@SuppressLint("SimpleDateFormat")
	private void refreshInfo() {
		liveImage.setVisibility(View.VISIBLE);
		// The channel text comes from getImg, and the neighbour names below use the same getter.
		channelName.setText(((ChannelDetail) activity.channelList.get(activity.currentIndex)).getImg());
        // The thumbnail is loaded from the activity's currentChannel, not from the list entry at
        // currentIndex.
        imageLoader.display(thumbView, activity.currentChannel.getServer());
		previousProgram.setText(activity.getString(R.string.txt_previous, previousChannelName()));
		nextProgram.setText(activity.getString(R.string.txt_next, nextChannelName()));
		// 24-hour clock, so 14:05 does not show as 02:05.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String timeText = dateFormat.format(new Date());
		timeView.setText(timeText);	
		// Shown 1-based: currentIndex 0 appears as 0001.
		channelNumber.setText(formatChannelNumber(activity.currentIndex + 1));
	}

    /**
     * Left-pads to four digits: 7 gives 0007, 42 gives 0042 and 1234 stays 1234.
     */
    private String formatChannelNumber(int channelId) {
        if (channelId < 10) {
            return "000" + channelId;
        } else if (channelId < 100) {
            return "00" + channelId;
        } else if (channelId < 1000) {
            return "0" + channelId;
        } else {
            return channelId + "";
        }
    }
	
	private String previousChannelName() {
		// Wraps at the start: currentIndex 0 in a 5-entry list gives 4. The list must not be
		// empty.
		int previousIndex = activity.currentIndex == 0 ? activity.channelList.size() - 1 : activity.currentIndex - 1;
		return ((ChannelDetail) activity.channelList.get(previousIndex)).getImg();
	}

	private String nextChannelName() {
		// Wraps at the end: index 4 of 5 gives 0.
		int nextIndex = activity.currentIndex == activity.channelList.size() - 1 ? 0 : activity.currentIndex + 1;
		return ((ChannelDetail) activity.channelList.get(nextIndex)).getImg();
	}
	
	/**
	 * Text is not refreshed here; Dialog.show runs onStart, which refreshes, whenever the banner
	 * was not already showing.
	 */
	public void show() {
		super.show();
		trafficHandler.sendEmptyMessage(1);
		if (activity.isFavorite()) {
			favIcon.setVisibility(View.VISIBLE);
		} else {
			favIcon.setVisibility(View.INVISIBLE);
		}
	}

    @Override
    public void dismiss() {
        super.dismiss();
        // Removes the pending message 1 so it does not fire after the banner closes.
        trafficHandler.removeMessages(1);
    }

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Up and down go to the activity first; refreshInfo then re-reads currentIndex to show
		// whatever the activity selected.
		case KeyEvent.KEYCODE_DPAD_UP:
			activity.onKeyDown(keyCode, event);
			refreshInfo();
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			activity.onKeyDown(keyCode, event);
			refreshInfo();
			break;
		// The menu key is passed on, but unlike LiveInfoDialog the banner stays open.
		case KeyEvent.KEYCODE_MENU:
			activity.onKeyDown(keyCode, event);
			break;
        case KeyEvent.KEYCODE_ENTER:
        case KeyEvent.KEYCODE_DPAD_CENTER:
            activity.onKeyDown(keyCode, event);
            dismiss();
            break;
		default:
			break;
		}
		// Every key still reaches TimeoutDialog's onKeyDown, and its result is returned.
		return super.onKeyDown(keyCode, event);
	}


}
