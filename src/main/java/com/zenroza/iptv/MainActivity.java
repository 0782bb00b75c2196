/*
 * Home screen with live, movies and guest tiles, plus date, weekday, an HH:mm clock and a
 * network-status icon. onCreate adds the activity to the application's list, inflates the layout,
 * wires focus and click listeners in initViews, then runs initData. initData fills the date
 * fields, registers timeReceiver for the "updateTime" action, starts timeThread and sends a
 * decrypted request address to HttpRequestLauncher.startRequestIfChanged, with responseHandler
 * taking the reply. onDestroy unregisters the receiver and interrupts the thread, so it relies on
 * initDateTime having run. A back press closes the screen only when it is pressed twice within two
 * seconds.
 */
package com.zenroza.iptv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.zenroza.iptv.util.AesHelper;
import com.zenroza.iptv.util.DateUtils;
import com.zenroza.iptv.util.HttpRequestLauncher;
import com.zenroza.iptv.util.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 主页界面
 */
public class MainActivity extends BaseActivity implements View.OnClickListener,
		View.OnFocusChangeListener {
	private PopTvApplication app;

	private String logTag = MainActivity.class.getSimpleName();

	FrameLayout liveLayout;
	FrameLayout moviesLayout;

	private ImageView netStatusIcon;
	TextView timeText;
	private ImageView guestIcon;
	private TextView guestText;
	private TextView dateText;
	private TextView weekText;

	private ImageView whiteBorder;
	private ImageView liveWhiteIcon;
	private ImageView moviesWhiteIcon;

	BitmapUtils bitmapUtils;

	/**
	 * The action string that timeReceiver is registered for in initDateTime.
	 */
	String updateTimeAction = "updateTime";

	/**
	 * Passed to AesHelper.decrypt in initData to get the request address.
	 */
	private String cipherText = "8D2368E785499F16D7634737ACA4519F2A255BA766AB7412FD44F00ECDFCFD2E81D8F340FE5F6B2ED4E988945C50F3FB863615A22818D7539120BB9D0FE74D5CAFBB02F9B6F96B5B17BB18AFFB8D56C3";

	private Handler responseHandler = new CategoryHandler(this);

	/**
	 * A Thread can be started only once, so this instance is started once in initDateTime and
	 * interrupted in onDestroy.
	 */
	private Thread timeThread = new MinuteTickThread(this);
	/**
	 * Starts at 0, so the first back press is always more than 2,000 ms after it and shows the
	 * toast.
	 */
	private long lastBackPressTime;
	private BroadcastReceiver timeReceiver = new TimeReceiver(this);

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.app = ((PopTvApplication) getApplication());
		this.app.activityList.add(this);
		setContentView(R.layout.activity_main);
		initViews();
		initData();
	}

	protected void onStart() {
		super.onStart();
		// "default" is the marker getPref returns for a missing key, so the days text is set only
		// when a validity period has been stored.
		if (!getPref("validityPeriod").equals("default")) {
			this.guestText.setText(getResources().getString(R.string.txt_day,
					getPref("validityPeriod")));
		}

	}

	private void initViews() {
		this.liveLayout = ((FrameLayout) findViewById(R.id.l_main_live1));
		this.moviesLayout = ((FrameLayout) findViewById(R.id.l_main_movies));
		this.netStatusIcon = ((ImageView) findViewById(R.id.iv_netstatus));
		this.timeText = ((TextView) findViewById(R.id.tv_main_time));
		this.guestIcon = ((ImageView) findViewById(R.id.iv_main_guest));
		this.guestText = ((TextView) findViewById(R.id.tv_main_guest));
		this.dateText = ((TextView) findViewById(R.id.tv_main_date));
		this.weekText = ((TextView) findViewById(R.id.tv_main_week));

		this.whiteBorder = ((ImageView) findViewById(R.id.iv_main_white_boder));

		this.liveWhiteIcon = ((ImageView) findViewById(R.id.iv_white_live1));
		this.moviesWhiteIcon = ((ImageView) findViewById(R.id.iv_white_movies));
		this.guestIcon.setOnFocusChangeListener(this);
		this.liveLayout.setOnFocusChangeListener(this);
		this.moviesLayout.setOnFocusChangeListener(this);
		this.guestIcon.setOnClickListener(this);
		this.liveLayout.setOnClickListener(this);
		this.moviesLayout.setOnClickListener(this);

		this.liveLayout.requestFocus();

		// These values are raw pixels, not dp: a 220×220 border placed 168 px from the left and 20
		// px from the top.
		FrameLayout.LayoutParams borderParams = new FrameLayout.LayoutParams(220, 220);
		borderParams.leftMargin = 168;
		borderParams.topMargin = 20;
		this.whiteBorder.setLayoutParams(borderParams);
	}

	/**
	 * Only scale has fillAfter, so a focused tile stays enlarged, while scaleBack lets the tile
	 * snap back to its layout size when it ends. bringToFront runs in both cases so the moving
	 * tile is drawn above its neighbours.
	 */
	private void animateFocus(final View view, boolean hasFocus) {
		final Animation scale = AnimationUtils.loadAnimation(this, R.anim.scale);
		final Animation scaleBack = AnimationUtils.loadAnimation(this,
				R.anim.scaleback);
		scale.setFillAfter(true);
		if (hasFocus) {
			view.startAnimation(scale);
			view.bringToFront();
		} else {
			view.startAnimation(scaleBack);
			view.bringToFront();
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		default:
			return;
		case R.id.l_main_live1:
			startActivity(new Intent(MainActivity.this,
					LiveCategorysActivity.class));
			return;
		case R.id.l_main_movies:
			startActivity(new Intent(MainActivity.this, VodActivity.class));
			return;
		case R.id.iv_main_guest:
			startActivity(new Intent(this, GuestActivity.class));
		}
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		// The guest icon is left out of the scale effect; the live and movies tiles also switch
		// their white overlay, using INVISIBLE so the overlay keeps its layout space.
		if (view.getId() != R.id.iv_main_guest) {
			animateFocus(view, hasFocus);
		}
		switch (view.getId()) {
		default:
			return;
		case R.id.l_main_live1:
			if (hasFocus)
				this.liveWhiteIcon.setVisibility(View.VISIBLE);
			else
				this.liveWhiteIcon.setVisibility(View.INVISIBLE);
			return;
		case R.id.l_main_movies:
			if (hasFocus)
				this.moviesWhiteIcon.setVisibility(View.VISIBLE);
			else
				this.moviesWhiteIcon.setVisibility(View.INVISIBLE);

		}
	}

	private void initData() {
		Log.d(logTag, "initData()......");

		initDateTime();

		String requestUrl = null;
		try {
			// If decryption throws, the trace is printed and requestUrl stays null when it is
			// passed on.
			requestUrl = AesHelper.decrypt("DECRYPT_KEY_PLACEHOLDER", cipherText);
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpRequestLauncher.startRequestIfChanged(requestUrl, responseHandler);
	}

	private void initDateTime() {
		dateText.setText(DateUtils.getMonthAndDay());
		weekText.setText(DateUtils.getDayOfWeek());

		Date curDate = new Date(System.currentTimeMillis());
		// 24-hour format, so 9:05 pm shows as "21:05".
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
		timeText.setText(formatter.format(curDate));

		// 注册广播接收器
		IntentFilter filter = new IntentFilter();
		filter.addAction(updateTimeAction);
		// The receiver is registered before timeThread starts, so it is in place before the thread
		// runs.
		registerReceiver(timeReceiver, filter);
		timeThread.start();

		updateNetStatus();
	}

	private void updateNetStatus() {
		// Types map to icons: 0 is the error icon, 1 wifi, 2 the other network icon, and 3 hides
		// the icon. Any other value keeps the icon visible with its previous background. onResume
		// calls this again so the icon is refreshed on return.
		int type = new NetworkUtils().getNetworkType(MainActivity.this);
		netStatusIcon.setVisibility(View.VISIBLE);
		if (type == 0) {
			netStatusIcon.setBackgroundResource(R.drawable.neterror);
			Log.e(logTag, "没有网络");
		} else if (type == 1) {
			netStatusIcon.setBackgroundResource(R.drawable.wifi);
		} else if (type == 2) {
			netStatusIcon.setBackgroundResource(R.drawable.netwrok);
		} else if (type == 3) {
			netStatusIcon.setVisibility(View.GONE);
		}
	}

	/**
	 * 处理返回键按下事件
	 */
	private void handleBackPress() {
		// Example: last press at 0, press at 10,000 ms shows the toast and stores 10,000. A press
		// at 11,500 (1,500 apart) finishes, while one at 12,500 (2,500 apart) shows the toast
		// again and restarts the window.
		long curTime = System.currentTimeMillis();
		if (curTime - lastBackPressTime > 2000) {
			lastBackPressTime = curTime;
			showToast(getString(R.string.press_again_to_exit));
		} else {
			finish();
		}
	}

	/**
	 * 弹提示
	 */
	private void showToast(String msg) {
		// The toast uses the inflated live_toast_tip layout as its view instead of the default
		// look.
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.live_toast_tip, null);
		TextView text = (TextView) layout.findViewById(R.id.tv_live_tip);
		text.setText(msg);

		Toast toast = new Toast(getApplicationContext());
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			handleBackPress();
			break;
		default:
		}

		// Returns false without calling super, so no key, back included, is reported as handled.
		return false;
	}

	protected void onResume() {
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		updateNetStatus();
		super.onResume();
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	protected void onDestroy() {
		super.onDestroy();
		this.app.activityList.remove(this);
		// Undoes the registerReceiver and the thread start made in initDateTime.
		unregisterReceiver(this.timeReceiver);
		timeThread.interrupt();
	}

	public String getPref(String key) {
		SharedPreferences sp = getSharedPreferences("madata", Context.MODE_PRIVATE);
		return sp.getString(key, "default");
	}

}
