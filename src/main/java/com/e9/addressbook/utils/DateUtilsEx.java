/*
 * Wraps clock access and date parsing, and the parse helpers return null on any failure instead of
 * throwing.
 */
package com.e9.addressbook.utils;

import com.e9.thirdparty.apache.commons.lang3.time.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public final class DateUtilsEx extends DateUtils {

    public static Date currentDate() {
        return new Date();
    }

    public static long currentTime() {
        return System.currentTimeMillis();
    }

    public static Date toDate(long time) {
        return new Date(time);
    }

    public static long toMillis(final Date date) {
        // A null date stands for now, so the result is the current clock time.
        return date == null ? currentTime() : date.getTime();
    }

    public static Date parseDate(String str, String... parsePatterns) {
        Date date = null;
        try {
            // Each pattern is tried in turn, and no match, a null string or no patterns gives
            // null.
            date = DateUtils.parseDate(str, parsePatterns);
        } catch (Exception e) {

        }
        return date;
    }

    public static Date parseLdapGenerializedTime(String source) {
        Date date = null;
        try {
            // A new parser on each call means no mutable formatter is shared between threads; GMT
            // matches the Z that the formatter writes.
            SimpleDateFormat sdf = new SimpleDateFormat(DateFormatUtilsEx.FORMAT_LDAP_GENERIALIZED_TIME.getPattern());
            sdf.setTimeZone(TimeZone.getTimeZone("Etc/Greenwich"));
            date = sdf.parse(source);
        } catch (Exception e) {
        }
        return date;
    }
}
