/*
 * Bottom info banner for LiveActivity. It shows the current VodItem's name and thumbnail, the
 * previous and next names with wrap-around, a clock, a four-digit channel number, a favourite icon
 * and a received-data speed. show resets the speed baseline and posts message 1, which
 * TrafficHandler re-posts each second until dismiss removes it. The handler, the click listener
 * and the key handling all read and write the package-visible fields here. All of them depend on
 * the activity's channelList and channelIndex.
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
import com.zenroza.iptv.LiveActivity;
import com.zenroza.iptv.R;
import com.zenroza.iptv.bean.VodItem;
import com.zenroza.iptv.util.BitmapCacheHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LiveInfoDialog extends TimeoutDialog {

    /**
     * Package-visible so LiveInfoClickListener can call into the activity.
     */
    LiveActivity activity;

    private ImageView thumbView;
    private ImageView liveImage;
    private ImageView favIcon;
    private TextView channelName;
    TextView speedView;
    private TextView previousProgram;
    private TextView nextProgram;
    private TextView timeView;
    private TextView channelNumber;
    private ImageView okButton;
    private ImageView menuButton;
    private BitmapUtils imageLoader;

    private View.OnClickListener clickListener = new LiveInfoClickListener(this);

    /**
     * Received-byte count at the last stored speed sample; 0 tells TrafficHandler to take a new
     * baseline.
     */
    long lastRxBytes = 0;
    Handler trafficHandler = new TrafficHandler(this);
    
	public LiveInfoDialog(Context context) {
		super(context, 5000);
		this.activity = (LiveActivity) context;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		setContentView(R.layout.dialog_details_layout);		
		initViews();
	}
	
	private void initViews() {
        imageLoader = BitmapCacheHelper.createBitmapUtils(activity, R.drawable.img_live_default);
		thumbView = (ImageView) findViewById(R.id.img_thumb);
		liveImage = (ImageView) findViewById(R.id.img_live);
		favIcon = (ImageView) findViewById(R.id.img_fav_title);
		channelName = (TextView) findViewById(R.id.txt_channel);
		speedView = (TextView) findViewById(R.id.txt_network_speed);
		previousProgram = (TextView) findViewById(R.id.txt_previous_program);
		nextProgram = (TextView) findViewById(R.id.txt_next_program);
		timeView = (TextView) findViewById(R.id.txt_time);
        menuButton = (ImageView) findViewById(R.id.img_menu);
        menuButton.setOnClickListener(clickListener);
        channelNumber = (TextView) findViewById(R.id.txt_channel_id);
        okButton = (ImageView) findViewById(R.id.img_ok);
        okButton.setOnClickListener(clickListener);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		refreshInfo();
	}
	
	@SuppressLint("SimpleDateFormat")
	private void refreshInfo() {
		liveImage.setVisibility(View.VISIBLE);
		// Reads channelIndex on every call, so calling this after the activity changes channel
		// updates the banner; the list must not be empty.
		channelName.setText(((VodItem) activity.channelList.get(activity.channelIndex)).getName());
		channelName.requestFocus();
        // Whatever getActors returns is what the loader fetches into thumbView.
        imageLoader.display(thumbView, ((VodItem) activity.channelList.get(activity.channelIndex)).getActors());
		previousProgram.setText(activity.getString(R.string.txt_previous, previousChannelName()));
		nextProgram.setText(activity.getString(R.string.txt_next, nextChannelName()));
		// 24-hour clock, so 14:05 does not show as 02:05.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String timeText = dateFormat.format(new Date());
		timeView.setText(timeText);	
		// Shown 1-based: channelIndex 0 appears as 0001.
		channelNumber.setText(formatChannelNumber(activity.channelIndex + 1));
	}

    /**
     * Left-pads to four digits: 7 gives 0007, 42 gives 0042 and 1234 stays 1234, while larger
     * numbers keep all their digits.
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
		// Wraps at the start: index 0 in a 5-channel list gives 4.
		int previousIndex = activity.channelIndex == 0 ? activity.channelList.size() - 1 : activity.channelIndex - 1;
		return ((VodItem) activity.channelList.get(previousIndex)).getName();
	}

	private String nextChannelName() {
		// Wraps at the end: the last index, 4 of 5, gives 0.
		int nextIndex = activity.channelIndex == activity.channelList.size() - 1 ? 0 : activity.channelIndex + 1;
		return ((VodItem) activity.channelList.get(nextIndex)).getName();
	}

    @Override
    public void show() {
        System.gc();
        super.show();
        // Resetting to 0 makes the first message only record a baseline and blank the speed, so no
        // figure from an earlier showing carries over.
        lastRxBytes = 0;
        trafficHandler.sendEmptyMessage(1);
        if (activity.isFavorite()) {
            favIcon.setVisibility(View.VISIBLE);
        } else {
            favIcon.setVisibility(View.INVISIBLE);
        }
        // Dialog.show runs onStart, which also refreshes, when the banner was not yet showing;
        // this call covers the already-showing case too.
        refreshInfo();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Removing message 1 breaks TrafficHandler's one-second loop.
        trafficHandler.removeMessages(1);
        System.gc();
    }

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Up and down go to the activity first; refreshInfo then re-reads channelIndex to show the
		// channel the activity selected.
		case KeyEvent.KEYCODE_DPAD_UP:
			activity.onKeyDown(keyCode, event);
			refreshInfo();
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			activity.onKeyDown(keyCode, event);
			refreshInfo();
			break;
        case KeyEvent.KEYCODE_MENU:
            activity.onKeyDown(keyCode, event);
            dismiss();
            break;
        // Digits are forwarded and the banner stays open.
        case KeyEvent.KEYCODE_0:
        case KeyEvent.KEYCODE_1:
        case KeyEvent.KEYCODE_2:
        case KeyEvent.KEYCODE_3:
        case KeyEvent.KEYCODE_4:
        case KeyEvent.KEYCODE_5:
        case KeyEvent.KEYCODE_6:
        case KeyEvent.KEYCODE_7:
        case KeyEvent.KEYCODE_8:
        case KeyEvent.KEYCODE_9:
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
		// Every key, handled above or not, still reaches TimeoutDialog's onKeyDown, and its result
		// is returned.
		return super.onKeyDown(keyCode, event);
	}


}
