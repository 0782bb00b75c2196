/*
 * Plays movies in PlayActivity, started from the details dialog of a freshly opened movies screen,
 * with a 100-second stream registered for every listed movie before each test. play() performs the
 * poster click, presses the play button and builds the activity from the intent that was recorded.
 * key() and hold() send down and up events with the main looper idled in between, so the player's
 * key and seek handling runs. The saved "vod_decode" preference picks the player class:
 * VideoPlayer for "Hardware", BaiduVideoPlayer otherwise. For that reason, tests that need a
 * MediaPlayer save "Hardware" before calling play().
 */
package com.zenroza.iptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.TextView;

import com.zenroza.iptv.bean.VodItem;
import com.zenroza.iptv.dao.FavoriteDao;
import com.zenroza.iptv.dialog.ComplainDialog;
import com.zenroza.iptv.player.BaiduVideoPlayer;
import com.zenroza.iptv.player.VideoPlayer;
import com.zenroza.iptv.util.DeviceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubs.server.EngineServer;

/** The movie player, opened from the details dialog of the movies screen. */
@RunWith(AppTestRunner.class)
public class MoviePlayerTest {
    /**
     * The movies screen, opened again before each test; its vodList and first grid page supply the
     * posters that play() clicks.
     */
    VodActivity vod;

    @Before
    public void openMovies() {
        vod = TestSupport.openMovies();
        // The host's media player learns each stand-in stream (100 s).
        for (VodItem item : vod.vodList) {
            // Each URL is built from the first episode's epg. The 100000 ms length is what later
            // shows as "00:01:40" and makes one percent of the bar equal to one second.
            TestSupport.streams(100000, "http://127.0.0.1:9908/" + item.getEpisodes().get(0).getEpg() + ".ts");
        }
    }

    /** Plays the poster's movie from its details dialog and waits until its player is prepared. */
    ActivityController<PlayActivity> play(int poster) {
        ((GridView) vod.pagerAdapter.getViews().get(0)).performItemClick(null, poster, poster);
        // Robolectric only records the activity start, so the intent is fetched from vod's shadow
        // and built into a PlayActivity by hand.
        ShadowDialog.getLatestDialog().findViewById(R.id.l_detail_play).performClick();
        Intent intent = shadowOf(vod).getNextStartedActivity();
        ActivityController<PlayActivity> c = Robolectric.buildActivity(PlayActivity.class, intent).setup();
        PlayActivity p = c.get();
        // This also stops waiting when autoResume is false. Callers that need playback must
        // therefore check isPlaying() themselves.
        assertTrue(TestSupport.waitFor(15000, () -> p.player.isPlaying() || !p.autoResume));
        return c;
    }

    /**
     * A single press: one down event with repeat count 0, then the up event.
     */
    static void key(android.view.Window.Callback target, int code) {
        hold(target, code, 1);
    }

