/*
 * Checks PhoneFormat against fixed examples: local numbers gain 86 and the area code, mobile and
 * other-area numbers gain only 86, and short codes pass unchanged. It also covers the extension
 * and mobile checks, offline dialing and one FractionM product.
 */
package com.huaban.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhoneFormatTest {

	@Test
	public void numbersGetCountryAndAreaCodes() {
		// Worked case: 0755 drops its leading 0 and the hyphen is removed, giving 86 + 755 +
		// 12345678.
		assertEquals("8675512345678", PhoneFormat.getPhone("0755", "1234-5678"));
		assertEquals("862012345678", PhoneFormat.getPhone("020", "12345678"));
		assertEquals("8613812345678", PhoneFormat.getPhone("0755", "13812345678"));
		assertEquals("862012345678", PhoneFormat.getPhone("0755", "02012345678"));
		// extensions and short numbers are dialled as they are
		assertEquals("6001", PhoneFormat.getPhone("0755", "6001"));
		assertEquals("10086", PhoneFormat.getPhone("0755", "10086"));
		assertEquals("*21#", PhoneFormat.getPhone("0755", "*21#"));

		assertTrue(PhoneFormat.vldExtensionNum("601"));
		assertFalse(PhoneFormat.vldExtensionNum("1234567"));
		assertFalse(PhoneFormat.vldExtensionNum("60a"));
		assertTrue(PhoneFormat.isMobileNO("13812345678"));
		assertFalse(PhoneFormat.isMobileNO("1381234567"));
	}

	@Test
	public void offlineCallsDialThroughTheAccessNumber() {
		// Spaces and hyphens are stripped and a comma joins the access number to the digits; an
		// empty access number leaves just the digits.
		assertEquals("882,13812345678", PhoneFormat.getOffLinePhone("882", "138-1234 5678"));
		assertEquals("13812345678", PhoneFormat.getOffLinePhone("", "13812345678"));
	}

	@Test
	public void histogramFractions() {
		FractionM bar = new FractionM(500, 1);
		bar.multiple(new FractionM(1, 3));
		// multiple changes bar in place: 500/1 times 1/3 is 500/3, about 166.6667.
		assertEquals(166.6667f, bar.toFloat(), 0.001f);
	}
}
