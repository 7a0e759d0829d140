package com.huaban.ui.view.message.utils;

public class BeanUtils {

	/**
	 * Whether two phone numbers refer to the same number: equal, or one ends
	 * with the other and the shorter one has at least 6 digits.
	 */
	public static boolean isCompact(String srcMobile, String destMobile) {
		if (srcMobile == null || destMobile == null) {
			return false;
		}
		if (srcMobile.equals(destMobile)) {
			return true;
		}
		int destLength = destMobile.length();
		int srcLength = srcMobile.length();
		// Suffix matching lets a number with a prefix match its bare form, e.g. 8613800138000 and
		// 13800138000; the 6-digit floor stops short tails from matching.
		boolean isCompact = ((srcMobile.endsWith(destMobile) && destLength >= 6) || (destMobile
				.endsWith(srcMobile) && srcLength >= 6));
		return isCompact;
	}
	
}
