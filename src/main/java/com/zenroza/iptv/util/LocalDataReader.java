/*
 * Reads one line of provisioning data from a fixed file at the root of external storage and
 * returns its fields.
 */
package com.zenroza.iptv.util;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * Device-provisioned data: the first line of poptv_data.txt on external storage, split on "|".
 * Item 4 is the activation code. Null when the file is absent, unreadable or too short.
 */
public class LocalDataReader {

	public static String[] getDataItems() {
		File file = new File(Environment.getExternalStorageDirectory(), "poptv_data.txt");
		try {
			BufferedReader reader = new BufferedReader(new FileReader(file));
			String line = reader.readLine();
			reader.close();
			// The bar is matched literally: "a|b|c|d|e" gives five items, the fewest accepted,
			// with item 4 "e".
			String[] items = line.trim().split("\\|");
			return items.length > 4 ? items : null;
		} catch (Exception e) {
			// An empty file gives a null line, so trim throws and the method returns null.
			return null;
		}
	}
}
