package com.huaban.util;

import com.e9.common.util.MD5Encrypter;

public class MD5Util {

	/** MD5 of the text as 32 lowercase hex digits. */
	public static String md5Hex(String text) {
		return MD5Encrypter.MD5Encrypt(text).toLowerCase();
	}
}
