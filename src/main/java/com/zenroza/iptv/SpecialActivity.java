/*
 * Player for the channels of one package. onCreate reads the pid, builds the player, registers for
 * the socket broadcasts and starts the socket service, then loads the channels from the favourites
 * table or over HTTP. showChannels restores the saved channel, plays it and builds the info, list
 * and menu dialogs. Up and down keys step through the list with wrap-around, and play after a
 * delay through handler message 37. The dialogs call back into the public list and favourite
 * methods. onDestroy stops the player, unregisters the receiver and stops the service.
 */
package com.zenroza.iptv;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.baidu.cyberplayer.core.BVideoView;
import com.zenroza.iptv.dao.FavoriteDao;
import com.zenroza.iptv.dialog.ExitDialog;
import com.zenroza.iptv.dialog.MenuDialog;
import com.zenroza.iptv.dialog.PlayerListDialog;
import com.zenroza.iptv.dialog.SpecialInfoDialog;
import com.zenroza.iptv.model.ChannelDetail;
import com.zenroza.iptv.player.BaiduVideoPlayer;
import com.zenroza.iptv.player.PlayerBase;
import com.zenroza.iptv.player.VideoPlayer;
import com.zenroza.iptv.util.AppLog;
import com.zenroza.iptv.util.AspectRatioHelper;
import com.zenroza.iptv.util.ChannelParser;
import com.zenroza.iptv.util.DeviceUtils;
import com.zenroza.iptv.util.HttpHelper;
import com.zenroza.iptv.util.PacketInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Player of one special package (extra pid; "fav" plays the special favourites). The last channel
 * played is kept per package in the prefName preferences, under the package id.
 */
public class SpecialActivity extends BaseActivity {

	String logTag = "SpecialActivity";

	/**
	 * Static, so ClearFavConfirmListener reads it without a reference. Each onCreate overwrites
	 * it, so the last created instance decides its value.
	 */
	public static String packageId;
	public static String prefName = "live2_data";
	public String iconUrl;

	public SpecialInfoDialog infoDialog;
	/**
	 * The list that playback, stepping and the list dialog index into. showChannels points it at
	 * the same list as packageChannels.
	 */
	public List channelList = new ArrayList();
	/**
	 * Index into channelList. Once a list is shown it stays within 0..size-1 because stepChannel
	 * wraps at both ends.
	 */
	public int currentIndex;
	/**
	 * Null until showChannels plays a channel, and onKeyDown relies on that. During a step it is
	 * updated before the delayed play.
	 */
	public ChannelDetail currentChannel;

	// hides BaseActivity's handler: this one gets the player's events and the socket's 227
	Handler handler = new SpecialHandler(this);
	PacketInfo lastPacket;
	ExitDialog exitDialog;
	PlayerBase player;

	/**
	 * The package's full list, returned by getPackageChannels so ClearFavConfirmListener can tell
	 * whether the dialog shows all channels.
	 */
	private List packageChannels = new ArrayList();
	private PlayerListDialog listDialog;
	private MenuDialog menuDialog;
	private FavoriteDao favoriteDao;
	private View videoView;
	private ProgressBar loadingView;

