/*
 * Exercises TcpMessageReceive on ECC call events and on the message decoders. The first test
 * installs a recording ITcpMsgDealer in the static TcpMessageReceive.itcpMsgDealer, turns on
 * Ip_Port.zdxhFlag and maps a number to a call id. It then checks which dealer callbacks and
 * broadcasts each event produces, and tearDown clears those statics so later tests start clean.
 * The second test passes bodies through roundTrip, which copies a header filled by
 * TcpMessageSend.setCommonMcuHead onto a message, encodes the message and decodes it with
 * MessageDecoder.
 */
package com.huaban.services.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.e9.protocol.McuMessage;
import com.e9.protocol.base.EccMessage;
import com.e9.protocol.base.McuCommonMessage;
import com.e9.protocol.base.McuMessageBody;
import com.e9.protocol.constants.McuMessageSubType;
import com.e9.mcu.netty.MessageDecoder;
import com.huaban.services.connection.commonmsg.AddJtPhoneResp;
import com.huaban.services.connection.commonmsg.CacheLoadResp;
import com.huaban.services.connection.commonmsg.CacheNotice;
import com.huaban.services.connection.commonmsg.UserHangUpMsg;
import com.huaban.services.connection.commonmsg.UserReplyMsg;
import com.huaban.services.connection.commonmsg.UserZXHangUpMsg;
import com.huaban.ui.view.BaseSimpleActivity;
import com.huaban.ui.view.autocall.data.ITcpMsgDealer;
import com.huaban.util.Ip_Port;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** ECC call events pushed by the server, as TcpMessageReceive hands them on. */
@RunWith(RobolectricTestRunner.class)
public class TcpMessageReceiveTest {

	/**
	 * Each dealer callback appends one string here, so the order of the events can be checked as a
	 * single list.
	 */
	private final List<String> calls = new ArrayList<String>();

	private final ITcpMsgDealer dealer = new ITcpMsgDealer() {
		public void netInterruput() {
			calls.add("net");
		}

		public void onAccordHangUp() {
			calls.add("accord");
		}

		public void onUserAnswer(String content) {
			calls.add("answer " + content);
		}

		public void onTableHangUp() {
			calls.add("table");
		}

		// The hang-up below puts the number in state and the time 35 in forgetIds, which gives
		// "hangup 13800138000 35".
		public void onUserHangUp(String state, String forgetIds) {
			calls.add("hangup " + state + " " + forgetIds);
		}
	};

	@After
	public void tearDown() {
		Ip_Port.zdxhFlag = false;
		Ip_Port.kuaiBoFlag = false;
		// The flags, phoneIdMap and the dealer are static, so anything left here would change how
		// later tests route events.
		Ip_Port.phoneIdMap.clear();
		TcpMessageReceive.itcpMsgDealer = null;
	}

	private static EccMessage ecc(McuMessageBody body) {
		EccMessage message = new EccMessage();
		message.setMcuMessageBody(body);
		return message;
	}

	@Test
	public void autodialScreenGetsAnswerAndHangUpEvents() {
		Ip_Port.zdxhFlag = true;
		TcpMessageReceive.itcpMsgDealer = dealer;
		Ip_Port.phoneIdMap.put("13800138000", (short) 7);
		TcpMessageReceive receive = new TcpMessageReceive();

		UserReplyMsg reply = new UserReplyMsg();
		// Id 7 is the one mapped to 13800138000 above, so the answer reaches the dealer carrying
		// that number rather than the id.
		reply.setId((short) 7);
		receive.received(ecc(reply));
		UserHangUpMsg hangUp = new UserHangUpMsg();
		hangUp.setNum("13800138000");
		hangUp.setTime("35");
		receive.received(ecc(hangUp));
		receive.received(ecc(new UserZXHangUpMsg()));

		assertEquals("[answer 13800138000, hangup 13800138000 35, table]", calls.toString());
		// Handling the hang-up removed the number from phoneIdMap.
		assertFalse(Ip_Port.phoneIdMap.containsKey("13800138000"));

		// Outside the KB and autodial screens an answer only goes to the call window.
		Ip_Port.zdxhFlag = false;
		calls.clear();
		receive.received(ecc(reply));
		assertTrue(calls.isEmpty());
		// The broadcast list holds every intent the application has sent, so the last entry is the
		// one sent for this reply.
		Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()
				.get(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size() - 1);
		assertEquals(BaseSimpleActivity.changemp_yd, sent.getAction());
	}

	@Test
	public void serverMessagesDecodeIntoTheirBodies() throws Exception {
		AccessClientHelper.getHelper(); // registers the decoders

		CacheNotice notice = new CacheNotice();
		notice.setPath("/cache/12345.bin");
		notice.setSize(2048);
		CacheNotice gotNotice = (CacheNotice) roundTrip(new McuCommonMessage(),
				McuMessageSubType.Catch_Notify, notice);
		assertEquals("/cache/12345.bin", gotNotice.getPath());
		assertEquals(2048, gotNotice.getSize());

		CacheLoadResp chunk = new CacheLoadResp();
		chunk.setId("12345");
		chunk.setOffset(1024);
		chunk.setContent(new byte[] { 1, 2, 3 });
		CacheLoadResp gotChunk = (CacheLoadResp) roundTrip(new McuCommonMessage(),
				McuMessageSubType.CATCH_LOAD_RSP, chunk);
		assertEquals("12345", gotChunk.getId());
		assertEquals(1024, gotChunk.getOffset());
		// Only the content length is compared, not the bytes themselves.
		assertEquals(3, gotChunk.getContent().length);

		AddJtPhoneResp addJt = new AddJtPhoneResp();
		addJt.setCode((short) 1);
		AddJtPhoneResp gotAddJt = (AddJtPhoneResp) roundTrip(new EccMessage(),
				McuMessageSubType.ECC_ADDJT_RSP, addJt);
		assertEquals(1, gotAddJt.getCode());
	}

	/** Encodes the body under the sub type the way the server sends it and decodes it as the app does. */
	private static McuMessageBody roundTrip(McuMessage message, McuMessageSubType subType,
			McuMessageBody body) throws Exception {
		McuCommonMessage header = new McuCommonMessage();
		// The common header filled by setCommonMcuHead supplies the version, addresses and
		// sequence, which are copied field by field onto the given message.
		TcpMessageSend.setCommonMcuHead(header, 1L);
		message.getMcuHeader().setVersion(header.getMcuHeader().getVersion());
		message.getMcuHeader().setSourceAddress(header.getMcuHeader().getSourceAddress());
		message.getMcuHeader().setDestinationAddress(header.getMcuHeader().getDestinationAddress());
		message.getMcuHeader().setSequence(header.getMcuHeader().getSequence());
		message.getMcuHeader().setSubType(subType);
		// EccMessage and McuCommonMessage each declare their own setMcuMessageBody, so the body is
		// set through a cast to the matching type.
		if (message instanceof EccMessage) {
			((EccMessage) message).setMcuMessageBody(body);
		} else {
			((McuCommonMessage) message).setMcuMessageBody(body);
		}
		// Decoding the output of encode directly, with no socket, checks that the sub type selects
		// the right body class; if it does not, the caller's cast fails.
		McuMessage decoded = (McuMessage) new MessageDecoder().decode(message.encode());
		assertNotNull(decoded);
		assertEquals(subType, decoded.getMcuHeader().getSubType());
		return decoded instanceof EccMessage ? ((EccMessage) decoded).getMcuMessageBody()
				: ((McuCommonMessage) decoded).getMcuMessageBody();
	}
}
