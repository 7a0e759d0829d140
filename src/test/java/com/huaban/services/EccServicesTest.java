package com.huaban.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.e9.protocol.base.EccMessage;
import com.huaban.services.connection.TcpConnection;
import com.huaban.services.connection.TcpMessageReceive;
import com.huaban.services.connection.commonmsg.HungUpCallEccResp;
import com.huaban.ui.view.autocall.data.ITcpMsgDealer;
import com.huaban.entity.User_Info;
import com.huaban.util.Ip_Port;
import com.huaban.util.MD5Util;
import com.huaban.util.PhoneFormat;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StubServers;

/** Call-back calls through the call-centre stand-in of stubs/, with the events it reports. */
@RunWith(RobolectricTestRunner.class)
public class EccServicesTest {

	/** The call events as the KB call screen gets them. */
	private final BlockingQueue<String> events = new LinkedBlockingQueue<String>();

	@Before
	public void setUp() throws Exception {
		ServicesTestSupport.resetUserInfoPrefs(RuntimeEnvironment.getApplication());
		StubServers.start().reset();
		Ip_Port.kuaiBoFlag = true;
		TcpMessageReceive.itcpMsgDealer = new ITcpMsgDealer() {
			public void netInterruput() {
			}

			public void onAccordHangUp() {
			}

			public void onUserAnswer(String phone) {
				events.add("answer " + phone);
			}

			public void onTableHangUp() {
				events.add("desk hang-up");
			}

			public void onUserHangUp(String phone, String seconds) {
				events.add("hang-up " + phone);
			}
		};
	}

	@After
	public void tearDown() {
		Ip_Port.kuaiBoFlag = false;
		TcpMessageReceive.itcpMsgDealer = null;
		Ip_Port.phoneIdMap.clear();
	}

	/** A call gets its id, is answered, and is hung up by the app with the events following. */
	@Test
	public void callWithItsEvents() throws Exception {
		assertEquals(0, new TcpConnection().loginConnection("13800000001", MD5Util.md5Hex("123456")));
		EccServices ecc = new EccServices();

		assertEquals(1, ecc.callPhone("13900000001"));
		// the app keys its calls by the number as it dialled it (with the country code)
		String dialled = PhoneFormat.getPhone(User_Info.defaultAreaCode, "13900000001");
		short callId = Ip_Port.phoneIdMap.get(dialled);
		assertEquals(callId, Ip_Port.phoneId.shortValue());
		assertEquals("answer " + dialled, events.poll(10, TimeUnit.SECONDS));

		EccMessage hungUp = ecc.hungUp("13900000001");
		assertNotNull(hungUp);
		assertEquals(1, ((HungUpCallEccResp) hungUp.getMcuMessageBody()).getCode());
		assertEquals("hang-up " + dialled, events.poll(10, TimeUnit.SECONDS));

		// a busy number rings and hangs up unanswered
		assertEquals(1, ecc.callPhone("13900000009"));
		assertEquals("hang-up " + PhoneFormat.getPhone(User_Info.defaultAreaCode, "13900000009"),
				events.poll(10, TimeUnit.SECONDS));

		// hanging up the desk phone ends the running calls, then the desk phone itself
		assertEquals(1, ecc.callPhone("13900000002"));
		dialled = PhoneFormat.getPhone(User_Info.defaultAreaCode, "13900000002");
		assertEquals("answer " + dialled, events.poll(10, TimeUnit.SECONDS));
		ecc.hungUpZX();
		// (the app hands each message to its own pool thread: the two may arrive in either order)
		Set<String> ended = new HashSet<String>();
		ended.add(events.poll(10, TimeUnit.SECONDS));
		ended.add(events.poll(10, TimeUnit.SECONDS));
		assertEquals(new HashSet<String>(Arrays.asList("hang-up " + dialled, "desk hang-up")), ended);
	}

	/** At most maxCalls calls run at once (code 2). */
	@Test
	public void callLimits() throws Exception {
		EccServices ecc = new EccServices();
		assertEquals(0, new TcpConnection().loginConnection("13800000001", MD5Util.md5Hex("123456")));
		assertEquals(1, ecc.callPhone("13900000001"));
		assertEquals(1, ecc.callPhone("13900000002"));
		assertEquals(1, ecc.callPhone("13900000011"));
		assertEquals(2, ecc.callPhone("01087654321"));
	}
}
