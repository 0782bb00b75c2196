/*
 * Side-docked channel picker for LiveActivity, with a list, a search box and a hidden side panel
 * holding all, favourites and clear-favourites buttons. Each behaviour lives in a small listener
 * class that reaches back into the package-visible fields here. The field channels holds the list
 * whose indices switchChannel reports. show reloads the activity's channel list, clears the search
 * and selects the current channel. Picking a row or pressing a digit closes the dialog, and every
 * close brings up the info banner.
 */
package com.zenroza.iptv.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lidroid.xutils.BitmapUtils;
import com.zenroza.iptv.LiveActivity;
import com.zenroza.iptv.R;
import com.zenroza.iptv.adapter.ChannelAdapter;
import com.zenroza.iptv.dao.FavoriteDao;
import com.zenroza.iptv.util.BitmapCacheHelper;

import java.util.ArrayList;
import java.util.List;

public class LivePlayerListDialog extends TimeoutDialog implements View.OnTouchListener {
	private static int listTimeoutMillis = 30000;
	ListView channelList;
	private EditText searchBox;
	private ImageView countryIcon;
	private LinearLayout allButton;
	private LinearLayout favButton;
	private LinearLayout clearFavButton;
	LinearLayout leftPanel;
	private BitmapUtils imageLoader;
	LiveActivity activity;
	FavoriteDao favoriteDao;
	ChannelAdapter adapter;

	/**
	 * The list the current rows came from; switchChannel compares it by reference with the
	 * activity's channel list to tell the main list apart from history or favourites.
	 */
	private List channels = new ArrayList();

	private OnChannelSelectedListener listener;
	private Context context;
	ExitDialog clearDialog;
	/**
	 * Set by PlayerListItemSelectedListener when the selection reaches the first or last row, and
	 * read by PlayerListKeyListener to wrap.
	 */
	boolean isTop = false;
	boolean isDown = false;
	ImageView upButton;
	ImageView downButton;

	private AdapterView.OnItemSelectedListener itemSelectedListener = new PlayerListItemSelectedListener(this);

	private AbsListView.OnScrollListener scrollListener = new PlayerListScrollListener(this);

	private AdapterView.OnItemClickListener itemClickListener = new PlayerListItemClickListener(this);

	private View.OnKeyListener keyListener = new PlayerListKeyListener(this);

	private View.OnClickListener clickListener = new PlayerListClickListener(this);

	/**
	 * Touch points of the current gesture, kept between onTouch calls.
	 */
	int downX = 0;
	int downY = 0;
	int upX = 0;
	int upY = 0;
	private TextWatcher searchWatcher = new PlayerListSearchWatcher(this);

	public LivePlayerListDialog(Context context) {
		super(context, listTimeoutMillis);
		this.context = context;
		this.activity = (LiveActivity) context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setGravity(Gravity.LEFT | Gravity.FILL_VERTICAL);
		setContentView(R.layout.dialog_playerlist_layout);
		favoriteDao = new FavoriteDao(this.context);
		initViews();
	}

	private void initViews() {
		countryIcon = (ImageView) findViewById(R.id.img_playerlist_country);
		channelList = (ListView) findViewById(R.id.ls_channel);
		favButton = (LinearLayout) findViewById(R.id.btn_fav);
		allButton = (LinearLayout) findViewById(R.id.btn_all);
		clearFavButton = (LinearLayout) findViewById(R.id.btn_clear_fav);
		leftPanel = (LinearLayout) findViewById(R.id.lay_left);
		upButton = (ImageView) findViewById(R.id.img_live_list_up);
		downButton = (ImageView) findViewById(R.id.img_live_list_down);
		searchBox = (EditText) findViewById(R.id.edt_search);
		searchBox.addTextChangedListener(this.searchWatcher);
		channelList.setOnItemClickListener(this.itemClickListener);
		channelList.setOnKeyListener(this.keyListener);
		favButton.setOnClickListener(this.clickListener);
		allButton.setOnClickListener(this.clickListener);
		clearFavButton.setOnClickListener(this.clickListener);
		adapter = new ChannelAdapter(this.context);
		channelList.setAdapter(adapter);
		channelList.setOnItemSelectedListener(this.itemSelectedListener);
		channelList.setOnScrollListener(this.scrollListener);
		// Fills the list at creation; show replaces the rows each time the dialog opens.
		adapter.setChannels(activity.channelList);

		if (activity.category != null) {
			this.imageLoader = BitmapCacheHelper.createBitmapUtils(this.context, R.drawable.img_poptv_default);
			imageLoader.display(countryIcon, activity.category.getSubtitle());
		}

		channelList.setOnTouchListener(this);
	}

