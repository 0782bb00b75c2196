/*
 * One static check on the chip name, which callers use to choose between decoders.
 */
package com.zenroza.iptv.util;

import android.os.Build;

/**
 * Decoder choice on "mx" (flag2) boards: hardware decoding is kept only on Amlogic chips
 * (Build.HARDWARE "amlogic" or "meson..."); any other chip is sent to the software player.
 */
public class DeviceCheck {

	public static boolean needsSoftwareDecode() {
		// Lower-casing first lets values such as "Amlogic" or "MESON8" match too.
		String hardware = Build.HARDWARE.toLowerCase();
		return !(hardware.startsWith("amlogic") || hardware.startsWith("meson"));
	}
}
