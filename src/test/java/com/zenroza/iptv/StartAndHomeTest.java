/*
 * Drives the launch path and the home screen under Robolectric. The splash, opened from the
 * package's launch intent, hands over to MainActivity after its delay, and a start_type extra
 * sends it straight to one of four screens. MainActivity's date and clock, network icon, tile
 * focus and clicks, minute-tick thread and double-back exit are then checked. Scheduled work moves
 * only as a test advances the main looper with shadowOf(Looper.getMainLooper()). Work off the main
 * thread needs real time, which TestSupport supplies. The tests read package-visible fields of the
 * activities directly.
 */
package com.zenroza.iptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zenroza.iptv.update.VersionInfo;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Start: splash with version, then home; start_type opens its screen. Home: clock, tiles, back. */
@RunWith(AppTestRunner.class)
public class StartAndHomeTest {

    @Test
    public void splashShowsVersionThenHomeWithDateAndClock() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The manifest's launcher entry must resolve to WelcomeActivity, or the splash checks
        // below would test an activity the device never opens first.
        assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        assertEquals("Version " + VersionInfo.getVersionName(welcome),
                ((TextView) welcome.findViewById(R.id.tv_wel_loading)).getText().toString());
        assertTrue(welcome.loadingAnim.isRunning());
        // The two steps bracket the splash delay. Nothing is started at 2900 ms and MainActivity
        // is started by 3100 ms, so the handover must be scheduled after 2900 ms and no later than
        // 3100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(welcome).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // getNextStartedActivity removes the intent it returns, so it is read once here and reused
        // to build MainActivity from that same intent.
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Date now = new Date();
        // Date and weekday are formatted in English while the time uses the default locale. All
        // three are taken from the single instant now.
        assertEquals(new SimpleDateFormat("MMMM d", java.util.Locale.ENGLISH).format(now), text(main, R.id.tv_main_date));
        assertEquals(new SimpleDateFormat("EEEE", java.util.Locale.ENGLISH).format(now), text(main, R.id.tv_main_week));
        assertEquals(new SimpleDateFormat("HH:mm").format(now), text(main, R.id.tv_main_time));
    }

    @Test
    public void startTypeOpensItsScreen() {
        // Each pair is a start_type value and the simple name of the screen it must open; the
        // package prefix is added in the assertion.
        String[][] cases = {{"live1", "LiveCategorysActivity"}, {"live2", "SpecialCountryActivity"},
                {"vod", "VodActivity"}, {"main", "MainActivity"}};
        for (String[] c : cases) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class)
                    .putExtra("start_type", c[0]);
            WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
            // idle() runs only the tasks already due and does not move the clock, so each of these
            // launches must start without the splash delay seen in the first test.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("com.zenroza.iptv." + c[1],
                    shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
            assertTrue(welcome.isFinishing());
        }
    }

    @Test
    public void homeClockNetworkFocusTilesDaysAndBack() {
        // The stored validityPeriod of 30 is what the guest label must show as 30 days left.
        TestSupport.activate(RuntimeEnvironment.getApplication());
        // A connected Wi-Fi network is registered before the activity is built, so its creation
        // can pick the wifi icon.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
                ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("30 days left", text(main, R.id.tv_main_guest));
        assertEquals(R.drawable.wifi, shadowOf(main.findViewById(R.id.iv_netstatus).getBackground()).getCreatedFromResId());

        // The minute tick: MinuteTickThread runs and its broadcast moves the clock through TimeReceiver.
        assertTrue(Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t instanceof MinuteTickThread
                && ((MinuteTickThread) t).activity == main && t.isAlive()));
        // Clearing the text first proves that the broadcast, not the first draw, writes the time.
        main.timeText.setText("");
        main.sendBroadcast(new Intent(main.updateTimeAction));
        // The receiver runs on the main looper, so the broadcast reaches it only when the looper
        // idles.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new SimpleDateFormat("HH:mm").format(new Date()), main.timeText.getText().toString());

        // Focus grows the tile and shows its white icon.
        main.moviesLayout.requestFocus();
        // A non-null animation shows that focusing the tile started its grow animation.
        assertNotNull(main.moviesLayout.getAnimation());
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_white_movies).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.iv_white_live1).getVisibility());

        // The tiles' image request finds no address: the built-in tiles stay and nothing crashes.
        TestSupport.idleFor(500);
        // Half a second of real time lets the background image request finish before bitmapUtils
        // is checked.
        assertNull(main.bitmapUtils);

        int[] tiles = {R.id.l_main_live1, R.id.l_main_movies, R.id.iv_main_guest};
        Class<?>[] screens = {LiveCategorysActivity.class, VodActivity.class, GuestActivity.class};
        // All three tiles are clicked on the same activity. Each started intent is popped and
        // checked before the next click, so every check sees only its own tile's screen.
        for (int i = 0; i < tiles.length; i++) {
            main.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }

        // The same ACTION_DOWN event is sent twice: the first must only show the exit toast and
        // leave the activity running, the second must finish it.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.dispatchKeyEvent(back);
        assertEquals("Press back again to exit",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_live_tip)).getText().toString());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void homeWithNoWifiHardwareAndNoNetworkShowsTheErrorIcon() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // With no Wi-Fi info and no active network, the home screen must fall back to the neterror
        // icon.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(R.drawable.neterror, shadowOf(main.findViewById(R.id.iv_netstatus).getBackground()).getCreatedFromResId());
    }

    @Test
    public void homeStopsItsMinuteTickWhenDestroyed() {
        org.robolectric.android.controller.ActivityController<MainActivity> home =
                Robolectric.buildActivity(MainActivity.class).setup();
        // The tick thread is picked out by its activity field, so threads belonging to other home
        // screens in the same JVM are not confused with this one.
        Thread tick = Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof MinuteTickThread
                && ((MinuteTickThread) t).activity == home.get()).findFirst().get();
        home.pause().stop().destroy();
        // The thread stops asynchronously, so the test waits up to five seconds of real time for
        // it to end instead of checking at once.
        assertTrue(TestSupport.waitFor(5000, () -> !tick.isAlive()));
    }

    @Test
    public void anHxPlatformIdIsRecognised() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(main.isHxPlatform());
        // The property is overridden after the first check, so the same activity reports false and
        // then true. isHxPlatform therefore reads the property on every call, not once at
        // creation.
        org.robolectric.shadows.ShadowSystemProperties.override("platform_id", "hx3798");
        assertTrue(main.isHxPlatform());
    }

    /**
     * The view is cast to TextView, so an id that is missing or names another kind of view fails
     * with an exception rather than an assertion message.
     */
    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
