/*
 * Returns eight random bytes from SecureRandom, the key length DesUtils needs.
 */
package com.zenroza.iptv.util;

import java.security.SecureRandom;
import java.util.Random;

public class KeyGenerator {
    public static byte[] generateRandomKey()
    {
        byte[] keyBytes = new byte[8];
        Random rand = new SecureRandom();

        rand.nextBytes(keyBytes);

        return keyBytes;
    }
}
