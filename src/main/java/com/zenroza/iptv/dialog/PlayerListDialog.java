/*
 * Channel list dialog pinned to the top-left over a SpecialActivity, which must be the Context.
 * show loads the activity's current channel list into the adapter and restores the selection. Row
 * clicks reach selectChannel, which reports to the listener, saves the channel name and dismisses.
 * Dismissing re-shows the activity's info dialog. Button clicks and list keys go to separate
 * listener classes that share the package-private fields. Key presses restart the TimeoutDialog
 * timer, and horizontal swipes on the list hide or show the left panel.
 */
package com.zenroza.iptv.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lidroid.xutils.BitmapUtils;
import com.zenroza.iptv.R;
import com.zenroza.iptv.SpecialActivity;
import com.zenroza.iptv.adapter.SpecialChannelAdapter;
import com.zenroza.iptv.model.ChannelDetail;
import com.zenroza.iptv.util.BitmapCacheHelper;
import com.zenroza.iptv.util.DeviceUtils;

import java.util.List;

public class PlayerListDialog extends TimeoutDialog implements View.OnTouchListener {

    /**
     * Passed to TimeoutDialog as the timeout in milliseconds: 30000 ms, or 30 s.
     */
    private static int timeoutMs = 30000;

    /**
     * Package-private so the listener classes in this package can reach the activity, adapter and
     * confirm dialog.
     */
    Context context;
    SpecialActivity activity;
    SpecialChannelAdapter adapter;

    ExitDialog confirmDialog;
    LinearLayout leftPanel;

    private ChannelSelectListener channelSelectListener; // 选台回调接口
    private List channels; // 当前列表包含的channels
    private ListView channelList;
    private LinearLayout favButton; // 点击后，只显示收藏栏目
    private LinearLayout allButton; // 显示全部栏目
    private LinearLayout clearFavButton;
    private ImageView countryLogo;
    private BitmapUtils bitmapUtils;
    private LinearLayout playerListPanel;

    /**
     * Created with the object, before onCreate; each listener keeps this dialog and uses its
     * fields later.
     */
    private AdapterView.OnItemClickListener itemClickListener = new ListItemClickListener(
            this);
    private View.OnClickListener buttonClickListener = new ButtonClickListener(this);
    private View.OnKeyListener keyListener = new SideBarKeyListener(this);
    /**
     * Kept between onTouch calls, so a lift is compared against the last press.
     */
    int touchDownX = 0; // touch按下时x的坐标
    int touchDownY = 0; // touch按下时y的坐标

    int touchUpX = 0; // touch抬起时x的坐标
    int touchUpY = 0;

    public PlayerListDialog(Context context) {
        super(context, timeoutMs);
        this.context = context;
        // The cast throws ClassCastException if the dialog is opened from any other Context.
        this.activity = (SpecialActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.TOP | Gravity.LEFT);
        setContentView(R.layout.dialog_playerlist_layout);
        initViews();
    }

    private void initViews() {
        this.countryLogo = (ImageView) findViewById(R.id.img_playerlist_country);
        this.channelList = (ListView) findViewById(R.id.ls_channel);
        this.favButton = (LinearLayout) findViewById(R.id.btn_fav);
        this.allButton = (LinearLayout) findViewById(R.id.btn_all);
        this.clearFavButton = (LinearLayout) findViewById(R.id.btn_clear_fav);
        this.leftPanel = (LinearLayout) findViewById(R.id.lay_left);
        this.playerListPanel = (LinearLayout) findViewById(R.id.lay_playerlist);
        channelList.setOnItemClickListener(itemClickListener);
        channelList.setOnKeyListener(keyListener);
        favButton.setOnClickListener(buttonClickListener);
        allButton.setOnClickListener(buttonClickListener);
        clearFavButton.setOnClickListener(buttonClickListener);
        // The adapter exists only after onCreate, so show must not use it before super.show has
        // created the dialog.
        adapter = new ItemSwitchAdapter(this, context);
        channelList.setAdapter(adapter);

        // load pop_channel's country logo
        if (activity.iconUrl != null) {
            // The logo is loaded only when the activity has an icon URL; otherwise the layout's
            // own image stays.
            bitmapUtils = BitmapCacheHelper.createBitmapUtils(context,
                    R.drawable.img_poptv_default);
            bitmapUtils.display(countryLogo, activity.iconUrl);
        }
        channelList.setOnTouchListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void show() {
        // The first show runs onCreate inside super.show, which makes the views and adapter
        // available to the lines below.
        super.show();
        if (SpecialActivity.packageId.equals("fav")) {
            // The shown code never makes this button visible again for this dialog.
            allButton.setVisibility(View.GONE); // hide the all button
        }
        // Re-read on every show, so list changes in the activity appear the next time it opens.
        this.channels = activity.getChannelList(); // get current channel list
        adapter.setItems(channels);

        channelList.requestFocus();
        channelList.setSelection(adapter.getSelectedIndex());
    }

    void selectChannel(int position) {
        if (channelSelectListener != null) {// 回调
            // The listener receives the adapter's current items, so the position matches the row
            // shown, whether favorites or all channels.
            channelSelectListener.onChannelSelected(adapter.getItems(), position);
        }
        // Saved before refresh and dismiss, while the item at this position is still the one
        // clicked.
        saveFavorite(position);
        adapter.refresh();
        adapter.setSelectedIndex(position);
        dismiss(); // 选中频道后关闭dialog
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs on every dismiss, including the one from selectChannel.
        if (activity.infoDialog != null) {
            activity.infoDialog.show();
        }
    }

    @SuppressWarnings("unchecked")
    private void saveFavorite(int position) {
        // Assumes every adapter item is a ChannelDetail. Selecting "News" in package p stores
        // "News" under key p in the activity's preference file.
        ChannelDetail favChannel = (ChannelDetail) adapter.getItems().get(
                position);
        String key = favChannel.getName();
        DeviceUtils.savePreference(context, SpecialActivity.prefName, SpecialActivity.packageId, key);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key press while the dialog has focus restarts the timeout.
        resetTimer();
        return super.onKeyDown(keyCode, event);
    }

    public void setChannelSelectListener(ChannelSelectListener listener) {
        this.channelSelectListener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A press copies its point into the lift fields, so moves before the lift compare equal
        // points and trigger nothing.
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            touchDownX = (int) event.getX();
            touchDownY = (int) event.getY();
            // a new gesture: no lift yet, so no swipe until this one lifts
            touchUpX = touchDownX;
            touchUpY = touchDownY;
            break;
        case MotionEvent.ACTION_UP:
            touchUpX = (int) event.getX();
            touchUpY = (int) event.getY();
            break;
        default:
            break;
        }

        // left kick dismiss the player list
        int absX = Math.abs(touchUpX - touchDownX);
        int absY = Math.abs(touchUpY - touchDownY);
        // Press at x=300 and lift at x=250 with a y change of 10: absX 50 is above 20 and above
        // 10, and the press is right of the lift, so the panel hides.
        if (touchDownX > touchUpX && (absX > 20 && absX > absY)) {
            leftPanel.setVisibility(View.GONE);
            return true;
        } else if (touchDownX < touchUpX && (absX > 20 && absX > absY)) {
            leftPanel.setVisibility(View.VISIBLE);
            return true;
        }
        // Returning false lets the ListView handle taps and scrolling itself.
        return false;
    }
}
