package com.zenroza.iptv.util;

import java.security.SecureRandom;
import java.util.Random;

public class KeyGenerator {
    public static byte[] generateRandomKey()
    {
        byte[] keyBytes = new byte[8];
        Random rand = new SecureRandom();

        for (int i = 0; i < 4; i++)
            keyBytes[i] = (byte) (rand.nextInt() % 127);

        keyBytes[4] = (byte) (keyBytes[0] ^ 'y');
        keyBytes[5] = (byte) (keyBytes[1] ^ 's');
        keyBytes[6] = (byte) (keyBytes[2] ^ 't');
        keyBytes[7] = (byte) (keyBytes[3] ^ 'r');

        return keyBytes;
    }
}
