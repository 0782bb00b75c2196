/*
 * Movie browsing screen that shows VOD items as a paged grid inside a ViewPager, ten per page in
 * five columns. Items come either from the local FavoriteDao (history or favorites) through
 * loadVodData, or from the server. Server replies to the channel and EPG URLs built from stored
 * settings go to the VodPageHandler, VodListHandler and VodCategoryHandler helpers. A page load
 * runs in order: computePageCount, then initAdapter to build one GridView per page, showGridPage
 * to fill the visible page, and resetPageIndicator. In states 6 and 7 the search box opens a
 * clear-all dialog instead of search.
 */
package com.zenroza.iptv;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenroza.iptv.adapter.GalleryAdapter;
import com.zenroza.iptv.adapter.GridPagerAdapter;
import com.zenroza.iptv.adapter.VodGridAdapter;
import com.zenroza.iptv.bean.ChannelInfo;
import com.zenroza.iptv.bean.VodItem;
import com.zenroza.iptv.channelmenu.ChannelItemClickListener;
import com.zenroza.iptv.channelmenu.ChannelSelectionListener;
import com.zenroza.iptv.dao.FavoriteDao;
import com.zenroza.iptv.dialog.MessageDialog;
import com.zenroza.iptv.model.ThreadPoolHolder;
import com.zenroza.iptv.player.PlaybackLoginManager;
import com.zenroza.iptv.util.AppLog;
import com.zenroza.iptv.util.HttpRequestLauncher;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VodActivity extends BaseActivity implements OnClickListener {

	/**
	 * Current view mode; 6 and 7 turn the search box into a clear-all button, and any other value
	 * keeps search.
	 */
	int state;
	String logTag = "VodActivity";
	/**
	 * Items per grid page; initAdapter also uses it as the grid's horizontal and vertical spacing.
	 */
	protected int pageSize = 10;
	/**
	 * Zero-based index of the page last filled by showGridPage, while the page text shows
	 * one-based numbers.
	 */
	int currentPage = 0;
	List<ChannelInfo> items = new ArrayList<ChannelInfo>();
	List<VodItem> vodList = new ArrayList<VodItem>();
	FavoriteDao dataSource;
	
	/**
	 * Key code of the last page move, LEFT or RIGHT. setDirection chooses it and
	 * setDefaultSelection uses it.
	 */
	private int direction;
	private PopTvApplication app;

	Handler messageHandler = new VodHandler(this);
	private Handler epgHandler = new VodCategoryHandler(this);
	
	TextView selectedTab;
	ImageView searchIcon;
	TextView searchText;
	private LinearLayout searchLayout;
	LinearLayout movieLayout;
	
	/** 页码文本 */
	private TextView pageText;
	private ImageView loadingView;
	private TextView failedText;
	/** 向上翻页按钮 */
	private ImageView pageUpButton;
	/** 向下翻页按钮 */
	private ImageView pageDownButton;
	LinearLayout pageBar;
	
	protected int pageCount;
	public ViewPager pager;
	GridPagerAdapter pagerAdapter;
	GalleryAdapter galleryAdapter;
	private ChannelSelectionListener selectListener;
	/**
	 * Map from page index to GridView, rebuilt on every initAdapter call and handed to
	 * GridPagerAdapter.
	 */
	private Map gridViews;
	
	AnimationDrawable loadingAnim;
	
	Context hostContext;
	OnClickListener clickListener = new VodCategoryClickListener(this);
	private Handler channelHandler = new VodPageHandler(this);
	/**
	 * Index into items of the next channel for requestChannel. It starts at 1, so entry 0 is not
	 * requested by default.
	 */
	int channelIndex = 1;
	/**
	 * Id returned by the last channel or list request; -1 until one has started.
	 */
	long requestId = -1;
	Handler listHandler = new VodListHandler(this);;

	String pendingUrl;
	AlertDialog alertDialog = null;
	MessageDialog dialog;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hostContext = this;
		// Login starts before the layout exists, and its replies arrive through messageHandler.
		PlaybackLoginManager.login(getApplicationContext(), messageHandler);
		
		setContentView(R.layout.vod_activity);
		initViews();
		// initViews must run first, because the animation is taken from loadingView's background.
		startLoadingAnim();
		app = (PopTvApplication) getApplication();
		app.activityList.add(this);
	}
	
	// 绑定布局中所有控件
	private void initViews() {
		galleryAdapter = new GalleryAdapter(getApplicationContext());
		pager = (ViewPager) this.findViewById(R.id.vp_vod);
		searchLayout = (LinearLayout) this.findViewById(R.id.layout_search);
		movieLayout = (LinearLayout) this.findViewById(R.id.lay_movie);
		pageUpButton = (ImageView) findViewById(R.id.iv_page_up);
		pageDownButton = (ImageView) findViewById(R.id.iv_page_down);
		searchIcon = (ImageView) findViewById(R.id.iv_search);
		searchText = (TextView) findViewById(R.id.tv_search);
		pageText = (TextView) findViewById(R.id.tv_page);
		loadingView = (ImageView) findViewById(R.id.iv_vod_loading);
		failedText = (TextView) findViewById(R.id.txt_load_failed);
		pageBar = (LinearLayout) findViewById(R.id.pageBar);
		
		failedText.setVisibility(View.GONE);
		searchLayout.setOnClickListener(this);
		
		dataSource = new FavoriteDao(getApplicationContext());
		// initAdapter sets a new VodPageChangeListener again each time it replaces the pager
		// adapter.
		pager.setOnPageChangeListener(new VodPageChangeListener(this));
		selectListener = new ChannelSelectionListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.layout_search:
			// States 6 and 7 open the same clear-all dialog. Every other state records a
			// movie_search analytics event and opens search.
			if (state == 6) {
				showClearDialog(R.string.clear_all_msg, R.string.btn_clear,
						R.string.btn_cancel);
			} else if (state == 7) {
				showClearDialog(R.string.clear_all_msg, R.string.btn_clear,
						R.string.btn_cancel);
			} else {
				MobclickAgent.onEvent(getApplicationContext(), "movie_search");
				final Intent intent = new Intent(this, SearchActivity.class);
				startActivity(intent);
			}
			break;
		}
	}

	// 请求epg数据
	final void requestEpg() {
		AppLog.info(logTag, "initData()......");
		// The URL is the stored server url and port plus the epg path, with the user name and a
		// key that ApmMd5 hashes from a fixed prefix and the stored token. Missing settings come
		// back as "default" from getStoredString.
		final String url = getStoredString("url") + ":"
				+ getStoredString("port") + "/Tarast/epg" + "?epgname="
				+ "android" + "&username=" + getStoredString("userName")
				+ "&key=" + ApmMd5.getmd("drarilin" + getStoredString("token"));
		HttpRequestLauncher.startRequestIfChanged(url, epgHandler);
	}
	
	// 加载历史记录或者收藏列表
	public void loadVodData(int type, int tag) {
		// type and tag go to the DAO along with the "vod" kind. When the list is empty, tag 1
		// shows the history message and any other tag shows the favorites message.
		vodList = dataSource.getFavorites(type, tag, "vod");
		// The paging steps run before the empty check, so an empty list builds zero pages and only
		// the empty text shows.
		pageCount = computePageCount(vodList.size());
		initAdapter();
		showGridPage(vodList, 0);
		resetPageIndicator();
		Log.d(logTag, "vodlist =" + vodList.size());
		if (vodList != null && vodList.size() > 0) {
			failedText.setVisibility(View.GONE);
			movieLayout.setVisibility(View.VISIBLE);
		} else {
			if (tag == 1) {
				showEmptyText(R.string.no_history);
			} else {
				showEmptyText(R.string.no_favorite);
			}
			movieLayout.setVisibility(View.GONE);
		}
		hideLoading();
	}

	// 请求频道列表信息
	final void requestChannel() {
		// A request is sent only for an index inside items whose remark is non-empty and not the
		// text "null". Otherwise nothing is sent and requestId keeps its old value.
		if (channelIndex < items.size()) {
			String string = items.get(channelIndex).getRemark();
			if (string != null && !"".equals(string) && !"null".equals(string)) {
				final String url = getStoredString("url") + ":"
						+ getStoredString("port") + "/Tarast/channel" + string
						+ "?" + "username=" + getStoredString("userName")
						+ "&key="
						+ ApmMd5.getmd("drarilin" + getStoredString("token"));
				requestId = HttpRequestLauncher.startRequestIfChanged(url, channelHandler);
			}
		}
	}

	// 请求影视列表
	void loadChannelList(String string) {
		AppLog.debug(logTag, "initList url: " + string);
		
		// The loading view is shown and both the failure text and the grid are hidden until
		// listHandler gets the reply.
		showLoading();
		failedText.setVisibility(View.GONE);
		movieLayout.setVisibility(View.GONE);
		
		final String url = getStoredString("url") + ":"
				+ getStoredString("port") + "/Tarast/channel" + string + "?"
				+ "username=" + getStoredString("userName") + "&key="
				+ ApmMd5.getmd("drarilin" + getStoredString("token"));
		requestId = HttpRequestLauncher.startRequest(url, listHandler);
	}

	// 判断是否首次运行
	final boolean isFirstRun() {
		// A missing preference counts as a first run, so this returns true until
		// setFirstRun(false) has been stored.
		return hostContext.getSharedPreferences("AC_INFO",
				Context.MODE_PRIVATE).getBoolean("is_first_run", true);
	}

	// 设置是否首次运行
	void setFirstRun(boolean b) {
		SharedPreferences.Editor editor = hostContext.getSharedPreferences("AC_INFO",
				Context.MODE_PRIVATE).edit();
		editor.putBoolean("is_first_run", b);
		// commit writes synchronously, so the flag is on disk when this returns.
		editor.commit();
	}

	// 初始化GridviewViews
	final void initAdapter() {
		Log.d(logTag, "initAdapter()......");
		gridViews = new HashMap();
		GridView view;
		// One GridView is made per page up front, and showGridPage fills the pages later.
		for (int i = 0; i < pageCount; i++) {
			view = new GridView(this);
			view.setNumColumns(5);
			view.setSelector(getResources().getDrawable(R.drawable.vod_selector));
			view.setHorizontalSpacing(pageSize);
			view.setVerticalSpacing(pageSize);
			gridViews.put(i, view);
		}
		pagerAdapter = new GridPagerAdapter(this, gridViews);
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(new VodPageChangeListener(this));
	}

	// 显示各页的信息
	public void showGridPage(List list, int pageIndex) {
		Log.d(logTag, "addGridViewData()......page=" + pageIndex);
		currentPage = pageIndex;
		// The pages on either side of this one drop their adapters before this page gets its own.
		resetPageAdapters(pageIndex);
		ThreadPoolHolder.resetExecutor();
		List<VodItem> itemList = new ArrayList<VodItem>();
		// The slice runs from pageIndex*pageSize up to pageSize items further, cut at the list
		// end; with 23 items, page 2 takes indices 20 to 22.
		int index = pageIndex * pageSize;
		int size = pageIndex * pageSize;
		for (int i = index; i < size + pageSize; i++) {
			if (i < list.size()) {
				itemList.add((VodItem) list.get(i));
			}
		}
		if (itemList.size() > 0) {
			GridView view = pagerAdapter.getViews().get(pageIndex);

			VodGridAdapter vodAdapter = new VodGridAdapter(this, itemList);
			selectListener.setSelectedPosition(0);
			view.setAdapter(vodAdapter);
			view.setOnItemSelectedListener(selectListener);
			view.setOnItemClickListener(new ChannelItemClickListener(this,
					itemList, messageHandler));
			setDefaultSelection(view);
		}
	}

	public void setDefaultSelection(GridView view) {
		Log.d(logTag, "setDeaultSelect()......");
		// Arriving from the page to the right (LEFT) selects position 4, the last cell of the top
		// row of five. Arriving from the left selects position 0, and any other direction value
		// leaves the selection alone.
		if (direction == KeyEvent.KEYCODE_DPAD_LEFT) {
			view.setSelection(4);
		} else if (direction == KeyEvent.KEYCODE_DPAD_RIGHT) {
			view.setSelection(0);
		}
	}

	public void resetPageIndicator() {
		Log.d(logTag, "showTitle()......");
		// Always shows page 1 of pageCount, so it fits a fresh load or clearPager's jump to page
		// 0.
		updatePageText(1);
		updatePageButtons();
	}

	// Back to the first page, then the page text and arrows.
	final void clearPager() {
		pager.setCurrentItem(0);
		resetPageIndicator();
	}

	public void resetPageAdapters(int index) {
		Log.d(logTag, "resetAdapter()......");
		// Clears the adapter of the page on each side of index when that page exists; for example,
		// index 2 clears pages 1 and 3.
		if (-1 + index >= 0 && -1 + index < pagerAdapter.getViews().size()) {
			GridView gridview = pagerAdapter.getViews().get(index - 1);
			gridview.setAdapter(null);
		}
		if (1 + index < pageCount && 1 + index < pagerAdapter.getViews().size()) {
			GridView gridview = pagerAdapter.getViews().get(index + 1);
			gridview.setAdapter(null);
		}
	}

	// 更新页码信息
	public void updatePageText(int index) {
		pageText.setText(index + "/" + pageCount);
	}

	// 确定光标行进方向
	public void setDirection(int index) {
		// A target below the current page means the user moved left; an equal or higher target
		// counts as right.
		if (currentPage > index) {
			direction = KeyEvent.KEYCODE_DPAD_LEFT;
		} else {
			direction = KeyEvent.KEYCODE_DPAD_RIGHT;
		}
	}

	// 根据页码设置各button是否显示
	public void updatePageButtons() {
		if (pageUpButton != null && pageDownButton != null) {
			// With one page both arrows hide. The first page shows only down, the last page only
			// up, and middle pages show both. With zero pages no branch matches and the arrows
			// keep their previous visibility.
			if (currentPage == 0 && pageCount > 1) {
				pageUpButton.setVisibility(View.INVISIBLE);
				pageDownButton.setVisibility(View.VISIBLE);
			} else if (currentPage > 0 && currentPage < pageCount - 1) {
				pageDownButton.setVisibility(View.VISIBLE);
				pageUpButton.setVisibility(View.VISIBLE);
			} else if (currentPage == pageCount - 1 && pageCount > 1) {
				pageUpButton.setVisibility(View.VISIBLE);
				pageDownButton.setVisibility(View.INVISIBLE);
			} else if (currentPage == 0 && pageCount == 1) {
				pageUpButton.setVisibility(View.INVISIBLE);
				pageDownButton.setVisibility(View.INVISIBLE);
			}
		}
	}

	// 计算页数
	public int computePageCount(int size) {
		// Ceiling division: 23 items at 10 per page give 2 whole pages plus 1 for the remainder,
		// so 3. 20 items give exactly 2, and 0 gives 0.
		int n = size / pageSize;
		if (size % pageSize > 0) {
			n++;
		}
		return n;
	}

	private void startLoadingAnim() {
		loadingAnim = (AnimationDrawable) loadingView.getBackground();
		loadingAnim.start();
	}

	private void showLoading() {
		loadingView.setVisibility(View.VISIBLE);
		if (loadingAnim != null) {
			loadingAnim.start();
		}
	}
	
	final void hideLoading() {
		loadingView.setVisibility(View.GONE);
		if (loadingAnim != null) {
			loadingAnim.stop();
		}
	}

	@SuppressLint("NewApi")
	private void showClearDialog(int hint, int yes, int no) {
		// The dialog is built once with a VodClearClickListener and reused, so later calls only
		// show it again.
		if (dialog == null) {
			dialog = new MessageDialog(hostContext, hostContext.getString(hint),
					new VodClearClickListener(this));
		}
		dialog.show();
	}

	@Override
	protected void onResume() {
		// Landscape is requested on every resume if it is not already set.
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		super.onResume();
		MobclickAgent.onResume(this);//开启友盟统计
		MobclickAgent.onEvent(getApplicationContext(), "movie");		
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes this screen from the application's activity list and cancels the playback login
		// started in onCreate.
		app.activityList.remove(this);
		PlaybackLoginManager.cancel();
	}
	
	public String getStoredString(String key){
		// Reads from the "madata" preferences. A missing key yields the text "default", which then
		// ends up inside request URLs.
		return this.getSharedPreferences("madata", Context.MODE_PRIVATE)
				.getString(key, "default");
	}
	
	final void showEmptyText(int resId) {
		failedText.setText(resId);
		failedText.setVisibility(View.VISIBLE);
	}
}
