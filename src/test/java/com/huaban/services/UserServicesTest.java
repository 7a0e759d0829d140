/*
 * In setUp, resets the StubServers data and logs in user 1001 of org 501. The tests then drive the
 * UserServices calls behind the settings screens and read results back through the same service or
 * from the static User_Info and HuabanApplication fields. Each setter is followed by the matching
 * getter before a static field is checked, so that order is kept in every step.
 */
package com.huaban.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.e9.common.bean.ExclusivePhoneNoEntry;
import com.e9.common.bean.Phone;
import com.huaban.entity.User_Info;
import com.huaban.services.connection.TcpConnection;
import com.huaban.ui.HuabanApplication;
import com.huaban.util.MD5Util;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StubServers;

/** The session requests of UserServices against the business-server stand-in of stubs/. */
@RunWith(RobolectricTestRunner.class)
public class UserServicesTest {

	@Before
	public void setUp() throws Exception {
		ServicesTestSupport.resetUserInfoPrefs(RuntimeEnvironment.getApplication());
		StubServers.start().reset();
		assertEquals(0, new TcpConnection().loginConnection("13800000001", MD5Util.md5Hex("123456")));
	}

	/** The settings screens change the answer phone and the shown number; the server keeps them. */
	@Test
	@SuppressWarnings("unchecked")
	public void answerPhoneAndShownNumberKeptByTheServer() {
		UserServices services = new UserServices();
		List<Phone> phones = services.getAllUserPhones(501, 1001);
		// Index 1 is the desk number 62345678; once it is the answer phone, User_Info is expected
		// to hold it as 01062345678, with 010 in front.
		Phone desk = phones.get(1);
		assertEquals("62345678", desk.getPhoneNo());
		assertTrue(services.setAnswerPhone(desk, 1001));
		services.getAllUserPhones(501, 1001);
		assertEquals("01062345678", User_Info.answerPhone);

		List<ExclusivePhoneNoEntry> shown = services.getExclusivePhoneNoes(501, 1001);
		// setExclusivePhoneNo and setHiddenPhoneNo report success as 0, while setAnswerPhone
		// returns a boolean.
		assertEquals(0, services.setExclusivePhoneNo(shown.get(1), 1001));
		services.getExclusivePhoneNoes(501, 1001);
		assertEquals("4006001234", User_Info.exclusivePhone);
		assertEquals(0, services.setHiddenPhoneNo(501, 1001));
		services.getExclusivePhoneNoes(501, 1001);
		assertEquals("隐藏号码", User_Info.exclusivePhone);

		// delete: 0 done, 3 no phone with that id any more
		assertEquals(0, services.delJtPhone(desk));
		// The second delete targets the same phone id again, so it gets code 3 instead of 0.
		assertEquals(3, services.delJtPhone(desk));
		assertEquals(1, services.getAllUserPhones(501, 1001).size());
	}

	/** Switching to the personal account and back brings that account's balance and numbers. */
	@Test
	public void switchIdentity() {
		UserServices services = new UserServices();
		assertTrue(services.updateUser(0, 1001));
		assertEquals(0L, User_Info.orgId.longValue());
		assertEquals("12.34", User_Info.balance);
		// The balance is checked both from User_Info after the switch and from a fresh
		// getAccountBalance call for org 0.
		assertEquals("12.34", services.getAccountBalance(0, 1001));
		assertFalse(services.updateUser(502, 1001)); // not a member

		assertTrue(services.updateUser(501, 1001));
		assertEquals("256.78", services.getAccountBalance(501, 1001));
		assertEquals("882", services.getUserAccessNo(501, 1001));
		services.getUserOrganPhone();
		// getUserOrganPhone fills HuabanApplication.kf_phone, which is only checked to contain
		// 8001.
		assertTrue(HuabanApplication.getInstance().kf_phone.contains("8001"));
	}
}
