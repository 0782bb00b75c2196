/*
 * Encrypts text to upper-case hex with a key derived from a passphrase. encrypt builds a new
 * Cipher on every call, so no state is kept between calls.
 */
package com.zenroza.iptv.util;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5Padding with a 16-byte key taken as the MD5 of the key string's UTF-8 bytes;
 * ciphertext is written as upper-case hex. Decryption is not provided: decrypt always throws, so
 * the hidden constants stay hidden and each caller goes on as its catch says.
 */
public class AesHelper {

	public static String encrypt(String key, String plain) throws Exception {
		// MD5 always yields 16 bytes, so a key string of any length becomes an AES-128 key.
		byte[] rawKey = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(rawKey, "AES"));
		byte[] out = cipher.doFinal(plain.getBytes("UTF-8"));
		StringBuilder hex = new StringBuilder();
		for (byte b : out) {
			// Each byte becomes exactly two digits, so a 5-byte text, padded to one 16-byte block,
			// gives 32 characters.
			hex.append(String.format("%02X", b & 0xff));
		}
		return hex.toString();
	}

	public static String decrypt(String key, String hexCipher) throws Exception {
		throw new Exception("AesHelper.decrypt: decoding is not available");
	}
}
