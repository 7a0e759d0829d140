package com.huaban.util.base64;

import com.e9.addressbook.utils.Base64Utils;

public class Base64 {

	/** Decodes Base64 text; white space (line breaks of the XML) is skipped. */
	public static byte[] decodeBase64(String base64) {
		return Base64Utils.decode(base64.replaceAll("\\s", ""));
	}
}
