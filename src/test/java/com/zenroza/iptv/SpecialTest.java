/*
 * Tests the special packages reached with start_type "live2". WelcomeActivity forwards to
 * SpecialCountryActivity, which lists packages after its licence check, and SpecialActivity plays
 * the channels of the package named by its "pid" extra, with "fav" meaning the special favourites.
 * Before each test, setUp starts the test servers and stores an activation. The helpers wait for a
 * showing dialog, read dialog text, open a player and wait for its first channel, open the channel
 * list with Enter, and confirm a clear. A final test checks that LuxurySocketService opens its
 * connection again after the server drops it.
 */
package com.zenroza.iptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenroza.iptv.dao.FavoriteDao;
import com.zenroza.iptv.dialog.MenuDialog;
import com.zenroza.iptv.dialog.PlayerListDialog;
import com.zenroza.iptv.dialog.SpecialInfoDialog;
import com.zenroza.iptv.model.ChannelDetail;
import com.zenroza.iptv.model.TextTriple;
import com.zenroza.iptv.player.BaiduVideoPlayer;
import com.zenroza.iptv.player.VideoPlayer;
import com.zenroza.iptv.util.DeviceUtils;

import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowTrafficStats;

/** Special packages (start_type live2) and the special player, behind a stored activation. */
@RunWith(AppTestRunner.class)
public class SpecialTest {
    /**
     * The base URL of the channel streams. channel() builds channel ids from it, and streams()
     * registers files under it.
     */
    static final String STREAM = "http://127.0.0.1:8088/Tarast/special/stream/";
    Application app;

    @Before
    public void setUp() {
        TestSupport.servers();
        app = RuntimeEnvironment.getApplication();
        TestSupport.activate(app);
    }

