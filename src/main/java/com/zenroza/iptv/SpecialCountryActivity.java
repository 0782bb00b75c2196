/*
 * Package browser that first checks the stored mac and code, then requests the service's init and
 * package list over HTTP. Replies come back on the handlers and the callback in this package,
 * which call the package-private methods below in turn. parsePackages refills the shared packages
 * list and leaves the grid update to refreshHandler. errorDialog and openGuest both lead to
 * GuestActivity.
 */
package com.zenroza.iptv;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenroza.iptv.adapter.PopTvAdapter;
import com.zenroza.iptv.dialog.MessageDialog;
import com.zenroza.iptv.model.TextTriple;
import com.zenroza.iptv.player.AuthHelper;
import com.zenroza.iptv.util.HttpHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Packages of the special service (start_type live2). The licence is checked first; a package
 * opens SpecialActivity, and so does the favourites tile (pid "fav").
 */
public class SpecialCountryActivity extends BaseActivity {

	/**
	 * Static copies of the stored code and mac, null until handleAuthResponse runs, so other
	 * classes read them without a reference to this activity.
	 */
	static String login;
	static String serial;

	MessageDialog errorDialog;
	Handler authHandler = new SpecialCountryHandler(this);

	private Handler messageHandler = new SpecialCountryMessageHandler(this);
	private Handler refreshHandler = new SpecialCountryRefreshHandler(this);
	/**
	 * One list for the activity's whole life: parsePackages clears and refills it and never
	 * reassigns it.
	 */
	private List packages = new ArrayList();
	private GridView packageGrid;
	private ProgressBar loadingView;
	private TextView failedText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.special_country_activity);
		initViews();
		// Built before authenticate is called, so it exists by the time any result comes back.
		errorDialog = new MessageDialog(this, null, getString(R.string.ok), new OpenActivationClickListener(this));

		SharedPreferences acInfo = getSharedPreferences("AC_INFO", 0);
		// The result arrives on the check's own thread: SpecialCountryCallback.
		AuthHelper.authenticate(acInfo.getString("mac", ""), acInfo.getString("code", ""), this,
				new SpecialCountryCallback(this));
	}

	private void initViews() {
		packageGrid = (GridView) findViewById(R.id.gv_special_packages);
		loadingView = (ProgressBar) findViewById(R.id.pb_special_country_loading);
		failedText = (TextView) findViewById(R.id.txt_special_failed);
		failedText.setVisibility(View.GONE);

		LinearLayout favLayout = (LinearLayout) findViewById(R.id.layout_special_fav);
		favLayout.setOnClickListener(new FavoriteClickListener(this));
		favLayout.setOnFocusChangeListener(new FavoriteFocusListener(this));
		packageGrid.setOnFocusChangeListener(new FocusHighlightListener(this));
		// the listener keeps this list, which parsePackages fills
		packageGrid.setOnItemClickListener(new SpecialCountryItemClickListener(this, packages));
	}

	private String getBaseUrl() {
		SharedPreferences prefs = getSharedPreferences("madata", 0);
		// Missing keys give the literal default on either side of the colon.
		return prefs.getString("url", "default") + ":" + prefs.getString("port", "default");
	}

	// licence accepted: keep the account for the player, then ask for the packages
	final void handleAuthResponse(String validityPeriod) {
		SharedPreferences acInfo = getSharedPreferences("AC_INFO", 0);
		// code goes into login and mac into serial.
		login = acInfo.getString("code", "");
		serial = acInfo.getString("mac", "");
		// Both requests reply to messageHandler with different third arguments: 0 here and 2 for
		// the packages.
		HttpHelper.get(getBaseUrl() + "/Tarast/special/init", messageHandler, 0, 0);
	}

	final void requestPackages() {
		HttpHelper.get(getBaseUrl() + "/Tarast/special/packages", messageHandler, 2, 0);
	}

	// {"<packageId>": "<caption>", ...}
	final void parsePackages(String json) {
		// The type token gives Gson the HashMap<String, String> type. An empty JSON object leaves
		// no tiles.
		HashMap<String, String> map = new Gson().fromJson(json, new SpecialCountryTypeToken(this).getType());
		packages.clear();
		// HashMap order, so the tiles do not follow the order of the JSON.
		for (Map.Entry<String, String> entry : map.entrySet()) {
			TextTriple item = new TextTriple();
			item.key = entry.getKey();
			item.value = entry.getValue();
			// The image URL is built from the key: e.g. key 12 gives the base URL plus
			// /Tarast/special/img/12.png.
			item.label = getBaseUrl() + "/Tarast/special/img/" + entry.getKey() + ".png";
			packages.add(item);
		}
		// The grid itself is not touched here; that is left to refreshHandler's message 1.
		refreshHandler.sendEmptyMessage(1);
	}

	final void showPackages() {
		// A new adapter is built over the same shared list each time.
		packageGrid.setAdapter(new PopTvAdapter(this, packages));
	}

	final void stopLoading() {
		loadingView.setVisibility(View.GONE);
	}

	final void onRequestFailed() {
		stopLoading();
		// Shows the failure text that initViews hid.
		failedText.setVisibility(View.VISIBLE);
	}

	// no activation stored
	final void openGuest() {
		startActivity(new Intent(this, GuestActivity.class));
		// Finished so this screen leaves the back stack.
		finish();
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
}
