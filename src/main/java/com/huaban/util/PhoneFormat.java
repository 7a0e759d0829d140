package com.huaban.util;

import java.util.regex.Pattern;

/**
 * Phone numbers in the form the server and the dialler want.
 */
public class PhoneFormat {

	/** An extension or short number: 3 to 6 digits, dialled as it is. */
	private static final Pattern EXTENSION = Pattern.compile("^\\d{3,6}$");

	/**
	 * The full number with country and area code (see PhoneUtils.proPhone): "12345678" with area
	 * code "0755" gives "8675512345678".
	 */
	public static String getPhone(String areaCode, String phone) {
		return PhoneUtils.proPhone(areaCode, phone);
	}

	/**
	 * The dial string of a call through the access number while offline: the access number, a
	 * pause (",") and the number. With no access number the number is dialled as it is.
	 */
	public static String getOffLinePhone(String accessNo, String phone) {
		if (phone == null) {
			return phone;
		}
		String number = phone.replace("-", "").replace(" ", "");
		if (accessNo == null || "".equals(accessNo)) {
			return number;
		}
		return accessNo + "," + number;
	}

	/** True for an extension / short number (3 to 6 digits). */
	public static boolean vldExtensionNum(String phone) {
		return phone != null && EXTENSION.matcher(phone).matches();
	}

	/** True for an 11-digit mobile number (see ToolUtils.isMobileNO). */
	public static boolean isMobileNO(String phone) {
		return phone != null && ToolUtils.isMobileNO(phone);
	}
}