    static Dialog shownDialog() {
        // The wait's result is ignored. The latest dialog is returned even if none showed, and
        // callers assert on it.
        TestSupport.waitFor(15000, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    SpecialActivity openPlayer(String pid) {
        SpecialActivity player = Robolectric.buildActivity(SpecialActivity.class,
                new Intent(app, SpecialActivity.class).putExtra("pid", pid)).setup().get();
        // currentChannel is set only once the package's channels have loaded, which also means the
        // first one has been chosen.
        assertTrue(TestSupport.waitFor(15000, () -> player.currentChannel != null));
        return player;
    }

    static ListView openChannelList(SpecialActivity player) {
        // Enter on the player opens a PlayerListDialog, whose ls_channel list is returned.
        player.onKeyDown(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertTrue(ShadowDialog.getLatestDialog() instanceof PlayerListDialog);
        return (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.ls_channel);
    }

    static void confirmClear(Dialog listDialog) {
        listDialog.findViewById(R.id.btn_clear_fav).performClick();
        // The clear button only opens a confirmation. Its ok button does the clearing.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
    }

    @Test
    public void packagesListedAndOneOpened() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class,
                new Intent(app, WelcomeActivity.class).putExtra("start_type", "live2")).setup().get();
        // Idling lets the welcome screen start the packages screen, whose intent is then taken
        // from its shadow.
        TestSupport.idleFor(100);
        SpecialCountryActivity screen = Robolectric.buildActivity(SpecialCountryActivity.class,
                shadowOf(welcome).getNextStartedActivity()).setup().get();

        // the licence stand-in refuses: the error dialog, whose button opens activation
        Dialog error = shownDialog();
        // The refused licence shows login_failed_details. Its ok button starts GuestActivity for
        // activation.
        assertEquals(app.getString(R.string.login_failed_details), text(error, R.id.exit_msg));
        error.findViewById(R.id.btn_ok).performClick();
        assertEquals(GuestActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // behind the check: the packages fill the grid with their images
        new SpecialCountryCallback(screen).onAuthSuccess("30");
        GridView grid = (GridView) screen.findViewById(R.id.gv_special_packages);
        assertTrue(TestSupport.waitFor(15000, () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2));
        View tile = grid.getAdapter().getView(0, null, grid);
        // Package images load asynchronously and end up as a BitmapDrawable background.
        assertTrue(TestSupport.waitFor(10000, () -> tile.findViewById(R.id.iv_category_img).getBackground() instanceof BitmapDrawable));
        TextTriple first = (TextTriple) grid.getAdapter().getItem(0);
        // The two packages may come in either order, so the names are compared as a set.
        assertEquals(new HashSet<>(Arrays.asList("Sports Pack", "News Pack")), new HashSet<>(Arrays.asList(
                ((TextView) tile.findViewById(R.id.tv_category_name)).getText().toString(),
                ((TextTriple) grid.getAdapter().getItem(1)).value)));

        grid.performItemClick(tile, 0, 0);
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(SpecialActivity.class.getName(), open.getComponent().getClassName());
        // The tile's TextTriple key becomes the "pid" extra and also names the icon image in
        // "iconUrl".
        assertEquals(first.key, open.getStringExtra("pid"));
        assertEquals("http://127.0.0.1:8088/Tarast/special/img/" + first.key + ".png", open.getStringExtra("iconUrl"));
        screen.findViewById(R.id.layout_special_fav).performClick();
        // The favourites tile opens the player with pid "fav".
        assertEquals("fav", shadowOf(screen).getNextStartedActivity().getStringExtra("pid"));

        // a failed request shows its error
        DeviceUtils.savePreference(app, "madata", "port", "1");
        new SpecialCountryCallback(screen).onAuthSuccess("30");
        assertTrue(TestSupport.waitFor(15000, () -> screen.findViewById(R.id.txt_special_failed).getVisibility() == View.VISIBLE));
    }

    @Test
    public void channelPlaysAndItsFavouriteToggles() {
        // The received-bytes counter starts at 1 MiB. Raising it to 2 MiB later adds 1048576
        // bytes, which is 1048576 / 1024 = 1024 KB, shown as "1024 KB/S ".
        ShadowTrafficStats.setTotalRxBytes(1 << 20);
        SpecialActivity player = openPlayer("sports");
        // No "live_decode" is saved, so the player is BaiduVideoPlayer.
        assertTrue(player.player instanceof BaiduVideoPlayer);
        assertEquals("s1", player.currentChannel.getName());

        // the info banner: the channel, its neighbours, the speed
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(info instanceof SpecialInfoDialog);
        assertEquals("Sport A", text(info, R.id.txt_channel));
        assertEquals(app.getString(R.string.txt_next, "Sport B"), text(info, R.id.txt_next_program));
        ShadowTrafficStats.setTotalRxBytes(2 << 20);
        // The banner samples the traffic counter repeatedly, so the new speed appears within the
        // wait.
        assertTrue(TestSupport.waitFor(3000, () -> text(info, R.id.txt_network_speed).equals("1024 KB/S ")));
        // the Baidu player reports the stream prepared: loading ends with no error
        assertTrue(TestSupport.waitFor(15000, () -> player.findViewById(R.id.pb_special_loading).getVisibility() == View.GONE));
        // No toast means that preparing the stream raised no error.
        assertEquals(null, ShadowToast.getLatestToast());

        // the menu: the display ratio and the favourite
        info.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu instanceof MenuDialog);
        menu.findViewById(R.id.btn_display).findViewById(R.id.txt_menu_class).performClick();
        // The display button changes the video view's width away from MATCH_PARENT.
        assertTrue(player.findViewById(R.id.bvideoview_special).getLayoutParams().width != ViewGroup.LayoutParams.MATCH_PARENT);
        View favIcon = menu.findViewById(R.id.btn_fav).findViewById(R.id.txt_menu_class);
        // Each click toggles the current channel's favourite, adding it to or removing it from
        // FavoriteDao's special favourites.
        favIcon.performClick();
        assertTrue(player.isFavorite());
        assertEquals("s1", ((ChannelDetail) new FavoriteDao(app).getSpecialFavs().get(0)).getName());
        favIcon.performClick();
        assertFalse(player.isFavorite());

        // back opens the exit dialog, whose ok leaves
        player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(app.getString(R.string.txt_exit_msg), text(ShadowDialog.getLatestDialog(), R.id.exit_msg));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(player.isFinishing());
    }

    @Test
    public void theSavedChannelPlaysPerPackage() {
        // "Hardware" gives VideoPlayer, which plays the 600-second streams registered next.
        DeviceUtils.savePreference(app, "madata", "live_decode", "Hardware");
        TestSupport.streams(600000, STREAM + "s1.ts", STREAM + "s2.ts", STREAM + "n1.ts");
        SpecialActivity sports = openPlayer("sports");
        assertTrue(sports.player instanceof VideoPlayer);
        assertEquals("s1", sports.currentChannel.getName());
        ListView list = openChannelList(sports);
        // Row 1 of the sports list is channel "s2".
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals("s2", sports.currentChannel.getName());
        assertTrue(TestSupport.waitFor(15000, () -> sports.player.isPlaying()));
        // Finishing the activity after the switch leaves "s2" as the saved channel of the sports
        // package.
        sports.finish();

        // The news package keeps its own channel, so "n1" plays there while sports comes back on
        // "s2".
        assertEquals("n1", openPlayer("news").currentChannel.getName());
        SpecialActivity again = openPlayer("sports");
        assertEquals("s2", again.currentChannel.getName());
        assertTrue(TestSupport.waitFor(15000, () -> again.player.isPlaying()));
    }

    /**
     * The channel's stream URL is its channel id, and the package goes in vodId. addSpecialFav()
     * stores favourites built this way.
     */
    static ChannelDetail channel(String id, String pid) {
        ChannelDetail c = new ChannelDetail();
        c.setName(id);
        c.setImg("Channel " + id);
        c.setChannelId(STREAM + id + ".ts");
        c.setVodId(pid);
        return c;
    }

    @Test
    public void favouriteButtonsOfAPackageAndOfTheFavPackage() {
        // The fav package with no favourites only shows the not_have_fav toast.
        Robolectric.buildActivity(SpecialActivity.class, new Intent(app, SpecialActivity.class).putExtra("pid", "fav")).setup();
        assertEquals(app.getString(R.string.not_have_fav), ShadowToast.getTextOfLatestToast());
        FavoriteDao dao = new FavoriteDao(app);
        // Three favourites are added: one in sports and two in news.
        for (String[] c : new String[][] {{"s1", "sports"}, {"n1", "news"}, {"n2", "news"}})
            dao.addSpecialFav(channel(c[0], c[1]));

        // a package: btn_fav its favourites, btn_all its channels, clearing drops its favourites
        ListView list = openChannelList(openPlayer("sports"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // btn_fav shows only this package's favourites, here 1, while btn_all shows all its
        // channels, here 2.
        dialog.findViewById(R.id.btn_fav).performClick();
        assertEquals(1, list.getAdapter().getCount());
        dialog.findViewById(R.id.btn_all).performClick();
        assertEquals(2, list.getAdapter().getCount());
        confirmClear(dialog);
        // Clearing in sports removes only s1, leaving the two news favourites.
        assertEquals(2, dao.getSpecialFavs().size());

        // the fav package lists every special favourite; no btn_all; clearing empties it
        SpecialActivity fav = openPlayer("fav");
        // The fav package lists every special favourite, whatever its package.
        assertEquals(2, fav.channelList.size());
        list = openChannelList(fav);
        dialog = ShadowDialog.getLatestDialog();
        // btn_all is hidden in the fav package, and btn_fav lists all favourites.
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_all).getVisibility());
        dialog.findViewById(R.id.btn_fav).performClick();
        assertEquals(2, list.getAdapter().getCount());
        confirmClear(dialog);
        // Clearing there empties both the list and the stored favourites.
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, dao.getSpecialFavs().size());
    }

