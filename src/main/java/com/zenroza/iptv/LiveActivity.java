/*
 * Plays live TV channels full screen. On create it reads stored settings, then builds a channel
 * list, either from the server when the category has a remark or from saved live favorites. To
 * play a channel it fills the shared playRequest from the chosen stream, then either plays an m3u8
 * URL keyed from playInfo or requests a forced link. Remote keys, touch gestures and the channel
 * list dialog change channel, volume and brightness; the helper handlers and receivers are each
 * given this activity. One player is held at a time, built from the stored live_decode mode, and
 * lifecycle methods pause, resume and release it while holding a screen wake lock.
 */
package com.zenroza.iptv;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.cyberplayer.core.BVideoView;
import com.zenroza.iptv.bean.ChannelInfo;
import com.zenroza.iptv.bean.DetailInfo;
import com.zenroza.iptv.bean.StreamInfo;
import com.zenroza.iptv.bean.VodItem;
import com.zenroza.iptv.dao.FavoriteDao;
import com.zenroza.iptv.dialog.ExitDialog;
import com.zenroza.iptv.dialog.LiveInfoDialog;
import com.zenroza.iptv.dialog.LivePlayerListDialog;
import com.zenroza.iptv.dialog.MessageDialog;
import com.zenroza.iptv.dialog.OnChannelSelectedListener;
import com.zenroza.iptv.player.BaiduVideoPlayer;
import com.zenroza.iptv.player.PlayerBase;
import com.zenroza.iptv.player.VideoPlayer;
import com.zenroza.iptv.util.AppLog;
import com.zenroza.iptv.util.AspectRatioHelper;
import com.zenroza.iptv.util.DeviceCheck;
import com.zenroza.iptv.util.HttpRequestLauncher;
import com.zenroza.iptv.util.PacketInfo;
import com.zenroza.iptv.view.PlaySettingDialog;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public class LiveActivity  extends BaseActivity  implements View.OnClickListener {
	/**
	 * Overlay shown while a swipe changes volume or brightness; adjustVolume and adjustBrightness
	 * make it visible on the first step of a gesture.
	 */
	View volumeBrightnessView;
	
	String logTag = "LiveActivity";
	public String baseUrl;
	private String userName;
	/**
	 * forceKey is built from the token in loadPreferences and sent as the key of the p2plink
	 * request in playForceVideo.
	 */
	private String playKey,forceKey;
	String token;
	
	private BVideoView baiduView;
	private SurfaceView platformView;
	/**
	 * The only active player; changePlayer and playChannelAt release it and replace it with the
	 * other implementation when needed.
	 */
	PlayerBase player;
	
	public ChannelInfo category;
	/**
	 * Holds VodItem entries as a raw List, so every read casts; it is replaced whole when
	 * favorites are loaded.
	 */
	public List channelList = new ArrayList();
	List historyList = new ArrayList();
	

	/**
	 * Index of the current channel; stepChannel moves it at once, while the matching playback
	 * starts only when the delayed handler message runs.
	 */
	public int channelIndex;

	/**
	 * Set when playM3u8Video cannot build a URL yet because playInfo is missing or its flags are
	 * neither 1 nor 2; cleared once a URL is built.
	 */
	boolean pendingPlay = false;
	/**
	 * Gates key handling in onKeyDown and replay in resumePlayback; in this class it is set only
	 * after favorites load.
	 */
	boolean hasChannels = false;

	boolean destroyed = false;
	/**
	 * True between onPause/onStop and onResume; while set, playM3u8Video and playForceVideo build
	 * requests but do not start playback.
	 */
	boolean paused = false;

	/**
	 * A single request object reused for every channel switch; switchToChannel overwrites its
	 * fields each time.
	 */
	DetailInfo playRequest = new DetailInfo();

	
	private TextView numberText;

	private PlaySettingDialog settingDialog;
	private ProgressBar volumeProgress;
	private ImageView operationBackground;
	
	private AnimationDrawable loadingAnimation;
	private ImageView loadingImage;
	private FavoriteDao  favoriteStore;
	private PowerManager.WakeLock wakeLock;
	private String realMac;

	private GestureDetector gestureDetector;
	private AudioManager audioManager;

	ExitDialog exitDialog;
	MessageDialog confirmDialog;
	TextView topMessage;

	int gestureMode;
	PopTvApplication app;
	
	private LocalBroadcastManager localBroadcastManager;
	private int maxVolume;
	/**
	 * Supplies serialNumber and flags that decide how the m3u8 key is formed in playM3u8Video.
	 */
	PacketInfo playInfo;
	
	private LiveInfoDialog infoDialog;
	private LivePlayerListDialog channelListDialog;
	
	private Handler channelHandler = new LiveChannelHandler(this);
	/**
	 * Digits typed on the remote, at most four, applied by applyNumberInput.
	 */
	private String numberInput = "";
	
      private final String  packageNameKey = "package_name";
      private final String  playTypeKey = "play_type";
      private final String  exitAction = "vii_exit";
      /**
       * When non-null, playForceVideo plays this URL immediately before asking the server for a
       * new link.
       */
      String forceUrl = null;
	
        private Handler p2pHandler = new LiveLinkHandler(this);

        private OnChannelSelectedListener channelListener = new LiveChannelSelectedListener( this);

        Handler playerHandler = new LiveMessageHandler(this);

		/**
		 * A value of -1 means no volume baseline has been captured for the current gesture;
		 * scheduleHideOverlay resets it.
		 */
		private int savedVolume = -1;
		/**
		 * A negative value means no brightness baseline yet; scheduleHideOverlay resets it.
		 */
		private float savedBrightness = -1.0f;
		
		@Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
			setContentView(R.layout.live_activity);
	        
	        favoriteStore = new FavoriteDao(getApplicationContext());
	        
	        Intent i = getIntent();  
	        category = (ChannelInfo) i.getSerializableExtra("category");
	        app = (PopTvApplication) getApplication();
	        app.activityList.add(this);
			localBroadcastManager = LocalBroadcastManager
					.getInstance(LiveActivity.this);
	        // Views must exist before initPlayer, which hides or shows baiduView and platformView
	        // and hands one of them to the player.
	        initViews();
	        initPlayer();
	    	// Starts loading channels only after the player exists, since a favorites load plays a
	    	// channel straight away.
	    	startPlayback();
			registerReceiver(networkReceiver, new IntentFilter(
					ConnectivityManager.CONNECTIVITY_ACTION));
			registerReceiver(closeDialogReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
			
        
			sendExitBroadcast();
	    }
		
		
	/**
	 * Looks up the views, starts the loading animation, and prepares the wake lock, gesture
	 * detector and audio manager used later.
	 */
	private void initViews() {
		loadingImage = (ImageView) findViewById(R.id.iv_live_loading);
		numberText = (TextView) findViewById(R.id.tv_top_num);

		topMessage = (TextView) findViewById(R.id.tv_top_msg);

		numberText.setVisibility(View.GONE);
		topMessage.setVisibility(View.GONE);

		baiduView = (BVideoView) findViewById(R.id.bvideoview);
		platformView = (SurfaceView)findViewById(R.id.sv_live);
		platformView.setOnClickListener(this);
		
		volumeProgress = (ProgressBar) findViewById(R.id.pb_percent);
		operationBackground = (ImageView) findViewById(R.id.operation_bg);
		volumeBrightnessView = findViewById(R.id.operation_volume_brightness);

		startLoadingAnimation();

		PowerManager mPowerManager = (PowerManager) getSystemService(Context.POWER_SERVICE); 
		wakeLock=mPowerManager.newWakeLock(android.os.PowerManager.SCREEN_BRIGHT_WAKE_LOCK | android.os.PowerManager.ON_AFTER_RELEASE, "My Tag"); 
		// Without reference counting, the single release in onStop undoes however many acquires
		// onResume has made.
		wakeLock.setReferenceCounted(false); 
		gestureDetector=new GestureDetector(this, new LiveGestureListener(this));
		audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
		// Cached so adjustVolume can map a swipe fraction onto the music stream range.
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}

	/**
	 * Picks the player from shouldUseBaiduPlayer, shows only the view that player draws into, and
	 * gives it playerHandler for its messages.
	 */
	private void initPlayer() {
		if (shouldUseBaiduPlayer()) {
			platformView.setVisibility(View.GONE);
			baiduView.setVisibility(View.VISIBLE);
			player = new BaiduVideoPlayer(baiduView, true, playerHandler, this);
			Log.i("rcm", "initPlayer baidu  software");
		} else {
			baiduView.setVisibility(View.GONE);
			platformView.setVisibility(View.VISIBLE);
			player = new VideoPlayer(platformView, true, playerHandler, this);
			Log.i("rcm", "initPlayer platform hardware");
		}
	}
	
	private BroadcastReceiver networkReceiver = new LiveNetworkReceiver(this);
	private BroadcastReceiver socketDataReceiver = new LiveSocketReceiver(this);
	private BroadcastReceiver socketMsgReceiver = new LiveNoticeReceiver(this);
	private LiveSystemDialogReceiver closeDialogReceiver = new LiveSystemDialogReceiver(this);
    /**
     * Preferences are read first because loading channels needs the token and the server address.
     */
    final void startPlayback() {
    	loadPreferences();
    	if (category != null)
    		loadCategoryChannels(category.getRemark());
    	else
    		loadCategoryChannels(null);
    }

	private void loadPreferences() {
		realMac = getPref("realMac");
		token = getPref("token");
		userName = getPref("userName");
		playKey = getPref("playkey");
		forceKey =  ApmMd5.getmd("drarilin"+token);
		
		baseUrl = getPref("url")
				+ ":" + getPref("port") + "/Tarast/";
    }
	
	   /**
	    * A non-empty remark sends an HTTP request to the channel path with the remark appended,
	    * e.g. remark "5" gives ".../Tarast/channel5?username=...&key=...", and channelHandler
	    * receives the reply. Otherwise the saved live favorites become the list and playback
	    * starts at the first entry.
	    */
	   private void loadCategoryChannels(String remark) {
			if(!TextUtils.isEmpty(remark))
			{
			    HttpRequestLauncher.startRequest(getPref("url")+ ":"
						+ getPref("port") +  "/Tarast/channel"+remark+"?username="+getPref("userName")+"&key="+ ApmMd5.getmd("drarilin"+token),channelHandler);
			}else
			{
				List fetchedItems = loadFavorites();
				if (fetchedItems!=null&&fetchedItems.size()>0)
				{
					channelList = fetchedItems;
					channelIndex = getSavedPosition();
					hasChannels = true;
					playChannelAt(0);
					initOverlays();
				}else
				{
					// With no favorites saved, nothing plays and hasChannels stays false, so only
					// the back key works.
					Toast.makeText(getApplicationContext(),R.string.not_have_fav , Toast.LENGTH_SHORT).show();
				}
			}
	   }
	   
	   /**
	    * Replays the current channel and rebuilds the overlays, but only when a list is loaded and
	    * the activity is not destroyed.
	    */
	   final void resumePlayback(){
		   if (hasChannels  && !destroyed) {
				playChannelAt(channelIndex);
				initOverlays();
			}
	   }
	    
	   /**
	    * On an Hx platform, a channel whose status is "1" cannot stay on BaiduVideoPlayer, so that
	    * player is released and a VideoPlayer on platformView takes over before switching.
	    */
	   void playChannelAt(int index) {
	    	if(isHxPlatform()) {
	    		AppLog.debug(logTag, " checkPlay  yoostar plantform");
		    	if(isChannelFlagged(index)  && player instanceof BaiduVideoPlayer) {
		    		player.stopPlayback();
		    		player.release();
		    		platformView.setVisibility(View.VISIBLE);
					baiduView.setVisibility(View.GONE);
					player = new VideoPlayer(platformView, true,playerHandler, this);
		    	}
		    	switchToChannel(index);
		    	
	    	}else {
	    		switchToChannel(index);
			}
			
		}
	   /**
	    * Stops the current player first, so an out-of-range index still leaves nothing playing.
	    * The stream is chosen by quality: with two streams and "HD" saved, stream 1 is used; a
	    * channel with only one stream always uses stream 0.
	    */
	   private void  switchToChannel(int index)
		{

			AppLog.info(logTag, "checkChannel()......");
			dismissConfirmDialog();
			player.stopPlayback();

			int qualityType = getQualityIndex();
			AppLog.debug(logTag, "checkChannel  qualityType "+qualityType);

			// check input
			if (channelList == null || channelList.size() <= 0 || index >= channelList.size() ||index<0)
				return;

			channelIndex = index;
			// get playing channel
			VodItem channel = (VodItem) this.channelList.get(index);
			// The title carries a fixed local command URL rather than a display title.
			playRequest.setTitle("http://127.0.0.1:9908/cmd.xml?cmd=switch_chan");

			if(channel.getEpisodes().size() > 0)
			{			
				for(StreamInfo item:channel.getEpisodes())
				{
					AppLog.debug(logTag, "checkChannel getLinks "+item.getUrl()+" servertype"+item.getBitrate());
				}
				if(qualityType<=channel.getEpisodes().size())
				{
					int sourceIndex = channel.getEpisodes().size() == 1 ? 0 : qualityType;
					playRequest.setSourceUrl(channel.getEpisodes().get(sourceIndex).getEpg());
					playRequest.setQuality(channel.getEpisodes().get(sourceIndex).getReferer());
					playRequest.setRemark(realMac);
					playRequest.setDuration(playKey);
					playRequest.setPublisher(userName);
					playRequest.setCover(channel.getEpisodes().get(sourceIndex).getName());
					playRequest.setSubtitle(channel.getEpisodes().get(sourceIndex).getGroup());
					playRequest.setAuthor(channel.getEpisodes().get(sourceIndex).getLogo());
					playRequest.setRegion(ApmMd5.getmd("drarilin"+token));
					
			 
					// The stream logo field is parsed as the numeric channel id; a non-numeric
					// value throws NumberFormatException here.
					int channelid = Integer.parseInt(playRequest.getAuthor());
					startSocketService(channelid);
					
					// A stream with bitrate 0 whose URL lacks ".m3u8" goes through the forced-link
					// path; every other stream plays as m3u8.
					if(channel.getEpisodes().get(sourceIndex).getBitrate()==0&&!channel.getEpisodes().get(sourceIndex).getEpg().contains(".m3u8"))
					{
					playForceVideo();
					}else
					{
					playM3u8Video();
					}
					
					// The position is saved even when the m3u8 play was deferred for a missing
					// key.
					savePlayPosition(channelIndex);
				}else
				{   
					showNoSourceToast();
				}

			}else{
				Toast.makeText(getApplicationContext(),R.string.channel_not_exist, Toast.LENGTH_SHORT).show();
			}
			
			
		}

	/**
	 * Publishes the channel id in a static field of the application class, then starts
	 * SocketService; starting a service that is already running delivers a new start request
	 * rather than a second instance.
	 */
	private void startSocketService(int channelid){
		
		PopTvApplication.playingChannelId = channelid;
		Intent intent = new Intent();
		intent.setClass(this, SocketService.class);
		startService(intent);
	}


	    /**
	     * With flags 1 the raw serialNumber is the key; with flags 2 it is the MD5 hex of the
	     * upper-cased serialNumber; with any other state the play is marked pending and no URL is
	     * built.
	     */
	    final void playM3u8Video(){
	    	AppLog.debug(logTag, "playM3u8Video");
	    	String playurl;
	    	if(playInfo!=null&&playInfo.flags==1){
	    		playurl = playRequest.getSourceUrl()+"?key="+playInfo.serialNumber;
	    	}else{
	    		if(playInfo == null || playInfo.flags != 2){
		    		pendingPlay = true;
		    		return;
		    	}
	    		playurl = playRequest.getSourceUrl()+"?key="+computeMd5Hex(playInfo.serialNumber);
	    		
	    	}
	    	AppLog.debug(logTag, "playM3u8Video playurl "+playurl);
			// While paused the URL is built but not played, and pendingPlay is still cleared.
			if (!paused) {
		    	player.play(playurl);
			}
	    	pendingPlay = false;
	    	
	    }
	    
	    /**
	     * Upper-cases the input, hashes its default-charset bytes with MD5 and returns 32
	     * lowercase hex characters. A null input throws on toUpperCase; null is returned only when
	     * the digest itself fails.
	     */
	    public static final String computeMd5Hex(String data)
		  {
		    String s = data.toUpperCase();
		    Log.e("IPTV_sc", "s:" + s);
		    try
		    {
		      byte[] bytes = s.getBytes();
		      MessageDigest md = MessageDigest.getInstance("MD5");
		      md.update(bytes);
		      byte[] messageDigest = md.digest();
		      StringBuilder builder = new StringBuilder();
		      for (int i = 0; i < messageDigest.length; i++)
		      {
		        // Masking with 0xFF makes the byte unsigned: byte -1 becomes 255 and prints as
		        // "ff".
		        int number = messageDigest[i] & 0xFF;
		        String str = Integer.toHexString(number);
		        // Single-digit values get a leading zero, so byte 0x0a becomes "0a" and the output
		        // keeps two characters per byte.
		        if (str.length() < 2) {
		          builder.append(0);
		        }
		        builder.append(str);
		      }
		      System.out.println(builder.toString());
		      return builder.toString();
		    }
		    catch (Exception e)
		    {
		      e.printStackTrace();
		    }
		    return null;
		  }
		
		/**
		 * Plays the last known forceUrl at once when one exists and the activity is not paused, by
		 * putting it in the request tag. In every case it then asks the server's p2plink path for
		 * a fresh link, and p2pHandler receives the reply.
		 */
		final void playForceVideo() {
			AppLog.debug(logTag, "playForceVideo()");
			
			if(forceUrl!=null&&!paused)
			{
				playRequest.setTag(forceUrl);
			    player.playChannel(playRequest);
			}
			
			
			Log.d(logTag, "playForceVideo");
			HttpRequestLauncher.startRequest(getPref("url")
						+ ":" + getPref("port") +"/Tarast/p2plink"
						+ "?username=" + userName
						+ "&key=" + forceKey ,p2pHandler);
		}

	    /**
	     * Offers a retry dialog only when nothing is playing, so a failed refresh during playback
	     * stays silent.
	     */
	    final void showAddressError() {
			if (player == null || !player.isPlaying()) {
				confirmDialog = new MessageDialog(this,getString(R.string.address_request_failed_try_again), getString(R.string.ok), new LiveLinkRetryClickListener(this));
				confirmDialog.show();
				hideLoading();
			}
	    }

	    // status "1" marks a channel that must be played with the platform player
	    private boolean isChannelFlagged(int idx){
			VodItem inf = (VodItem) channelList.get(idx);
			return inf.getStatus()!=null && inf.getStatus().equals("1");
		}
		/**
		 * Shows a toast naming the preferred quality when the chosen stream index is not
		 * available.
		 */
		private void showNoSourceToast(){
			String preferredSource = getPreferredSource();
			if(!TextUtils.isEmpty(preferredSource))
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.channel_has_no)+preferredSource+getResources().getString(R.string.sources), Toast.LENGTH_SHORT).show();
		}
	    /**
	     * Builds new list, info and setting dialogs on each call, wires channel selection to
	     * channelListener and shows the info banner.
	     */
	    private  void initOverlays() {
			channelListDialog = new LivePlayerListDialog(context);
			infoDialog = new LiveInfoDialog(context);
			channelListDialog.setListener(channelListener);
			
			settingDialog = new PlaySettingDialog(this ,  playerHandler);
						
			infoDialog.show();
		}

		/**
		 * Picks the view from the stored decode mode, not from the type of the current player
		 * object, and applies the ratio given in the message object.
		 */
		void applyAspectRatio(Message m) {
			if(shouldUseBaiduPlayer()){
				AspectRatioHelper.applyAspectRatio(getApplicationContext(),baiduView, String.valueOf(m.obj));
			}else {
				AspectRatioHelper.applyAspectRatio(getApplicationContext(),platformView, String.valueOf(m.obj));
			}
		}
		
		/**
		 * Typed digits are one-based: "12" selects index 11. It switches only when that index
		 * differs from the current one and lies inside the list, and in every case it hides the
		 * number and clears the input.
		 */
		final void applyNumberInput() {
	    	if (!numberInput.equals("")) {
				int number = Integer.parseInt(numberInput) - 1;
				if (number != channelIndex && number < channelList.size() && number >= 0) {
						playChannelAt(number);
				}
				numberText.setVisibility(View.GONE);
				showInfoBanner();
				numberInput = "";
			}
	    }
		
	    /**
	     * Until channels are loaded, every key except back is swallowed. Handled keys still return
	     * false.
	     */
	    @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	    	// until channels are loaded every key but back is swallowed
	    	if ((keyCode != KeyEvent.KEYCODE_BACK) && !hasChannels) {
				return true;
			}
	    	
	    	switch (keyCode) {

	    	case KeyEvent.KEYCODE_PAGE_UP:
	    		stepChannel(true);
	    		break;
	    	case KeyEvent.KEYCODE_PAGE_DOWN:
	    		stepChannel(false);
	    		break;
	    	case KeyEvent.KEYCODE_ENTER:
	    	case KeyEvent.KEYCODE_DPAD_CENTER:
	    		showChannelList();
	    		break;
	    	case KeyEvent.KEYCODE_MENU:
	    		showPlaySettings();
	    		break;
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
				 // The key codes for 0 through 9 are consecutive, so subtracting KEYCODE_0 gives
				 // the digit.
				 appendDigit(event.getKeyCode() - KeyEvent.KEYCODE_0);
				 break; 
	    		
		case KeyEvent.KEYCODE_POWER:
				finish();
				break;
		case KeyEvent.KEYCODE_BACK:
				showExitDialog();
				break;
	        case KeyEvent.KEYCODE_DPAD_UP:
	        	stepChannel(true);
	        	break;
	        case KeyEvent.KEYCODE_DPAD_DOWN:
	        	stepChannel(false);
	        	break;
	    	default:
	    		break;
	    	}

	    	return false;
	    }
	    
	    
	    /**
	     * A fifth digit is ignored. Each accepted digit removes the pending message 38 and posts
	     * it again one second later, so only the newest delay remains.
	     */
	    private void appendDigit(int index) {
			if (numberInput.length() < 4) {
				numberInput += index;

				numberText.setText(numberInput);
				numberText.setVisibility(View.VISIBLE);
				playerHandler.removeMessages(38);
				playerHandler.sendEmptyMessageDelayed(38, 1000);
			}
		}
		
		/**
		 * Up moves to the previous index and wraps from 0 to the last channel; down moves to the
		 * next and wraps back to 0. Message 37 is reposted 500 ms later, so quick repeated presses
		 * leave one pending message.
		 */
		public void stepChannel(boolean up)
		{

			if(up)
			{
				channelIndex--;
				if(channelList != null)
				if (channelIndex < 0)
					channelIndex = channelList.size() - 1;
			}
				
			else
			{
				channelIndex++;
				if(channelList != null)
				if (channelIndex > channelList.size()-1)
					channelIndex = 0;
			}

			playerHandler.removeMessages(37);
			playerHandler.sendEmptyMessageDelayed(37, 500);
		}

	 
	  /**
	   * Stores the current channel under the category title, or under the generic favorite label
	   * when the list came from favorites.
	   */
	  final void addToFavorites() {
			if(channelList != null && channelList.size()>0 && channelIndex <channelList.size())
			{
				VodItem channel = (VodItem) channelList.get(channelIndex);
				favoriteStore.addFavorite(channel, 0,2, 0,category != null ? category.getTitle() : getString(R.string.favorite));
				
			}
			
	  }
		
		/**
		 * Removes the current channel from the store when the index is inside the list.
		 */
		final void removeFavorite() {
			if(channelIndex<channelList.size())
			{
				VodItem channel = (VodItem) channelList.get(channelIndex);
				if (channel != null)
					favoriteStore.removeFavorite(channel);
			}
			
		}
	    
	    /** 清除channel收藏记录
	     */
	    public void clearFavorites() {
	    	// With a category, only favorites stored under its title are deleted; otherwise every
	    	// live favorite of that kind is deleted.
	    	if(category!= null){
	    		favoriteStore.deleteLiveFavorites(0,2,category.getTitle());
	    	}else{
	    		favoriteStore.deleteFavorites(0,2);
	    	}
	    }
	    
	    /** 获取channel收藏记录list
	     */
	    public List getCategoryFavorites() {
	    	// On the first call with no store, it creates one and returns an empty list; otherwise
	    	// it queries by category title, so category must be non-null.
	    	List list = new ArrayList();
	    	if (favoriteStore == null) {
	    		 favoriteStore = new FavoriteDao(getApplicationContext());
	    	} else {
	    		 list = favoriteStore.getFavorites(0,2,category.getTitle());
	    	}
	    	return list;
	    }

	    /** 获取收藏记录
	     */
	    public List loadFavorites() {
	    	// As with getCategoryFavorites, a missing store is created and an empty list is
	    	// returned for that call.
	    	List list = new ArrayList();
	    	if (favoriteStore == null) {
	    		 favoriteStore = new FavoriteDao(getApplicationContext());
	    	} else {
	    		 list = favoriteStore.getLiveFavorites(0,2);
	    	}
	    	return list;
	    }

	/**
	 * Saves the index under the category title in "live1_data"; without a category, nothing is
	 * saved.
	 */
	private void savePlayPosition(int playPosition) {
		Log.d(logTag, "savePlayPosition()......");
		if (category != null) {
			SharedPreferences prefs = getSharedPreferences("live1_data",
					Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			
			editor.putInt(category.getTitle(), playPosition);
			
			editor.commit();
		}
	}
		
		/**
		 * An absent entry reads as -1 and maps to 0, and a saved index past the list end also
		 * gives 0: saved 7 with five channels returns 0.
		 */
		final int getSavedPosition()
		{
			if(category != null)
			{
				SharedPreferences prefs = getSharedPreferences("live1_data",
						Activity.MODE_PRIVATE);
				int savedPosition = prefs.getInt(this.category.getTitle(), -1);
				int p = savedPosition == -1 ? 0 : savedPosition;
				if (channelList.size() > p) {
					return p;
				}else
				{
					return 0;
				}
			}
			return 0;
		}

		private String getPreferredSource(){
			SharedPreferences prefs = getSharedPreferences("madata",
					Activity.MODE_PRIVATE);
			String string = prefs.getString("qulity", "default");
			if(string.equals("default"))
			{
			}
				return "";
		}
		
		/**
		 * Maps the saved "qulity" value to a stream index: "HD" gives 1, and anything else,
		 * including "SD" or a missing value, gives 0.
		 */
		private int getQualityIndex(){
			SharedPreferences prefs = getSharedPreferences("madata",
					Activity.MODE_PRIVATE);
			String string = prefs.getString("qulity", "default");
			if(string.equals("default")||string.equals("SD"))
			{
				return 0;
			}else  if(string.equals("HD"))
			{
				return 1;
			}else 
			{
				return 0;
			}
		}

		/**
		 * Tells the settings dialog whether the current channel is a favorite; before initOverlays
		 * has run, it does nothing.
		 */
		public void showPlaySettings() {
			if (settingDialog != null) {				
				if (favoriteStore.isFavorite((VodItem) channelList.get(channelIndex), 0, 2)) {
					settingDialog.showWithFavorite(true);
				} else{
					settingDialog.showWithFavorite(false);
				}
			}
		}
		
		public void showInfoBanner() {
			if (infoDialog != null) {
				infoDialog.show();
			}
		}

		/**
		 * Opening the channel list also hides the info banner so the two do not overlap.
		 */
		public void showChannelList() {
			if (channelListDialog != null) {
				channelListDialog.show();
			}
			if (infoDialog != null)
				infoDialog.dismiss();
		}

		/**
		 * The loading image's background must be an AnimationDrawable, or the cast fails.
		 */
		private void startLoadingAnimation() {
			loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
			loadingAnimation.start();
		}

		final void showLoading() {
			loadingImage.setVisibility(View.VISIBLE);
			if (loadingAnimation != null)
				loadingAnimation.start();
		}

		final void hideLoading() {
			loadingImage.setVisibility(View.GONE);
			if (loadingAnimation != null)
				loadingAnimation.stop();
		}
		
		/**
		 * All values here live in the "madata" preferences and fall back to the string "default".
		 */
		private String getPref(String key){
			SharedPreferences prefs = getSharedPreferences("madata",
					Activity.MODE_PRIVATE);
			return prefs.getString(key, "default");
		}
		@SuppressLint("NewApi")
		private void showExitDialog(){
			exitDialog = new ExitDialog(this, getString(R.string.txt_exit_msg),
					getString(R.string.btn_exit),
					new LiveExitClickListener(this));
			exitDialog.show();
		}
	    
		@Override
	    protected void onPause() {
		super.onPause();
		// Setting paused makes later deferred plays build their URL without starting.
		paused = true;
		if (player!=null) {
				player.pausePlayback();
		}
		MobclickAgent.onPause(this);
	    }
	    
	    
	    @Override
	    protected void onRestart() {
	    	super.onRestart();
	    	if (player!=null) {
	    	    // Restarts the paused player and announces this activity again.
	    	    player.startPlayback();
			}
	    	sendExitBroadcast();
	    }
	    
	    @Override
	    protected void onResume() {
	    	paused = false;
	    	// Forces landscape only when it is not already requested, avoiding a needless
	    	// orientation request.
	    	if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
	    		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	    	// 过滤器
	    	IntentFilter filter = new IntentFilter();
	    	filter.addAction("action.tobin.socket.data");
	    	// Both local receivers are registered again on each resume, each once (an earlier
	    	// registration is dropped first), and unregistered in onDestroy.
	    	localBroadcastManager.unregisterReceiver(socketDataReceiver);
	    	localBroadcastManager.registerReceiver(socketDataReceiver, filter);
	    	IntentFilter msgFilter = new IntentFilter();
	    	msgFilter.addAction("action.marlow.socket.MSG");
	    	localBroadcastManager.unregisterReceiver(socketMsgReceiver);
	    	localBroadcastManager.registerReceiver(socketMsgReceiver, msgFilter);
	    	
	    	super.onResume();
	    	MobclickAgent.onResume(this);
	    	// Keeps the screen bright while visible; onStop releases the lock.
	    	wakeLock.acquire();  
	    }

	    
		@Override
		protected void onStop() {
			super.onStop();
			if (player!=null) {
				player.pausePlayback();
			}
			paused = true;
			wakeLock.release();  
		}
	    
	    @Override
	    protected void onDestroy() {
		    // Stops and releases the player, then drops the receivers and stops both socket
		    // services, so no callbacks or services outlive the activity.
		    super.onDestroy();
		    if (player!=null) {
				player.stopPlayback();
				player.release();
			}
		   
				// Marks the activity as gone so later callbacks skip replay and error dialogs.
				destroyed = true;
				app.activityList.remove(this);
				localBroadcastManager.unregisterReceiver(socketDataReceiver);
				
				Intent intent = new Intent();
				intent.setClass(this, SocketService.class);
				stopService(intent);
				unregisterReceiver(networkReceiver);
				localBroadcastManager.unregisterReceiver(socketMsgReceiver);

			unregisterReceiver(closeDialogReceiver);

				intent = new Intent();
				intent.setClass(this, MsgSocketService.class);
				stopService(intent);
			
	    }
	    
	    
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.sv_live:
				showChannelList();
				break;

			default:
				break;
			}
		}
		/**
		 * Any touch that no view consumed opens the channel list when the finger lifts.
		 */
		@Override
	    public boolean onTouchEvent(MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				showChannelList();
			}
	        return super.onTouchEvent(event);
	    }

		public  List getChannelList() {
			return channelList;
		}
		
		public  List getHistoryList() {
			return historyList;
		}
		
		public boolean isFavorite() {
			return favoriteStore.isFavorite((VodItem) getChannelList().get(channelIndex), 0,2);
		}

		final boolean hasHlsSource(){
			return playRequest!=null&&playRequest.getSourceUrl().contains(".m3u8");
		}
		/**
		 * Shows a notice and finishes every activity in the application's list, including this
		 * one.
		 */
		final void forceCloseAll(){
			Toast.makeText(getApplicationContext(), R.string.force_closed, Toast.LENGTH_LONG).show();
			for(Activity act:(List<Activity>) app.activityList){
				act.finish();
			}
		}
		
		protected void onNetworkChanged(boolean connected){
		}

		/**
		 * Offers a refresh dialog for a failed channel request unless the activity is already
		 * destroyed.
		 */
		final void showChannelListError(){
			if (!destroyed) {
				confirmDialog = new MessageDialog(this,getString(R.string.address_request_failed_try_again), getString(R.string.ok), new LiveRefreshClickListener(this));
				confirmDialog.show();
				hideLoading();
			}
		}

		final void dismissConfirmDialog(){
			if(confirmDialog != null && confirmDialog.isShowing())
			{confirmDialog.dismiss();}
		}
		
		/**
		 * Releases the current player, builds one for the stored decode mode and replays the
		 * current channel through switchToChannel, without the Hx platform check.
		 */
		final void changePlayer(){
			player.stopPlayback();
			player.release();
			if(shouldUseBaiduPlayer()) {
				platformView.setVisibility(View.GONE);
				baiduView.setVisibility(View.VISIBLE);
				player= new BaiduVideoPlayer(baiduView, true,playerHandler, this);
				Log.i("rcm", "live changePlayer baidu  software");
			}else {
				platformView.setVisibility(View.VISIBLE);
				baiduView.setVisibility(View.GONE);
				player = new VideoPlayer(platformView, true,playerHandler, this);
				Log.i("rcm", "live changePlayer PlatformPlayer  hardware");
			}
			switchToChannel(channelIndex);
		}
		
		/**
		 * With "default" stored, a board passing isMxPlatform and not needing software decode
		 * saves "Hardware" and returns false; other boards save "Software" and return true. Later
		 * calls read the saved value: "Hardware" returns false, and any other value returns true.
		 */
		public boolean shouldUseBaiduPlayer() {
			boolean ret = true;	
			String  liveDecode = context.getSharedPreferences("madata", Context.MODE_PRIVATE).getString("live_decode", "default");
			if(liveDecode.equals("default")){
				if(this.isMxPlatform()){
					if(DeviceCheck.needsSoftwareDecode()){
						saveDecodeMode("Software");
					}else{
						ret = false;
						saveDecodeMode("Hardware");
					}
				}else{
					saveDecodeMode("Software");
				}
			}else if(liveDecode.equals("Hardware")){
				ret = false;
			}
			
			return ret;
		}
		
		// boards whose ubootenv flag2 property holds a 72 character value
		private boolean isMxPlatform(){
			// SystemProperties is read by reflection; any reflection failure is logged and the
			// method returns false.
			try {
				Class<?> c = Class.forName("android.os.SystemProperties");
				Method m;
				m = c.getDeclaredMethod("get", new Class<?>[] { String.class });
				
				String flag2 = (String) m.invoke(null,new Object[] { "ubootenv.var.flag2" });
				if(!TextUtils.isEmpty(flag2)&&flag2.length()==72){
					return true;
				}
				
			} catch (ClassNotFoundException e1) {
				e1.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
			return false;
		}
			
	public boolean isPlaying() {
		return player.isPlaying();
	}
	
	/**
	 * commit writes synchronously, so the next shouldUseBaiduPlayer call reads the saved mode.
	 */
	private void saveDecodeMode(String decodeMode){
		SharedPreferences.Editor editor  =context.getSharedPreferences("madata", Context.MODE_PRIVATE).edit();
		
		 editor.putString("live_decode", decodeMode);
		 editor.commit();
	}
	
	
	/**
	 * Shows a custom-layout toast for a channel that cannot play.
	 */
	final void showCannotPlayToast(){
		LayoutInflater inflater = getLayoutInflater();  
		View layout = inflater.inflate(R.layout.live_cannot_play_toast,null);
		
		Toast toast = new Toast(getApplicationContext());
		toast.setDuration(Toast.LENGTH_SHORT); 
		toast.setView(layout);
		toast.show();
	}
	
	/**
	 * Sends a broadcast with action "vii_exit" carrying this package and the category activity
	 * name.
	 */
	private void sendExitBroadcast(){
		Intent intent = new Intent();
		intent.setAction(exitAction);
		intent.putExtra(packageNameKey, "com.zenroza.iptv");
		intent.putExtra(playTypeKey, "com.zenroza.iptv.LiveCategorysActivity");
		sendBroadcast(intent);
	}


	/**
	 * Sends the same action with both extras empty.
	 */
	final void sendClearExitBroadcast(){
		Intent intent = new Intent();
		intent.setAction(exitAction);
		intent.putExtra(packageNameKey, "");
		intent.putExtra(playTypeKey, "");
		sendBroadcast(intent);
	}

	/**
	 * The gesture detector sees each event first; when it consumes one, normal dispatch and the
	 * touch-up handling below are skipped.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if(gestureDetector.onTouchEvent(ev))return true;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touching = true;
			break;
		case MotionEvent.ACTION_UP:
			touching = false;
			scheduleHideOverlay();
			break;
		}

		return super.dispatchTouchEvent(ev);

	}
	
	boolean touching;
	/**
	 * Clears both baselines so the next swipe captures fresh ones, and posts message 36 one second
	 * later, replacing any pending one.
	 */
	private void scheduleHideOverlay() {
		savedVolume = -1;
		savedBrightness = -1;
		playerHandler.removeMessages(36);
		playerHandler.sendEmptyMessageDelayed(36, 1000);
	}

	/**
	 * size is a fraction of the full range added to the volume captured at gesture start. With max
	 * 15 and start 5, size 0.4 gives 6+5=11; size -0.5 gives -7+5=-2, clamped to 0.
	 */
	void adjustVolume(float size) {
		volumeProgress.setMax(maxVolume);
		if (savedVolume == -1) {
			savedVolume = audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			if (savedVolume < 0)
				savedVolume = 0;
			operationBackground.setImageResource(R.drawable.video_volumn_bg);
			volumeBrightnessView.setVisibility(View.VISIBLE);
			
		}

		int volume = (int) (size * maxVolume) + savedVolume;

		if (volume > maxVolume)
			volume = maxVolume;
		else if (volume < 0)
			volume = 0;
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
		volumeProgress.setProgress(volume);
	}

	
	/**
	 * The window brightness starts as -1 when unset, so the baseline falls back to 0.5. A baseline
	 * of 0.5 with size 0.7 gives 1.2, clamped to 1.0 with progress 255; size -0.6 gives -0.1,
	 * clamped to 0.01 with progress 2.
	 */
	void adjustBrightness(float size) {
		volumeProgress.setMax(255);
		if (savedBrightness < 0) {
			savedBrightness = getWindow().getAttributes().screenBrightness;
			if (savedBrightness <= 0) {
				savedBrightness = 0.5f;
			}
			if (savedBrightness < 0.01f)
				savedBrightness = 0.01f;
			
			operationBackground.setImageResource(R.drawable.video_brightness_bg);
			volumeBrightnessView.setVisibility(View.VISIBLE);
		}

		WindowManager.LayoutParams lpa = getWindow().getAttributes();
		lpa.screenBrightness = savedBrightness + size;
		if (lpa.screenBrightness > 1.0f)
			lpa.screenBrightness = 1.0f;
		else if (lpa.screenBrightness < 0.01f)
			lpa.screenBrightness = 0.01f;
		getWindow().setAttributes(lpa);
		volumeProgress.setProgress((int)(lpa.screenBrightness*255));
	}
}