	public void show() {
		System.gc();
		super.show();
		if (activity.category == null) {
			allButton.setVisibility(View.GONE);
		}
		// Clearing the box fires PlayerListSearchWatcher at once, which loads search results into
		// the adapter; the setChannels call below must come after it so the full list replaces
		// them.
		searchBox.setText(null);
		// Each opening starts with the side panel hidden.
		leftPanel.setVisibility(View.GONE);
		channels = activity.getChannelList();
		adapter.setChannels(this.channels);
		// Whenever channels changes, the same list goes to insertLives on favoriteDao, the DAO the
		// search box queries.
		favoriteDao.insertLives(this.channels);
		channelList.setVisibility(View.VISIBLE);
		channelList.requestFocus();
		// channelIndex is a position in the activity's channel list, which is what the adapter
		// holds at this point.
		channelList.setSelection(activity.channelIndex);
	}

	/**
	 * The listener is told unless the row is the current channel of the activity's own list. The
	 * list closes either way.
	 */
	void switchChannel(int channelIndex) {
		// Example: while index 3 of the main list plays, choosing a row that maps to 3 only
		// closes; the same index coming from history or favourites is a different list object and
		// is still reported.
		if ((listener != null) && (channelIndex != activity.channelIndex || channels != activity.getChannelList())) {
			listener.onChannelSelected(this.channels, channelIndex);
		}
		dismiss();
	}

	/**
	 * Every dismiss, including switchChannel and digit keys, also calls
	 * activity.showInfoBanner().
	 */
	public void dismiss() {
		super.dismiss();
		activity.showInfoBanner();
		System.gc();
	}

	public void setListener(OnChannelSelectedListener listener) {
		this.listener = listener;
	}

	/**
	 * Loads getHistoryList. Visibility is restored first because showFavorites, a search or the
	 * clear confirmation may have hidden the list.
	 */
	final void showAllChannels() {
		channelList.setVisibility(View.VISIBLE);
		this.channels = activity.getHistoryList();
		adapter.setChannels(this.channels);
		favoriteDao.insertLives(this.channels);
	}

	/**
	 * Without a category, favourites come from loadFavorites; otherwise from
	 * getCategoryFavorites. On null or empty, the list is hidden and the adapter keeps its old
	 * rows, but channels still takes the null or empty value.
	 */
	final void showFavorites() {
		List favorites;
		if (activity.category == null)
			favorites = activity.loadFavorites();
		else {
			favorites = activity.getCategoryFavorites();
		}
		if ((favorites == null) || (favorites.size() == 0)) {
			channelList.setVisibility(View.INVISIBLE);
		} else {
			adapter.setChannels(favorites);
		}
		this.channels = favorites;
		favoriteDao.insertLives(this.channels);
	}

	final void showClearFavoritesDialog() {
		// A new confirmation is built each time, with yes as the ok text and
		// PlayerListClearListener as the ok handler; cancel falls back to dismissing. The field
		// lets that listener close it.
		this.clearDialog = new ExitDialog(this.context, this.context
				.getResources().getString(R.string.txt_clear_msg),
				this.context.getResources().getString(R.string.yes),
				new PlayerListClearListener(this));

		this.clearDialog.show();
	}


	/**
	 * Watches list touches for horizontal swipes; returning false leaves taps and scrolls to the
	 * ListView.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = (int) event.getX();
				downY = (int) event.getY();
				// A new gesture starts with no movement, not against the last gesture's up point.
				upX = downX;
				upY = downY;
				break;
			case MotionEvent.ACTION_UP:
				upX = (int) event.getX();
				upY = (int) event.getY();
				break;
			default:
				break;
		}

		// During ACTION_MOVE both points still equal the down point, so the change is zero and
		// nothing is consumed until the finger lifts.
		int changeX = Math.abs(upX - downX);
		int changeY = Math.abs(upY - downY);

		boolean isEventConsumed = false;

		// A mostly horizontal swipe hides (left) or shows (right) the side panel
		if (downX > upX && changeX > 20 && changeX > changeY) {
			leftPanel.setVisibility(View.GONE);
			isEventConsumed = true;
		} else if (downX < upX && changeX > 20 && changeX > changeY) {
			leftPanel.setVisibility(View.VISIBLE);
			isEventConsumed = true;
		}

		return isEventConsumed;
	}


}
