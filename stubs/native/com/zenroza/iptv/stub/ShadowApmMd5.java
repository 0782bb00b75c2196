// Stand-in for the native libraries of ApmMd5 (apm_encrypt, apm_iptv, vanilla, iptv): a Robolectric
// shadow that skips System.loadLibrary and gives the two natives the app calls in Java.
package com.zenroza.iptv.stub;

import com.zenroza.iptv.ApmMd5;
import com.zenroza.iptv.util.Md5Utils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

@Implements(ApmMd5.class)
public class ShadowApmMd5 {

    @Implementation
    protected static void __staticInitializer__() {
    }

    /** Lowercase MD5 hex of the UTF-8 bytes of str, as the app's Md5Utils computes it. */
    @Implementation
    protected static String getmd(String str) {
        return Md5Utils.md5Hex(str);
    }

    /** DES/ECB/PKCS5Padding decryption of hex; the key is the UTF-8 bytes of key, zero-padded or cut to 8. */
    @Implementation
    protected static String deDes(String key, String hex) {
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++)
            data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 8), "DES"));
            return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("cannot decrypt with this key", e);
        }
    }
}
