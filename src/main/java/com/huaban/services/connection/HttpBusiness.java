/*
 * Asks the server whether a phone number is already registered, parsing the trimmed text reply of
 * a form POST as an integer code.
 */
package com.huaban.services.connection;

import java.io.IOException;

/**
 * 注册前的号码检查
 */
public class HttpBusiness {

	public static final String CHECK_PHONE_NUM = "/cp-website/client/checkPhoneNum.do";

	/**
	 * @return 1 号码未注册，2 号码已存在
	 */
	public int checkPhoneNum(String phone) throws IOException {
		return Integer.parseInt(HttpUrlConnection.post(CHECK_PHONE_NUM, "phone", phone));
	}
}
