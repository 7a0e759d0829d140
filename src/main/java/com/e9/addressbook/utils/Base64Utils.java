/*
 * Converts bytes to and from Base64 text using the standard alphabet with '=' padding, and both
 * methods are stateless. encode packs every 3 input bytes into four 6-bit alphabet indexes. decode
 * turns each group of four characters back into up to three bytes, treating index 64 ('=') as
 * padding.
 */
package com.e9.addressbook.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class Base64Utils {

	/**
	 * The 64 encoding characters are followed by '=' at index 64, so padding is written and
	 * recognised through the index value 64.
	 */
	private final static String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefgh"
			+ "ijklmnopqrstuvwxyz0123456789+/=";

	/**
	 * Encodes a given byte array into a Base64 string.
	 * 
	 * @param input
	 * @return String
	 */
	public static String encode(byte[] input) {
		if (null == input) {
			throw new IllegalArgumentException("Bad input!");
		}
		try {
			ByteArrayInputStream ptext = new ByteArrayInputStream(input);
			StringBuffer base64 = new StringBuffer();
			byte[] from = new byte[3];
			int readSize = 0;
			// For a byte-array stream each read returns 3 until the tail, where it returns 1 or 2;
			// bytes left in from by an earlier round are never used, because every branch checks
			// readSize.
			while (-1 != (readSize = ptext.read(from))) {
				int index;
				index = (from[0] & 0xff) >> 2 & 0x3f;
				base64.append(ALPHABET.charAt(index));
				int index2;
				int index3;
				int index4;
				// With one trailing byte, 'M' (77) gives 77>>2=19 'T' and (77<<4)&0x3f=16 'Q',
				// then two pads, so the output is "TQ==".
				if (readSize == 1) {
					index2 = (from[0] & 0xff) << 4 & 0x3f;
					index3 = 64;
					index4 = 64;
				} else {
					index2 = ((from[0] & 0xff) << 4 & 0x3f | (from[1] & 0xff) >> 4);
					if (readSize == 2) {
						index3 = (from[1] & 0xff) << 2 & 0x3f;
						index4 = 64;
					} else {
						index3 = ((from[1] & 0xff) << 2 & 0x3f | (from[2] & 0xff) >> 6);
						index4 = from[2] & 0x3f;
					}
				}
				base64.append(ALPHABET.charAt(index2));
				base64.append(ALPHABET.charAt(index3));
				base64.append(ALPHABET.charAt(index4));
			}
			return base64.toString();
		} catch (Exception ex) {
			throw new RuntimeException("Base64 encode error", ex);
		}
	}

	/**
	 * Decodes a given Base64 string into a byte array.
	 * 
	 * @param base64string
	 * @return byte[]
	 */
	public static byte[] decode(String base64string) {
		// Only lengths that are multiples of four are accepted, and an empty string yields an
		// empty array.
		if (null == base64string || base64string.length() % 4 != 0) {
			throw new IllegalArgumentException("Bad input[" + base64string + "]!");
		}
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		int index = 0;
		while (index < base64string.length()) {
			int value1 = ALPHABET.indexOf(base64string.charAt(index++));
			int value2 = ALPHABET.indexOf(base64string.charAt(index++));
			int value3 = ALPHABET.indexOf(base64string.charAt(index++));
			int value4 = ALPHABET.indexOf(base64string.charAt(index++));
			// write keeps only the low 8 bits, so high bits pushed up by the shifts drop out; for
			// "TQ==", 19<<2=76 joined with 16>>4=1 gives 77, and both later bytes are skipped as
			// pads.
			output.write((value1 << 2) | ((value2 << 2) >> 6));
			if (value3 != 64) {
				output.write( (value2 << 4) | ((value3 << 2) >> 4));
			}
			if (value4 != 64) {
				output.write( (value3 << 6) | ((value4 << 2) >> 2));
			}
		}
		return output.toByteArray();
	}
}
