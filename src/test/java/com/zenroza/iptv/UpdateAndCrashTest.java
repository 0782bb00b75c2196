/*
 * Checks the update flow that every BaseActivity runs, and the crash report path. Update tests
 * point StandInServers at a data directory, build an activity, and wait in real time for the
 * check, the APK download and the UpdateDialog. The dialog's button may hand the saved file to the
 * installer only while that file still matches. Tests that change the served data restart the
 * servers in a finally block, so later tests see the default data again. The crash test throws on
 * a fresh thread, reads the report intent the app starts, and runs LogCollectorService to write
 * the encrypted log to external storage.
 */
package com.zenroza.iptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.zenroza.iptv.update.AppInfo;
import com.zenroza.iptv.update.UpdateDialog;
import com.zenroza.iptv.util.AesHelper;
import com.zenroza.iptv.util.Md5Utils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import stubs.server.StandInServers;

/** The update check on every BaseActivity, and the crash report (whose device facts need a MAC). */
@RunWith(AppTestRunner.class)
@Config(instrumentedPackages = "com.zenroza.iptv.util.DeviceUtils", shadows = ActivationTest.DeviceMac.class)
public class UpdateAndCrashTest {

    @Test
    public void noNewerApkShowsNothing() {
        TestSupport.servers();
        GuestActivity guest = Robolectric.buildActivity(GuestActivity.class).setup().get();
        // Three seconds of real time give the check a chance to answer before both absences are
        // asserted.
        TestSupport.idleFor(3000);
        assertNull(guest.updateAppInfo);
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateDialog);
    }

    @Test
    public void newerApkIsDownloadedCheckedAndOffered() throws Exception {
        // The served data now carries versioncode 2, so the app sees a newer APK.
        Path data = newerApkData();
        restartServers(data.toFile());
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            assertTrue(TestSupport.waitFor(20000, () -> ShadowDialog.getLatestDialog() instanceof UpdateDialog
                    && ShadowDialog.getLatestDialog().isShowing()));
            assertEquals("Bug fixes\nA faster channel list\n",
                    ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_tip)).getText().toString());
            File apk = new File(Environment.getExternalStorageDirectory(), "iptv-update.apk");
            // By the time the dialog shows, the APK saved to external storage must equal the
            // served file byte for byte.
            assertTrue(java.util.Arrays.equals(Files.readAllBytes(data.resolve("update/iptv-update.apk")),
                    Files.readAllBytes(apk.toPath())));
            // The saved file must match updateAppInfo before the button is pressed.
            assertTrue(main.matchesApk(main.updateAppInfo));
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_update).performClick();
            // The installer is reached through an intent that carries the Android package-archive
            // MIME type.
            assertEquals("application/vnd.android.package-archive", shadowOf(main).getNextStartedActivity().getType());
        } finally {
            // The default data is restored even when an assertion fails, so the next test never
            // sees the newer APK.
            restartServers(new File("stubs/server/data"));
        }
    }

    @Test
    public void aReplacedApkIsNotHandedToTheInstaller() throws Exception {
        restartServers(newerApkData().toFile());
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            assertTrue(TestSupport.waitFor(20000, () -> ShadowDialog.getLatestDialog() instanceof UpdateDialog
                    && ShadowDialog.getLatestDialog().isShowing()));
            // The saved file is overwritten after the dialog appears. Only a check made at click
            // time can stop the install that is asserted absent below.
            Files.writeString(new File(Environment.getExternalStorageDirectory(), "iptv-update.apk").toPath(), "replaced");
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_update).performClick();
            assertNull(shadowOf(main).getNextStartedActivity());
        } finally {
            restartServers(new File("stubs/server/data"));
        }
    }

    @Test
    public void anUpdateWithNoChecksumIsNotOffered() {
        TestSupport.servers();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // This AppInfo has a name and url but no checksum, and it is handed straight to
        // updateListener, skipping the server check.
        AppInfo info = new AppInfo();
        info.setName("iptv-update");
        info.setUrl("http://updates.example:8000/app/iptv-update.apk");
        main.updateListener.onUpdateResult(info);
        File apk = new File(Environment.getExternalStorageDirectory(), "iptv-update.apk");
        // The download is complete once the saved file is as long as the served APK. Another 500
        // ms then gives any dialog time to appear before its absence is asserted.
        assertTrue(TestSupport.waitFor(10000, () -> apk.length() == new File("stubs/server/data/update/iptv-update.apk").length()));
        TestSupport.idleFor(500);
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateDialog);
    }

    /** A copy of the stand-in data whose APK is newer than the app. */
    static Path newerApkData() throws java.io.IOException {
        // Files.walk lists each directory before its contents, so target directories exist before
        // files are copied into them. Copying a directory only creates it empty.
        Path data = Files.createTempDirectory("standin");
        try (Stream<Path> files = Files.walk(Path.of("stubs/server/data"))) {
            for (Path p : (Iterable<Path>) files::iterator) {
                Files.copy(p, data.resolve(Path.of("stubs/server/data").relativize(p).toString()),
                        java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            }
        }
        Path props = data.resolve("update/app.properties");
        // If the text versioncode=1 is absent, replace changes nothing and the copy is not newer.
        Files.writeString(props, Files.readString(props).replace("versioncode=1", "versioncode=2"));
        return data;
    }

    /** A stopped server's port is freed a moment later: start again until it binds. */
    static void restartServers(File data) {
        StandInServers.stop();
        // Each failed start throws IllegalStateException and is retried after about 100 ms of
        // idling, for up to ten seconds.
        assertTrue(TestSupport.waitFor(10000, () -> {
            try {
                StandInServers.start(data);
                return true;
            } catch (IllegalStateException e) {
                return false;
            }
        }));
    }

    @Test
    public void md5CheckComparesTheFileWithTheServersSum() throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "a.apk");
        Files.write(f.toPath(), "apk12".getBytes(StandardCharsets.UTF_8));
        // The sum of "apk12" starts with a zero, which both sides drop.
        assertTrue(Md5Utils.verifyFilePathMd5("0b901183a4eda1f5a91ac32078d6af4e", f.getPath()));
        // Upper-case digits must match too, so the comparison ignores case.
        assertTrue(Md5Utils.verifyFilePathMd5("0B901183A4EDA1F5A91AC32078D6AF4E", f.getPath()));
        // A single changed digit must make the check fail.
        assertFalse(Md5Utils.verifyFilePathMd5("1b901183a4eda1f5a91ac32078d6af4e", f.getPath()));
        // A path to no file must give false rather than throw.
        assertFalse(Md5Utils.verifyFilePathMd5("0b901183a4eda1f5a91ac32078d6af4e", f.getPath() + "x"));
    }

    @Test
    public void uncaughtExceptionWritesTheEncryptedLog() throws Exception {
        // The crash report's device facts need a MAC, which the DeviceMac shadow returns from this
        // static field.
        ActivationTest.DeviceMac.mac = "00:11:22:33:44:55";
        Thread crash = new Thread(() -> {
            throw new IllegalStateException("crash report test");
        });
        crash.start();
        // join returns only after the thread has died, and the uncaught-exception handler runs
        // before that, so the report service has already been started.
        crash.join();
        Intent report = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(LogCollectorService.class.getName(), report.getComponent().getClassName());
        String log = report.getStringExtra("crash_log");
        assertTrue(log.contains("crash report test"));

        // External storage is marked mounted before the service starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.buildService(LogCollectorService.class, report).create().startCommand(0, 1);
        File file = new File(Environment.getExternalStorageDirectory(), "poptv_log.txt");
        // The file may exist before anything is written to it, so its length is awaited
        // separately.
        assertTrue(TestSupport.waitFor(10000, file::exists));
        assertTrue(TestSupport.waitFor(10000, () -> file.length() > 0));
        // The file must hold exactly the log encrypted with the same key, with nothing added
        // around it.
        assertEquals(AesHelper.encrypt("LOG_KEY_PLACEHOLDER", log), Files.readString(file.toPath()));
    }
}
