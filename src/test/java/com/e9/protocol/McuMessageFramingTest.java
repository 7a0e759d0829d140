/*
 * Encodes MCU messages to bytes and decodes them back through the registered decoders. It checks
 * headers and bodies under each pack flag, ECC bodies, the refusal of unmapped sub types and of
 * frames with impossible length fields, the mapping from request to answer sub type, and DMU
 * read-info bodies. roundTrip picks the decoder from the frame's first byte, the message type, and
 * address gives each message built here its source, destination, sub type and sequence.
 */
package com.e9.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.e9.doors.protocal.ProtocolProperty;
import com.e9.mcu.netty.ChannelBufferDecoder;
import com.e9.mcu.netty.McuAnswerMessageQueueKey;
import com.e9.mcu.netty.MessageDecoder;
import com.e9.protocol.base.EccMessage;
import com.e9.protocol.base.McuCommonMessage;
import com.e9.protocol.common.CommonKeepAliveReq;
import com.e9.protocol.common.ServerInfo;
import com.e9.protocol.common.SyncReferenceServerReq;
import com.e9.protocol.constants.McuDeviceType;
import com.e9.protocol.constants.McuMessageSubType;
import com.e9.protocol.constants.McuMessageType;
import com.e9.protocol.constants.PackFlag;
import com.e9.protocol.dmu.DmuAccessReadInfoReq;
import com.e9.protocol.dmu.DmuAccessReadInfoResp;
import com.e9.protocol.dmu.ServerAddress;
import com.e9.thirdparty.jboss.netty.buffer.ChannelBuffer;
import com.e9.thirdparty.jboss.netty.buffer.ChannelBuffers;
import com.e9.thirdparty.jboss.netty.handler.codec.frame.CorruptedFrameException;
import com.huaban.services.connection.commonmsg.UserReplyMsg;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * MCU framing: header + typed body, plain and GZIP, decoded through McuMessageDecoderManager with
 * the decoders the app registers (ProtocolProperty.loadProtocolDecode()).
 */
public class McuMessageFramingTest {

	@BeforeClass
	public static void registerDecoders() {
		ProtocolProperty.loadProtocolDecode();
	}

	private static McuMessage roundTrip(McuMessage message) throws Exception {
		byte[] data = message.encode();
		McuMessageDecoder decoder = McuMessageDecoderManager.getDecoder(McuMessageType.valueOf(data[0]));
		return decoder.decodeMessage(data);
	}

	private static void address(McuMessage message, McuMessageSubType subType, int sequence) {
		McuAddress source = new McuAddress();
		source.setDeviceType(McuDeviceType.ANDRIOD);
		McuAddress destination = new McuAddress();
		destination.setDeviceType(McuDeviceType.MCU_SERVER);
		// Destination id 3 is read back after decoding to show that header addresses survive.
		destination.setDeviceId((byte) 3);
		message.getMcuHeader().setSourceAddress(source);
		message.getMcuHeader().setDestinationAddress(destination);
		message.getMcuHeader().setSubType(subType);
		message.setMessageSequence(sequence);
	}

	/** A reference-server list framed plain and GZIP comes back with header and body intact. */
	@Test
	public void commonMessageRoundTripPlainAndGzip() throws Exception {
		// Each PackFlag value in turn, with a fresh but equal body, so the plain and packed paths
		// are checked the same way.
		for (PackFlag flag : PackFlag.values()) {
			ServerInfo modified = new ServerInfo();
			// The sync op is a byte holding 'M', read back as a char below.
			modified.setSyncOp((byte) 'M');
			modified.setServerType(McuDeviceType.HAS_SERVER);
			modified.setServerId((byte) 2);
			modified.setParentServerId((byte) 1);
			modified.setHost("127.0.0.1");
			modified.setPort(9001);
			modified.setRemark("接入服务器");
			McuCommonMessage message = new McuCommonMessage();
			address(message, McuMessageSubType.COMMON_REFERENCE_REQ, 77);
			message.setPackFlag(flag);
			message.setMcuMessageBody(new SyncReferenceServerReq(Arrays.asList(modified)));

			McuCommonMessage decoded = (McuCommonMessage) roundTrip(message);

			// The decoded message must report the pack flag its frame was written with.
			assertEquals(flag, decoded.getSelfPackFlag());
			assertEquals(McuMessageSubType.COMMON_REFERENCE_REQ, decoded.getMcuHeader().getSubType());
			assertEquals(Integer.valueOf(77), decoded.getMcuHeader().getSequence());
			assertEquals(Byte.valueOf((byte) 3), decoded.getMcuHeader().getDestinationAddress().getDeviceId());
			ServerInfo info = ((SyncReferenceServerReq) decoded.getMcuMessageBody()).getReferenceServerList().get(0);
			assertEquals('M', (char) info.getSyncOp());
			// The whole-object check relies on ServerInfo.equals; the asserts that follow also
			// check the fields directly.
			assertEquals(modified, info);
			assertEquals("127.0.0.1", info.getHost());
			assertEquals(Integer.valueOf(9001), info.getPort());
			assertEquals("接入服务器", info.getRemark());
		}
	}

