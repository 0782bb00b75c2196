/*
 * Computes MD5 digests as lowercase hex, either of a file's contents or of a string's UTF-8 bytes,
 * and checks a file against an expected hex digest. File digests go through BigInteger and so drop
 * leading zeros, while md5Hex keeps all 32 digits. verifyFileMd5 strips the expected value the
 * same way so that the two forms compare evenly.
 */
package com.zenroza.iptv.util;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
	static String logTag = "iptv";
	
	//===============================================
	// <p>Description:compute file md5</p>
	// @param file
	//===============================================
	private static String  computeFileMd5(File file)
	{
		String fileMd5=null;
		byte[] buffer = new byte[1024];
		// A missing file returns null without an attempt to open it.
		if (file.exists()) {
			FileInputStream in = null;
			try {
				MessageDigest digest = MessageDigest.getInstance("MD5");
				in = new FileInputStream(file);
				while (true) {
					// Reads in 1024-byte chunks and feeds only the bytes actually read to the
					// digest.
					int len = in.read(buffer, 0, 1024);
					if (len == -1) {
						break;
					}
					digest.update(buffer, 0, len);
				}
				in.close();
				// Signum 1 treats the digest as positive. toString(16) then leaves out leading
				// zeros, so a digest starting 0x0a prints starting with "a".
				BigInteger bigInt = new BigInteger(1, digest.digest());
				Log.v(logTag, "create_MD5=" + bigInt.toString(16));
				fileMd5=bigInt.toString(16);
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (FileNotFoundException e) {
				e.printStackTrace();

			} catch (IOException e) {
				e.printStackTrace();
				try {
					in.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
		return fileMd5;
	}

	//===============================================
	// <p>Description:verify file md5</p>
	// @param expectedMd5
	// @param file
	//===============================================
	public static boolean verifyFileMd5(String expectedMd5,File file)
	{
		String md5=computeFileMd5(file);
		boolean flag = false;
		// Normalizes the expected value, so "0abc..." becomes "abc...", the form computeFileMd5
		// returns. A non-hex or null value throws here.
		String serverMd5 = new BigInteger(expectedMd5, 16).toString(16);
		
		Log.d("iptv", "md5="+md5);
		Log.d("iptv", "mServMd5="+serverMd5);
		
		// If the file's digest could not be computed, md5 is null and the comparison is false.
		if (serverMd5.equalsIgnoreCase(md5)) {
			Log.d( logTag,"md5sum = "+md5+ "Md5=" +expectedMd5);
			flag=true;
		}else { 
			Log.d(logTag," not equals md5sum = "+md5+" Md5="+expectedMd5);
			flag=false;
		}
		return flag;

	}
	public static boolean verifyFilePathMd5(String expectedMd5,String filePath)
	{
		File file = new File(filePath);
		return verifyFileMd5(expectedMd5, file);
	}
	public static String md5Hex(String message) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] b = md.digest(message.getBytes("UTF-8"));
            return convert2Hex(b);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }
    
    private static String convert2Hex(byte[] bytes) {
        StringBuilder sign = new StringBuilder();
        for (byte aByte : bytes) {
            // Java bytes are signed, so -1 becomes 255.
            int digital = aByte;
            if (digital < 0) {
                digital += 256;
            }
            // Pads single digits, so 10 gives "0a" and every byte gives exactly two characters.
            if (digital < 16) {
                sign.append("0");
            }
            sign.append(Integer.toHexString(digital));
        }
        
        return sign.toString();
    }
	
	
}
