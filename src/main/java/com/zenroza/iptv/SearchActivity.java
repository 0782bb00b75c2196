/*
 * Activity that starts a playback login with its handler, then runs a FavoriteDao query on every
 * change of the key field and rebuilds the grid from the result. The spinner position picks the
 * query, and clicking a cell opens a detail dialog on that result, reporting to the same handler.
 * The login is cancelled in onDestroy, and analytics follow resume and pause.
 */
package com.zenroza.iptv;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;

import com.zenroza.iptv.adapter.SearchAdapter;
import com.zenroza.iptv.bean.VodItem;
import com.zenroza.iptv.dao.FavoriteDao;
import com.zenroza.iptv.player.PlaybackLoginManager;
import com.zenroza.iptv.view.VodDetailDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the local cache while the key is typed: the movies cached by the movie screen (type 0)
 * or the live channels (type 1). A result opens its details.
 */
public class SearchActivity extends BaseActivity {

	private EditText keyEdit;
	private Spinner typeSpinner;
	private GridView resultGrid;
	private FavoriteDao dataSource;
	/**
	 * Replaced, not changed in place, by each search. The click listener reads the field at click
	 * time, so positions always match the adapter built from the same list.
	 */
	private List results = new ArrayList();

	/**
	 * Shared by the login and by every detail dialog, so both report to SearchHandler.
	 */
	Handler messageHandler = new SearchHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PlaybackLoginManager.login(getApplicationContext(), messageHandler);
		setContentView(R.layout.search_activity);
		dataSource = new FavoriteDao(getApplicationContext());
		initViews();
	}

	private void initViews() {
		keyEdit = (EditText) findViewById(R.id.edt_search_key);
		typeSpinner = (Spinner) findViewById(R.id.sp_search_type);
		resultGrid = (GridView) findViewById(R.id.gv_search_result);

		typeSpinner.setAdapter(ArrayAdapter.createFromResource(this, R.array.search_types,
				android.R.layout.simple_spinner_item));
		typeSpinner.setOnItemSelectedListener(new SearchSpinnerListener(this));

		keyEdit.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				// Runs after every change, deletes included, so clearing the field still runs a
				// query with the empty key.
				search(s.toString());
			}
		});

		resultGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				VodDetailDialog dialog = new VodDetailDialog(SearchActivity.this, messageHandler);
				// The cast is made for both query types, so searchLive and searchFavorites must
				// both yield VodItem elements, or the click throws ClassCastException.
				dialog.bindItem((VodItem) results.get(position));
				dialog.show();
			}
		});
	}

	private void search(String key) {
		if (typeSpinner.getSelectedItemPosition() == 1) {
			results = dataSource.searchLive(key);
		} else {
			results = dataSource.searchFavorites(key);
		}
		// A new adapter is built on every keystroke rather than updating the old one.
		resultGrid.setAdapter(new SearchAdapter(this, results));
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the login started in onCreate.
		PlaybackLoginManager.cancel();
	}
}
