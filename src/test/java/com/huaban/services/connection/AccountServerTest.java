package com.huaban.services.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.huaban.entity.ApkVersionBean;
import com.huaban.entity.User_Info;
import com.huaban.services.ServicesTestSupport;
import com.huaban.util.MD5Util;
import com.huaban.util.ToolUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StubServers;

/** The account calls and the update check against the HTTP stand-in of stubs/. */
@RunWith(RobolectricTestRunner.class)
public class AccountServerTest {

	private StubServers stubs;

	@Before
	public void setUp() throws Exception {
		ServicesTestSupport.resetUserInfoPrefs(RuntimeEnvironment.getApplication());
		stubs = StubServers.start();
		stubs.reset();
	}

	/** Register a new number with its texted code, then log in with the password returned. */
	@Test
	public void registerThenLogIn() throws Exception {
		String phone = "13600000066";
		assertEquals(1, new HttpBusiness().checkPhoneNum(phone));
		assertEquals("000000", HttpUrlConnection.sendCodeMessage(phone));
		assertEquals("000206", HttpUrlConnection.validateCodeMessage(phone, "x"));
		// no account before the code is confirmed
		assertTrue(HttpUrlConnection.registerUrlConnection(phone, "860000000000001", "", "").startsWith("0"));
		assertEquals("000000", HttpUrlConnection.validateCodeMessage(phone, stubs.lastCode(phone)));
		String reply = HttpUrlConnection.registerUrlConnection(phone, "860000000000001", "460001234567890", "a@b.cn");
		assertTrue(reply.startsWith("1,"));
		assertEquals(2, new HttpBusiness().checkPhoneNum(phone));

		assertEquals(0, new TcpConnection().loginConnection(phone, reply.substring(2)));
		assertEquals(phone, User_Info.answerPhone);
		assertEquals("个人账户", User_Info.identity);
	}

	/** Reset a forgotten password with the texted code; only the new password logs in. */
	@Test
	public void resetPassword() throws Exception {
		String phone = "13800000002";
		assertEquals("000207", HttpUrlConnection.pwdCodeMessage("13611111111"));
		assertEquals("000206", HttpUrlConnection.pwdModify(phone, "abc123"));
		assertEquals("000000", HttpUrlConnection.pwdCodeMessage(phone));
		assertEquals("000000", HttpUrlConnection.pwdValidateCodeMessage(phone, stubs.lastCode(phone), "6"));
		assertEquals("000000", HttpUrlConnection.pwdModify(phone, "abc123"));

		TcpConnection connection = new TcpConnection();
		assertEquals(1, connection.loginConnection(phone, MD5Util.md5Hex("654321")));
		assertEquals(0, connection.loginConnection(phone, MD5Util.md5Hex("abc123")));
	}

	/** The update check reads the version on offer from the server. */
	@Test
	public void updateCheck() throws Exception {
		ApkVersionBean bean = ToolUtils.getUpdateXML();
		assertEquals(999, bean.getVersionCode());
		assertEquals("9.9.0", bean.getVersionName());
		assertEquals("修复若干问题，提升通话稳定性。", bean.getDescrition());
		assertEquals(40960, bean.getFileSize());
		assertEquals(stubs.httpBase() + "/update/huaban.apk", bean.getDownloadURL());
		assertEquals("010-88886666,010-88887777", HttpUrlConnection.callbackNoConnection());
	}
}
