/*
 * Hashes a string's UTF-8 bytes with the MessageDigest algorithm named by the caller and writes
 * the digest as lowercase hex, two characters per byte; md5 fixes the name to MD5. digest returns
 * null for a null argument or when anything throws, such as an unknown algorithm name.
 */
package com.evrarel.eframe.util;

import java.security.MessageDigest;

public final class Md5Utils {
	
    private static final String HEX_DIGITS[] = {"0", "1", "2", "3", "4",
        "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};

    private static String toHex(byte b) {
    	int i = b;
        // Bytes are signed; adding 256 maps -1 to 255 so both table indexes stay within 0 to 15.
        if(i < 0) {
        	
        	i += 256;
        }

        // For 171, n=10 and m=11 give "ab"; a byte of 5 gives "05", so MD5's 16 bytes always yield
        // 32 characters.
        int n = i / 16;
        int m = i % 16;

        return  new StringBuilder(String.valueOf(HEX_DIGITS[n])).append(HEX_DIGITS[m]).toString();
    }

    public static final String md5(String str) {
        return digest(str, "MD5");
    }

    public static String digest(String str, String name) {
        if(str == null || name == null) {
            
            return null;
        }
        String resultStr = null;

        try {
            byte b[] = str.getBytes("UTF-8");

            MessageDigest md = MessageDigest.getInstance(name);

            byte[] digest = md.digest(b);
            resultStr = bytesToHex(digest);
        } catch (Exception e) {
            return null;
        }
        
        return resultStr;
    }

    private static String bytesToHex(byte[] bytes)
    {
      StringBuffer buf = new StringBuffer();
      
      for (int i = 0; i < bytes.length; i++)
        buf.append(toHex(bytes[i]));
      
      return buf.toString();
    }
}