	private Handler messageHandler = new SpecialMessageHandler(this);
	/**
	 * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired, or
	 * unregisterReceiver throws.
	 */
	private BroadcastReceiver socketReceiver = new SocketDataReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.special_activity);
		favoriteDao = new FavoriteDao(getApplicationContext());

		Intent intent = getIntent();
		// The pid extra is required, since equals is called on it below.
		packageId = intent.getStringExtra("pid");
		iconUrl = intent.getStringExtra("iconUrl");

		loadingView = (ProgressBar) findViewById(R.id.pb_special_loading);
		// The player is built before any channels load, because showChannels plays straight away.
		initPlayer();

		// LuxurySocketService sends its packets as global broadcasts under this action.
		registerReceiver(socketReceiver, new IntentFilter("action.marlow.luxurysocket.data"));
		startService(new Intent(this, LuxurySocketService.class));

		if (packageId.equals("fav")) {
			showChannels(favoriteDao.getSpecialFavs());
		} else {
			// The base URL and port come from the madata preferences, joined by a colon, and the
			// reply goes to messageHandler.
			HttpHelper.get(getSharedPreferences("madata", 0).getString("url", "default") + ":"
					+ getSharedPreferences("madata", 0).getString("port", "default")
					+ "/Tarast/special/channels?pid=" + packageId, messageHandler, 3, 0);
		}
	}

	// "Hardware" plays on the platform player, any other decoder on the Baidu player
	private void initPlayer() {
		SurfaceView platformView = (SurfaceView) findViewById(R.id.sv_special);
		BVideoView baiduView = (BVideoView) findViewById(R.id.bvideoview_special);
		if ("Hardware".equals(getSharedPreferences("madata", 0).getString("live_decode", "default"))) {
			baiduView.setVisibility(View.GONE);
			// Either player posts its events to handler.
			player = new VideoPlayer(platformView, true, handler, this);
			videoView = platformView;
		} else {
			platformView.setVisibility(View.GONE);
			player = new BaiduVideoPlayer(baiduView, true, handler, this);
			videoView = baiduView;
		}
		// The click listener goes on whichever view stayed visible.
		videoView.setOnClickListener(new SpecialClickListener(this));
	}

	final void handleResponse(String json) {
		showChannels(ChannelParser.parseChannels(json, packageId));
	}

	private void showChannels(List list) {
		// Null or empty returns before any dialog is built, so the three dialogs and
		// currentChannel stay null, and onKeyDown keeps swallowing keys.
		if (list == null || list.size() == 0) {
			showError(getString(packageId.equals("fav") ? R.string.not_have_fav : R.string.channel_not_exist));
			return;
		}
		packageChannels = list;
		channelList = list;
		// the saved channel of this package, or the first
		String saved = DeviceUtils.getPreference(this, prefName, packageId);
		currentIndex = 0;
		// There is no break, so with repeated names the last match wins; with no match or no saved
		// name the index stays 0. E.g. saved "B" in [A, B, C] gives 1.
		for (int i = 0; i < list.size(); i++) {
			if (((ChannelDetail) list.get(i)).getName().equals(saved)) {
				currentIndex = i;
			}
		}
		// Playback starts before the dialogs exist; the info dialog is shown last.
		playCurrent();

		infoDialog = new SpecialInfoDialog(this);
		listDialog = new PlayerListDialog(this);
		listDialog.setChannelSelectListener(new SpecialItemSelectCallback(this));
		menuDialog = new MenuDialog(this);
		infoDialog.show();
	}

	private void playCurrent() {
		currentChannel = (ChannelDetail) channelList.get(currentIndex);
		// Saved on every play, so the next visit to this package starts on this channel.
		DeviceUtils.savePreference(this, prefName, packageId, currentChannel.getName());
		play(currentChannel.getChannelId());
	}

	final void play(String streamUrl) {
		AppLog.debug(logTag, "play " + streamUrl);
		player.play(streamUrl);
	}

	/** Shows the channel list (surface click, ok on the info banner, enter). */
	public void showChannelList() {
		if (listDialog != null) {
			listDialog.show();
		}
		if (infoDialog != null)
			infoDialog.dismiss();
	}

	/** Shows the menu (ratio, favourite). */
	public void showMenu() {
		if (menuDialog != null) {
			menuDialog.show();
		}
	}

	// message 37, posted by stepChannel: plays the stepped channel
	final void playSteppedChannel() {
		// Plays the channel stepChannel already chose and saves it as the last one played.
		playCurrent();
		if (!infoDialog.isShowing())
			infoDialog.show();
	}

	private void stepChannel(boolean up) {
		if (up) {
			// Wrap-around: with 5 channels, up from 0 gives 4 and down from 4 gives 0.
			currentIndex = currentIndex == 0 ? channelList.size() - 1 : currentIndex - 1;
		} else {
			currentIndex = currentIndex == channelList.size() - 1 ? 0 : currentIndex + 1;
		}
		// the banner redraws at once; rapid presses play once, 500 ms after the last
		currentChannel = (ChannelDetail) channelList.get(currentIndex);
		handler.removeMessages(37);
		handler.sendEmptyMessageDelayed(37, 500);
	}

	final void showLoading() {
		loadingView.setVisibility(View.VISIBLE);
	}

	final void hideLoading() {
		loadingView.setVisibility(View.GONE);
	}

	final void showError(String message) {
		// Hides the spinner first so an error never leaves it showing.
		hideLoading();
		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
	}

	/** Applies a display ratio from the menu. */
	public void applyRatio(String ratio) {
		AspectRatioHelper.applyAspectRatio(getApplicationContext(), videoView, ratio);
	}

	public boolean isFavorite() {
		// Asks about currentChannel, which during the 500 ms step delay is the stepped channel,
		// not the one still playing.
		return favoriteDao.hasSpecialFav(currentChannel);
	}

	public void toggleFavorite(boolean isFav) {
		// Acts on currentChannel as well, with the same step-delay caveat as isFavorite.
		if (isFav) {
			favoriteDao.addSpecialFav(currentChannel);
		} else {
			favoriteDao.deleteSpecialFav(currentChannel);
		}
	}

	public List getChannelList() {
		return channelList;
	}

	/** All special favourites. */
	public List getFavorites() {
		return favoriteDao.getSpecialFavs();
	}

	/** Favourites of this package. */
	public List getPackageFavorites() {
		return favoriteDao.getSpecialFavsByPid(packageId);
	}

	/** All channels of this package. */
	public List getPackageChannels() {
		return packageChannels;
	}

	public void clearFavorites() {
		favoriteDao.clearSpecialFav();
	}

	public void clearPackageFavorites() {
		favoriteDao.deleteSpecialFavByPid(packageId);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// until a channel plays every key but back is swallowed
		if (keyCode != KeyEvent.KEYCODE_BACK && currentChannel == null) {
			return true;
		}
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
			stepChannel(true);
			return true;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			stepChannel(false);
			return true;
		case KeyEvent.KEYCODE_ENTER:
		case KeyEvent.KEYCODE_DPAD_CENTER:
			showChannelList();
			return true;
		case KeyEvent.KEYCODE_MENU:
			showMenu();
			return true;
		case KeyEvent.KEYCODE_BACK:
			// A new dialog is made on every back press, and its confirm button is handled by
			// SpecialExitClickListener.
			exitDialog = new ExitDialog(this, getString(R.string.txt_exit_msg),
					getString(R.string.btn_exit), new SpecialExitClickListener(this));
			exitDialog.show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paused here and restarted in onRestart, not onResume, so the first resume after onCreate
		// does not start playback a second time.
		player.pausePlayback();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		player.startPlayback();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The player is stopped and released before the receiver and service are torn down.
		player.stopPlayback();
		player.release();
		unregisterReceiver(socketReceiver);
		stopService(new Intent(this, LuxurySocketService.class));
	}
}
