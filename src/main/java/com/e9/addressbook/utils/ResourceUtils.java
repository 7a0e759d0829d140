/*
 * Wraps a resource bundle loaded once in the constructor. If loading fails the field stays null,
 * and every lookup then returns null because the resulting exception is caught.
 */
package com.e9.addressbook.utils;

import java.util.Locale;
import java.util.ResourceBundle;

public final class ResourceUtils {
	private ResourceBundle resource;

	public ResourceUtils(String baseName) {
		try {
			resource = ResourceBundle.getBundle(baseName);
		} catch (Exception e) {
			resource = null;
		}
	}

	public ResourceUtils(String baseName, Locale locale) {
		try {
			resource = ResourceBundle.getBundle(baseName, locale);
		} catch (Exception e) {
			resource = null;
		}
	}

	public String getString(String key) {
		String str = null;
		try {
			// A missing key and a missing bundle both throw here, and both end as a null result.
			str = resource.getString(key);
		} catch (Exception e) {

		}
		return str;
	}

	public Locale getLocale() {
		Locale locale = null;
		try {
			locale = resource.getLocale();
		} catch (Exception e) {

		}
		return locale;
	}
}
