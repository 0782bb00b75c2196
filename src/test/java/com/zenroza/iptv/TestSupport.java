/*
 * Helpers shared by the app tests: they start StandInServers, write the preferences an activation
 * leaves behind, open the movies screen, and teach Robolectric's media player the streams. idleFor
 * and waitFor pair real sleeps with main-looper steps, so replies from background threads reach
 * main-thread handlers. openMovies calls servers and activate before it builds VodActivity,
 * because that screen needs both.
 */
package com.zenroza.iptv;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.zenroza.iptv.util.DeviceUtils;

import java.io.File;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import java.time.Duration;

import stubs.server.StandInServers;

/** What the tests share: the stand-in servers, a stored activation, and time passing. */
public class TestSupport {

    /** Starts the stand-in servers on their default data (once per JVM). */
    public static void servers() {
        StandInServers.start(new File("stubs/server/data"));
    }

    /**
     * Stores what a successful activation stores; the licence stand-in itself always refuses.
     */
    public static void activate(Context context) {
        // Two preference files are written. madata holds the server, the port, the device MAC and
        // a validityPeriod of 30 days; AC_INFO holds the activation code and MAC.
        DeviceUtils.savePreference(context, "madata", "url", "http://127.0.0.1");
        DeviceUtils.savePreference(context, "madata", "port", "8088");
        DeviceUtils.savePreference(context, "madata", "realMac", "00:11:22:33:44:55");
        DeviceUtils.savePreference(context, "madata", "validityPeriod", "30");
        DeviceUtils.savePreference(context, "AC_INFO", "code", "TESTCODE01");
        DeviceUtils.savePreference(context, "AC_INFO", "mac", "TESTMAC001");
    }

    /** Opens the movies screen behind a stored activation and waits for its first posters. */
    public static VodActivity openMovies() {
        servers();
        activate(RuntimeEnvironment.getApplication());
        final VodActivity vod = Robolectric.buildActivity(VodActivity.class).setup().get();
        // Twenty seconds of real time bound the wait. If the adapter is still null, the assertion
        // fails here rather than later in the caller.
        assertTrue(waitFor(20000, () -> vod.pagerAdapter != null));
        return vod;
    }

    /** Runs the main looper while real time passes, so background replies are delivered. */
    public static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // Each round advances the looper clock 50 ms and then sleeps 50 ms, so the two clocks
            // move together. The last round may run past the end by up to one step; 500 ms is
            // about ten rounds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt is rethrown unchecked, so callers need no throws clause and the
                // test fails instead of carrying on early.
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Teaches the host's media player (the Hardware decoder) the stand-in streams, and gives each
     * player the picture size that Robolectric's media player does not report.
     */
    public static void streams(int durationMillis, String... urls) {
        for (String url : urls) {
            // The second MediaInfo argument is the 100 ms preparation delay the shadow player
            // waits before it reports itself prepared.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(durationMillis, 100));
        }
        // The listener runs for each player created afterwards and sets the shadow's private size
        // fields to 1280 by 720 by reflection.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            ReflectionHelpers.setField(shadow, "videoWidth", 1280);
            ReflectionHelpers.setField(shadow, "videoHeight", 720);
        });
    }

    /** Idles until the condition holds or the time runs out; returns the condition's value. */
    public static boolean waitFor(long millis, java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + millis;
        // The condition is tested before the deadline, so one that is already true returns at once
        // without idling. One that turns true during the last idle still counts.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            idleFor(100);
        }
        return true;
    }
}
