/*
 * End-to-end Robolectric tests of LiveActivity against the servers from TestSupport.servers().
 * EngineServer records which P2P channel was switched to, and HeartbeatServer answers heartbeats
 * and holds flags, a notice sequence and stream keys. Each case is activated in activated() and
 * opens screens through screen(), so closeAll can destroy them newest first. Replies arrive on
 * other threads, so checks wait with TestSupport.waitFor. Robolectric does not start services by
 * itself, so follow() builds the one a screen asked for. closeAll restores the HeartbeatServer
 * settings a case may change, because every test shares that server.
 */
package com.zenroza.iptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenroza.iptv.bean.ChannelInfo;
import com.zenroza.iptv.bean.VodItem;
import com.zenroza.iptv.dialog.LivePlayerListDialog;
import com.zenroza.iptv.player.VideoPlayer;
import com.zenroza.iptv.util.DeviceUtils;
import com.zenroza.iptv.util.PacketInfo;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.EngineServer;
import stubs.server.HeartbeatServer;

/** Live TV from a category tile: P2P and HLS playback, keys, dialogs, heartbeat and notices. */
@RunWith(AppTestRunner.class)
public class LiveTvTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every service a case creates, destroyed in closeAll so no socket outlives the case.
     */
    private final List<ServiceController<? extends Service>> services = new ArrayList<>();
    /**
     * Newest first because screen() adds at index 0, so screens.get(0) is the last screen opened.
     */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    private LiveActivity live;
    private View loading;
    /** The codes of the heartbeat packets broadcast while a case runs. */
    private final List<Integer> answers = new ArrayList<>();
    /**
     * Collects the code of each packet broadcast on the socket action; registered in activated and
     * removed in closeAll.
     */
    private final BroadcastReceiver answer = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            answers.add(((PacketInfo) intent.getSerializableExtra("data")).code);
        }
    };

    @Before
    public void activated() {
        TestSupport.servers();
        TestSupport.activate(app);
        // Registered before any case opens a socket, so no answer is missed.
        LocalBroadcastManager.getInstance(app).registerReceiver(answer, new IntentFilter("action.tobin.socket.data"));
    }

    @After
    public void closeAll() {
        LocalBroadcastManager.getInstance(app).unregisterReceiver(answer);
        for (ServiceController<? extends Service> s : services) s.destroy();
        for (ActivityController<? extends Activity> a : screens) a.destroy();
        // HeartbeatServer is loaded once for all sandboxes, so settings changed by one case would
        // carry into the next without this reset.
        HeartbeatServer.setNoticeSequence(0);
        HeartbeatServer.setFlags(1);
    }

    private <T extends Activity> T screen(ActivityController<T> c) {
        screens.add(0, c);
        return c.setup().get();
    }

    private LiveCategorysActivity categories() {
        final LiveCategorysActivity cats = screen(Robolectric.buildActivity(LiveCategorysActivity.class));
        // Once the grid has an adapter, login and the category list are done and tiles can be
        // clicked.
        assertTrue(TestSupport.waitFor(15000, () -> cats.categoryGrid.getAdapter() != null));
        return cats;
    }

    /** Clicks a category tile (-1: the favourites tile) and opens the live screen it starts. */
    private void open(LiveCategorysActivity cats, int tile) {
        if (tile < 0) cats.findViewById(R.id.layout_category_fav).performClick();
        else cats.categoryGrid.performItemClick(null, tile, 0);
        // Under Robolectric the click only records an Intent, so the live screen is built here
        // from that Intent.
        live = screen(Robolectric.buildActivity(LiveActivity.class, shadowOf(cats).getNextStartedActivity()));
        loading = live.findViewById(R.id.iv_live_loading);
        // hasChannels turns true once the channel list has loaded.
        assertTrue(TestSupport.waitFor(15000, () -> live.hasChannels));
    }

    private boolean plays(final String engineChannel) {
        // Both conditions are needed: the engine sees the switch before the stream opens and the
        // loading image goes away.
        return TestSupport.waitFor(15000, () -> engineChannel.equals(EngineServer.getSwitchedChannel())
                && loading.getVisibility() == View.GONE);
    }

    private void key(int code) {
        live.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
    }

    /** Starts the service the live screen asked for, as the system would. */
    private <T extends Service> void follow(Class<T> type) {
        Intent i;
        // Takes started-service intents until the wanted class appears; intents for other services
        // taken on the way are dropped.
        while ((i = shadowOf(app).getNextStartedService()) != null) {
            if (i.getComponent().getClassName().equals(type.getName())) {
                // startCommand(0, 1) runs onStartCommand with flags 0 and start id 1, as a first
                // start would.
                services.add(Robolectric.buildService(type, i).create().startCommand(0, 1));
                return;
            }
        }
        throw new AssertionError("not started: " + type);
    }

    private static void rowKey(Dialog d, int row, int code) {
        // A short idle lets the dialog lay out before focus moves, and the key then goes to the
        // focused row.
        TestSupport.idleFor(50);
        d.findViewById(row).requestFocus();
        d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
    }

    @Test
    public void p2pChannelPlaysAndTheNextOneAfterAKeyOnBothDecoders() {
        open(categories(), 0);
        // Category 0 has three channels, and the first is played from live101.
        assertEquals(3, live.channelList.size());
        assertTrue(plays("live101"));
        // DPAD_DOWN moves from index 0 to 1.
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(1, live.channelIndex);
        assertTrue(plays("live102"));
        // The info dialog shows the new channel together with its neighbours' programme lines.
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals("World News", ((TextView) info.findViewById(R.id.txt_channel)).getText().toString());
        assertEquals("Previous: News One", ((TextView) info.findViewById(R.id.txt_previous_program)).getText().toString());
        assertEquals("Next: City News HLS", ((TextView) info.findViewById(R.id.txt_next_program)).getText().toString());

        // settings: display ratio, then the Hardware decoder plays the channel on MediaPlayer
        TestSupport.streams(60000, "http://127.0.0.1:9908/live102.ts");
        key(KeyEvent.KEYCODE_MENU);
        Dialog settings = ShadowDialog.getLatestDialog();
        rowKey(settings, R.id.play_setting_content_playratio, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("4:3", ((TextView) settings.findViewById(R.id.tv_setting_content_playratio)).getText().toString());
        // One DPAD_RIGHT on the decoder row saves Hardware as live_decode, and the screen swaps in
        // a VideoPlayer.
        rowKey(settings, R.id.play_setting_content_decoder, KeyEvent.KEYCODE_DPAD_RIGHT);
        TestSupport.idleFor(100);
        assertEquals("Hardware", DeviceUtils.getPreference(app, "madata", "live_decode"));
        assertTrue(live.player instanceof VideoPlayer);
        assertTrue(TestSupport.waitFor(15000, () -> live.player.isPlaying() && loading.getVisibility() == View.GONE));

        // the complaint dialog's submit builds the feedback and thanks the user
        rowKey(settings, R.id.play_setting_content_complain, KeyEvent.KEYCODE_DPAD_RIGHT);
        Dialog complain = ShadowDialog.getLatestDialog();
        ((android.widget.RadioButton) ((android.widget.RadioGroup) complain.findViewById(R.id.rgp_exception_type)).getChildAt(0)).setChecked(true);
        complain.findViewById(R.id.btn_submit).performClick();
        assertEquals(app.getString(R.string.tip_sumbit_ok), ShadowToast.getTextOfLatestToast());

        key(KeyEvent.KEYCODE_BACK);
        // BACK opens the exit dialog and does not close the screen.
        assertTrue(live.exitDialog.isShowing());
    }

    @Test
    public void hlsChannelWaitsForTheHeartbeatKeyThenPlaysWithIt() {
        // The 225 packets now carry flags 2, which the HLS channel waits for, and sequence 1,
        // which names the notice checked later.
        HeartbeatServer.setFlags(2);
        HeartbeatServer.setNoticeSequence(1);
        // The saved position 2 for News makes the screen open on the HLS channel at index 2.
        app.getSharedPreferences("live1_data", 0).edit().putInt("News", 2).commit();
        LiveCategorysActivity cats = categories();
        open(cats, 0);
        assertEquals(2, live.channelIndex);
        // Until the heartbeat answer arrives, pendingPlay stays true and the loading image shows.
        assertTrue(live.pendingPlay);
        assertEquals(View.VISIBLE, loading.getVisibility());

        // The key can only arrive once the heartbeat service runs, so playback starts after this.
        follow(SocketService.class);
        assertTrue(TestSupport.waitFor(15000, () -> !live.pendingPlay && loading.getVisibility() == View.GONE));
        // The server now holds a key for this device's code.
        assertNotNull(HeartbeatServer.getStreamKey("TESTCODE01"));

        // the 225 packet named notice 1: the notice service's text shows on top
        follow(MsgSocketService.class);
        assertTrue(TestSupport.waitFor(15000, () -> live.topMessage.getVisibility() == View.VISIBLE));
        assertEquals("Welcome! New channels have been added.", live.topMessage.getText().toString());

        // the same code connecting again: the older connection gets 227 and every screen closes
        services.add(Robolectric.buildService(SocketService.class).create());
        assertTrue(TestSupport.waitFor(15000, live::isFinishing));
        assertTrue(cats.isFinishing());
        assertEquals(app.getString(R.string.force_closed), ShadowToast.getTextOfLatestToast());
    }

    /** Starts a heartbeat service and waits for the server's answer to its first heartbeat. */
    private SocketService heartbeat() {
        // Counts the answers seen so far, so only an answer to this service's heartbeat ends the
        // wait.
        final int before = answers.size();
        ServiceController<SocketService> c = Robolectric.buildService(SocketService.class).create();
        services.add(c);
        assertTrue(TestSupport.waitFor(15000, () -> answers.size() > before));
        return c.get();
    }

    @Test
    public void aHeartbeatConnectionThatTheServerClosesIsOpenedAgain() {
        final SocketService first = heartbeat();
        // Keeps the first connection's stream; once the server closes it, the service must open a
        // new one, which replaces inputStream.
        final InputStream closed = first.inputStream;
        // the same code connecting again: the server closes the older connection
        heartbeat();
        assertTrue(TestSupport.waitFor(15000, () -> first.inputStream != closed));
    }

    @Test
    public void afterAFailedHeartbeatWriteReconnectsTheNextAnswerIsStillRead() {
        final SocketService s = heartbeat();
        // reconnect replaces the socket, which shows as a new inputStream, and the next heartbeat
        // must still get an answer on it.
        s.reconnect();
        final InputStream mine = s.inputStream;
        assertTrue(TestSupport.waitFor(15000, () -> s.inputStream != mine));
        final int before = answers.size();
        s.sendHeartbeat();
        assertTrue(TestSupport.waitFor(15000, () -> answers.size() > before));
    }

    @Test
    public void aSocketPacketIsHandledOnceAfterTheScreenPausedAndResumed() {
        open(categories(), 0);
        assertTrue(plays("live101"));
        // Two pause and resume cycles come before the packet, so the check shows the screen still
        // reacts to it only once.
        screens.get(0).pause().resume().pause().resume();
        while (shadowOf(app).getNextStartedService() != null) ;
        PacketInfo packet = new PacketInfo();
        // A 225 packet with a notice sequence makes the screen start a service, and exactly one
        // start is expected.
        packet.code = 225;
        packet.sequence = 1;
        packet.serialNumber = "serial";
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("action.tobin.socket.data").putExtra("data", packet));
        TestSupport.idleFor(100);
        int started = 0;
        while (shadowOf(app).getNextStartedService() != null) started++;
        assertEquals(1, started);
    }

    /** Makes News's first channel a favourite in the settings dialog, then opens the favourites tile. */
    private LiveActivity favouriteNewsOneThenOpenFavourites() {
        open(categories(), 0);
        assertTrue(plays("live101"));
        key(KeyEvent.KEYCODE_MENU);
        // DPAD_RIGHT on the favourites row toggles the current channel, here News One.
        rowKey(ShadowDialog.getLatestDialog(), R.id.play_setting_content_fav, KeyEvent.KEYCODE_DPAD_RIGHT);
        TestSupport.idleFor(100);
        assertTrue(live.isFavorite());
        LiveActivity news = live;
        // Tile -1 is the favourites tile, and the screen it opens becomes live.
        open(categories(), -1);
        return news;
    }

    @Test
    public void favouritesAddListAndClear() {
        // the favourites tile now opens live TV on the favourites
        LiveActivity news = favouriteNewsOneThenOpenFavourites();
        // The favourites screen has no category and lists the one favourite.
        assertEquals(null, live.category);
        assertEquals("News One", ((VodItem) live.channelList.get(0)).getName());
        // The following list checks run on the News screen.
        live = news;

        key(KeyEvent.KEYCODE_DPAD_CENTER);
        Dialog list = ShadowDialog.getLatestDialog();
        ListView rows = (ListView) list.findViewById(R.id.ls_channel);
        // The list first shows all three News channels, and the search text filters it down to
        // one.
        assertEquals(3, rows.getAdapter().getCount());
        ((TextView) list.findViewById(R.id.edt_search)).setText("World");
        assertEquals(1, rows.getAdapter().getCount());
        // btn_fav switches the list to the favourites, whatever the search text.
        list.findViewById(R.id.btn_fav).performClick();
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("News One", ((VodItem) rows.getAdapter().getItem(0)).getName());
        list.findViewById(R.id.btn_clear_fav).performClick();
        // Clearing asks for confirmation; after OK no favourites are left and the list is hidden.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertEquals(0, live.getCategoryFavorites().size());
        assertEquals(View.INVISIBLE, rows.getVisibility());
    }

    @Test
    public void aFavouriteTurnedOffAndOnOnTheFavouritesScreenIsListedAgain() {
        favouriteNewsOneThenOpenFavourites();
        assertTrue(plays("live101"));
        key(KeyEvent.KEYCODE_MENU);
        Dialog settings = ShadowDialog.getLatestDialog();
        // Turned off and then on again on the favourites screen itself, News One must still be
        // saved.
        rowKey(settings, R.id.play_setting_content_fav, KeyEvent.KEYCODE_DPAD_RIGHT);
        TestSupport.idleFor(100);
        assertFalse(live.isFavorite());
        rowKey(settings, R.id.play_setting_content_fav, KeyEvent.KEYCODE_DPAD_RIGHT);
        TestSupport.idleFor(100);
        assertEquals("News One", ((VodItem) live.loadFavorites().get(0)).getName());
    }

    @Test
    public void aFavouriteOnTheRowOfTheCurrentChannelIsPlayedFromTheFavouritesList() {
        open(categories(), 0);
        assertTrue(plays("live101"));
        // Moves to World News and marks it a favourite, then goes back to News One.
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(plays("live102"));
        key(KeyEvent.KEYCODE_MENU);
        rowKey(ShadowDialog.getLatestDialog(), R.id.play_setting_content_fav, KeyEvent.KEYCODE_DPAD_RIGHT);
        TestSupport.idleFor(100);
        key(KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(plays("live101"));
        // World News is row 0 of the favourites, and the screen plays its own channel 0
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        Dialog list = ShadowDialog.getLatestDialog();
        list.findViewById(R.id.btn_fav).performClick();
        ((ListView) list.findViewById(R.id.ls_channel)).performItemClick(null, 0, 0);
        assertTrue(plays("live102"));
    }

    @Test
    public void aTapAfterASwipeOnTheChannelListIsNoSwipe() {
        open(categories(), 0);
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        LivePlayerListDialog list = (LivePlayerListDialog) ShadowDialog.getLatestDialog();
        View rows = list.findViewById(R.id.ls_channel);
        // A move from x 30 to 100 is a swipe and is consumed; the next DOWN at x 60 starts a new
        // touch and must not count as part of it.
        list.onTouch(rows, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 30, 50, 0));
        assertTrue(list.onTouch(rows, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 50, 0)));
        assertFalse(list.onTouch(rows, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 60, 50, 0)));
    }

    @Test
    public void stepsWrapTypedNumbersStayInRangeAndHdPicksTheSecondSource() {
        // HD quality picks each channel's second source, so channel 0 switches to live101hd.
        DeviceUtils.savePreference(app, "madata", "qulity", "HD");
        LiveCategorysActivity cats = categories();
        open(cats, 0);
        assertTrue(plays("live101hd"));
        // Up from index 0 wraps to the last index, 2, and Down from 2 wraps back to 0.
        key(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(2, live.channelIndex);
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(0, live.channelIndex);
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(plays("live102"));

        // Typed 4 and 0 name no channel in a list of three, so after the 1200 ms wait the index is
        // still 1.
        for (int typed : new int[] {KeyEvent.KEYCODE_4, KeyEvent.KEYCODE_0}) {
            key(typed);
            TestSupport.idleFor(1200);
            assertEquals(1, live.channelIndex);
        }
        // Typed 3 is in range but takes effect only after a delay: the index is still 1 at 500 ms
        // and 2 by 1200 ms.
        key(KeyEvent.KEYCODE_3);
        TestSupport.idleFor(500);
        assertEquals(1, live.channelIndex);
        TestSupport.idleFor(700);
        assertEquals(2, live.channelIndex);

        // the position is kept per category: News opens again where it was left; Sports' saved 7 is past its end
        assertEquals(2, app.getSharedPreferences("live1_data", 0).getInt("News", -1));
        key(KeyEvent.KEYCODE_BACK);
        live.exitDialog.findViewById(R.id.btn_ok).performClick();
        assertTrue(live.isFinishing());
        open(cats, 0);
        assertEquals(2, live.channelIndex);
        app.getSharedPreferences("live1_data", 0).edit().putInt("Sports", 7).commit();
        open(cats, 1);
        assertEquals(0, live.channelIndex);
    }

    @Test
    public void aChannelListThatFailsToLoadShowsTheRetryDialog() {
        // A category whose path has no list on the server, so loading fails.
        ChannelInfo missing = new ChannelInfo();
        missing.setTitle("Missing");
        missing.setRemark("/live/missing");
        live = screen(Robolectric.buildActivity(LiveActivity.class,
                new Intent(app, LiveActivity.class).putExtra("category", missing)));
        // confirmDialog is null until the failure, so both conditions are checked.
        assertTrue(TestSupport.waitFor(15000, () -> live.confirmDialog != null && live.confirmDialog.isShowing()));
        assertFalse(live.hasChannels);
    }
}
