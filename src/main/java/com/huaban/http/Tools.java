package com.huaban.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class Tools {

	/**
	 * URL-encodes a request parameter as UTF-8; null becomes "".
	 */
	public static String encode(String value) {
		if (value == null) {
			return "";
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
}
