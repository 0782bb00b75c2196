/*
 * Shows a grid of live TV categories with a loading animation, a favorites shortcut and a playback
 * login started on creation. onCreate adds the activity to the application's activity list, opens
 * the favorites store and starts PlaybackLoginManager.login with loginHandler before it inflates
 * the layout. initViews has to run after setContentView because it looks up the views and starts
 * the animation. requestEpg builds the EPG request from stored preferences and sends the reply to
 * epgHandler. onDestroy removes the activity from the list and cancels the login.
 */
package com.zenroza.iptv;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenroza.iptv.bean.ChannelInfo;
import com.zenroza.iptv.dao.FavoriteDao;
import com.zenroza.iptv.player.PlaybackLoginManager;
import com.zenroza.iptv.util.HttpRequestLauncher;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class LiveCategorysActivity extends BaseActivity
		implements View.OnClickListener {
	private PopTvApplication app;
	GridView categoryGrid;
	TextView failedText;
	private FavoriteDao favStore;
	/**
	 * Starts empty; nothing in this class fills it.
	 */
	List<ChannelInfo> categories = new ArrayList<ChannelInfo>();
	String epgUrl;
	Handler loginHandler = new PlaybackLoginHandler(this);

	private AdapterView.OnItemClickListener itemClickListener = new CategoryItemClickListener(
			this);
	private Handler epgHandler = new CategoryDataHandler(this);
	private LinearLayout favLayout;
	private AnimationDrawable loadingAnim;
	private ImageView loadingView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.app = ((PopTvApplication) getApplication());
		this.app.activityList.add(this);
		this.favStore = new FavoriteDao(getApplicationContext());
		PlaybackLoginManager.login(this.getApplicationContext(),loginHandler);
		setContentView(R.layout.live_categorys);
		initViews();
	}

	/**
	 * Must run after setContentView, since every findViewById here returns null before the layout
	 * is inflated.
	 */
	private void initViews() {
		this.categoryGrid = ((GridView) findViewById(R.id.gv_categorys));
		this.loadingView = ((ImageView) findViewById(R.id.iv_live_category_loading));
		this.favLayout = ((LinearLayout) findViewById(R.id.layout_category_fav));
		this.favLayout.setOnClickListener(this);
		this.failedText = ((TextView) findViewById(R.id.txt_load_failed));
		this.failedText.setVisibility(View.GONE);
		startLoadingAnim();
		this.categoryGrid.setOnItemClickListener(this.itemClickListener);

	}

	final void requestEpg() {
		epgUrl = getPref("url") + ":" + getPref("port")
				+ "/Tarast";
		HttpRequestLauncher                                                                                      .startRequest(getPref("url")
				+ ":" + getPref("port") + "/Tarast/epg"
				+ "?epgname=android" + "&username=" + getPref("userName")
				+ "&key=" + ApmMd5.getmd("KEY_SALT_PLACEHOLDER" + getPref("token")),
				this.epgHandler);
	}

	/**
	 * The cast only works if the layout gives loadingView an AnimationDrawable background; any
	 * other drawable throws ClassCastException here.
	 */
	private void startLoadingAnim() {
		this.loadingAnim = ((AnimationDrawable) this.loadingView
				.getBackground());
		this.loadingAnim.start();
	}

	final void stopLoadingAnim() {
		this.loadingView.setVisibility(View.GONE);
		// loadingAnim stays null until startLoadingAnim runs, so this check lets stopLoadingAnim
		// be called at any time.
		if (this.loadingAnim != null) {
			this.loadingAnim.stop();
		}
	}

	protected void onResume() {
		// Landscape is forced before super.onResume so the screen resumes in the right
		// orientation.
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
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
		PlaybackLoginManager.cancel();
	}

	public void onClick(View view) {
		switch (view.getId()) {
		default:
			return;
		case R.id.layout_category_fav:
			MobclickAgent.onEvent(getApplicationContext(), "live_fav");
			// LiveActivity opens only when at least one favorite comes back; an empty or null
			// result shows the "no favorites" toast instead.
			List favList = getFavorites();
			if ((favList != null) && (favList.size() > 0)) {
				Intent intent = new Intent(LiveCategorysActivity.this,
						LiveActivity.class);
				startActivity(intent);
				return;
			}
			Toast.makeText(getApplicationContext(), R.string.not_have_fav, Toast.LENGTH_SHORT)
					.show();
			return;
		}
	}

	/**
	 * If favStore is null, the method creates it but still returns the empty list for this call;
	 * only later calls ask getLiveFavorites with 0 and 2.
	 */
	private List getFavorites() {
		List list = new ArrayList();
		if (this.favStore == null) {
			this.favStore = new FavoriteDao(getApplicationContext());
		} else {
			list = this.favStore.getLiveFavorites(0, 2);

		}
		return list;
	}

	/**
	 * Reads the "madata" preferences and returns the literal "default" for a missing key, which
	 * callers treat as the not-set marker.
	 */
	public String getPref(String key) {
		return getSharedPreferences("madata", MODE_PRIVATE).getString(key, "default");
	}

}
