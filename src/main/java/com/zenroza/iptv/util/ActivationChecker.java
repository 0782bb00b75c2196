/*
 * Wraps one raw key string that verify and getSerial both read and neither changes.
 */
package com.zenroza.iptv.util;

/**
 * Reads the device id from the board's flash key (ubootenv flag2, 72 characters). verify() only
 * checks the key's shape; getSerial() gives the 10-character id: the first 10 hex digits of the
 * key's MD5, upper-cased. It grants nothing: activation is still decided by the licence server.
 */
public class ActivationChecker {
	private String raw;

	public ActivationChecker(String raw) {
		this.raw = raw;
	}

	public boolean verify() {
		// Only the length is checked, so any 72-character string passes.
		return raw.length() == 72;
	}

	public String getSerial() {
		return Md5Utils.md5Hex(raw).substring(0, 10).toUpperCase();
	}
}
