/*
 * Computes MD5 digests of strings as lowercase hexadecimal text.
 */
package com.evrarel.eframe;

import java.security.MessageDigest;

public class Md5Hasher {
	
	private static final String HEX_DIGITS[] = {
		"0", "1", "2", "3",
		"4", "5", "6", "7",
		"8", "9", "a", "b",
		"c", "d", "e", "f"
	};
	
	private Md5Hasher() {
	}
	
	public static Md5Hasher create() {
		return new Md5Hasher();
	}
	
	private static String byteToHex(byte b) {
		// Java bytes are signed, so negatives are shifted into 0..255; -1 becomes 255, giving
		// digits 15 and 15, "ff".
		int n = b;
		if (n < 0) {
			n = 256 + n;
		}
		final int d1 = n / 16;
		final int d2 = n % 16;
		return HEX_DIGITS[d1] + HEX_DIGITS[d2];
	}
	
	private static String bytesToHex(byte[] b) {
		final StringBuffer buf = new StringBuffer();
		for (int i = 0; i < b.length; i++) {
			buf.append(byteToHex(b[i]));
		}
		return buf.toString();
	}
	
	public String md5(String text) {
		String r = null;
		// Returns null if hashing fails; a null text throws inside the try and is swallowed the
		// same way.
		try {
			final MessageDigest md = MessageDigest.getInstance("MD5");
			r = bytesToHex(md.digest(text.getBytes("utf-8")));
		} catch(Exception e) {
		}
		return r;
	}
}
