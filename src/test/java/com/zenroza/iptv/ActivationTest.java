/*
 * Robolectric tests of GuestActivity's activation flow, with DeviceUtils.getMacAddress replaced by
 * a shadow so each test picks the MAC the screen sees. The first test needs the servers from
 * TestSupport.servers() and waits for the refusal to come back over the network. The second drives
 * guest.handler2 directly with each refusal label and idles the main looper, so it needs no
 * server. Each test sets DeviceMac.mac first, so the tests do not depend on their order.
 */
package com.zenroza.iptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenroza.iptv.util.DeviceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Activation from the home tile: device id, keyboard, empty code, and the licence's refusal. */
@RunWith(AppTestRunner.class)
@Config(instrumentedPackages = "com.zenroza.iptv.util.DeviceUtils", shadows = ActivationTest.DeviceMac.class)
public class ActivationTest {

    /** The machine's Wi-Fi MAC, which a test machine has not: null means no Wi-Fi interface. */
    @Implements(DeviceUtils.class)
    public static class DeviceMac {
        /**
         * Static so a test can set it before the activity is built.
         */
        static String mac;

        @Implementation
        protected static String getMacAddress(Context context) {
            return mac;
        }
    }

    @Test
    public void codeIsRefusedByTheLicenceAfterOneRetryWithTheDecimalId() {
        TestSupport.servers();
        DeviceMac.mac = "00:11:22:33:44:55";
        GuestActivity guest = Robolectric.buildActivity(GuestActivity.class).setup().get();
        // 0x001122334455 = 73588229205 = "5cjmhd71" in radix 28, padded to 10 characters.
        assertEquals("5CJMHD7100", guest.idView.getText().toString());

        // Activate with no code shows its message.
        guest.findViewById(R.id.btn_active).performClick();
        assertEquals("Please enter the activation code.", ShadowToast.getTextOfLatestToast());

        // The keyboard types digits, stops at 10 characters and deletes the last one.
        LinearLayout keys = (LinearLayout) guest.findViewById(R.id.lay1);
        // Twelve presses cycle through the key row, two more than the ten-character limit, so the
        // limit is reached.
        for (int i = 0; i < 12; i++) {
            keys.getChildAt(i % keys.getChildCount()).performClick();
        }
        String typed = guest.codeButton.getText().toString();
        assertEquals(10, typed.length());
        guest.findViewById(R.id.btn_delete).performClick();
        assertEquals(typed.substring(0, 9), guest.codeButton.getText().toString());
        // The first character typed is the label of key 0, so a key types its own text.
        assertEquals(((Button) keys.getChildAt(0)).getText().toString(), typed.substring(0, 1));

        // The licence stand-in refuses ("e|2"); the one retry uses the decimal id, then the message.
        guest.findViewById(R.id.btn_active).performClick();
        // The refusal ends with days shown as 0, so this one wait covers both the first try and
        // the retry; 20 s leaves room for two round trips.
        assertTrue(TestSupport.waitFor(20000, () -> "0".equals(guest.daysView.getText().toString())));
        // The retry id is the MAC's decimal value cut to ten characters: 73588229205 becomes
        // 7358822920.
        assertEquals("7358822920", GuestActivity.macAddress);
        assertEquals("Wrong activation code or device ID.", ShadowToast.getTextOfLatestToast());
        // A refused code stores nothing: neither url nor the code is saved.
        assertEquals("", DeviceUtils.getPreference(guest, "madata", "url"));
        assertEquals("", DeviceUtils.getPreference(guest, "AC_INFO", "code"));
    }

    @Test
    public void noMacShowsTheWifiDialogAndRefusalCodesMapToMessages() {
        DeviceMac.mac = null;
        GuestActivity guest = Robolectric.buildActivity(GuestActivity.class).setup().get();
        // With no MAC the screen opens the Wi-Fi dialog and leaves the id empty.
        assertTrue(guest.wifiDialog.isShowing());
        assertEquals("", guest.idView.getText().toString());
        assertTrue(ShadowDialog.getLatestDialog() == guest.wifiDialog);

        // Each refusal label is paired with the string resource its toast must show; "e|9" checks
        // that an unknown number gets the generic message.
        String[][] cases = {{"e|1", "code_is_expired"}, {"e|2", "error_code_or_mac"}, {"e|3", "data_error"},
                {"e|9", "guest_active_error"}};
        for (String[] c : cases) {
            guest.label = c[0];
            // Sets the label and sends message 2 straight to the handler, then idles the main
            // looper so the toast exists before the check.
            guest.handler2.sendEmptyMessage(2);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals(guest.getString(guest.getResources().getIdentifier(c[1], "string", guest.getPackageName())),
                    ShadowToast.getTextOfLatestToast());
        }
    }
}
