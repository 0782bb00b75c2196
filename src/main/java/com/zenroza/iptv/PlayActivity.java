/*
 * Plays one on-demand item full screen, choosing between a BVideoView-based player and a
 * SurfaceView-based one from a stored decode mode and device checks. On creation it builds the
 * views and gesture handling, creates the player, then reads session values from the shared
 * preferences and asks the server for a play link, whose reply goes to urlHandler. playChannel
 * fills playParams from the item's first episode and starts the player. Touch gestures and D-pad
 * keys drive volume, brightness, seeking and the control overlay, partly by posting numbered
 * messages to playHandler. The player is paused on stop, and a positive saved position is written
 * to FavoriteDao when the player is replaced or the activity is destroyed.
 */
package com.zenroza.iptv;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.cyberplayer.core.BVideoView;
import com.zenroza.iptv.bean.VodItem;
import com.zenroza.iptv.bean.DetailInfo;
import com.zenroza.iptv.dao.FavoriteDao;
import com.zenroza.iptv.dialog.VodSettingDialog;
import com.zenroza.iptv.player.BaiduVideoPlayer;
import com.zenroza.iptv.player.PlayerBase;
import com.zenroza.iptv.player.VideoPlayer;
import com.zenroza.iptv.util.AppLog;
import com.zenroza.iptv.util.DeviceCheck;
import com.zenroza.iptv.util.HttpRequestLauncher;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 点播播放界面
 */
public class PlayActivity extends BaseActivity implements View.OnClickListener {
	
	String logTag = "PlayActivity";
	public boolean isPlayerPlaying() {
		return player.isPlaying();
	}
	String token;
	private String url;
	private String realMac;
	private String userName;
	String sessionKey;
	private String playKey;
	/**
	 * Divisor used to turn positions into seek-bar percentages; seekByGesture does nothing while
	 * it is 0.
	 */
	int duration = 0;
	/**
	 * Set by the left and right D-pad key-downs and cleared again on the matching key-up.
	 */
	boolean seeking = false;
	/**
	 * While true, a confirm key on a playing item sends it back to position 0 instead of pausing
	 * it.
	 */
	boolean autoResume = true;
	private int maxVolume;
	/**
	 * -1 means no volume gesture is under way; the first step of a touch stores the stream volume
	 * here, later steps are added to it, and touch up sets it back to -1.
	 */
	private int savedVolume = -1;
	/**
	 * Same sentinel scheme as savedVolume, for the window brightness.
	 */
	private float savedBrightness = -1;
	/**
	 * Written to the history in changePlayer and onDestroy, and only when above 0.
	 */
	int savedPosition;
	int hideDelay = 3000;
	int resumePosition;
	int gestureMode;
	boolean isPlaying;
	/**
	 * Keeps progressTimerTask from being scheduled twice on the same Timer, which the Timer would
	 * reject.
	 */
	private boolean timerStarted;
	boolean touching = false;
	private AnimationDrawable loadingAnimation;
	View operationView;
	private TextView channelNameText;
	private TextView statusText;
	private TextView settingsButton;
	private ImageView playButton;
	private ImageView loadingIcon;
	private ImageView operationBg;
	private ProgressBar percentBar;
	private AudioManager audioManager;
	private PowerManager.WakeLock wakeLock;
	private GestureDetector gestureDetector;
	private SurfaceView surfaceView;
	private BVideoView baiduView;
	PlayerBase player;
	VodItem channel = new VodItem();
	private FavoriteDao channelHistory;
	private Timer progressTimer = new Timer();
	private TimerTask progressTimerTask = new ContinueCountdownTask(this);
	/**
	 * Shared by every playChannel call; each call overwrites the fields it sets.
	 */
	private DetailInfo playParams = new DetailInfo();
	private PopTvApplication app;
	private VodSettingDialog menuDialog;
	RelativeLayout titleLayout;
	TextView networkSpeedText;
	TextView passTimeText;
	TextView longTimeText;
	SeekBar seekBar;
	LinearLayout progressLayout;
	LinearLayout tipLayout;
	TextView continueText;

	

