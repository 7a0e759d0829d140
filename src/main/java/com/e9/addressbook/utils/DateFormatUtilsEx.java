/*
 * Adds preset date patterns and formatting helpers on top of the inherited date formatter. Each
 * helper returns null instead of throwing when formatting fails.
 */
package com.e9.addressbook.utils;

import com.e9.thirdparty.apache.commons.lang3.time.DateFormatUtils;
import com.e9.thirdparty.apache.commons.lang3.time.FastDateFormat;

import java.util.Date;
import java.util.TimeZone;

public final class DateFormatUtilsEx extends DateFormatUtils {

	/**
	 * The pattern is fourteen digits followed by a literal Z; the Z is only text, so the zone must
	 * be set when formatting.
	 */
	public static final FastDateFormat FORMAT_LDAP_GENERIALIZED_TIME = FastDateFormat.getInstance("yyyyMMddHHmmss'Z'");

	public static final FastDateFormat FORMAT_YYYYMMDDHHMMSS = FastDateFormat.getInstance("yyyyMMddHHmmss");

	public static final FastDateFormat FORMAT_DATETIME_TIME_ZONE = FastDateFormat.getInstance("yyyy-MM-dd'T'HH:mm:ssZ");

	public static final String format(Date date, String pattern) {
		String s = null;
		try {
			s = FastDateFormat.getInstance(pattern).format(date);
		} catch (Exception e) {

		}
		return s;
	}

	public static final String format(Date date, FastDateFormat format) {
		String s = null;
		try {
			// Only the pattern is reused, so the time zone and locale held by the passed format do
			// not apply and the default ones are used.
			s = format(date, format.getPattern());
		} catch (Exception e) {

		}
		return s;
	}

	public static final String formatLdapGenerializedTime(Date date) {
		String s = null;
		try {
			// Formatting in GMT makes the literal Z suffix match the actual zone.
			s = format(date, FORMAT_LDAP_GENERIALIZED_TIME.getPattern(), TimeZone.getTimeZone("Etc/Greenwich"));
		} catch (Exception e) {

		}
		return s;
	}
}
