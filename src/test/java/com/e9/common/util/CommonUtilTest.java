/*
 * Checks the date, hex and MD5 helpers against fixed expected strings; each assertion stands alone
 * and no state is shared between the two tests.
 */
package com.e9.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Date;

import org.junit.Test;

/** Date, hex and MD5 helpers the business messages rest on. */
public class CommonUtilTest {

	@Test
	public void datesRoundTripAndSkip() throws Exception {
		Date date = DateUtil.string2FullSecondDate("2013-02-28 23:59:58");
		assertEquals("2013-02-28 23:59:58", DateUtil.date2FullSecondString(date));
		assertNull(DateUtil.string2FullSecondDate(""));
		// Adding one day to the last day of February 2013 rolls into March, and subtracting one
		// from 1 January rolls back a year; the result comes out in the 年月日 form, not the dashed
		// input form.
		assertEquals("2013年03月01日", DateUtil.skipDateThirtyDay("2013-02-28", 1));
		assertEquals("2012年12月31日", DateUtil.skipDateThirtyDay("2013-01-01", -1));
		assertNull(DateUtil.parse("yyyy-MM-dd", "2013-13-01")); // strict: no roll-over
		assertEquals("201302", DateUtil.getDateToStringYearMonth(date));
	}

	@Test
	public void hexAndMd5() {
		// With the flag set, the value is padded to the type's full width, so 255 in an int gives
		// eight digits, 000000FF; without the flag only FF is printed.
		assertEquals("0x000000FF", HexUtil.int2Hex(255, true));
		assertEquals("0xFF", HexUtil.int2Hex(255, false));
		// A negative short prints as its 16-bit pattern, FFFF, and is not sign-extended to an
		// int's eight digits.
		assertEquals("0xFFFF", HexUtil.short2Hex((short) -1, false));
		assertEquals("0x0010", HexUtil.short2Hex((short) 16, true));
		assertEquals("0x000000000000000A", HexUtil.long2Hex(10L, true));
		assertEquals("900150983CD24FB0D6963F7D28E17F72", MD5Encrypter.MD5Encrypt("abc"));
		String codes = MD5Encrypter.getEncryptCodes("abc");
		assertEquals(32, codes.length());
		// Two calls on the same input must give the same 32 characters, so the codes carry no
		// random part.
		assertEquals(codes, MD5Encrypter.getEncryptCodes("abc"));
	}
}