	/**
	 * Order matters: initViews must run before initPlayer, which needs both video views, and
	 * initPlayer must run before initData, which may swap out the Baidu player.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.play_activity);
		initViews();
		initPlayer();
		initData();
		// The activity adds itself to the application's list here and removes itself in onDestroy.
		app = (PopTvApplication) getApplication();
		app.activityList.add(this);
		sendExitBroadcastToVod();
		// Paired with the unregisterReceiver call in onDestroy.
		registerReceiver(closeDialogReceiver, new IntentFilter(
				Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
	}

	private void initViews() {
		titleLayout = (RelativeLayout) findViewById(R.id.rl_play_title);
		progressLayout = (LinearLayout) findViewById(R.id.rl_progress);
		channelNameText = (TextView) findViewById(R.id.tv_videoName);
		networkSpeedText = (TextView) findViewById(R.id.tv_networkSpeed);
		tipLayout = (LinearLayout) findViewById(R.id.layout_tip_continue);
		continueText = (TextView) findViewById(R.id.tv_continue_play);
		surfaceView = (SurfaceView) findViewById(R.id.sv_vod_play);
		baiduView = (BVideoView) findViewById(R.id.bvideoview_vod_play);
		statusText = (TextView) findViewById(R.id.tv_vod_status);
		loadingIcon = (ImageView) findViewById(R.id.iv_vod_loading);
		passTimeText = (TextView) findViewById(R.id.tv_progress_passtime);
		longTimeText = (TextView) findViewById(R.id.tv_progress_longtime);
		seekBar = (SeekBar) findViewById(R.id.sb_progress);
		playButton = (ImageView) findViewById(R.id.iv_play_status);
		playButton.setOnClickListener(this);
		channelHistory = new FavoriteDao(getApplicationContext());
		startLoadingAnimation();
		operationView = findViewById(R.id.operation_volume_brightness);
		operationBg = (ImageView) findViewById(R.id.operation_bg);
		percentBar = (ProgressBar) findViewById(R.id.pb_percent);
		settingsButton = (TextView) findViewById(R.id.btn_settings);
		settingsButton.setOnClickListener(this);
		menuDialog = new VodSettingDialog(this, exitHandler);
		// Fed from onTouchEvent, which lets it consume an event before the activity's own down and
		// up handling.
		gestureDetector = new GestureDetector(this, new PlayGestureListener(this));
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		// Read once; adjustVolume scales the gesture distance by it and clamps the result to it.
		maxVolume = this.audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		
		PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
		// Held between onResume and onStop; not counted, so a resume after a pause without a stop
		// does not need a second release.
		this.wakeLock = pm.newWakeLock(
				PowerManager.SCREEN_BRIGHT_WAKE_LOCK
						| PowerManager.ON_AFTER_RELEASE, "My Tag");
		this.wakeLock.setReferenceCounted(false);
		seekBar.setOnSeekBarChangeListener(new PlayProgressListener(this));
	}

	private void initData() {
		Log.d(logTag, "initData()......");
		url = getPreference("url");
		getPreference("port");
		realMac = getPreference("realMac");
		getPreference("validityPeriod");
		token = getPreference("token");
		userName = getPreference("userName");
		playKey = getPreference("playkey");
		// getExtras() is used without a null check, so the starting intent must carry a
		// serializable "channel" extra.
		channel = (VodItem) getIntent().getExtras().getSerializable("channel");
		// Runs only after channel is known, because whether the player is swapped depends on the
		// item's status.
		switchToPlatformPlayer(channel);
		requestPlayUrl();
	}
	
	private void switchToPlatformPlayer(VodItem channel){
		// All three conditions must hold, otherwise the player made by initPlayer or changePlayer
		// is kept. The old player is stopped and released before the SurfaceView player is built
		// and the views' visibility flipped to match.
		if (isHxPlatform() && isSoftwareChannel(channel) && player instanceof BaiduVideoPlayer) {
			player.stopPlayback();
			player.release();
			surfaceView.setVisibility(View.VISIBLE);
            baiduView.setVisibility(View.GONE);
            player = new VideoPlayer(surfaceView, true, playHandler, PlayActivity.this);
		}
	}
	
	private boolean isSoftwareChannel(VodItem channel){
		// Only status "1" counts; a null status gives false.
		if (channel.getStatus() != null && channel.getStatus().equals("1")) {
			return true;
		}
		return false;
	}

	private void requestPlayUrl() {
		// Host, port and user come from preferences, so a missing one appears as "default" in the
		// URL. The key is ApmMd5.getmd applied to a fixed prefix joined to token, and the reply is
		// handled by urlHandler.
		String requestUrl = getPreference("url") + ":" + getPreference("port")
				+ "/Tarast/p2plink" + "?username=" + getPreference("userName")
				+ "&key=" + ApmMd5.getmd("drarilin" + token);
		HttpRequestLauncher.startRequest(requestUrl, urlHandler);
	}

	void playChannel(VodItem channel) {
		// A null item is ignored.
		if (channel != null) {
			channelNameText.setText(channel.getName());
			Log.d(logTag, "checkChannel()......");
			// url falls back to "default" when it was never stored, and this check treats that
			// like an empty value: a toast is shown instead of playing.
			if (TextUtils.isEmpty(url) || url.trim().equals("default")) {
				Toast.makeText(getApplicationContext(), "Guest Fail！",
						Toast.LENGTH_SHORT).show();
			} else {
				this.playParams
						.setTitle("http://127.0.0.1:9908/cmd.xml?cmd=switch_chan");
				// Only the first episode is played; with no episodes the player is not called and
				// resumePosition keeps its old value.
				if (channel.getEpisodes().size() > 0) {
					this.playParams.setSourceUrl((channel.getEpisodes()).get(0).getEpg());
					this.playParams.setQuality((channel.getEpisodes()).get(0).getReferer());
					this.playParams
							.setTag(sessionKey);
					this.playParams
							.setRemark(this.realMac);
					this.playParams
							.setDuration(playKey);
					this.playParams
							.setPublisher(this.userName);
					this.playParams
							.setCover(channel.getEpisodes().get(0)
									.getName());
					this.playParams
							.setSubtitle(channel.getEpisodes().get(0).getGroup());
					this.playParams
							.setAuthor(channel.getEpisodes().get(0).getLogo());
					this.playParams
							.setRegion(ApmMd5.getmd("drarilin" + token));

					player.playChannel(this.playParams);
					// resumePosition is read only after an episode was handed to the player, so it
					// belongs to the item just started.
					this.resumePosition = this.channelHistory
							.getCurrentProgress(channel);
				}
			}
		}
	}

	private void startLoadingAnimation() {
		// The loading icon's background must be an AnimationDrawable, or this cast fails during
		// initViews.
		this.loadingAnimation = ((AnimationDrawable) this.loadingIcon
				.getBackground());
		this.loadingAnimation.start();
	}

	final void showLoading() {
		this.loadingIcon.setVisibility(View.VISIBLE);
		if (this.loadingAnimation != null) {
			this.loadingAnimation.start();
		}
	}

	final void hideLoading() {
        this.loadingIcon.setVisibility(View.GONE);
        if (this.loadingAnimation != null) {
            this.loadingAnimation.stop();
        }
    }

	void toggleControls(boolean delay) {

        // Each branch first clears any queued message 19, so a delayed one from
        // hideControlsDelayed cannot fire after this newer request. When the progress layout is
        // not shown, message 18 is sent; otherwise 19 is sent at once.
        if (progressLayout.isShown() == false) {
        	playHandler.removeMessages(19);
			Message m = new Message();
			m.what = 18;
			playHandler.sendMessage(m);

            // With delay, a 19 is also queued for 5 s later.
            if (delay) {
                hideControlsDelayed(false);
            }
        } else {
        	playHandler.removeMessages(19);
			Message m = new Message();
			m.what = 19;
			playHandler.sendMessage(m);
        }
    }
	
	private void hideControlsDelayed(boolean immediate) {
        // With immediate true nothing is queued; with false any queued 19 is replaced, so the 5 s
        // wait restarts from now.
        if (!immediate) {
        	playHandler.removeMessages(19);
			Message m = new Message();
			m.what = 19;
			playHandler.sendMessageDelayed(m, 5000);
        }
    }
	

	void showStatusText(int resourceId) {
		// 0 means no error: the text is reset to the success string and hidden, keeping its layout
		// space because INVISIBLE is used, not GONE.
		if (resourceId != 0) {
			statusText.setVisibility(View.VISIBLE);
			statusText.setText(resourceId);
		} else {
			statusText.setText(R.string.load_success);
			statusText.setVisibility(View.INVISIBLE);
		}
	}

	private void initPlayer() {
		// The visible view always matches the player created, as each player is built on its own
		// view.
		if (shouldUseBaiduPlayer()) {
			surfaceView.setVisibility(View.GONE);
			baiduView.setVisibility(View.VISIBLE);
			player = new BaiduVideoPlayer(this.baiduView, true, this.playHandler, this);
			AppLog.log(logTag, "initPlayer baidu  software");
		} else {
			baiduView.setVisibility(View.GONE);
			surfaceView.setVisibility(View.VISIBLE);
			player = new VideoPlayer(surfaceView, true, this.playHandler, this);
			AppLog.log(logTag, "initPlayer platform hardware");
		}
	}
	



	private String getPreference(String key) {
		SharedPreferences settings = getSharedPreferences("madata",
				Context.MODE_PRIVATE);
		// Every key is read from the "madata" file with "default" as the fallback, which callers
		// such as playChannel test for.
		return settings.getString(key, "default");
	}

	void adjustVolume(float displacement) {
		Log.d(logTag, "percent=" + displacement);
		// The bar runs from 0 to the stream's maximum volume.
		this.percentBar.setMax(this.maxVolume);
		if (this.savedVolume == -1) {
			this.savedVolume = this.audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			if (this.savedVolume < 0) {
				this.savedVolume = 0;
			}
			this.operationBg.setImageResource(R.drawable.video_volumn_bg);
			this.operationView.setVisibility(View.VISIBLE);
		}
		// Example with a maximum of 15 and a starting volume of 7: a displacement of 0.2 gives
		// (int) 3.0 + 7 = 10; -0.6 gives -9 + 7 = -2, which is clamped to 0 below.
		int volume = (int) (this.maxVolume * displacement) + this.savedVolume;
		
		if (volume > this.maxVolume) {
			volume = this.maxVolume;
		} else if (volume < 0) {
			volume = 0;
		}
		// Flags 0 sets the volume without showing the system volume panel.
		this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
		this.percentBar.setProgress(volume);
	}

	void adjustBrightness(float displacement) {
		// The bar shows brightness on a 0 to 255 scale while the window value runs from 0.01 to
		// 1.0.
		this.percentBar.setMax(255);
		if (this.savedBrightness < 0.0F) {
			// A window that never set its own brightness reports a negative value, so the start
			// falls back to 0.5.
			this.savedBrightness = getWindow().getAttributes().screenBrightness;
			if (this.savedBrightness <= 0.0F) {
				this.savedBrightness = 0.5F;
			}
			if (this.savedBrightness < 0.01F) {
				this.savedBrightness = 0.01F;
			}
			this.operationBg.setImageResource(R.drawable.video_brightness_bg);
			this.operationView.setVisibility(View.VISIBLE);
		}
		
		WindowManager.LayoutParams lpa = getWindow().getAttributes();
		// Example: a start of 0.5 and a displacement of 0.3 give 0.8 and a bar value of (int) (0.8
		// * 255) = 204; the clamp keeps the value between 0.01 and 1.0 so the screen never goes
		// fully dark.
		lpa.screenBrightness = (this.savedBrightness + displacement);
		if (lpa.screenBrightness > 1.0F) {
			lpa.screenBrightness = 1.0F;
		} else if (lpa.screenBrightness < 0.01F) {
			lpa.screenBrightness = 0.01F;
		}
		getWindow().setAttributes(lpa);
		this.percentBar
				.setProgress((int) (lpa.screenBrightness * 255.0F));
	}

	/**
	 * Each call moves a fixed 30000 regardless of distance: positive distanceX steps back,
	 * negative steps forward, and 0 leaves the position unchanged.
	 */
	void seekByGesture(float distanceX) {
		
		// As in toggleControls, any queued 19 is dropped and 18 is sent.
		playHandler.removeMessages(19);
		Message m = new Message();
		m.what = 18;
		playHandler.sendMessage(m);
		long currentPosition;
		long duration;
		int seekTime;
		// Nothing happens until the duration field is non-zero.
		if ((this.duration != 0) && (this.player != null)) {
			duration = this.player.getDuration();
			currentPosition = this.player.getCurrentPosition();
			int step = 0;

			// The percent bar uses the player's own duration, while the seek bar below uses the
			// field.
			this.percentBar.setMax((int) duration);
			
			if (distanceX > 0) {
			    step = -1;
			} else if (distanceX < 0){
				step = 1;
			}
			
			if(distanceX > 0){
                this.operationBg.setImageResource(R.drawable.img_rigth_speed);
            }else if(distanceX < 0){
                this.operationBg.setImageResource(R.drawable.img_left_speed);
            }
			this.operationView.setVisibility(View.VISIBLE);
			
			// Example: at 100000 with a duration of 3600000 and a positive distanceX, seekTime is
			// 100000 - 30000 = 70000, and the seek bar gets 70000 * 100 / 3600000 = 1 by integer
			// division.
			seekTime = this.player.getCurrentPosition() + step * 30000;
			if (seekTime >= duration) {
				seekTime = (int) duration;
			} else if (seekTime <= 0) {
				seekTime = 0;
			}
			this.player.seekTo(seekTime);
			this.percentBar.setProgress(seekTime);
			this.seekBar.setProgress((int) (seekTime * 100 / this.duration));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Log.d("jing", "onTouchEvent=" + event.getAction());
		// When the detector consumes an event, the down and up handling below is skipped for it,
		// so touching and the gesture reset are not updated.
		if (this.gestureDetector.onTouchEvent(event)){
			return true;
		}

		switch (event.getAction()) {
		// Only touch up ends the gesture and resets the volume
		// and brightness starting points.
		case MotionEvent.ACTION_DOWN:
			this.touching = true;
			break;
		case MotionEvent.ACTION_UP:
			this.touching = false;
			resetGestureState();
		}
		return super.onTouchEvent(event);
	}
	
	private void resetGestureState(){
		// -1 makes the next volume or brightness gesture read its starting value again.
		this.savedVolume = -1;
		this.savedBrightness = -1;
		// Any queued 36 is removed first, so several touch-ups within a second leave only one,
		// sent 1 s after the last.
		playHandler.removeMessages(36);
		playHandler.sendEmptyMessageDelayed(36, 1000);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		default:
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			if (this.player != null) {
				this.seeking = false;
				// On release the seek bar's percentage becomes a position: a progress of 25 with a
				// duration of 3600000 seeks to 900000.
				int curProgress = this.seekBar.getProgress();
				this.player.seekTo(curProgress * this.duration / 100);
			}
			hideControlsDelayed(false);
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if (this.player != null) {
				this.seeking = false;
				int curProgress = this.seekBar.getProgress();
				this.player.seekTo(curProgress * this.duration / 100);
			}
			hideControlsDelayed(false);
		case KeyEvent.KEYCODE_DPAD_DOWN:
		case KeyEvent.KEYCODE_DPAD_UP:
			hideControlsDelayed(false);
		}

		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		default:
			break;
		case KeyEvent.KEYCODE_BACK:
			// The broadcast carries an empty package and type; super.onKeyDown still runs
			// afterwards and handles the back key.
			sendExitBroadcast();
			break;
		case KeyEvent.KEYCODE_POWER:
			this.player.stopPlayback();
		case KeyEvent.KEYCODE_MENU: {
			
			if (menuDialog != null) {
				this.menuDialog.show();
			}
			break;
		}
		case KeyEvent.KEYCODE_DPAD_LEFT: 
			// seeking stays true until the key-up for the same direction.
			this.seeking = true;
			toggleControls(false);
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT: 
			this.seeking = true;
			toggleControls(false);
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			toggleControls(false);
			break;
		case KeyEvent.KEYCODE_DPAD_UP: 
			toggleControls(false);
			break;
        case KeyEvent.KEYCODE_DPAD_CENTER:
			if (this.player != null) {
				// The state is read from the player on each press rather than taken from the
				// field.
				this.isPlaying = player.isPlaying();
				if (this.isPlaying) {
					// With autoResume on, a playing item is sent back to 0 and nothing else
					// happens.
					if (this.autoResume) {
						this.player.seekTo(0);
						break;
					}
					this.player.pausePlayback();
					this.playButton
							.setBackgroundResource(R.drawable.status_play);
					toggleControls(false);
				} else {
					this.player.resumePlayback();
					this.playButton
							.setBackgroundResource(R.drawable.status_pause);
					hideControlsDelayed(false);
				}
			}
			break;
		case KeyEvent.KEYCODE_ENTER:
			if (this.player != null) {
				// Same as the centre key, except the play button image is left unchanged.
				this.isPlaying = player.isPlaying();
				if (this.isPlaying) {
					if (this.autoResume) {
						this.player.seekTo(0);
						break;
					}
					this.player.pausePlayback();
					toggleControls(false);
				} else {
					this.player.resumePlayback();
					hideControlsDelayed(false);
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Created at construction, so it already exists when onCreate passes it to the players.
	 */
	Handler playHandler = new PlayHandler(this);

	/**
	 * Receives the reply to requestPlayUrl.
	 */
	private Handler urlHandler = new PlayLinkHandler(this);
	Runnable playRunnable = new PlayProgressTask(this);

	@Override
	protected void onRestart() {
		super.onRestart();
		// Resumes the player paused in onStop and announces this activity again.
		if (player != null) {
			player.resumePlayback();
		}
		sendExitBroadcastToVod();
	}

	@Override
	protected void onResume() {
		// Landscape is forced before the superclass resumes, and setting the same orientation
		// again is skipped.
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		super.onResume();
		MobclickAgent.onResume(this);
		this.wakeLock.acquire();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (player != null) {
			player.pausePlayback();
		}
		this.wakeLock.release();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (player != null) {
			player.stopPlayback();
			player.release();
			// Progress is stored only for a positive position; the reset stops changePlayer or a
			// later call from saving it again.
			if (this.savedPosition > 0) {
				this.channelHistory.updatePlayProgress(channel, this.savedPosition);
			}
			this.savedPosition = 0;
		}
		// stopProgressTimer nulls the timer and task, so a later startProgressTimer creates fresh
		// ones.
		stopProgressTimer();
		
		this.app.activityList.remove(this);
		unregisterReceiver(closeDialogReceiver);
	}

	final void startProgressTimer() {
		Log.d(logTag, "startTimer()......");
		// A cancelled Timer or TimerTask cannot be scheduled again, so the nulls left by
		// stopProgressTimer are replaced with new objects here.
		if (progressTimer == null) {
			progressTimer = new Timer();
		}
		if (progressTimerTask == null) {
			progressTimerTask = new ContinueCountdownTask(this);
		}
		if (progressTimer != null && progressTimerTask != null && !timerStarted) {
			// The task first runs 1 s after this call and then every 1 s.
			progressTimer.schedule(progressTimerTask, 1000, 1000);
			timerStarted = true;
		}
	}

	final void stopProgressTimer() {
		Log.d(logTag, "stopTimer()......");
		if (progressTimer != null) {
			progressTimer.cancel();
			progressTimer = null;
		}

		if (progressTimerTask != null) {
			progressTimerTask.cancel();
			progressTimerTask = null;
		}
		timerStarted = false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.iv_play_status:
			if (this.player != null) {
				// Toggles on the player's live state, showing status_play after a pause and
				// status_pause after a resume.
				if (this.player.isPlaying()) {
					this.player.pausePlayback();
					this.playButton
							.setBackgroundResource(R.drawable.status_play);
				} else {
					this.player.resumePlayback();
					this.playButton
							.setBackgroundResource(R.drawable.status_pause);
				}
			}
			break;
		case R.id.btn_settings:
			if (menuDialog != null) {
				this.menuDialog.show();
			}
			break;
		default:
			break;
		}
	}

	final void changePlayer() {
		Log.d(logTag, "changePlayer()");
		// Progress is saved before the old player stops, so the new player can pick it up through
		// initData.
		if (this.savedPosition > 0) {
			this.channelHistory.updatePlayProgress(channel, this.savedPosition);
		}
		// The old player is stopped and released before the new one is built.
		this.player.stopPlayback();
		this.player.release();
		
		// The decode mode is read from preferences again, so a mode changed since creation takes
		// effect here.
		if (shouldUseBaiduPlayer()) {
			this.surfaceView.setVisibility(View.GONE);
			baiduView.setVisibility(View.VISIBLE);
			this.player = new BaiduVideoPlayer(this.baiduView, true, this.playHandler, this);
			Log.i("rcm", "vod changePlayer baidu  software");
		} else {
			this.surfaceView.setVisibility(View.VISIBLE);
			this.baiduView.setVisibility(View.GONE);
			player = new VideoPlayer(this.surfaceView, true,  this.playHandler, this);
			Log.i("rcm", "vod changePlayer PlatformPlayer  hardware");
		}

		// initData reloads the preferences and the intent's item, may swap the new player again
		// for a status "1" item, and requests a fresh play link.
		this.initData();
	}
	
	private boolean shouldUseBaiduPlayer(){
		// Starts as true; only a stored or newly chosen Hardware mode gives false.
		boolean useBaiduPlayer = true;
		SharedPreferences sp =  context.getSharedPreferences( "madata", Context.MODE_PRIVATE);
		String mode = sp.getString("vod_decode","default");
		// On first use the choice is written back, so later calls go by the stored mode. Example:
		// no stored mode, isMxPlatform true and needsSoftwareDecode false save Hardware and return
		// false; isMxPlatform false saves Software and returns true.
		if (mode.equals("default")) {
			if (isMxPlatform()) {
				if (DeviceCheck.needsSoftwareDecode()){
					saveDecodeMode("Software");
				} else {
					saveDecodeMode("Hardware");
					useBaiduPlayer = false;
				}
			}else {
				saveDecodeMode("Software");
			}
		}else if (mode.equals("Hardware")) {
			useBaiduPlayer = false;
		}
		return useBaiduPlayer;
	}
	
	private boolean isMxPlatform(){
		String platform_id = "" ;
        try {
            // The system property is read by reflection on android.os.SystemProperties; any
            // reflection failure ends in false.
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getDeclaredMethod("get", String.class );
            platform_id = (String) get.invoke(null, "ubootenv.var.flag2");
            Log.d("jing", "platform_id = " + platform_id);
            // Only a value of exactly 72 characters counts; an empty value or any other length
            // gives false.
            if (TextUtils.isEmpty(platform_id) || platform_id.length() != 72){
            	return false;
            } else {
            	Log.d("jing", "this is mx platform_id");
            	return true;
            }
         }catch (ClassNotFoundException e) {
               e.printStackTrace();
         }catch(NoSuchMethodException e){
                 e.printStackTrace();
         }catch(IllegalAccessException e){
                 e.printStackTrace();
         }catch(IllegalArgumentException e){
                 e.printStackTrace();
         }catch(InvocationTargetException e){
                 e.printStackTrace();
         }
		return  false;
	}
    
	private void saveDecodeMode(String mode){
		SharedPreferences sp =  context.getSharedPreferences( "madata", Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor = sp.edit();
	    editor.putString("vod_decode", mode);
	    // commit writes synchronously, so the mode is stored before shouldUseBaiduPlayer returns.
	    editor.commit(); 
	}

	private Handler exitHandler = new PlayEventHandler(this);
	/**
	 * Registered in onCreate for ACTION_CLOSE_SYSTEM_DIALOGS and unregistered in onDestroy.
	 */
	private CloseDialogReceiver closeDialogReceiver = new CloseDialogReceiver(
			this);
	

	private final String packageNameKey = "package_name";
	private final String playTypeKey = "play_type";
	private final String exitAction = "vii_exit";

	/**
	 * Sent on create and restart, carrying this package and the VodActivity class name under the
	 * keys above.
	 */
	private void sendExitBroadcastToVod() {
		Intent intent = new Intent();
		intent.setAction(exitAction);
		intent.putExtra(packageNameKey, "com.zenroza.iptv");
		intent.putExtra(playTypeKey, "com.zenroza.iptv.VodActivity");
		sendBroadcast(intent);
	}


	public VodItem getChannel() {
		return channel;
	}

	/**
	 * Same action with both extras empty; sent from the back key.
	 */
	final void sendExitBroadcast() {
		Intent i = new Intent();
		i.setAction(exitAction);
		i.putExtra(packageNameKey, "");
		i.putExtra(playTypeKey, "");
		sendBroadcast(i);
	}
	
}