    /** A key held for that many repeats, with the main looper running while it is held. */
    static void hold(android.view.Window.Callback target, int code, int repeats) {
        for (int i = 0; i < repeats; i++) {
            // The repeat count rises from 0, so from the second event onward the activity sees the
            // key as held, not pressed again.
            target.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, code, i));
            TestSupport.idleFor(100);
        }
        // The up event ends the hold, and the idle after it lets anything posted on release run
        // before the caller asserts.
        target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        TestSupport.idleFor(100);
    }

    @Test
    public void aMoviePlaysSeeksAndKeepsItsProgress() {
        // "Hardware" must be saved before play() so that the player is the MediaPlayer-backed
        // VideoPlayer that uses the registered streams.
        DeviceUtils.savePreference(vod, "madata", "vod_decode", "Hardware");
        ActivityController<PlayActivity> c = play(2);
        PlayActivity p = c.get();
        assertTrue(p.player instanceof VideoPlayer);
        // Poster 2 is the movie whose channel "movie1103" the engine server is asked to switch to.
        assertEquals("movie1103", EngineServer.getSwitchedChannel());
        assertEquals("Red Canyon", ((TextView) p.findViewById(R.id.tv_videoName)).getText().toString());
        // 100000 ms is 100 s, which is 1 min 40 s and is shown as "00:01:40".
        assertEquals("00:01:40", p.longTimeText.getText().toString());
        // The bar (percent) and the time follow the position.
        assertTrue(TestSupport.waitFor(10000, () -> p.seekBar.getProgress() >= 2));
        assertTrue(p.passTimeText.getText().toString().startsWith("00:00:0"));
        // Right shows the bar; on the focused bar, right held moves it 1 % a repeat and seeks there.
        key(p, KeyEvent.KEYCODE_DPAD_RIGHT);
        p.seekBar.requestFocus();
        int before = p.seekBar.getProgress();
        hold(p, KeyEvent.KEYCODE_DPAD_RIGHT, 20);
        // Twenty repeats add twenty percent, which is 20 s on this movie. The seek therefore lands
        // at or after (before + 20) × 1000 ms.
        assertEquals(before + 20, p.seekBar.getProgress());
        assertTrue(p.player.getCurrentPosition() >= (before + 20) * 1000);
        // Ten left repeats seek back, so the position drops below the point that the right hold
        // reached.
        hold(p, KeyEvent.KEYCODE_DPAD_LEFT, 10);
        assertTrue(p.player.getCurrentPosition() < (before + 20) * 1000);
        // Centre toggles between pause and play.
        key(p, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(!p.player.isPlaying());
        key(p, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(p.player.isPlaying());
        // Playback runs for 1.5 s so that the position read before leaving has moved on.
        TestSupport.idleFor(1500);
        int left = p.player.getCurrentPosition();
        // Progress and History are written on the way through pause, stop and destroy. They are
        // read back only afterwards.
        c.pause().stop().destroy();
        // Leaving keeps the progress and the movie in History; opening it again resumes there.
        FavoriteDao dao = new FavoriteDao(vod);
        // The saved progress may differ from the last read position by under 1.5 s, because
        // playback went on until the activity stopped.
        assertTrue(Math.abs(dao.getCurrentProgress(p.channel) - left) < 1500);
        assertEquals("Red Canyon", ((VodItem) dao.getFavorites(1, 1, "vod").get(0)).getName());
        PlayActivity again = play(2).get();
        // Reopening the same poster seeks to the saved progress, less at most one second.
        assertTrue(again.player.getCurrentPosition() >= left - 1000);
    }

    @Test
    public void progressIsKeptPerMovie() {
        DeviceUtils.savePreference(vod, "madata", "vod_decode", "Hardware");
        // Each movie is left paused at a different point, 40 s and 70 s, so the progress values
        // cannot be confused.
        leaveAt(play(0), 40000);
        leaveAt(play(1), 70000);
        FavoriteDao dao = new FavoriteDao(vod);
        assertEquals(40000, dao.getCurrentProgress(vod.vodList.get(0)));
        assertEquals(70000, dao.getCurrentProgress(vod.vodList.get(1)));
        // A movie that was never played has a progress of 0.
        assertEquals(0, dao.getCurrentProgress(vod.vodList.get(2)));
        int resumed = play(0).get().player.getCurrentPosition();
        // The resumed movie keeps playing after its seek to 40000 ms, hence the 5 s window above
        // it.
        assertTrue(resumed >= 40000 && resumed < 45000);
    }

    /** Seeks, pauses there and leaves the player. */
    static void leaveAt(ActivityController<PlayActivity> c, int ms) {
        // Pausing right after the seek holds the position at ms. The one-second idle lets the seek
        // settle before destroy saves it.
        c.get().player.seekTo(ms);
        c.get().player.pausePlayback();
        TestSupport.idleFor(1000);
        c.pause().stop().destroy();
    }

    @Test
    public void aPauseWithoutStopLeavesNoWakeLockHeld() {
        ActivityController<PlayActivity> c = play(0);
        // The latest wake lock is the one taken while the movie plays.
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        // The first pause and resume cycle runs the resume path again. Only after the second pause
        // and stop, without destroy, must the lock be free.
        c.pause().resume();
        c.pause().stop();
        assertFalse(lock.isHeld());
    }

    @Test
    public void switchingTheDecoderReleasesTheOldPlayer() {
        DeviceUtils.savePreference(vod, "madata", "vod_decode", "Hardware");
        PlayActivity p = play(0).get();
        // The MediaPlayer inside the current VideoPlayer is read from its private field, so that
        // its state can be checked after the switch.
        MediaPlayer old = ReflectionHelpers.getField(p.player, "player");
        key(p, KeyEvent.KEYCODE_MENU);
        Dialog settings = ShadowDialog.getLatestDialog();
        settings.findViewById(R.id.play_setting_content_decoder).requestFocus();
        // Right on the decoder row replaces the Hardware player with a BaiduVideoPlayer.
        key(settings, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(p.player instanceof BaiduVideoPlayer);
        // A Robolectric MediaPlayer reaches END once release() has been called on it.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(old).getState());
    }

    @Test
    public void defaultPlayerSettingsAndGuestFail() {
        // With no decoder saved, poster 4 opens in BaiduVideoPlayer and channel "movie1105" is
        // switched to.
        ActivityController<PlayActivity> c = play(4);
        PlayActivity p = c.get();
        // The stand-in view plays the short stream file to its end at once.
        assertTrue(p.player instanceof BaiduVideoPlayer);
        assertEquals("movie1105", EngineServer.getSwitchedChannel());
        // Settings: left/right on the decoder row switches to the Hardware decoder.
        key(p, KeyEvent.KEYCODE_MENU);
        Dialog settings = ShadowDialog.getLatestDialog();
        settings.findViewById(R.id.play_setting_content_decoder).requestFocus();
        key(settings, KeyEvent.KEYCODE_DPAD_RIGHT);
        // The switch is also saved, so later players open with the Hardware decoder.
        assertEquals("Hardware", DeviceUtils.getPreference(p, "madata", "vod_decode"));
        assertTrue(p.player instanceof VideoPlayer);
        assertTrue(TestSupport.waitFor(15000, () -> p.player.isPlaying()));
        key(p, KeyEvent.KEYCODE_MENU);
        // The settings dialog is reused. The complain row, moved with right, opens a
        // ComplainDialog.
        settings.findViewById(R.id.play_setting_content_complain).requestFocus();
        key(settings, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ComplainDialog);
        c.pause().stop().destroy();
        // With no activation stored the player refuses.
        p.getSharedPreferences("madata", 0).edit().clear().commit();
        // The activity is opened directly with the VodItem as its "channel" extra, not through the
        // details dialog.
        Intent intent = new Intent(vod, PlayActivity.class).putExtra("channel", vod.vodList.get(4));
        Robolectric.buildActivity(PlayActivity.class, intent).setup();
        assertTrue(TestSupport.waitFor(10000, () -> "Guest Fail！".equals(ShadowToast.getTextOfLatestToast())));
    }
}
