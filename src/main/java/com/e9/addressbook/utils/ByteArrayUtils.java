/*
 * Converts between primitive integers and big-endian byte arrays, and between bytes and hex text.
 * It also searches for a byte subsequence using the array library's subarray and equality. Each
 * conversion is a pure static function, and the hex formatter and parser are inverses when given
 * the same separator.
 */
package com.e9.addressbook.utils;

import com.e9.thirdparty.apache.commons.lang3.ArrayUtils;
import com.e9.thirdparty.apache.commons.lang3.StringUtils;

public final class ByteArrayUtils {

	public static final int INTEGER_LENGTH = 4;
	public static final int SHORT_LENGTH = 2;
	public static final int LONG_LENGTH = 8;

	/**
	 * The order is big-endian, most significant byte first, so 0x01020304 becomes {1,2,3,4}.
	 */
	public static byte[] int2byteArray(int n) {
		byte[] b = new byte[4];
		b[0] = (byte) (n >>> 24 & 0xff);
		b[1] = (byte) (n >>> 16 & 0xff);
		b[2] = (byte) (n >>> 8 & 0xff);
		b[3] = (byte) (n >>> 0 & 0xff);
		return b;
	}

	/**
	 * Only the low 16 bits of n are kept, so 0x12345 gives {0x23, 0x45}.
	 */
	public static byte[] short2byteArray(int n) {
		byte[] b = new byte[2];
		b[0] = (byte) (n >>> 8 & 0xff);
		b[1] = (byte) (n >>> 0 & 0xff);
		return b;
	}

	public static short byteArray2short(byte[] b) {
		if (b == null || b.length != 2) {
			throw new IllegalArgumentException("Length of the array must be 2");
		}
		// Masking each byte before shifting stops sign extension; the final cast turns values
		// above 32767 negative, so {0xFF,0xFF} gives -1.
		return (short) (((b[0] & 0xff) << 8) + ((b[1] & 0xff) << 0));
	}

	public static int byteArray2int(byte[] b) {
		if (b == null || b.length != 4) {
			throw new IllegalArgumentException("Length of the array must be 4");
		}
		int ch1 = (b[0] & 0xff);
		int ch2 = (b[1] & 0xff);
		int ch3 = (b[2] & 0xff);
		int ch4 = (b[3] & 0xff);
		return ((ch1 << 24) + (ch2 << 16) + (ch3 << 8) + (ch4 << 0));
	}

	public static byte[] long2byteArray(long n) {
		byte[] b = new byte[8];
		b[0] = (byte) (n >>> 56 & 0xff);
		b[1] = (byte) (n >>> 48 & 0xff);
		b[2] = (byte) (n >>> 40 & 0xff);
		b[3] = (byte) (n >>> 32 & 0xff);
		b[4] = (byte) (n >>> 24 & 0xff);
		b[5] = (byte) (n >>> 16 & 0xff);
		b[6] = (byte) (n >>> 8 & 0xff);
		b[7] = (byte) (n >>> 0 & 0xff);
		return b;
	}

	public static long byteArray2long(byte[] b) {
		if (b == null || b.length != 8) {
			throw new IllegalArgumentException("Length of the array must be 8");
		}
		// The first byte needs no mask because shifting by 56 pushes its sign-extension bits out
		// of the long.
		return (((long) b[0] << 56) + ((long) (b[1] & 0xff) << 48) + ((long) (b[2] & 0xff) << 40) + ((long) (b[3] & 0xff) << 32)
				+ ((long) (b[4] & 0xff) << 24) + ((b[5] & 0xff) << 16) + ((b[6] & 0xff) << 8) + ((b[7] & 0xff) << 0));
	}

	public static boolean isEquals(byte[] arrayA, byte[] arrayB) {
		return ArrayUtils.isEquals(arrayA, arrayB);
	}

	public static boolean contains(byte[] array, byte... bytes) {
		boolean found = false;
		if (array == null || bytes == null) {
			return found;
		}
		// A window of bytes.length slides over array, testing array.length - bytes.length + 1
		// positions, so a pattern longer than array is never found.
		for (int i = 0; i <= array.length - bytes.length; i++) {
			byte[] tmp = ArrayUtils.subarray(array, i, bytes.length + i);
			if (isEquals(tmp, bytes)) {
				found = true;
				break;
			}
		}
		return found;
	}

	public static String toHexString(byte[] array) {
		return toHexString(array, " ");
	}

	public static String toHexString(byte[] array, String separate) {
		StringBuffer strBuf = new StringBuffer();
		// Null or empty arrays yield an empty string before the separator is examined.
		if (ArrayUtils.isEmpty(array)) {
			return strBuf.toString();
		}

		if (separate == null) {
			separate = "";
		}

		for (byte b : array) {
			strBuf.append(hexString(b) + separate);
		}
		// This drops the separator appended after the last byte, so {0x0A, -1} with " " gives "0A
		// FF".
		if (separate.length() > 0 && strBuf.length() - separate.length() > 0) {
			strBuf.delete(strBuf.length() - separate.length(), strBuf.length());
		}
		return strBuf.toString();
	}

	public static byte[] hexString2ByteArray(String hexString) {
		return hexString2ByteArray(hexString, " ");
	}

	// hexString---e.g., 0123456789ABCDEF
	// separate---e.g., " "
	public static byte[] hexString2ByteArray(String hexString, String separate) {
		byte[] bytes;
		// A null separator is routed to the one-argument overload, so it behaves as a single
		// space.
		if (separate == null) {
			bytes = hexString2ByteArray(hexString);
		} else {
			// Every occurrence of the separator is removed before digits are paired, and a null
			// string becomes empty and yields an empty array.
			String s = StringUtils.defaultString(hexString).replace(separate, "");
			if (s.length() % 2 != 0) {
				throw new IllegalArgumentException("Invalid hex string:" + s);
			}
			try {
				bytes = new byte[s.length() / 2];
				for (int begin = 0; begin < s.length(); begin = begin + 2) {
					String byteHexStr = s.substring(begin, begin + 2);
					// parseInt gives 0 to 255 per pair and the cast wraps it, so "FF" becomes -1;
					// a non-hex pair throws and is rethrown as IllegalArgumentException.
					bytes[begin / 2] = (byte) Integer.parseInt(byteHexStr, 16);
				}
			} catch (Exception e) {
				throw new IllegalArgumentException("Invalid hex string:" + s);
			}
		}
		return bytes;
	}

	private static String hexString(byte b) {
		// A negative byte is sign-extended to an int and prints as eight digits such as
		// "ffffffff"; keeping the last two leaves just the byte, and a single digit like "a" is
		// padded to "0a" before upper-casing.
		String s = Integer.toHexString(b);
		if (s.length() < 2) {
			s = "0" + s;
		}
		return s.substring(s.length() - 2).toUpperCase();
	}

}
