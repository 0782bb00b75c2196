/*
 * Encrypts and decrypts raw bytes with single DES in ECB mode without padding, building the key
 * from the given bytes on each call. Encryption reports any failure by returning null. Decryption
 * passes every failure to its caller as a checked exception.
 */
package com.zenroza.iptv.util;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesUtils {

	//===============================================
	// <p>Description:加密</p>
	// @param src 待加密数据
	// @param key 密钥（必须8字节长）
	// @return 加密后的数据
	//===============================================
	public static byte[] encryptDes(byte[] src, byte[] key) {
		byte[] encryByte = null;
		try {
			SecureRandom sr = new SecureRandom();
			// DESKeySpec uses the first eight bytes of key and throws InvalidKeyException if there
			// are fewer.
			DESKeySpec keySpec = new DESKeySpec(key);

			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			SecretKey securekey = keyFactory.generateSecret(keySpec);

			// ECB encrypts each 8-byte block on its own and takes no IV.
			Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");
			cipher.init(Cipher.ENCRYPT_MODE, securekey, sr);
			// 标准的DES加密/解密要求数据要填充到8的倍数
			// NoPadding方式，如果填充了可能得到意想不到的结果
			encryByte = cipher.doFinal(src);
		} catch (Throwable t) {
			// Any failure, such as a short key or a length that is not a multiple of 8, ends here,
			// and the method returns null.
			t.printStackTrace();
		}

		return encryByte;
	}
    
    public static byte[] decryptDes(byte[] src, byte[] key)  throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException, BadPaddingException, IllegalBlockSizeException {
        
        byte[] decryByte = null;
        SecureRandom sr = new SecureRandom();
        DESKeySpec keySpec = new DESKeySpec(key);

        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey securekey = keyFactory.generateSecret(keySpec);

        // Mirrors encryptDes, so a block encrypted with the same key comes back byte for byte. A
        // src length that is not a multiple of 8 makes doFinal throw IllegalBlockSizeException.
        Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, securekey, sr);
        // 标准的DES加密/解密要求数据要填充到8的倍数
        // NoPadding方式，如果填充了可能得到意想不到的结果
        decryByte = cipher.doFinal(src);


        return decryByte;
    }
}
