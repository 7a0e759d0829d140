package com.huaban.services.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.e9.common.bean.ExclusivePhoneNoEntry;
import com.e9.common.bean.OrgEntry;
import android.content.Intent;
import android.content.SharedPreferences;

import com.e9.mcu.netty.McuDeviceHelperImpl;
import com.e9.mcu.netty.McuSessionBox;
import com.e9.protocol.constants.McuDeviceType;
import com.e9.doors.bean.synchronous.OperateSynchronousMessagePushReq.messageTypeEnum;
import com.huaban.entity.User_Info;
import com.huaban.services.ServicesTestSupport;
import com.huaban.services.UserServices;
import com.huaban.ui.HuabanApplication;
import com.huaban.ui.view.contacts.ContactMainActivity;
import com.huaban.ui.view.message.utils.SmsUtil;
import com.huaban.util.MD5Util;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import stubs.Store;
import stubs.StubServers;

/** Login through the DMU and the access server (the stand-ins of stubs/ on 127.0.0.1). */
@RunWith(RobolectricTestRunner.class)
public class TcpConnectionTest {

	private StubServers stubs;

	@Before
	public void setUp() throws Exception {
		ServicesTestSupport.resetUserInfoPrefs(RuntimeEnvironment.getApplication());
		stubs = StubServers.start();
		stubs.reset();
		User_Info.USER_CONNECT_STATE = false; // as at process start (static, kept between tests)
	}

	/** Log in with the account's MD5 password; a wrong one is refused with code 1. */
	@Test
	public void loginRightAndWrong() {
		TcpConnection connection = new TcpConnection();

		assertEquals(1, connection.loginConnection("13800000001", MD5Util.md5Hex("12345")));
		assertFalse(User_Info.USER_CONNECT_STATE);

		assertEquals(0, connection.loginConnection("13800000001", MD5Util.md5Hex("123456")));
		assertTrue(User_Info.USER_CONNECT_STATE);
		assertEquals(1001L, User_Info.userId.longValue());
		assertEquals(501L, User_Info.orgId.longValue());
		assertEquals("北京示例科技有限公司", User_Info.identity);
		assertEquals("256.78", User_Info.balance);
		assertEquals("882", User_Info.accessNo);
		assertEquals("13800000001", User_Info.answerPhone);
		// the lists read after login: the two orgs of the entry list (501 and the personal account)
		List<OrgEntry> orgs = User_Info.orgList;
		assertEquals(2, orgs.size());
		assertEquals(501L, orgs.get(0).getOrgID());
		assertTrue(orgs.get(0).isChecked());
		assertEquals(2, User_Info.mAnswerList.size());
		@SuppressWarnings("unchecked")
		List<ExclusivePhoneNoEntry> shown = User_Info.exlist;
		assertEquals(2, shown.size());
		assertEquals("01062340001", User_Info.exclusivePhone);
	}

	/** Pushes from the server: a setting changed elsewhere, a new task, and forced offline. */
	@Test
	public void pushesReachTheApp() throws Exception {
		assertEquals(0, new TcpConnection().loginConnection("13800000001", MD5Util.md5Hex("123456")));
		Store store = stubs.store();
		synchronized (store) {
			for (Store.ExclusivePhone p : store.user(1001).exclusivePhones) {
				p.binding = p.id == 22 ? "1" : "0";
			}
		}
		assertTrue(stubs.pushOperateSync("13800000001", messageTypeEnum.CHANGE_EXCLUSIVEPHONE.ordinal()));
		assertTrue(stubs.pushTask(301) == 1);
		for (int i = 0; i < 100 && !"4006001234".equals(User_Info.exclusivePhone); i++) {
			Thread.sleep(100);
		}
		assertEquals("4006001234", User_Info.exclusivePhone);
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("huaban", 0);
		for (int i = 0; i < 100 && !prefs.getBoolean("is_new_task", false); i++) {
			Thread.sleep(100);
		}
		assertTrue(prefs.getBoolean("is_new_task", false));

		assertTrue(stubs.kickOut("13800000001"));
		for (int i = 0; i < 100 && !"".equals(User_Info.getPassword()); i++) {
			Thread.sleep(100);
		}
		assertFalse(User_Info.USER_CONNECT_STATE);
		assertEquals("", User_Info.getPassword());
	}

	/** An in-app SMS is accepted and pushed to the receiver (here the sender himself); after logout the server refuses. */
	@Test
	public void inAppSmsThenLogout() throws Exception {
		assertEquals(0, new TcpConnection().loginConnection("13800000001", MD5Util.md5Hex("123456")));
		// the sender is looked up in the directory the login downloads (stored when TLM_ACTYION is sent)
		for (int i = 0; i < 100 && !sent(ContactMainActivity.TLM_ACTYION); i++) {
			Thread.sleep(100);
		}
		assertEquals(0, SmsUtil.sendIMSMS(HuabanApplication.getInstance(), "张明", "你好", "13800000001", 0,
				System.currentTimeMillis(), 501, 1001));
		List<ShadowContentResolver.InsertStatement> inserts = null;
		for (int i = 0; i < 100; i++) {
			inserts = shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getInsertStatements();
			if (inserts.size() >= 2) {
				break;
			}
			Thread.sleep(100);
		}
		assertEquals(2, inserts.size());
		// the sent row and the pushed inbox row (type 1) are written by two threads, in either order
		int inbox = inserts.get(0).getContentValues().getAsInteger("type") == 1 ? 0 : 1;
		assertEquals(1, (int) inserts.get(inbox).getContentValues().getAsInteger("type"));
		assertEquals("你好", inserts.get(inbox).getContentValues().getAsString("body"));

		UserServices services = new UserServices();
		assertEquals("256.78", services.getAccountBalance(501, 1001));
		services.loginOut();
		assertEquals("0", services.getAccountBalance(501, 1001));
	}

	/** A link the server side drops: TcpSessionListener marks the user offline and says so. */
	@Test
	public void droppedLinkGoesOffline() throws Exception {
		assertEquals(0, new TcpConnection().loginConnection("13800000001", MD5Util.md5Hex("123456")));
		assertTrue(User_Info.USER_CONNECT_STATE);
		Field box = McuDeviceHelperImpl.class.getDeclaredField("sessionBox");
		box.setAccessible(true);
		((McuSessionBox) box.get(AccessClientHelper.getHelper()))
				.get(McuDeviceType.HAS_SERVER).getChannel().close();
		for (int i = 0; i < 100 && !sent("NETSTATE_OFFLINE"); i++) {
			Thread.sleep(100);
		}
		assertTrue(sent("NETSTATE_OFFLINE"));
		assertFalse(User_Info.USER_CONNECT_STATE);
		assertFalse(AccessClientHelper.isConnect(McuDeviceType.HAS_SERVER, null));
	}

	private static boolean sent(String action) {
		for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if (action.equals(intent.getAction())) {
				return true;
			}
		}
		return false;
	}
}