	/** ECC bodies are found through ecc_message.properties; unknown codes fail instead of decoding blind. */
	@Test
	public void eccBodiesAndUnmappedSubTypes() throws Exception {
		EccMessage reply = new EccMessage();
		address(reply, McuMessageSubType.ECCSTATE_CALL_ANSWER, 5);
		UserReplyMsg body = new UserReplyMsg();
		body.setId((short) 12);
		reply.setMcuMessageBody(body);
		EccMessage decoded = (EccMessage) roundTrip(reply);
		assertEquals(12, ((UserReplyMsg) decoded.getMcuMessageBody()).getId());

		// COMMON_CHECK_STATUS_REQ has no body class: decoding must fail, not guess
		McuCommonMessage unmapped = new McuCommonMessage();
		address(unmapped, McuMessageSubType.COMMON_CHECK_STATUS_REQ, 6);
		// Any body would do; the sub type has no body class, so the decode must throw.
		unmapped.setMcuMessageBody(new CommonKeepAliveReq());
		try {
			roundTrip(unmapped);
			fail("unmapped sub type decoded");
		} catch (Exception expected) {
		}
		// a frame whose length field is below the header size is refused, not taken for incomplete data
		byte[] data = reply.encode();
		// Bytes 4 to 7 become 00 00 00 04, a total of 4 bytes, which is smaller than the header
		// itself.
		data[7] = 4;
		data[4] = data[5] = data[6] = 0;
		try {
			new MessageDecoder().decode(data);
			fail("corrupt frame decoded");
		} catch (IllegalArgumentException expected) {
		}
		// a frame that declares more than the limit is dropped, not waited for, on either decoder
		data[4] = 4;
		try {
			new MessageDecoder().decode(data);
			fail("oversized frame awaited");
		} catch (IllegalArgumentException expected) {
		}
		final ChannelBuffer oversized = ChannelBuffers.wrappedBuffer(data);
		try {
			// An anonymous subclass reaches the protected decode; a null context and channel are
			// passed, so the oversize path must not use them.
			new ChannelBufferDecoder() {
				Object feed() throws Exception {
					return decode(null, null, oversized);
				}
			}.feed();
			fail("oversized frame awaited");
		} catch (CorruptedFrameException expected) {
		}
		// The oversized frame's bytes must be consumed, so that nothing is left for the decoder to
		// read again.
		assertEquals(0, oversized.readableBytes());
	}

	/** Answers are matched on request | DIFFERENCE; answers and requests without an answer give null. */
	@Test
	public void answerSubTypeOfRequests() {
		assertEquals(McuMessageSubType.HUABAN_SESSION_RESP,
				McuAnswerMessageQueueKey.getAnswerSubType(McuMessageSubType.HUABAN_SESSION_REQ));
		assertEquals(McuMessageSubType.ECC_ADDJT_RSP,
				McuAnswerMessageQueueKey.getAnswerSubType(McuMessageSubType.ECC_ADDJT_REQ));
		assertEquals(McuMessageSubType.DMU_READ_INFO_RESQ,
				McuAnswerMessageQueueKey.getAnswerSubType(McuMessageSubType.DMU_READ_INFO_REQ));
		// A response sub type has no answer of its own.
		assertNull(McuAnswerMessageQueueKey.getAnswerSubType(McuMessageSubType.HUABAN_SESSION_RESP));
		assertNull(McuAnswerMessageQueueKey.getAnswerSubType(McuMessageSubType.CATCH_FREE_REQ));
		// A null sub type gives null instead of throwing.
		assertNull(McuAnswerMessageQueueKey.getAnswerSubType(null));
	}

	/** DMU read-info request and its answer with the server address list. */
	@Test
	public void dmuReadInfo() throws Exception {
		DmuAccessReadInfoReq req = new DmuAccessReadInfoReq();
		req.setOperateType((byte) 1);
		req.setPort((short) 8899);
		// The ip travels as four raw bytes and is compared through Arrays.toString.
		req.setIp(new byte[] { 10, 0, 0, 7 });
		McuCommonMessage request = new McuCommonMessage(McuMessageType.DMU);
		address(request, McuMessageSubType.DMU_READ_INFO_REQ, 9);
		request.setMcuMessageBody(req);
		DmuAccessReadInfoReq decodedReq = (DmuAccessReadInfoReq) ((McuCommonMessage) roundTrip(request)).getMcuMessageBody();
		assertEquals(1, decodedReq.getOperateType());
		assertEquals(8899, decodedReq.getPort());
		assertEquals("[10, 0, 0, 7]", Arrays.toString(decodedReq.getIp()));

		DmuAccessReadInfoResp resp = new DmuAccessReadInfoResp();
		// The count is set apart from the list, and both are checked after decoding.
		resp.setServerCount((byte) 2);
		for (int i = 1; i <= 2; i++) {
			ServerAddress sa = new ServerAddress();
			sa.setAccessId((byte) i);
			sa.setIp("127.0.0." + i);
			sa.setPort((short) (9000 + i));
			sa.setTestRatePort((short) (7000 + i));
			sa.setOperatorType((byte) 3);
			sa.setOnlineUserCount(100 * i);
			resp.getServerList().add(sa);
		}
		McuCommonMessage answer = new McuCommonMessage(McuMessageType.DMU);
		address(answer, McuMessageSubType.DMU_READ_INFO_RESQ, 9);
		answer.setMcuMessageBody(resp);
		DmuAccessReadInfoResp decoded = (DmuAccessReadInfoResp) ((McuCommonMessage) roundTrip(answer)).getMcuMessageBody();
		assertEquals(2, decoded.getServerCount());
		assertEquals(2, decoded.getServerList().size());
		ServerAddress second = decoded.getServerList().get(1);
		assertEquals("127.0.0.2", second.getIp());
		assertEquals(9002, second.getPort());
		assertEquals(7002, second.getTestRatePort());
		assertEquals(200, second.getOnlineUserCount());
	}
}