    @Test
    public void aTapAfterASwipeLeavesTheSidePanel() {
        ListView list = openChannelList(openPlayer("sports"));
        View panel = ShadowDialog.getLatestDialog().findViewById(R.id.lay_left);
        // below the rows: a swipe to the right shows the panel, a tap further right leaves it
        for (int[] touch : new int[][] {{MotionEvent.ACTION_DOWN, 50}, {MotionEvent.ACTION_UP, 300},
                {MotionEvent.ACTION_DOWN, 400}, {MotionEvent.ACTION_UP, 400}})
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, touch[0], touch[1], 600, 0));
        // The tap right of the panel after the swipe leaves the panel shown.
        assertEquals(View.VISIBLE, panel.getVisibility());
    }

    @Test
    public void aLinkServiceConnectionThatTheServerClosesIsOpenedAgain() {
        // startCommand passes flags 0 and start id 1, which opens the service's connection.
        ServiceController<LuxurySocketService> first = Robolectric.buildService(LuxurySocketService.class).create().startCommand(0, 1);
        // inputStream is set once the connection is open.
        assertTrue(TestSupport.waitFor(15000, () -> first.get().inputStream != null));
        final InputStream closed = first.get().inputStream;
        // the same code connecting again: the server closes the older connection
        ServiceController<LuxurySocketService> second = Robolectric.buildService(LuxurySocketService.class).create().startCommand(0, 1);
        // A second service with the same code makes the server close the first connection. The
        // first service then reconnects, replacing its inputStream.
        assertTrue(TestSupport.waitFor(15000, () -> first.get().inputStream != closed));
        // Both services are destroyed, so neither connection outlives the test.
        first.destroy();
        second.destroy();
    }
}
